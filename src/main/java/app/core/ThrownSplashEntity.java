/*
 * Defines a projectile, built on Fireball, that on impact spawns a splash cloud that does instant
 * damage. The cloud is created only on the server; it is centred on the first nearby living entity
 * close enough to the projectile, and then the projectile discards itself. The projectile cannot
 * be picked and cannot be hurt, and it does not burn. Sizes and distances come from XOR-masked
 * static longs converted with intBitsToFloat or longBitsToDouble.
 */
package app.core;

import java.util.List;

public class ThrownSplashEntity extends Fireball
{
    public static final float SPLASH_RANGE = 4.0F;
    
    public static volatile long damageThreshold;
    
    public static volatile long targetYMax;
    public static volatile long velocityY;
    public static volatile long rangeX;
    public static volatile long rangeY;
    
    public ThrownSplashEntity(final EntityType<? extends ThrownSplashEntity> type, final Level level) {
        super(type, level);
    }
    
    /**
     * This constructor always uses EntityType.DRAGON_FIREBALL, whatever type the first constructor
     * would be given.
     */
    public ThrownSplashEntity(final Level level, final LivingEntity shooter, final double x, final double y, final double z) {
        super(EntityType.DRAGON_FIREBALL, shooter, x, y, z, level);
    }
    
    @Override
    protected void onHit(final HitResult hitResult) {
        // super.onHit runs first, even when the hit is on the owner; only the splash is skipped.
        super.onHit(hitResult);
        if (hitResult.getType() == HitResult.Type2.ENTITY && this.isOwnedBy(((EntityTargetResult)hitResult).getTarget())) {
            return;
        }
        // On the client nothing more happens; the cloud, the sound or event, and discard are all
        // server-only.
        if (!this.level.isClientSide) {
            // rangeY pads both horizontal axes and rangeX pads the vertical one.
            final List<LivingEntity> list = this.level.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(Double.longBitsToDouble(ThrownSplashEntity.rangeY ^ 0xBEDF4639E8917AC6L), Double.longBitsToDouble(ThrownSplashEntity.rangeX ^ 0xBEDF4639E8917AC6L), Double.longBitsToDouble(ThrownSplashEntity.rangeY ^ 0xBEDF4639E8917AC6L)));
            final AreaEffectCloud cloud = new AreaEffectCloud(this.level, this.getX(), this.getY(), this.getZ());
            final Entity2 entity = this.getOwner();
            if (entity instanceof LivingEntity) {
                cloud.setOwner((LivingEntity)entity);
            }
            cloud.setParticle(ParticleTypes.SPLASH);
            cloud.setRadius(Float.intBitsToFloat((int)(ThrownSplashEntity.velocityY ^ 0xBEDF4639E8917AC6L)));
            cloud.setDuration(600);
            // The radius change per tick spreads the gap between the targetYMax value and the
            // starting radius across the 600-tick duration; for example, a gap of 3 gives 0.005
            // per tick.
            cloud.setRadiusPerTick((Float.intBitsToFloat((int)(ThrownSplashEntity.targetYMax ^ 0xBEDF4639E8917AC6L)) - cloud.getRadius()) / cloud.getDuration());
            // The effect lasts 1 tick at amplifier 1.
            cloud.addEffect(new MobEffectInstance(MobEffects.INSTANT_DAMAGE, 1, 1));
            if (!list.isEmpty()) {
                // Move the cloud onto the first entity that is close enough
                for (final LivingEntity livingentity : list) {
                    final double distanceSq = this.distanceToSqr(livingentity);
                    // The test uses squared distance, so damageThreshold must be a squared range.
                    // If no entity passes, the cloud stays at the projectile's position.
                    if (distanceSq < Double.longBitsToDouble(ThrownSplashEntity.damageThreshold ^ 0xBEDF4639E8917AC6L)) {
                        cloud.setPos(livingentity.getX(), livingentity.getY(), livingentity.getZ());
                        break;
                    }
                }
            }
            // The data argument is -1 when the entity is silent and 1 otherwise.
            this.level.levelEvent(2006, this.blockPosition(), this.isSilent() ? -1 : 1);
            this.level.addFreshEntity(cloud);
            // The cloud is added before discard, so it outlives the projectile.
            this.discard();
        }
    }
    
    @Override
    public boolean isPickable() {
        return false;
    }
    
    @Override
    public boolean hurt(final DamageContext source, final float amount) {
        // Every damage source is ignored and the call reports that no damage was taken.
        return false;
    }
    
    @Override
    protected ArgumentTypes getParticle() {
        return ParticleTypes.SPLASH;
    }
    
    @Override
    protected boolean shouldBurn() {
        return false;
    }
    
    static {
        ThrownSplashEntity.damageThreshold = -76765454113080634L;
        ThrownSplashEntity.targetYMax = -4692955073243678010L;
        ThrownSplashEntity.velocityY = -4692955073237386554L;
        ThrownSplashEntity.rangeX = -81269053740451130L;
        ThrownSplashEntity.rangeY = -85772653367821626L;
    }
}
