/*
 * A thrown experience bottle. When it hits something on the server, it raises a level event with
 * the water potion colour, spawns experience orbs for an amount from 3 to 11, and removes itself.
 */
package app.core;

public class ThrownExperienceBottle extends ItemProjectileEntity {
    public ThrownExperienceBottle(EntityType<? extends ThrownExperienceBottle> type, Level level) {
        super(type, level);
    }

    public ThrownExperienceBottle(Level level, LivingEntity owner) {
        super(EntityType.EXPERIENCE_BOTTLE, owner, level);
    }

    public ThrownExperienceBottle(Level level, double x, double y, double z) {
        super(EntityType.EXPERIENCE_BOTTLE, x, y, z, level);
    }

    @Override
    protected Item getDefaultItem() {
        return Items.experienceBottle;
    }

    @Override
    protected float getEyeOffset() {
        return Float.intBitsToFloat((int)(seedKey4 ^ 0x4e890633da41c12dL));
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Only the server spawns orbs and discards the entity; on the client only the superclass
        // hit handling runs.
        if (super.level instanceof ServerLevel) {
            super.level.levelEvent(2002, this.getBlockPos(), PotionUtils.getColor(Potions.WATER));
            // Two draws from 0 to 4 added to 3 give 3 to 11, with middle values most likely; draws
            // of 2 and 4 give 9.
            int amount = 3 + super.level.random.nextInt(5) + super.level.random.nextInt(5);
            ExperienceOrb.spawn((ServerLevel)super.level, this.position(), amount);
            this.discard();
        }

    }

    public static volatile long seedKey4 = 5659061226769915140L;
}
