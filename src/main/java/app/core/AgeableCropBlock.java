/*
 * A block whose age climbs from 0 to 3 on random or scheduled ticks. When a block already at age 3
 * is ticked, it calls growOrDrop and then pushes each same-block neighbour one step, so growth
 * spreads outward. Counts of same-block neighbours over the six directions decide how easily a
 * tick succeeds, and whether removing an adjacent block of this kind triggers growOrDrop.
 */
package app.core;

import java.util.Random;

public class AgeableCropBlock extends AgingBlock {
    public static final int MAX_AGE = 3;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    private static final int NEIGHBOR_LIMIT = 4;
    private static final int GROWTH_LIMIT = 2;

    public AgeableCropBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        this.setDefaultState(this.stateDefinition.any().setValue(AGE, Integer.valueOf(0)));
    }

    @Override
    public void randomTick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {this.tick(state, level, pos, random);}

    @Override
    public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        // The order of the tests matters: tryGrow changes the state, so it runs only after the
        // chance-or-crowding test and the light test pass. Light must exceed 11 minus age minus
        // the state's light block; for example, age 2 with light block 0 needs brightness 10 or
        // more.
        if ((random.nextInt(3) == 0 || isNeighborCountBelow(level, pos, 4)) && level.getMaxLocalRawBrightness(pos) > 11 - state.getValue(AGE) - state.getLightBlock(level, pos) && this.tryGrow(state, level, pos)) {
            BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

            for (Direction direction : Direction.values()) {
                mutablePos.setWithOffset(pos, direction);
                CachedBlockState blockstate = level.getBlockState(mutablePos);
                // A neighbour below age 3 is aged by tryGrow and rescheduled 20 to 40 ticks later;
                // a neighbour already at age 3 runs growOrDrop instead.
                if (blockstate.isBlock(this) && !this.tryGrow(blockstate, level, mutablePos)) {
                    level.scheduleTick(mutablePos, this, MathHelper.nextInt(random, 20, 40));
                }
            }
        } else {
            // Failed tests, or a plain age increase at pos itself, retry here after 20 to 40
            // ticks.
            level.scheduleTick(pos, this, MathHelper.nextInt(random, 20, 40));
        }

    }

    /**
     * Returns true only when the state was already at age 3; otherwise it writes the next age with
     * flag 2 and returns false.
     */
    private boolean tryGrow(CachedBlockState state, Level level, BlockPos pos) {
        int i = state.getValue(AGE);
        if (i < 3) {
            level.setBlock(pos, state.setValue(AGE, Integer.valueOf(i + 1)), 2);
            return false;
        } else {
            this.growOrDrop(state, level, pos);
            return true;
        }
    }

    @Override
    public void onRemove(CachedBlockState state, Level level, BlockPos pos, Block2 neighborBlock, BlockPos neighborPos, boolean moving) {
        // Fires only when the given block's default state is this block and pos has fewer than two
        // same-block neighbours.
        if (neighborBlock.defaultBlockState().isBlock(this) && isNeighborCountBelow(level, pos, 2)) {
            this.growOrDrop(state, level, pos);
        }

        super.onRemove(state, level, pos, neighborBlock, neighborPos, moving);
    }

    /**
     * Checks all six directions and returns false as soon as the count reaches limit; with limit
     * 4, the fourth matching neighbour ends the scan.
     */
    private boolean isNeighborCountBelow(WalkPlanner level, BlockPos pos, int limit) {
        int i = 0;
        BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
        Direction[] directions = Direction.values();

        for (Direction direction : directions) {
            mutablePos.setWithOffset(pos, direction);
            if (level.getBlockState(mutablePos).isBlock(this)) {
                if (++i >= limit) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(AGE);
    }

    @Override
    public ItemStack getCloneItemStack(WalkPlanner level, BlockPos pos, CachedBlockState state) {
        return ItemStack.EMPTY;
    }
}
