/*
 * Defines a block that, when placed, calls the placer's makeStuckInBlock with the block state and
 * a vector built from two public static long fields, XOR-unmasked on each call.
 */
package app.core;

public class FixedOffsetPlacer extends Block2 {
    public static volatile long keyA = 5326677135294342817L;
    public static volatile long keyB = 5302338991757600417L;

    public FixedOffsetPlacer(BlockProperties3.Properties2 builder) {
        super(builder);
    }

    @Override
    public void setPlacedBy(CachedBlockState state, Level level, BlockPos pos, Entity2 placer) {
        // The x and z components both come from keyA, so they are always equal. Each field is
        // XORed with the same mask before its bits are read as a double, and a runtime change to
        // keyA or keyB affects the next placement.
        placer.makeStuckInBlock(state,
                new Vec32(
                        Double.longBitsToDouble(keyA ^ 0x763c28a1f26a26a1L),
                        Double.longBitsToDouble(keyB ^ 0x763c28a1f26a26a1L),
                        Double.longBitsToDouble(keyA ^ 0x763c28a1f26a26a1L)
                ));
    }
}
