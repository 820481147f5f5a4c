/*
 * A thrown pearl that on any hit spawns 32 portal particles, then on the server moves its owner to
 * the impact point and removes itself. A player owner must be connected, in the same level and
 * awake; it may spawn an endermite and takes fall damage. Any other owner is only teleported. tick
 * discards the pearl once a player owner is dead, and getOwnerInLevel drops an owner that is in
 * another dimension.
 */
package app.core;

import javax.annotation.Nullable;

public class ThrownEnderPearl extends ItemProjectileEntity {
	public ThrownEnderPearl(EntityType<? extends ThrownEnderPearl> entityType, Level level) {
		super(entityType, level);
	}

	public ThrownEnderPearl(Level level, LivingEntity owner) {
		super(EntityType.ENDER_PEARL, owner, level);
	}

	@Override
	protected Item getDefaultItem() {
		return Items.enderPearl;
	}

	@Override
	protected void onHitEntity(EntityTargetResult entityHitResult) {
		super.onHitEntity(entityHitResult);
		// Registers the hit on the target with zero damage, attributed to the pearl and its owner.
		entityHitResult.getTarget().hurt(DamageContext.thrown(this, getOwner()), 0.0F);
	}

	@Override
	protected void onHit(HitResult hitResult) {
		super.onHit(hitResult);

		for (int i = 0; i < 32; ++i) {
			level.addParticle(ParticleTypes.PORTAL, getX(), getY() + random.nextDouble() * 2.0D, getZ(), random.nextGaussian(), 0.0D, random.nextGaussian());
		}

		// Runs only on the server and only while the pearl has not yet been removed.
		if (!level.isClientSide && !isRemoved()) {
			Entity2 entity = getOwner();
			if (entity instanceof ServerPlayer) {
				ServerPlayer serverPlayerEntity = (ServerPlayer)entity;
				if (serverPlayerEntity.connection.getConnection().isConnected() && serverPlayerEntity.level == level && !serverPlayerEntity.isSleeping()) {
					// A 5% roll, and only when the mob-spawning game rule is on. The endermite
					// appears at the owner's position before the teleport.
					if (random.nextFloat() < 0.05F && level.getGameRules().getBoolean(GameRules.RULE_DO_MOB_SPAWNING)) {
						LifetimeMob endermiteEntity = EntityType.ENDERMITE.create(level);
						endermiteEntity.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
						level.addFreshEntity(endermiteEntity);
					}

					// A riding player dismounts to the point instead of teleporting with the
					// mount.
					if (entity.isPassenger()) {
						serverPlayerEntity.dismountTo(getX(), getY(), getZ());
					} else {
						entity.teleportTo(getX(), getY(), getZ());
					}

					// Fall distance is reset first, so the fixed 5 damage is applied without any
					// fall built up before the throw.
					entity.resetFallDistance();
					entity.hurt(DamageContext.FALL, 5.0F);
				}
			} else if (entity != null) {
				entity.teleportTo(getX(), getY(), getZ());
				entity.resetFallDistance();
			}

			// The pearl is removed even when the owner checks fail, so a hit always consumes it.
			discard();
		}
	}

	@Override
	public void tick() {
		Entity2 entity = getOwner();
		if (entity instanceof PlayerEntity && !entity.isAlive()) {
			discard();
		} else {
			super.tick();
		}
	}

	@Override
	@Nullable
	public Entity2 getOwnerInLevel(ServerLevel level) {
		Entity2 entity = getOwner();
		if (entity != null && entity.level.dimension() != level.dimension()) {
			// The owner is cleared before the superclass lookup when its dimension differs from
			// the given level.
			setOwner(null);
		}

		return super.getOwnerInLevel(level);
	}
}
