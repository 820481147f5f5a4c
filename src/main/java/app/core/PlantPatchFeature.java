package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class PlantPatchFeature extends Feature<FeatureConfiguration2> {
	public PlantPatchFeature(Codec<FeatureConfiguration2> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeatureContext<FeatureConfiguration2> context) {
		WorldGenLevel worldGenLevel = context.getLevel();
		BlockPos blockPos = context.getOrigin();
		// canPlaceAt is true when the origin is not air or rests on something other than
		// the three listed blocks. Then nothing is placed.
		if (canPlaceAt(worldGenLevel, blockPos)) {
			return false;
		} else {
			Random random = context.getRandom();
			FeatureConfiguration2 weepingVinesFeatureConfig = context.getConfig();
			int i = weepingVinesFeatureConfig.getXzSpread();
			int j = weepingVinesFeatureConfig.getYSpread();
			int k = weepingVinesFeatureConfig.getMaxHeight();
			BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

			// i * i attempts, e.g. xz spread 8 gives 64. Each offset is within plus or minus i
			// horizontally and plus or minus j vertically.
			for (int l = 0; l < i * i; ++l) {
				mutablePos.setFrom(blockPos).move(MathHelper.nextInt(random, -i, i), MathHelper.nextInt(random, -j, j), MathHelper.nextInt(random, -i, i));
				if (moveToSurface(worldGenLevel, mutablePos) && !canPlaceAt(worldGenLevel, mutablePos)) {
					int m = 17;
					int n = 25;
					// Height 1..k, doubled one time in 6. The later one-in-5 check overrides that
					// and forces a single block.
					int o = MathHelper.nextInt(random, 1, k);
					if (random.nextInt(6) == 0) {
						o *= 2;
					}

					if (random.nextInt(5) == 0) {
						o = 1;
					}

					placeColumn(worldGenLevel, random, mutablePos, o, 17, 25);
				}
			}

			return true;
		}
	}

	/**
	 * Always steps down at least once and walks down through transparent cells. It then steps back
	 * up to the last transparent one. Returns false if it leaves build height first.
	 */
	private static boolean moveToSurface(WorldAccess level, BlockPos.MutablePos pos) {
		do {
			pos.move(0, -1, 0);
			if (level.isEntityOutOfBounds(pos)) {
				return false;
			}
		} while (level.getStateAt(pos).isTransparent());

		pos.move(0, 1, 0);
		return true;
	}

	public static void placeColumn(WorldAccess world, Random random, BlockPos.MutablePos pos, int maxY, int minAge, int maxAge) {
		for (int i = 1; i <= maxY; ++i) {
			// Cells that are not air are skipped, but pos still moves up, so the column can have
			// gaps.
			if (world.isEmptyBlock(pos)) {
				// The top piece goes at the last step or where the cell above is not air. Cells
				// below it get the plant body.
				if (i == maxY || !world.isEmptyBlock(pos.above())) {
					world.setBlock(pos, Blocks.twistingVines.defaultBlockState().setValue(CropBlock4.AGE, MathHelper.nextInt(random, minAge, maxAge)), 2);
					break;
				}

				world.setBlock(pos, Blocks.twistingVinesPlant.defaultBlockState(), 2);
			}

			pos.moveOne(Direction.UP);
		}
	}

	private static boolean canPlaceAt(WorldAccess world, BlockPos pos) {
		if (!world.isEmptyBlock(pos)) {
			return true;
		} else {
			CachedBlockState state = world.getStateAt(pos.below());
			return !state.isBlock(Blocks.netherrack) && !state.isBlock(Blocks.warpedNylium) && !state.isBlock(Blocks.warpedWartBlock);
		}
	}
}
