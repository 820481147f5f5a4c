package app.core;

/**
 * The graphics add-on's numbers for a block state, as the shader vertex writer packs them into
 * each terrain vertex: the block's registry id, how the block is drawn (its render shape) and
 * the state's metadata.
 */
public final class BlockIds {
   private BlockIds() {
   }

   public static int getBlockId(CachedBlockState state) {
      return state.getLightValue();
   }

   public static int getRenderType(CachedBlockState state) {
      return state.getBlock().getRenderShape(state).ordinal();
   }

   public static int getMetadata(CachedBlockState state) {
      return state.getMetadata();
   }
}
