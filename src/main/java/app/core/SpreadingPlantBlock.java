package app.core;

import java.util.Random;

/**
 * Block that turns to dirt when the block above fails a light or fluid test and otherwise, when
 * bright enough, spreads onto nearby dirt. canSpread decides survival, and canSpreadInto also
 * rules out water above the target.
 */
public abstract class SpreadingPlantBlock extends SupportedBlock {
    protected SpreadingPlantBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    private static boolean canSpread(CachedBlockState state, WorldReader level, BlockPos pos) {
        BlockPos blockpos = pos.above();
        CachedBlockState blockstate = level.getBlockState(blockpos);
        // Snow with AGE equal to 1 above always passes; a fluid amount of 8 always fails.
        if (blockstate.is(Blocks.snow) && blockstate.getValue(CropBlock2.AGE) == 1) {
            return true;
        } else if (blockstate.getFluidState().getAmount() == 8) {
            return false;
        } else {
            int i = LightEngine.mergeLight(level, state, pos, blockstate, blockpos, Direction.UP, blockstate.getLightBlock((WalkPlanner) level, blockpos));
            // Passes only while light merged through the block above stays below the level's
            // maximum.
            return i < level.getMaxLightLevel();
        }
    }

    private static boolean canSpreadInto(CachedBlockState state, WorldReader level, BlockPos pos) {
        BlockPos blockpos = pos.above();
        return canSpread(state, level, pos) && !level.getFluidState(blockpos).is(FluidTags.WATER);
    }

    @Override
    public void randomTick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        if (!canSpread(state, (WorldReader) level, pos)) {
            level.setBlock(pos, Blocks.dirt.defaultBlockState());
        } else if (level.getMaxLocalRawBrightness(pos.above()) >= 9) {
            CachedBlockState blockstate = this.defaultBlockState();

            for(int i = 0; i < 4; ++i) {
                // Four tries, each at an x and z offset in -1..1 and a y offset in -3..1.
                BlockPos blockpos = pos.offset(random.nextInt(3) - 1, random.nextInt(5) - 3, random.nextInt(3) - 1);
                if (level.getBlockState(blockpos).is(Blocks.dirt) && canSpreadInto(blockstate, (WorldReader) level, blockpos)) {
                    // SUPPORTED is set to whether snow sits on the newly converted block.
                    level.setBlock(blockpos, blockstate.setValue(SUPPORTED, Boolean.valueOf(level.getBlockState(blockpos.above()).is(Blocks.snow))));
                }
            }

        }
    }
}
