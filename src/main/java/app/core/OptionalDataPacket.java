/*
 * A network packet carrying an optional sound source and an optional resource location. A leading
 * flag byte records which of them are present. The reading constructor and write must therefore
 * use the same order: flags first, then the source, then the location.
 */
package app.core;

import javax.annotation.Nullable;

public class OptionalDataPacket implements Packet<PacketHandler2>
{
    /**
     * These are bit flags for the presence byte, so both being set gives 3.
     */
    private static final int FLAG_PRIMARY = 1, FLAG_SECONDARY = 2;

    @Nullable
    private final ResourceLocation secondary;
    @Nullable
    private final SoundSource primary;

    public OptionalDataPacket(@Nullable ResourceLocation secondary, @Nullable SoundSource primary)
    {
        this.secondary = secondary;
        this.primary = primary;
    }

    public OptionalDataPacket(FriendlyByteBuf buf)
    {
        // For example, flag byte 2 means only the location follows, so primary stays null.
        byte flags = buf.readByte();
        if ((flags & FLAG_PRIMARY) > 0) primary = buf.readEnum(SoundSource.class);
        else primary = null;
        if ((flags & FLAG_SECONDARY) > 0) secondary = buf.readResourceLocation();
        else secondary = null;
    }

    @Override
    public void write(FriendlyByteBuf buf)
    {
        // Each of the four null combinations writes its own flag byte, with 0 when both are
        // absent, so the reader never consumes a field that was not written.
        if (primary != null)
        {
            if (secondary != null)
            {
                buf.writeByte(FLAG_PRIMARY | FLAG_SECONDARY);
                buf.writeEnum(primary);
                buf.writeResourceLocation(secondary);
            }
            else
            {
                buf.writeByte(FLAG_PRIMARY);
                buf.writeEnum(primary);
            }
        }
        else if (secondary != null)
        {
            buf.writeByte(FLAG_SECONDARY);
            buf.writeResourceLocation(secondary);
        }
        else buf.writeByte(0);
    }

    @Nullable
    public ResourceLocation getSecondary()
    {
        return secondary;
    }

    @Nullable
    public SoundSource getPrimary()
    {
        return primary;
    }

    @Override
    public void handle(PacketHandler2 handler)
    {
        handler.handle(this);
    }
}
