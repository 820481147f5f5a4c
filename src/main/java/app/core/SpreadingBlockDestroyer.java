/*
 * Explosion filter for a block's own destruction. When built with the water flag, the exploding
 * position reports water's explosion resistance; every other position, or a false flag, defers to
 * the base filter. The flag is kept XORed with a per-class random key and unmasked by isFlagSet.
 */
package app.core;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class SpreadingBlockDestroyer extends LevelFilter {
	public final BlockPos pos;
	public final int hasWaterBits;
	public final SpreadingBlock2 outer;
	private static final long key = ThreadLocalRandom.current().nextLong();

	public SpreadingBlockDestroyer(SpreadingBlock2 outer, BlockPos blockPos, boolean hasWater) {
		this.outer = outer;
		this.pos = blockPos;
		// The int keeps the low 32 bits of the key, with bit 0 flipped when hasWater is true.
		this.hasWaterBits = (int)((long)(hasWater? 1 : 0) ^ key);
	}

	@Override
	public Optional<Float> resolveLevel(Explosion explosion, WalkPlanner blockReader, BlockPos blockPos, CachedBlockState blockState, FluidState fluidState) {
		return blockPos.equals(this.pos) && isFlagSet(this) ? Optional.of(Block2.getExplosionResistance(Blocks.water)) : super.resolveLevel(explosion, blockReader, blockPos, blockState, fluidState);
	}

	public static boolean isFlagSet(SpreadingBlockDestroyer instance) {
		// XOR with the same key restores the low bits, so bit 0 again holds the original 0 or 1.
		return ((int)(instance.hasWaterBits ^ key) & 1) != 0;
	}
}
