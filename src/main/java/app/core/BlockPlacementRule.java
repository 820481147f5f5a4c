/*
 * A placement predicate whose two default methods both return false, so DUMMY, which overrides
 * neither, rejects every position and hit.
 */
package app.core;

public interface BlockPlacementRule {
   BlockPlacementRule DUMMY = new BlockPlacementRule() {
   };

   default boolean canSpawnAt(CachedBlockState state, Level level, BlockPos pos, RandomSource random) {
      return false;
   }

   default boolean canSpawnIn(CachedBlockState state, Level level, HitResult hit, RandomSource random) {
      return false;
   }
}
