/*
 * Places sea pickle blocks at random spots on the ocean floor around the origin, making as many
 * attempts as the configured count samples, and reports whether at least one was placed; a count
 * of 0 returns false.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class SeaPickleFeature extends Feature<CountHolder> {
	public SeaPickleFeature(Codec<CountHolder> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeatureContext<CountHolder> context) {
		int i = 0;
		Random random = context.getRandom();
		WalkPlanner worldGenLevel = context.getLevel();
		BlockPos blockPos = context.getOrigin();
		int j = context.getConfig().getCount().sample(random);

		for(int k = 0; k < j; ++k) {
			// The difference of two nextInt(8) rolls gives an offset from -7 to 7, weighted toward
			// 0.
			int l = random.nextInt(8) - random.nextInt(8);
			int m = random.nextInt(8) - random.nextInt(8);
			int n = worldGenLevel.getHeight(Heightmap.Types.OCEAN_FLOOR, blockPos.getX() + l, blockPos.getZ() + m);
			BlockPos blockPos2 = new BlockPos(blockPos.getX() + l, n, blockPos.getZ() + m);
			// AGE is set to a random value from 1 to 4.
			CachedBlockState blockState = Blocks.seaPickle.defaultBlockState().setValue(StagedBlock.AGE, random.nextInt(4) + 1);
			// Placed only where that floor position is water and the state can survive there;
			// failed attempts are not retried.
			if (worldGenLevel.getBlockState(blockPos2).is(Blocks.water) && blockState.canSurvive(worldGenLevel, blockPos2)) {
				worldGenLevel.setBlock(blockPos2, blockState, 2);
				++i;
			}
		}

		return i > 0;
	}
}
