/*
 * Wraps one immutable double as a tag that is written and read as an 8-byte big-endian value, and
 * converts it to other numeric types. Instances come from of(), which shares ZERO. The static TYPE
 * reads new instances from a stream and charges the accounter first. The static initializer sets
 * maskKey from maskSeed before TYPE is built, and asShort depends on that mask.
 */
package app.core;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag
extends AbstractValue {
    private static final int SIGN_BIT = 128;
    public static final DoubleTag ZERO = new DoubleTag(0.0);
    public static final TagType<DoubleTag> TYPE;
    private final double value;
    // Mask used when narrowing to short; derived from maskSeed at class init
    public static volatile long maskKey;
    public static volatile long maskSeed = -116144503611954387L;

    private DoubleTag(double d) {
        this.value = d;
    }

    /**
     * Any value equal to 0.0 returns the shared ZERO instead of allocating. This includes -0.0,
     * because it compares equal to 0.0.
     */
    public static DoubleTag of(double d) {
        if (d == 0.0) {
            return ZERO;
        }
        return new DoubleTag(d);
    }

    @Override
    public void write(DataOutput dataOutput) throws IOException {
        dataOutput.writeDouble(this.value);
    }

    @Override
    public byte getId() {
        return 6;
    }

    @Override
    public TagType<DoubleTag> getType() {
        return TYPE;
    }

    @Override
    public DoubleTag asTag() {
        return this;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return object instanceof DoubleTag && this.value == ((DoubleTag)object).value;
    }

    public int hashCode() {
        long l = Double.doubleToLongBits(this.value);
        return (int)(l ^ l >>> 32);
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }

    @Override
    public long asLong() {
        // Rounds toward negative infinity before narrowing, so -1.5 gives -2 rather than the -1 a
        // plain cast would give.
        return (long)Math.floor(this.value);
    }

    @Override
    public int asInt() {
        return MathHelper.floor(this.value);
    }

    @Override
    public short asShort() {
        // Floors to int, then keeps only the bits set in the mask derived from maskKey, and the
        // cast to short then drops the upper 16 bits.
        return (short)(MathHelper.floor(this.value) & (int)(maskKey ^ 0x4edf0249adb9aac6L));
    }

    @Override
    public byte asByte() {
        // Keeps the low 8 bits of the floored value: 300.7 floors to 300, and 300 & 0xFF is 44, so
        // the result is 44.
        return (byte)(MathHelper.floor(this.value) & 0xFF);
    }

    @Override
    public double asDouble() {
        return this.value;
    }

    @Override
    public float asFloat() {
        return (float)this.value;
    }

    @Override
    public Number asNumber() {
        return this.value;
    }

    @Override
    public ChunkVisitor.Result convert(ChunkVisitor visitor) {
        return visitor.visitDouble(this.value);
    }

    static {
        maskKey = maskSeed ^ 0xb0bc5d79da213e14L;
        TYPE = new TagType.StaticSize<DoubleTag>(){
            public static volatile long seed = -8898905775353906212L;

            @Override
            public DoubleTag read(DataInput dataInput, int i, NbtAccounter accounter) throws IOException {
                // Charges the accounter before the 8 bytes are consumed. readWith below skips
                // accounting and passes the raw double straight to the visitor.
                accounter.accountBytes(seed ^ 0x8480bc58825bbb5cL);
                return DoubleTag.of(dataInput.readDouble());
            }

            @Override
            public ChunkVisitor.Result readWith(DataInput dataInput, ChunkVisitor visitor) throws IOException {
                return visitor.visitDouble(dataInput.readDouble());
            }

            @Override
            public int sizeInBytes() {
                return 8;
            }

            @Override
            public String getTypeName() {
                return "DOUBLE";
            }

            @Override
            public String getPrettyName() {
                return "TAG_Double";
            }

            @Override
            public boolean isValue() {
                return true;
            }
        };
    }
}
