/*
 * Item use that first tries to draw from a dragon boss's breath cloud near the player and
 * otherwise fills from water the player is looking at. A nearby cloud yields dragon breath and
 * shrinks, and a targeted water source yields a water potion. Anything else passes with the held
 * stack unchanged. Both successes go through applyResult, which records the use stat and hands the
 * result stack to the player.
 */
package app.core;

import java.util.List;

public class ExtinguishAction extends Item {
    public ExtinguishAction(Item.Properties2 type) {
        super(type);
    }

    @Override
    public ActionResult<ItemStack> use(Level level2, PlayerEntity player, Hand hand) {
        // Searches a box grown by 2 blocks on each side of the player's bounding box, keeping only
        // live clouds whose owner is a DragonBoss.
        List<AreaEffectCloud> clouds = level2.getEntitiesOfClass(AreaEffectCloud.class, player.getBoundingBox().inflate(2.0), c -> c != null && c.isAlive() && c.getOwner() instanceof DragonBoss);
        ItemStack stack = player.getItemInHand(hand);
        if (!clouds.isEmpty()) {
            AreaEffectCloud cloud = clouds.get(0);
            // Each draw takes 0.5 off the first matching cloud's radius, so a radius of 3.0 drops
            // to 2.5.
            cloud.setRadius(cloud.getRadius() - 0.5f);
            level2.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BREATH_FILL, SoundSource.NEUTRAL, 1.0f, 1.0f);
            level2.gameEvent(player, GameEvent.FILL, player.blockPosition());
            return ActionResult.resultOf(this.applyResult(stack, player, new ItemStack(Items.dragonBreath)), level2.isClientSide());
        }
        // Only fluid source blocks stop the ray, so flowing water is not targeted.
        HitResult hitResult = getPlayerPOVHitResult(level2, player, ClipContext.Fluid.SOURCE_ONLY);
        if (hitResult.getType() == HitResult.Type2.MISS) {
            return ActionResult.pass(stack);
        }
        if (hitResult.getType() == HitResult.Type2.BLOCK) {
            BlockPos pos = ((BlockClipContext)hitResult).getBlockPos();
            // Positions the level says the player may not interact with leave the stack unchanged.
            if (!level2.mayInteract(player, pos)) {
                return ActionResult.pass(stack);
            }
            if (level2.getFluidState(pos).is(FluidTags.WATER)) {
                level2.playSound(player, player.getX(), player.getY(), player.getZ(), SoundEvents.WATER_FILL, SoundSource.NEUTRAL, 1.0f, 1.0f);
                level2.gameEvent(player, GameEvent.FILL, pos);
                return ActionResult.resultOf(this.applyResult(stack, player, PotionUtils.setPotion(new ItemStack(Items.potion), Potions.WATER)), level2.isClientSide());
            }
        }
        return ActionResult.pass(stack);
    }

    protected ItemStack applyResult(ItemStack itemStack, PlayerEntity player, ItemStack resultStack) {
        player.awardStat(Stats.ITEM_USED.get(this));
        return ItemTransferUtil.insertItem(itemStack, player, resultStack);
    }
}
