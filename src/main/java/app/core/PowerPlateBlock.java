/*
 * Scaffold-style block with a fixed collision box that turns into a linked block when it loses
 * support. Placement and neighbour updates both call scheduledTick. The tick checks isSupported
 * and, on failure, swaps in the linked block's default state with BOTTOM false. A downward update
 * that fails canSurvive turns the block into air.
 */
package app.core;

import java.util.Random;

public class PowerPlateBlock extends ScaffoldBlock {
    /**
     * Block whose default state tick places when support is lost.
     */
    private final Block2 block;

    protected static final float SHAPE_SIZE = 6.0F;
    protected static final VoxelShape SHAPE;

    public static volatile long SHAPE_SEED;
    public static volatile long KEY_A;
    public static volatile long KEY_B = 3072832970135352126L;

    static {
        // These are set before SHAPE is built below, which reads them.
        KEY_A = 3073395920088773438L;
        SHAPE_SEED = 3065514620740875070L;

        // The shape is built once at class load. SHAPE_SEED, KEY_A and KEY_B are each XORed with
        // one mask and read as doubles. SHAPE_SEED gives both minimum horizontal bounds, KEY_A
        // both maximum horizontal bounds and KEY_B the top. The bottom is 0.
        SHAPE = Block2.createShape(Double.longBitsToDouble(SHAPE_SEED ^ 0x6A8AE54E4706B33EL), 0, Double.longBitsToDouble(SHAPE_SEED ^ 0x6A8AE54E4706B33EL), Double.longBitsToDouble(KEY_A ^ 0x6A8AE54E4706B33EL), Double.longBitsToDouble(KEY_B ^ 0x6A8AE54E4706B33EL), Double.longBitsToDouble(KEY_A ^ 0x6A8AE54E4706B33EL));
    }

    protected PowerPlateBlock(final Block2 block, final BlockProperties3.Properties2 builder) {
        super(builder);
        this.block = block;
    }

    @Override
    public void onPlace(final CachedBlockState state, final Level worldIn, final BlockPos pos, final CachedBlockState oldState, final boolean isMoving) {
        this.scheduledTick(state, (WorldAccess) worldIn, pos);
    }

    @Override
    public void tick(final CachedBlockState state, final ServerLevel worldIn, final BlockPos pos, final Random rand) {
        if (!this.isSupported(state, worldIn, pos)) {
            // This runs only when the support check fails; otherwise the tick leaves the block
            // unchanged.
            worldIn.setBlock(pos, this.block.defaultBlockState().setValue(PowerPlateBlock.BOTTOM, false), 2);
        }
    }

    @Override
    public CachedBlockState updateShape(final CachedBlockState stateIn, final Direction facing, final CachedBlockState facingState, final WorldAccess worldIn, final BlockPos currentPos, final BlockPos facingPos) {
        if (facing == Direction.DOWN && !stateIn.canSurvive(worldIn, currentPos)) {
            return Blocks.air.defaultBlockState();
        }

        this.scheduledTick(stateIn, worldIn, currentPos);
        if (stateIn.getValue(PowerPlateBlock.BOTTOM)) {
            // A BOTTOM state also schedules a water tick, using water's own delay.
            worldIn.scheduleTick(currentPos, Fluids.WATER, Fluids.WATER.getTickDelay(worldIn));
        }
        return super.updateShape(stateIn, facing, facingState, worldIn, currentPos, facingPos);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(final CachedBlockState state, final WalkPlanner worldIn, final BlockPos pos, final CollisionContext context) {
        // The same box is returned for every state and context.
        return PowerPlateBlock.SHAPE;
    }
}
