/*
 * A squid variant with glow ink, glow-squid sounds and a synced dark-ticks counter. A hurt call
 * that succeeds sets the counter to 100, and each living tick lowers it by one until zero and
 * emits a glow particle at a random point around the body. The counter is saved and loaded under
 * DarkTicksRemaining. Spawning is allowed only in a water block at least 33 blocks below sea
 * level.
 */
package app.core;

import java.util.Random;

public class ShadowMonster extends Squid {
    private static final EntityDataKey<Integer> DARK_TICKS;

    public static volatile long encodedOffset;

    public static volatile long encodedSeed = 8498509601232045309L;

    static {
        encodedOffset = encodedSeed ^ 0x11dcf58434534349L;
        // Registered as synced entity data so the counter's value is shared through the entity
        // data system rather than kept only in a plain field.
        DARK_TICKS = SynchedEntityData.defineId(ShadowMonster.class, DataSerializers.INT);
    }

    public ShadowMonster(EntityType<? extends ShadowMonster> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Override
    protected ArgumentTypes getParticleType() {
        return ParticleTypes.GLOW_INK;
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // New entities start with no dark ticks.
        this.entityData.define(DARK_TICKS, 0);
    }

    @Override
    protected IdentifierHolder getSquirtSound() {
        return SoundEvents.GLOW_SQUID_SQUIRT;
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        return SoundEvents.GLOW_SQUID_AMBIENT;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext pDamageSource) {
        return SoundEvents.GLOW_SQUID_HURT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.GLOW_SQUID_DEATH;
    }

    @Override
    public void addAdditionalSaveData(NbtCompound pCompound) {
        super.addAdditionalSaveData(pCompound);
        pCompound.setInt("DarkTicksRemaining", this.getDarkTicks());
    }

    @Override
    public void readAdditionalSaveData(NbtCompound pCompound) {
        super.readAdditionalSaveData(pCompound);
        this.setDarkTicks(pCompound.getInt("DarkTicksRemaining"));
    }

    @Override
    public void tickLiving() {
        super.tickLiving();
        int i = this.getDarkTicks();
        // Counts down only while positive, so ticking alone never drives the counter below zero.
        if (i > 0) {
            this.setDarkTicks(i - 1);
        }
        // The spread around the body comes from a stored constant, and the particle is given zero
        // velocity.
        this.level.addParticle(ParticleTypes.GLOW, this.getRandomX(Double.longBitsToDouble(encodedOffset ^ 0x5bcf03c38aceb487L)), this.getRandomY(),
                this.getRandomZ(Double.longBitsToDouble(encodedOffset ^ 0x5bcf03c38aceb487L)), 0.0, 0.0, 0.0);
    }

    @Override
    public boolean hurt(DamageContext pSource, float pAmount) {
        boolean flag = super.hurt(pSource, pAmount);
        // Only a hit that super reports as applied resets the counter to 100; a rejected hit
        // leaves it as it was.
        if (flag) {
            this.setDarkTicks(100);
        }
        return flag;
    }

    private void setDarkTicks(int pTicks) {
        this.entityData.set(DARK_TICKS, pTicks);
    }

    public int getDarkTicks() {
        return this.entityData.get(DARK_TICKS);
    }

    public static boolean canSpawn(EntityType<? extends LivingEntity> pType, Visitable pAccess, MobSpawnType pSpawnType, BlockPos pPos, Random pRandom) {
        // With sea level 63, a water block qualifies only at y 30 or lower.
        return pAccess.getBlockState(pPos).is(Blocks.WATER) && pPos.getY() <= pAccess.getSeaLevel() - 33;
    }
}
