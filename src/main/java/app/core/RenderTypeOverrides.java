package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The graphics add-on's block render-layer overrides: blocks given a layer of their own (from a
 * resource pack's settings) are meshed in that layer instead of the base game's. While no
 * override is set, isActive is false and the chunk builder keeps the base game's layers.
 */
public final class RenderTypeOverrides {
   private static final Map<Block2, RenderType3> OVERRIDES = new HashMap<>();

   private RenderTypeOverrides() {
   }

   public static boolean isActive() {
      return !OVERRIDES.isEmpty();
   }

   /**
    * The layer set for the state's block, or null to keep the block's own layer.
    */
   public static RenderType3 getRenderType(WalkPlanner level, CachedBlockState state, BlockPos pos) {
      return OVERRIDES.get(state.getBlock());
   }
}
