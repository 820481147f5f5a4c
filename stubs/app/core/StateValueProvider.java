// Stand-in for the base game's block colour function (the tint of a block state at a position, for one tint index) (host interface, not rebuilt).
package app.core;

import javax.annotation.Nullable;

@FunctionalInterface
public interface StateValueProvider {
    int evaluate(CachedBlockState state, @Nullable Mob level, @Nullable BlockPos pos, int tintIndex);
}
