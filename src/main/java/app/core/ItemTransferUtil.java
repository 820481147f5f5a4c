/*
 * Item helpers for a player: marking a held item as in use, trading one item of a stack for a
 * recovered item, and spawning a removed entity's drops as item entities at its position.
 */
package app.core;

import java.util.stream.Stream;

public class ItemTransferUtil {
   public static ActionResult<ItemStack> extractStack(Level levelAccessor, PlayerEntity transferer, Hand hand) {
      // The held stack is returned as a consume result without being changed here.
      transferer.startUsingItem(hand);
      ItemStack itemStack = transferer.getItemInHand(hand);
      return ActionResult.consume(itemStack);
   }

   public static ItemStack insertItem(ItemStack toBeTaken, PlayerEntity transferer, ItemStack recoveredItem, boolean jeiPresent) {
      boolean bl = ItemUtils.isCreative(transferer.getAbilities());
      // With the flag set and a creative player, the stack is left alone and the recovered item is
      // added only when the inventory does not already hold it.
      if (jeiPresent && bl) {
         if (!transferer.getInventory().contains(recoveredItem)) {
            transferer.getInventory().add(recoveredItem);
         }

         return toBeTaken;
      } else {
         // Otherwise, a non-creative player pays one item. If that empties the stack, the
         // recovered item takes its place; else the item goes to the inventory, or is dropped when
         // adding fails.
         if (!bl) {
            toBeTaken.shrink(1);
         }

         if (toBeTaken.isEmpty()) {
            return recoveredItem;
         } else {
            if (!transferer.getInventory().add(recoveredItem)) {
               transferer.drop(recoveredItem, false);
            }

            return toBeTaken;
         }
      }
   }

   public static ItemStack insertItem(ItemStack toBeTaken, PlayerEntity transferer, ItemStack recoveredItem) {
      return insertItem(toBeTaken, transferer, recoveredItem, true);
   }

   public static void spawnDrops(ItemEntity removedEntity, Stream<ItemStack> drops) {
      Level level = removedEntity.level;
      // Item entities are added only when the level is not client side; on the client the stream
      // is never consumed.
      if (!level.isClientSide) {
         drops.forEach((stack) -> {
            ItemEntity itemEntity = new ItemEntity(level, removedEntity.getX(), removedEntity.getY(), removedEntity.getZ(), stack);
            level.addFreshEntity(itemEntity);
         });
      }

   }
}
