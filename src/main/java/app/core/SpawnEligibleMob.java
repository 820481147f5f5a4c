/*
 * Zombie variant that does not burn in sunlight, spawns only under open sky unless a spawner
 * places it, and slows living targets it hits while its main hand is empty. Underwater conversion
 * turns it into a plain zombie.
 */
package app.core;

import java.util.Random;

public class SpawnEligibleMob extends DrownedZombie {
    public SpawnEligibleMob(EntityType<? extends SpawnEligibleMob> entityType, Level level) {
        super(entityType, level);
    }

    public static boolean canSpawnHere(EntityType<SpawnEligibleMob> type, Visitable world, MobSpawnType spawnType, BlockPos pos, Random random) {
        // Standard monster spawn rules must pass first; open sky is then required, except for
        // spawner spawns.
        return checkMonsterSpawnRules(type, world, spawnType, pos, random) && (spawnType == MobSpawnType.SPAWNER || world.canSeeSky(pos));
    }

    @Override
    protected boolean burnsInSunlight() {
        return false;
    }

    @Override
    protected IdentifierHolder getIdleSound() {
        return SoundEvents.or;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext damageSource) {
        return SoundEvents.kD;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.gJ;
    }

    @Override
    protected IdentifierHolder getStepSound() {
        return SoundEvents.lR;
    }

    @Override
    public boolean tryAttack(Entity2 entity) {
        boolean result = super.tryAttack(entity);
        if (result && this.getMainHandItem().isEmpty() && entity instanceof LivingEntity) {
            // Slowness lasts 140 ticks per whole unit of difficulty, truncated: a factor of 1.7
            // gives 140 ticks, and anything below 1 gives a duration of 0.
            float difficulty = this.level.getCurrentDifficultyAt(this.blockPosition()).getDifficultyFactor();
            ((LivingEntity)entity).addEffectWithSource(new MobEffectInstance(MobEffects.SLOWNESS, 140 * (int)difficulty), this);
        }

        return result;
    }

    @Override
    protected boolean isConversionEnabled() {
        return true;
    }

    @Override
    protected void doUnderWaterConversion() {
        this.convertTo(EntityType.ZOMBIE);
        // The level event is only sent when the mob is not silent.
        if (!this.isSilent()) {
            this.level.levelEvent(null, 1041, this.blockPosition(), 0);
        }

    }

    @Override
    protected ItemStack createSpawnWeapon() {
        // Spawns with an empty weapon slot, so unless it is equipped later its hits meet the
        // empty-hand condition in tryAttack.
        return ItemStack.EMPTY;
    }
}
