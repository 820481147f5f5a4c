/*
 * Holds an x and z coordinate pair and packs it into one long, with x in the low 32 bits and z in
 * the high 32 bits. It also converts the pair to section coordinates and gives value equality on
 * both fields. The packing mask and the hash terms are derived on every call from the static
 * volatile seed fields, so a changed seed changes every later pack and hashCode result.
 */
package app.core;

public class PackedPos {
    private static final long SHIFT_BITS = 32;
    private static final long LOW_MASK = 0xFFFFFFFFL;
    private static final int LCG_MULTIPLIER = 1664525;
    private static final int LCG_INCREMENT = 1013904223;
    private static final int SEED_SALT = -559038737;
    public final int x, z;
    public static volatile long hashSeedA;
    public static volatile long hashSeedB;
    public static volatile long hashSeedC;
    public static volatile long hashSeedD = 381977022784773391L;
    static {
        hashSeedC = -381977022698499905L;
        hashSeedB = -381977023301138963L;
        hashSeedA = -1020949369744852361L;
    }

    public PackedPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public PackedPos(BlockPos pos) {
        x = pos.getX();
        z = pos.getZ();
    }

    public ChunkPos toBlockPos() {
        return new ChunkPos(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z));
    }

    public long packed() {
        return pack(x, z);
    }

    // The mask is computed from a runtime seed rather than written as a literal
    public static long pack(int x, int z) {
        return ((long) x & (hashSeedA ^ 0xF1D4DBF5E54D0588L)) | (((long) z & (hashSeedA ^ 0xF1D4DBF5E54D0588L)) << SHIFT_BITS);
    }

    @Override
    public String toString() {
        return "["+x+", "+z+"]";
    }

    @Override
    public int hashCode() {
        // Combines x and z with truncated seed-derived multipliers and offsets; equal x and z
        // always give equal hashes, which keeps it consistent with equals.
        return (int) (hashSeedB ^ 0xFAB2F1EBCDDF23E0L) * x + (int) (hashSeedC ^ 0xFAB2F1EBCDDF23E0L) ^ (int) (hashSeedB ^ 0xFAB2F1EBCDDF23E0L) * (z ^ (int) (hashSeedD ^ 0xFAB2F1EBCDDF23E0L)) + (int) (hashSeedC ^ 0xFAB2F1EBCDDF23E0L);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof PackedPos other)) {
            return false;
        } else {
            return this.x == other.x && this.z == other.z;
        }
    }
}
