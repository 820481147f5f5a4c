/*
 * Holds a three-component float vector together with a strength value that the constructor clamps,
 * and converts it between three forms: command text through parse, a network buffer through read
 * and write, and display text through writeToString. parse and read yield only the vector, while
 * write emits the strength after the three vector components.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

public abstract class AbstractPositionedFloat implements ArgumentTypes {
    public static final float EPSILON = 1.0E-2F;
    public static final float MAX_SCALE = 4.0F;
    protected final FloatVector3 vector;
    protected final float strength;
    public static volatile long KEY_MIN_STRENGTH;
    public static volatile long KEY_MAX_STRENGTH = -6497779380835018356L;

    static {
        KEY_MIN_STRENGTH = -6497779382506271098L;
    }

    public AbstractPositionedFloat(FloatVector3 pos, float scale) {
        this.vector = pos;
        // the clamp bounds are kept XOR-encoded as float bits
        this.strength = MathHelper.clamp(scale, Float.intBitsToFloat((int) (KEY_MIN_STRENGTH ^ 0xa5d3401430f8998cL)),
                Float.intBitsToFloat((int) (KEY_MAX_STRENGTH ^ 0xa5d3401430f8998cL)));
    }

    /**
     * Each component must be preceded by exactly one space, so input " 1 2.5 -3" gives (1, 2.5,
     * -3); a missing space or a non-number makes the reader throw CommandSyntaxException.
     */
    public static FloatVector3 parse(StringReader reader) throws CommandSyntaxException {
        reader.expect(' ');
        float x = reader.readFloat();
        reader.expect(' ');
        float y = reader.readFloat();
        reader.expect(' ');
        float z = reader.readFloat();
        return new FloatVector3(x, y, z);
    }

    /**
     * Reads x, y and z in the same order as the first three writes in write; the fourth float that
     * write emits is not consumed here.
     */
    public static FloatVector3 read(FriendlyByteBuf buf) {
        return new FloatVector3(buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeFloat(this.vector.getX());
        buf.writeFloat(this.vector.getY());
        buf.writeFloat(this.vector.getZ());
        buf.writeFloat(this.strength);
    }

    @Override
    public String writeToString() {
        // Locale.ROOT keeps the decimal separator a dot in every locale; for example, vector (1,
        // 2, 3) with strength 0.5 prints as "<type key> 1.00 2.00 3.00 0.50".
        return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %.2f", Registries.ARGUMENT_TYPE.getKey(this.getType()),
                this.vector.getX(), this.vector.getY(), this.vector.getZ(), this.strength);
    }

    public FloatVector3 getVector() {
        return this.vector;
    }

    public float getStrength() {
        return this.strength;
    }
}
