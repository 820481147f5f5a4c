package app.core;

/**
 * Both checks default to false, so DUMMY rejects everything.
 */
public interface BlockPlacementRule {
   BlockPlacementRule DUMMY = new BlockPlacementRule() {
   };

   default boolean canSpawnAt(BlockState state, Level2 level, BlockPos pos, RandomSource random) {
      return false;
   }

   default boolean canSpawnIn(BlockState state, Level2 level, HitResult hit, RandomSource random) {
      return false;
   }
}
