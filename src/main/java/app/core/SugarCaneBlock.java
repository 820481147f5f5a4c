/*
 * Cane-like block that grows upward and breaks when it loses its support. randomTick raises the
 * age on each call while the space above is empty and the column is shorter than three blocks; at
 * age 15 it places a new block above and resets the age to zero. updateShape schedules a tick when
 * survival fails, and tick then destroys the block, so removal happens one tick after the
 * neighbour change. canSurvive accepts the same block below, or soil, sand or red sand that has
 * water or frosted ice on a horizontal side.
 */
package app.core;

import java.util.Iterator;
import java.util.Random;

public class SugarCaneBlock extends Block2 {
    public static final IntegerProperty age = BlockStateProperties.AGE_15;
    protected static final float bodyHeight = 6.0F;
    protected static final VoxelShape shape;
    public static volatile long xorKeyC;
    public static volatile long xorKeyB;
    public static volatile long xorKeyA = 2907134671951772388L;

    // shape bounds are stored xor-encoded in the fields above
    static {
        xorKeyB = 2901505172417559268L;
        xorKeyC = 2911638271579142884L;
        shape = Block2.createShape(Double.longBitsToDouble(xorKeyC ^ 0x68683794dbe83ae4L), 0.0D, Double.longBitsToDouble(xorKeyC ^ 0x68683794dbe83ae4L), Double.longBitsToDouble(xorKeyB ^ 0x68683794dbe83ae4L), Double.longBitsToDouble(xorKeyA ^ 0x68683794dbe83ae4L), Double.longBitsToDouble(xorKeyB ^ 0x68683794dbe83ae4L));
    }


    protected SugarCaneBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        // Every new block starts at age 0.
        this.setDefaultState(this.stateDefinition.any().setValue(age, Integer.valueOf(0)));
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
        return SugarCaneBlock.shape;
    }

    @Override
    public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        // Survival is checked again here, because the world may have changed between scheduling
        // and running the tick.
        if (!state.canSurvive((WorldReader) level, pos)) {
            level.destroyBlock(pos, true);
        }

    }

    @Override
    public void randomTick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        // j counts this block plus the matching blocks directly below it. With one cane below, j
        // is 2 and the block still grows; with two below, j is 3 and growth stops, which caps the
        // column at three.
        if (level.isEmptyBlock(pos.above())) {
            int j = 1;

            while (level.getBlockState(pos.below(j)).is(this)) {
                ++j;
            }

            if (j < 3) {
                int k = state.getValue(SugarCaneBlock.age);

                // Age 15 is the top of AGE_15, so this branch plants a fresh default block above
                // and resets this block's age instead of going past the range.
                if (k == 15) {
                    level.setBlock(pos.above(), this.defaultBlockState());
                    level.setBlock(pos, state.setValue(SugarCaneBlock.age, Integer.valueOf(0)), 4);
                } else {
                    level.setBlock(pos, state.setValue(SugarCaneBlock.age, Integer.valueOf(k + 1)), 4);
                }
            }

        }
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
        if (!state.canSurvive(level, pos)) {
            // Breaking is deferred by one tick rather than done here, and tick decides again
            // whether to destroy.
            level.scheduleTick(pos, this, 1);
        }

        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public boolean canSurvive(CachedBlockState state, WorldReader reader, BlockPos pos) {
        CachedBlockState blockstate = reader.getBlockState(pos.below());

        if (blockstate.is(this)) {
            return true;
        } else if (blockstate.is(BlockTags3.SOIL) || blockstate.is(Blocks.sand) || blockstate.is(Blocks.redSand)) {
            BlockPos belowPos = pos.below();
            Iterator iterator = Direction.DirectionPlane.HORIZONTAL.iterator();

            Direction enumdirection;
            CachedBlockState iblockdata1;

            // Checks each horizontal neighbour of the ground block in turn. The first one with
            // water fluid or frosted ice ends the loop and returns true; running out of directions
            // returns false.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                enumdirection = (Direction) iterator.next();
                iblockdata1 = reader.getBlockState(belowPos.relative(enumdirection));
            } while (!reader.getFluidState(belowPos.relative(enumdirection)).is(FluidTags.WATER) && !iblockdata1.is(Blocks.frostedIce));

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(SugarCaneBlock.age);
    }

}
