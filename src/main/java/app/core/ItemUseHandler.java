/*
 * Item that, on the server, wears down the held stack while the player rides a reeling vehicle of
 * the configured entity type; if that breaks the stack, a fishing rod carrying the old tag is
 * returned instead. Any other use counts a stat and passes.
 */
package app.core;

public class ItemUseHandler<T extends Entity2 & HookBehavior> extends Item {
   private final EntityType<T> entityType;
   private final int slot;

   public ItemUseHandler(Item.Properties2 properties, EntityType<T> entityType, int slot) {
      super(properties);
      this.entityType = entityType;
      this.slot = slot;
   }

   @Override
   public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
      ItemStack stack = player.getItemInHand(hand);
      // The client always passes, leaving the outcome to the server.
      if (level.isClientSide) {
         return ActionResult.pass(stack);
      } else {
         Entity2 vehicle = player.getVehicle();
         // All four checks must hold; the instanceof test also makes the cast to HookBehavior
         // valid.
         if (player.isPassenger() && vehicle instanceof HookBehavior && vehicle.getType() == this.entityType && ((HookBehavior)vehicle).isReeling()) {
            // slot is the damage amount; the callback runs for the user if this use breaks the
            // item.
            stack.hurtAndBreak(this.slot, player, user -> user.onItemBroken(hand));
            if (stack.isEmpty()) {
               ItemStack replacement = new ItemStack(Items.fishingRod);
               replacement.setTag(stack.getTag());
               return ActionResult.success(replacement);
            } else {
               return ActionResult.success(stack);
            }
         } else {
            player.awardStat(Stats.itemUsed.get(this));
            return ActionResult.pass(stack);
         }
      }
   }
}
