/*
 * Places three small blobs of config.state, starting at the first position found, scanning down
 * from the origin, whose block below matches a blocked or support state. Each blob's size comes
 * from three coin flips, and after each blob the centre drifts randomly down and sideways.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

/**
 * World-gen feature that places three small blobs of the configured
 * {@link StateHolder2} block state, drifting randomly from the first
 * position found above a matching block.
 */
public class SpikeFeature extends Feature<StateHolder2> {
	public static volatile long spikeMinRadius = 1191034773686644743L;

	public static volatile long spikeMaxRadius = 1191034773692255997L;

	public SpikeFeature(Codec<StateHolder2> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeatureContext<StateHolder2> context) {
		BlockPos blockPos = context.getOrigin();
		WalkPlanner world = context.getLevel();
		Random random = context.getRandom();
		StateHolder2 config = context.getConfig();
		// Stops at the first non-empty block below that isBlockedState or isSupportState accepts,
		// or once within 3 of the minimum build height.
		for (; blockPos.getY() > world.getMinBuildHeight() + 3; blockPos = blockPos.below()) {
			if (!world.isEmptyBlock(blockPos.below())) {
				CachedBlockState blockState = world.getBlockState(blockPos.below());
				if (isBlockedState(blockState) || isSupportState(blockState)) {
					break;
				}
			}
		}

		// Reaching that floor places nothing and reports failure.
		if (blockPos.getY() <= world.getMinBuildHeight() + 3) {
			return false;
		} else {
			for (int i = 0; i < 3; ++i) {
				// Each half-extent is 0 or 1, so a blob's box spans at most 3x3x3 blocks.
				int centralDist = random.nextInt(2);
				int offsetDist = random.nextInt(2);
				int guaranteedDist = random.nextInt(2);
				float smallRadius = (float) (centralDist + offsetDist + guaranteedDist) * Float.intBitsToFloat((int) (spikeMinRadius ^ 0x108767d0c6108efdL)) + Float.intBitsToFloat((int) (spikeMaxRadius ^ 0x108767d0c6108efdL));

				for (BlockPos blockPos2 : BlockPos.betweenClosed(blockPos.offset(-centralDist, -offsetDist, -guaranteedDist), blockPos.offset(centralDist, offsetDist, guaranteedDist))) {
					// Only positions inside the sphere of smallRadius around the centre are
					// filled.
					if (blockPos2.distanceSqr(blockPos) <= (double) (smallRadius * smallRadius)) {
						world.setBlock(blockPos2, config.state, 4);
					}
				}

				// The next centre moves by -1 or 0 on x and z and by 0 or -1 on y.
				blockPos = blockPos.offset(-1 + random.nextInt(2), -random.nextInt(2), -1 + random.nextInt(2));
			}

			return true;
		}
	}
}
