/*
 * Snowball projectile that deals 3 damage to a Blaze and 0 to any other entity it hits. On any
 * hit, the server broadcasts status 3 and removes the entity. Clients handle status 3 by spawning
 * 8 particles made from the carried item, or plain snowball particles when the item stack is
 * empty.
 */
package app.core;

public class ThrownItemEntity extends ItemProjectileEntity {
    public ThrownItemEntity(final EntityType<? extends ThrownItemEntity> entityType, final Level level) {
        super(entityType, level);
    }

    public ThrownItemEntity(final Level level, final LivingEntity livingEntity) {
        super(EntityType.SNOWBALL, livingEntity, level);
    }

    public ThrownItemEntity(final Level level, final double n, final double n2, final double n3) {
        super(EntityType.SNOWBALL, n, n2, n3, level);
    }

    @Override
    protected Item getDefaultItem() {
        return Items.snowball;
    }

    private ArgumentTypes getParticleItem() {
        final ItemStack getItem = this.getItem();
        // An empty stack falls back to the plain snowball particle, so the burst always has a
        // particle type.
        return getItem.isEmpty() ? ParticleTypes.ITEM_SNOWBALL : new TypedArgument(ParticleTypes.ITEM, getItem);
    }

    @Override
    public void handleStatus(final byte b) {
        // Status 3 is the code that onHit broadcasts, so this burst plays on clients when the
        // projectile hits.
        if (b == 3) {
            final ArgumentTypes particleItem = this.getParticleItem();
            for (int i = 0; i < 8; ++i) {
                this.level.addParticle(particleItem, this.getX(), this.getY(), this.getZ(), 0.0, 0.0, 0.0);
            }
        }
    }

    @Override
    protected void onHitEntity(final EntityTargetResult entityTargetResult) {
        super.onHitEntity(entityTargetResult);
        final Entity2 target = entityTargetResult.getTarget();
        int n;
        if (target instanceof Blaze) {
            n = 3;
        } else {
            n = 0;
        }
        // A zero-damage hit is still passed to hurt, so the hit goes through the normal damage
        // path with the thrown-item source and owner.
        target.hurt(DamageContext.thrown(this, this.getOwner()), n);
    }

    @Override
    protected void onHit(final HitResult hitResult) {
        super.onHit(hitResult);
        // Only the server broadcasts the event and removes the entity; clients learn of the hit
        // from the status byte.
        if (!this.level.isClientSide) {
            this.level.broadcastEntityEvent(this, (byte)3);
            this.discard();
        }
    }
}
