/*
 * Swarm entity whose bucket item is the cod bucket and whose ambient, death, hurt and flop sounds
 * are fixed SoundEvents constants.
 */
package app.core;

public class PassiveEntity extends SwarmEntity {
    public PassiveEntity(EntityType<? extends PassiveEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public ItemStack getBucketItemStack() {
        return new ItemStack(Items.codBucket);
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        return SoundEvents.AMBIENT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.DEATH;
    }

    /**
     * The damage source is ignored, so every kind of damage plays the same hurt sound.
     */
    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        return SoundEvents.HURT;
    }

    @Override
    protected IdentifierHolder getFlopSound() {
        return SoundEvents.FLOP;
    }
}
