/*
 * Encodes an integer argument's bounds for the network and for JSON, writing each bound only when
 * it differs from a default kept in a keyed static field. writeToBuffer sends a flag byte built by
 * ArgumentFlags and then only the flagged bounds, and readFromBuffer reads that same flag byte to
 * decide which ints follow.
 */
package app.core;

import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.IntegerArgumentType;

public class IntegerArgumentSerializer implements ArgumentSerializer<IntegerArgumentType> {
    @Override
    public void writeToBuffer(final IntegerArgumentType IntegerArgumentType, final FriendlyByteBuf friendlyByteBuf) {
        // A bound counts as set only when it differs from the decoded default, so an argument that
        // keeps both defaults is sent as a single flag byte with no ints after it.
        final boolean b = IntegerArgumentType.getMinimum() != (int)(IntegerArgumentSerializer.minBound ^ 0xF5E77B3D7D26CA6BL);
        final boolean b2 = IntegerArgumentType.getMaximum() != (int)(IntegerArgumentSerializer.maxBound ^ 0xF5E77B3D7D26CA6BL);
        // The flag byte must come before the ints, because the reader needs it to know how many
        // ints follow: one custom minimum gives a flag byte and one int.
        friendlyByteBuf.writeByte(ArgumentFlags.createFlags(b, b2));
        if (b) {
            friendlyByteBuf.writeInt(IntegerArgumentType.getMinimum());
        }
        if (b2) {
            friendlyByteBuf.writeInt(IntegerArgumentType.getMaximum());
        }
    }

    @Override
    public IntegerArgumentType readFromBuffer(final FriendlyByteBuf friendlyByteBuf) {
        final byte byte1 = friendlyByteBuf.readByte();
        // The reads are evaluated left to right, so the minimum is read before the maximum, the
        // same order writeToBuffer writes them; a missing flag falls back to the decoded default
        // without reading anything.
        return IntegerArgumentType.integer(ArgumentFlags.hasMin(byte1) ? friendlyByteBuf.readInt() : ((int)(IntegerArgumentSerializer.defaultMin ^ 0xC0EDC2D279AC6A85L)), ArgumentFlags.hasMax(byte1) ? friendlyByteBuf.readInt() : ((int)(IntegerArgumentSerializer.defaultMax ^ 0xC0EDC2D279AC6A85L)));
    }

    @Override
    public void toJson(final IntegerArgumentType IntegerArgumentType, final JsonObject JsonObject) {
        // JSON leaves out a bound equal to its decoded unset value, so the reader sees only bounds
        // that were actually given.
        if (IntegerArgumentType.getMinimum() != (int)(IntegerArgumentSerializer.unsetMin ^ 0x9101867D0AB8FC9L)) {
            JsonObject.addProperty("min", IntegerArgumentType.getMinimum());
        }
        if (IntegerArgumentType.getMaximum() != (int)(IntegerArgumentSerializer.unsetMax ^ 0x9101867D0AB8FC9L)) {
            JsonObject.addProperty("max", IntegerArgumentType.getMaximum());
        }
    }
    
    // Keyed values; each is decoded with its XOR key where it is used.
    public static volatile long minBound = 727477312826034795L;
    
    public static volatile long maxBound = -727477312826034796L;
    
    public static volatile long unsetMin = -653048779570966583L;
    
    public static volatile long unsetMax = 653048779570966582L;
    
    public static volatile long defaultMin = 4544762241641900677L;
    
    public static volatile long defaultMax = -4544762241641900678L;
}
