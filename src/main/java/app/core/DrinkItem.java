/*
 * Item that is drunk rather than eaten. When use finishes, it triggers the consume-item criterion
 * and the item-used stat for server players. On the server side it also removes the bad effect. It
 * then leaves the player with a glass bottle: either as the returned stack, or added to the
 * inventory.
 */
package app.core;

public class DrinkItem extends Item {
    private static final int DRINK_DURATION = 40;

    public DrinkItem(Item.Properties2 properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Runs the base finishing logic first; the empty-stack check below sees the stack as it
        // stands afterwards.
        super.finishUsingItem(stack, level, entity);
        if (entity instanceof ServerPlayer) {
            ServerPlayer serverplayer = (ServerPlayer)entity;
            Criteria.CONSUME_ITEM.trigger(serverplayer, stack);
            serverplayer.awardStat(Stats.ITEM_USED.get(this));
        }

        // Effect removal happens only when the level is not client-side.
        if (!level.isClientSide) {
            entity.removeEffectIfPresent(MobEffects.BAD_EFFECT);
        }

        // An empty stack is replaced outright by a bottle, so the hand ends up holding it.
        if (stack.isEmpty()) {
            return new ItemStack(Items.glassBottle);
        } else {
            // Players with instabuild abilities get no bottle, and neither do non-player entities
            // whose stack is not empty.
            if (entity instanceof PlayerEntity && !ItemUtils.isInstabuild(((PlayerEntity)entity).getAbilities())) {
                ItemStack itemstack = new ItemStack(Items.glassBottle);
                PlayerEntity player = (PlayerEntity)entity;
                // When the bottle does not fit in the inventory, add returns false and the bottle
                // is dropped into the world instead.
                if (!player.getInventory().add(itemstack)) {
                    player.drop(itemstack, false);
                }
            }

            return stack;
        }
    }

    @Override
    public int getUseDuration(ItemStack stack) {
        return 40;
    }

    @Override
    public UseAnimation getUseAnimation(ItemStack stack) {
        return UseAnimation.DRINK;
    }

    @Override
    public IdentifierHolder getEquipSound() {
        return SoundEvents.GENERIC_DRINK;
    }

    @Override
    public IdentifierHolder getEatSound() {
        return SoundEvents.GENERIC_DRINK;
    }

    @Override
    public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
        return ItemTransferUtil.extractStack(level, player, hand);
    }
}
