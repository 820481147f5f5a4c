/*
 * Supplies the explosion resistance for a position and accepts every strength check.
 */
package app.core;

import java.util.Optional;

public class LevelFilter {
	public Optional<Float> resolveLevel(Explosion explosion, WalkPlanner getter, BlockPos pos, CachedBlockState state, FluidState fluidState) {
		// Empty only when the block is air and the fluid is empty. Otherwise the result is the
		// larger of the block and fluid resistances.
		return (!state.isAir() || !fluidState.isEmpty()) ? Optional.of(Float.valueOf(Math.max(state.getBlock().getResistance(), fluidState.getExplosionResistance()))) : Optional.empty();
	}

	public boolean isValid(Explosion explosion, WalkPlanner getter, BlockPos pos, CachedBlockState state, float strength) {
		// Every argument is ignored.
		return true;
	}
}
