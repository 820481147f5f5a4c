/*
 * A projectile that, on the server side only, explodes at its impact point and damages any entity
 * it hits. The explosion power is kept in a field masked by XOR with a random mask chosen when the
 * class loads. The static get and set pair are the only code that applies or removes that mask.
 * The power is saved and loaded as the byte "ExplosionPower".
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class ExplosiveEntity extends AbstractItemEntity {
    /**
     * Chosen once per class load, so the raw field value differs between runs, while
     * setExplosionPower followed by getExplosionPower still returns the value that was set.
     */
    private static final long POWER_MASK;
    // The hit damage is recovered from damageKey by XOR with a fixed key.
    public static volatile long damageKey;
    public static volatile long damageSeed = -6227948977214475526L;
    // Explosion power is stored XOR-masked with POWER_MASK.
    private int maskedExplosionPower = (int) (0L ^ POWER_MASK);

    public ExplosiveEntity(EntityType<? extends ExplosiveEntity> type, Level level) {
        super(type, level);
        setExplosionPower(this, 1);
    }

    public ExplosiveEntity(Level level, LivingEntity owner, double dx, double dy, double dz, int explosionPower) {
        super(EntityType.FIREBALL, owner, dx, dy, dz, level);
        setExplosionPower(this, 1);
        // The power set just before is replaced at once, so the given value is what remains.
        setExplosionPower(this, explosionPower);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!this.level.isClientSide) {
            boolean mobGriefing = this.level.getGameRules()
                    .getBoolean(GameRules.MOB_GRIEFING);
            // The mob-griefing rule decides both whether fire is spread and whether blocks are
            // destroyed.
            this.level
                    .explodeWithFire(null, this.getX(), this.getY(), this.getZ(), getExplosionPower(this), mobGriefing, mobGriefing ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.NONE);
            this.discard();
        }
    }

    @Override
    protected void onHitEntity(EntityTargetResult result) {
        super.onHitEntity(result);
        if (!level.isClientSide) {
            Entity2 entity = result.getTarget();
            Entity2 owner = this.getOwner();
            // The damage is the float whose bit pattern is the low 32 bits of the decoded key.
            entity.hurt(DamageContext.explosion(this, owner), Float.intBitsToFloat((int) ((damageKey ^ 0x3AA0CA405482E91L))));
            if (owner instanceof LivingEntity) {
                this.doEnchantDamageEffects((LivingEntity)owner, entity);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(NbtCompound tag) {
        super.addAdditionalSaveData(tag);
        // The cast keeps only the low byte, so a power of 300 is saved as 44.
        tag.setByte("ExplosionPower", (byte)getExplosionPower(this));
    }

    @Override
    public void readAdditionalSaveData(NbtCompound tag) {
        super.readAdditionalSaveData(tag);
        // When the key is absent or has another type, the current power is kept.
        if (tag.hasTagOfType("ExplosionPower", 99)) {
            setExplosionPower(this, tag.getByte("ExplosionPower"));
        }
    }

    public static int getExplosionPower(ExplosiveEntity instance) {
        return (int) (instance.maskedExplosionPower ^ POWER_MASK);
    }

    public static void setExplosionPower(ExplosiveEntity instance, int value) {
        instance.maskedExplosionPower = (int) (value ^ POWER_MASK);
    }

    static {
        // damageKey is computed from damageSeed here, at class initialization.
        damageKey = damageSeed ^ 0xAA3BEDC2B8579C6BL;
        POWER_MASK = ThreadLocalRandom.current()
                .nextLong();
    }
}
