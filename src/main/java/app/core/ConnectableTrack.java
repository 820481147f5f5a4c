/*
 * A block item that can place either a standing block or a wall variant. It tries the context's
 * preferred directions in order and keeps the first candidate state that can survive at the target
 * position. registerBlock maps both blocks to the same item.
 */
package app.core;

import java.util.Map;

import javax.annotation.Nullable;

public class ConnectableTrack extends PlaceableBlockItem {
   protected final Block2 targetKey;

   public ConnectableTrack(Block2 standingBlock, Block2 wallBlock, Item.Properties2 properties) {
      super(standingBlock, properties);
      this.targetKey = wallBlock;
   }

   @Override
   @Nullable
   protected CachedBlockState getPlacementState(OrientedEntity context) {
      CachedBlockState wallState = this.targetKey.getStateForPlacement(context);
      CachedBlockState chosenState = null;
      WorldReader level = context.getLevel();
      BlockPos pos = context.getBlockPos();

      for (Direction direction : context.getOrderedRotations()) {
         // UP is skipped. DOWN asks the standing block for its state, and every other direction
         // offers the wall block's state.
         if (direction != Direction.UP) {
            CachedBlockState candidate = direction == Direction.DOWN ? this.getBlock2().getStateForPlacement(context) : wallState;
            if (candidate != null && candidate.canSurvive(level, pos)) {
               chosenState = candidate;
               break;
            }
         }
      }

      // Even a surviving candidate is rejected when the space is obstructed, so the method returns
      // either a placeable state or null.
      return chosenState != null && level.isUnobstructed(chosenState, pos, CollisionContext.empty()) ? chosenState : null;
   }

   @Override
   public void registerBlock(Map<Block2, Item> items, Item item) {
      super.registerBlock(items, item);
      items.put(this.targetKey, item);
   }
}
