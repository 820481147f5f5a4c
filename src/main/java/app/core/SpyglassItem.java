/*
 * Item whose use plays a sound and records a usage stat, lasts up to 1200 ticks, and plays a stop
 * sound whether the use completes or is released early.
 */
package app.core;

public class SpyglassItem extends Item {
    public static final int USE_DURATION3 = 1200;
    public static final float ZOOM_FACTOR = 0.1F;

    public SpyglassItem(Item.Properties2 properties) {
        super(properties);
    }

    @Override
    public int getUseDuration(ItemStack stack) {
        return 1200;
    }

    @Override
    public UseAnimation getUseAnimation(ItemStack stack) {
        return UseAnimation.SPYGLASS;
    }

    @Override
    public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
        player.playSound(SoundEvents.SPYGLASS_USE, 1.0F, 1.0F);
        player.awardStat(Stats.ITEM_USED.get(this));
        // The result of the use comes from ItemTransferUtil.extractStack.
        return ItemTransferUtil.extractStack(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        this.playSpyglassSound(user);
        // Returns the given stack; this method itself does not change it.
        return stack;
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
        // Same stop sound as a completed use, so early release sounds the same.
        this.playSpyglassSound(user);
    }

    private void playSpyglassSound(LivingEntity user) {
        user.playSound(SoundEvents.SPYGLASS_STOP_USING, 1.0F, 1.0F);
    }
}
