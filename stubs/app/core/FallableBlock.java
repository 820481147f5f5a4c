// Stand-in for the base game's falling-block interface (host class, not rebuilt): hooks for landing and breaking, which entities a falling block hurts and with what damage.
package app.core;

import java.util.function.Predicate;

public interface FallableBlock {
    default void onLand(Level level, BlockPos pos, CachedBlockState state, CachedBlockState replacedState, FallingBlockEntity entity) {
    }

    default void onBrokenAfterFall(Level level, BlockPos pos, FallingBlockEntity entity) {
    }

    default Predicate<Entity2> getHurtsEntitySelector() {
        return entity -> true;
    }

    default DamageContext getFallDamageSource() {
        return DamageContext.FALLING_BLOCK;
    }
}
