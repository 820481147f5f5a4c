/*
 * Places this item's block by setting the state directly at the context position with flags 26,
 * and returns whatever setBlock returns.
 */
package app.core;

public class WeightedBlockFilter extends PlaceableBlockItem {
   public WeightedBlockFilter(Block2 block, Item.Properties2 properties) {
      super(block, properties);
   }

   @Override
   protected boolean placeBlock(OrientedEntity context, CachedBlockState state) {
      return context.getLevel().setBlock(context.getBlockPos(), state, 26);
   }
}
