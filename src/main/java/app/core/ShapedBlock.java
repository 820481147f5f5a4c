/*
 * Block with a fixed collision box. It is supported when its position has no fluid or its own
 * material is solid, and water lies directly above. When a Boat places it on a server level, the
 * level is told of the placement.
 */
package app.core;

public class ShapedBlock extends SupportedBlock2 {

    protected static final VoxelShape SHAPE;
    public static volatile long SHAPE_SEED;
    public static volatile long SHAPE_KEY = -5621427366933966052L;

    static {
        SHAPE_SEED = -3590866884943293668L;
        // The minimum corner is fixed at 1, 0, 1. SHAPE_SEED gives both maximum horizontal bounds
        // and SHAPE_KEY the top, each XORed with one mask and read as a double.
        SHAPE = Block2.createShape(1, 0, 1, Double.longBitsToDouble(SHAPE_SEED ^ 0x8E04AD97E73DD31CL), Double.longBitsToDouble(SHAPE_KEY ^ 0x8E04AD97E73DD31CL), Double.longBitsToDouble(SHAPE_SEED ^ 0x8E04AD97E73DD31CL));
    }

    protected ShapedBlock(final Properties2 properties) {
        super(properties);
    }

    @Override
    public void setPlacedBy(final CachedBlockState state, final Level worldIn, final BlockPos pos, final Entity2 placer) {
        super.setPlacedBy(state, worldIn, pos, placer);
        // Client levels and placers that are not boats stop after the superclass handling.
        if (!(worldIn instanceof ServerLevel) || !(placer instanceof Boat)) return;

        worldIn.onEntityPlaced(new BlockPos(pos), true, placer);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(final CachedBlockState state, final WalkPlanner worldIn, final BlockPos pos, final CollisionContext context) {
        return ShapedBlock.SHAPE;
    }

    @Override
    protected boolean isSupportedOn(final CachedBlockState blockState, final WalkPlanner worldIn, final BlockPos pos) {
        final FluidState material = worldIn.getAltStateAt(pos);
        final FluidState materialAbove = worldIn.getAltStateAt(pos.above());

        // Both conditions must hold: a free or solid spot below, and water above.
        return (material.getBlock() == Fluids.EMPTY || blockState.getMaterial() == Dimension3.SOLID) && materialAbove.getBlock() == Fluids.WATER;
    }

}
