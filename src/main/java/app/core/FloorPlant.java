/*
 * On each random tick, the block turns into netherrack when isSupported fails. That check merges
 * light from the block above, using that block's light-block value, and the result must stay below
 * the world's sky darken limit. As a placement rule it accepts any spot whose block above is not
 * solid, and tryPlace always reports success. place then grows nether features one block up, and
 * which ones depends on the block found at the position itself.
 */
package app.core;

import java.util.Random;

public class FloorPlant extends Block2 implements PlacementRule {
   protected FloorPlant(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   private static boolean isSupported(CachedBlockState state, WorldReader world, BlockPos pos) {
      BlockPos above = pos.above();
      CachedBlockState aboveState = world.getStateAt(above);
      // The comparison is strict, so a merged value equal to the limit counts as unsupported and
      // the block reverts.
      return LightEngine.mergeLight(world, state, pos, aboveState, above, Direction.UP, aboveState.getLightBlock((WalkPlanner)world, above)) < world.getSkyDarkenLimit();
   }

   @Override
   public void randomTick(CachedBlockState state, ServerLevel world, BlockPos pos, Random random) {
      if (!isSupported(state, (WorldReader)world, pos)) {
         world.setBlock(pos, Blocks.netherrack.defaultBlockState());
      }
   }

   @Override
   public boolean canPlaceAt(WalkPlanner world, BlockPos pos, CachedBlockState state, boolean bl) {
      // Placement needs the space directly above to be free of solid blocks.
      return !world.getStateAt(pos.above()).isSolid();
   }

   @Override
   public boolean tryPlace(Level world, Random random, BlockPos pos, CachedBlockState state) {
      return true;
   }

   @Override
   public void place(ServerLevel world, Random random, BlockPos pos, CachedBlockState state) {
      CachedBlockState current = world.getStateAt(pos);
      BlockPos above = pos.above();
      ChunkGenerator generator = world.getChunkSource().getGenerator();
      // Only crimson or warped nylium at pos leads to any placement; any other block places
      // nothing.
      if (current.is(Blocks.crimsonNylium)) {
         NetherFeatures.CRIMSON_PLANTS.place(world, generator, random, above);
      } else if (current.is(Blocks.warpedNylium)) {
         NetherFeatures.WARPED_PRIMARY.place(world, generator, random, above);
         NetherFeatures.WARPED_SECONDARY.place(world, generator, random, above);
         // The vines are added on roughly one placement in eight, when nextInt(8) returns 0; the
         // two other warped features are always placed.
         if (random.nextInt(8) == 0) {
            NetherFeatures.WARPED_VINES.place(world, generator, random, above);
         }
      }
   }
}
