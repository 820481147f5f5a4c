/*
 * Item that, on use, plays a throw sound, launches a projectile carrying the held stack on the
 * server side, records the use stat, and consumes one item outside instabuild mode.
 */
package app.core;

public class ThrowItem extends Item {
    /**
     * Each of these public volatile fields becomes a float at use time by XOR with a fixed
     * constant, keeping the low 32 bits, so writing to them changes the sound and the launch.
     */
    public static volatile long pitchBase = -766390977531309992L;
    public static volatile long pitchRange = -766390977536303979L;
    public static volatile long pitchMinimum = -766390977527915371L;
    public static volatile long velocity = -766390977518727080L;

    public ThrowItem(Item.Properties2 properties) {
        super(properties);
    }

    @Override
    public ActionResult<ItemStack> use(Level world, PlayerEntity user, Hand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // The second float is r / (u * r + m), where r and m come from pitchRange and pitchMinimum
        // and u is uniform in [0, 1).
        world.playSound(null, user.getX(), user.getY(), user.getZ(),
                SoundEvents.THROW, SoundSource.PLAYERS,
                (float)Float.intBitsToFloat((int)(pitchBase ^ 0xf55d3b77562e9058L)),
                (float)Float.intBitsToFloat((int)(pitchRange ^ 0xf55d3b77562e9058L)) / (world.getRandom().nextFloat() * (float)Float.intBitsToFloat((int)(pitchRange ^ 0xf55d3b77562e9058L)) + (float)Float.intBitsToFloat((int)(pitchMinimum ^ 0xf55d3b77562e9058L))));

        // The projectile is created and added only when not client-side, while the stat and the
        // shrink happen on both sides.
        if (!world.isClientSide) {
            ThrownProjectile thrownItemEntity = new ThrownProjectile(world, user);
            thrownItemEntity.setItem(stack);
            thrownItemEntity.shootFromRotation(user, user.getXRot(), user.getYRot(), 0.0F, (float)Float.intBitsToFloat((int)(velocity ^ 0xf55d3b77562e9058L)), 1.0F);
            world.addFreshEntity(thrownItemEntity);
        }

        user.awardStat(Stats.USED.get(this));

        if (!ItemUtils.isInstabuild(user.getAbilities())) {
            stack.shrink(1);
        }

        return ActionResult.resultOf(stack, world.isClientSide());
    }
}
