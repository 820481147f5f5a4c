/*
 * Server-side use of this item removes one from the held stack unless the player's abilities mark
 * creative mode. It then records the use statistic, plays a sound at the player and creates a map
 * item for the player's block X and Z. The client side only reports success and changes nothing.
 */
package app.core;

public class ItemUseAction extends ProjectileWeaponItem {

    public ItemUseAction(Item.Properties2 properties) {
        super(properties);
    }

    @Override
    public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
        ItemStack itemstack = player.getItemInHand(hand);
        if (level.isClientSide) {
            return ActionResult.success(itemstack);
        } else {
            if (!ItemUtils.isCreative(player.getAbilities())) {
                itemstack.shrink(1);
            }
            player.awardStat(Stats.itemUsed.get(this));
            player.level.playSound(null, player, SoundEvents.itemUse, player.getSoundSource(), 1.0F, 1.0F);
            ItemStack mapStack = MapItem.create(level, player.getBlockX(), player.getBlockZ(), (byte)0, true, false);
            // When the last item was used up, the map takes its place in the hand; otherwise it
            // goes to the inventory, or is dropped at the player if adding fails.
            if (itemstack.isEmpty()) {
                return ActionResult.consume(mapStack);
            } else {
                if (!player.getInventory().add(mapStack.copy())) {
                    player.drop(mapStack, false);
                }
                return ActionResult.consume(itemstack);
            }
        }
    }

}
