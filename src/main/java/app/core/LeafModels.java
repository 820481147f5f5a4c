package app.core;

/**
 * Leaf handling of the graphics add-on for blocks the render context marks special (leaves):
 * faces between two blocks of the same leaves are culled, and a leaves model may be swapped for a
 * culled variant (none is loaded, so the model is kept).
 */
public class LeafModels {
   private LeafModels() {
   }

   /** The model to use for the leaves state (the given one when no variant is loaded). */
   public static BlockDropSource transform(BlockDropSource model, CachedBlockState state) {
      return model;
   }

   /** Whether the face towards the neighbour is hidden: the neighbour is the same leaves block. */
   public static boolean canApply(CachedBlockState neighbour, CachedBlockState state) {
      return neighbour != null && neighbour.getBlock() == state.getBlock();
   }
}
