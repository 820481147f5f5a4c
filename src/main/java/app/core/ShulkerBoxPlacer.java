/*
 * A dispenser behavior that places a block item in front of the dispenser. Success starts false
 * and becomes true only when the placement reports that it consumed an action. Items that are not
 * placeable, and placements that throw, leave success false, and the same stack object is returned
 * in every case.
 */
package app.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShulkerBoxPlacer extends OptionalDispenseBehavior {
   private static final Logger LOGGER = LogManager.getLogger();

   @Override
   protected ItemStack spawnResult(BlockSource source, ItemStack stack) {
      this.setSuccess(false);
      Item item = stack.getItem();
      if (item instanceof PlaceableBlockItem) {
         Direction direction = source.getBlockState().getValue(DispenserBlock2.FACING);
         BlockPos blockpos = source.getPos().relative(direction);
         // If the block under the target is not air, the box is placed facing up instead of along
         // the dispenser.
         Direction direction1 = source.getLevel().isEmptyBlock(blockpos.below()) ? direction : Direction.UP;

         try {
            this.setSuccess(((PlaceableBlockItem)item).place(new FacingItemEntity(source.getLevel(), blockpos, direction, stack, direction1)).consumesAction());
         } catch (Exception exception) {
            // Exceptions from placement are logged with the target position rather than passed on
            // to the caller.
            LOGGER.error("Error trying to place shulker box at {}", blockpos, exception);
         }
      }

      return stack;
   }
}
