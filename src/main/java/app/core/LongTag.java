/*
 * Holds one immutable 64-bit value as a tag. TYPE reads the tag from a DataInput after charging
 * the accounter, and write emits the same 8 bytes. valueOf hands out shared LongCache instances
 * for values within the decoded bounds and allocates new ones otherwise. The narrowing conversions
 * mask the value before casting, and equality and hashing depend only on the value.
 */
package app.core;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends AbstractValue {
    private static final int CACHE_HIGH = 128;
    public static final TagType<LongTag> TYPE;
    private final long value;
    // Encoded constants, decoded with an XOR where they are used.
    public static volatile long CACHE_MIN;
    public static volatile long CACHE_MAX;
    public static volatile long INT_MASK;
    public static volatile long SHORT_MASK;
    public static volatile long BYTE_MASK;
    public static volatile long BYTE_MASK_SEED;
    public static volatile long SHORT_MASK_SEED;
    public static volatile long INT_MASK_SEED;
    public static volatile long CACHE_MAX_SEED;
    public static volatile long CACHE_MIN_SEED = 5927261189755905941L;
    static {
        CACHE_MAX_SEED = -5927261189755905003L;
        INT_MASK_SEED = 7934946486282645843L;
        SHORT_MASK_SEED = 5092661644431100752L;
        BYTE_MASK_SEED = -1685593662521133633L;
        BYTE_MASK = BYTE_MASK_SEED ^ 0x902d5c316585274cL;
        SHORT_MASK = SHORT_MASK_SEED ^ 0x902d5c316585274cL;
        INT_MASK = INT_MASK_SEED ^ 0x902d5c316585274cL;
        CACHE_MAX = CACHE_MAX_SEED ^ 0x902d5c316585274cL;
        CACHE_MIN = CACHE_MIN_SEED ^ 0x902d5c316585274cL;
        // load builds a tag through valueOf, so small values share cached instances; parse hands
        // the raw long to the visitor without creating a tag.
        TYPE = new TagType.StaticSize<LongTag>() {

            public static volatile long KEY = 9033183398817995573L;

            @Override
            public LongTag load(DataInput input, int depth, NbtAccounter accounter) throws IOException {
                // The bytes are charged to the accounter before the value is read.
                accounter.accountBytes(KEY ^ 0x7d5c5070fd809bb5L);
                return LongTag.valueOf(input.readLong());
            }

            @Override
            public ChunkVisitor.Result parse(DataInput input, ChunkVisitor visitor) throws IOException {
                return visitor.visitLong(input.readLong());
            }

            @Override
            public int size() {
                // Eight bytes, matching writeLong in write and readLong in load.
                return 8;
            }

            @Override
            public String getName() {
                return "LONG";
            }

            @Override
            public String getPrettyName() {
                return "TAG_Long";
            }

            @Override
            public boolean isValue() {
                return true;
            }
        };
    }

    public LongTag(long value) {
        this.value = value;
    }

    public static LongTag valueOf(long value) {
        // An in-range value v is taken from CACHE[v + 128], so -128 maps to slot 0 and 5 to slot
        // 133; out-of-range values get a new instance, so the bounds must stay inside the cache.
        return value >= (CACHE_MIN ^ 0x3d937f6b7026ff59L) && value <= (CACHE_MAX ^ 0x3d937f6b7026ff59L) ? LongTag.LongCache.CACHE[(int)value - -128] : new LongTag(value);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeLong(this.value);
    }

    @Override
    public byte getId() {
        // Numeric tag id that identifies this type.
        return 4;
    }

    @Override
    public TagType<LongTag> getType() {
        return TYPE;
    }

    @Override
    public LongTag copy() {
        // Returns the same instance: its only field is final, so a separate copy could not be told
        // apart.
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            // Compares values only, so a cached instance and a newly allocated one with the same
            // value are equal.
            return other instanceof LongTag && this.value == ((LongTag) other).value;
        }
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, the same formula Long.hashCode uses.
        return (int)(this.value ^ this.value >>> 32);
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }

    @Override
    public long asLong() {
        return this.value;
    }

    @Override
    public int asInt() {
        // Masks the value, then truncates it to an int.
        return (int)(this.value & (INT_MASK ^ 0x1cc340758e6a9e0L));
    }

    @Override
    public short asShort() {
        return (short)((int)(this.value & (SHORT_MASK ^ 0xd68198f9f01753e3L)));
    }

    @Override
    public byte asByte() {
        return (byte)((int)(this.value & (BYTE_MASK ^ 0x78b6cd4ff842120cL)));
    }

    @Override
    public double asDouble() {
        return (double)this.value;
    }

    @Override
    public float asFloat() {
        return (float)this.value;
    }

    @Override
    public Number asNumber() {
        // Autoboxes the value to a Long.
        return this.value;
    }

    @Override
    public ChunkVisitor.Result acceptStream(ChunkVisitor visitor) {
        return visitor.visitLong(this.value);
    }

    /**
     * Slot i holds the value -128 + i; with 1153 slots the cache covers -128 through 1024, and it
     * is filled once during class initialization.
     */
    static class LongCache {
        private static final int CACHE_SIZE = 1024;
        private static final int CACHE_LOW = -128;
        public static final LongTag[] CACHE;

        private LongCache() {
        }

        static {
            CACHE = new LongTag[1153];

            for (int i = 0; i < CACHE.length; ++i) {
                CACHE[i] = new LongTag(-128 + i);
            }

        }
    }
}
