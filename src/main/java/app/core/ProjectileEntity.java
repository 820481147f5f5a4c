/*
 * Small fireball projectile. On the server, hitting an entity sets it on fire for five seconds and
 * deals fireball damage, hitting a block places fire in the space next to the struck face, and any
 * hit removes the projectile. It cannot be picked and ignores all damage. Both constructors taking
 * a shooter or a position fix the type to SMALL_FIREBALL.
 */
package app.core;

public class ProjectileEntity extends AbstractItemEntity {
    public ProjectileEntity(EntityType<? extends ProjectileEntity> entityType, Level level) {
        super(entityType, level);
    }

    public ProjectileEntity(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.SMALL_FIREBALL, shooter, dx, dy, dz, level);
    }

    public ProjectileEntity(Level level, double x, double y, double z, double dx, double dy, double dz) {
        super(EntityType.SMALL_FIREBALL, x, y, z, dx, dy, dz, level);
    }

    @Override
    protected void onHitEntity(EntityTargetResult result) {
        super.onHitEntity(result);
        if (!this.level.isClientSide) {
            Entity2 entity = result.getTarget();
            if (!entity.isFireImmune()) {
                Entity2 owner = this.getOwner();
                // The old fire ticks are kept so that, if hurt is rejected, the target's burning
                // state is put back and a blocked hit leaves no new fire.
                int i = entity.getRemainingFireTicks();
                entity.setSecondsOnFire(5);
                // The damage amount is derived from the static key field.
                boolean flag = entity.hurt(DamageContext.fireball(this, owner), Float.intBitsToFloat((int)(key ^ 0xc78e29e7cff29ce5L)));
                if (!flag) {
                    entity.setRemainingFireTicks(i);
                } else if (owner instanceof LivingEntity) {
                    this.doEnchantDamageEffects((LivingEntity)owner, entity);
                }

            }
        }
    }

    @Override
    protected void onHitBlock(BlockClipContext hit) {
        super.onHitBlock(hit);
        if (!this.level.isClientSide) {
            // Fireballs owned by a mob place fire only when mobGriefing is on; fireballs with any
            // other owner or no owner always may.
            if (!(this.getOwner() instanceof MobEntity) || this.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
                // Fire goes in the neighboring position on the side of the face that was hit, and
                // only if that position is empty.
                BlockPos blockpos = hit.getBlockPos().relative(hit.getDirection());
                if (this.level.isEmptyBlock(blockpos)) {
                    this.level.setBlock(blockpos, AbstractFireBlock.getStateFor(this.level, blockpos));
                }
            }
        }
    }

    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        if (!this.level.isClientSide) {
            this.discard();
        }
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean hurt(DamageContext source, float amount) {
        // Always returns false, so no damage source affects the fireball.
        return false;
    }
    public static volatile long key = -4067267338950239003L;
}
