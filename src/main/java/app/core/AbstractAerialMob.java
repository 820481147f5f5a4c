/*
 * Base for attacking mobs that take no fall damage, have no idle, hurt or death sound (each getter
 * returns null), use an idle sound interval of 120, and never despawn whatever their squared
 * distance.
 */
package app.core;

import javax.annotation.Nullable;

public abstract class AbstractAerialMob extends AbstractAttackingMob {

	protected AbstractAerialMob(EntityType<? extends AbstractAerialMob> entityType, Level level) {
		super(entityType, level);
	}

	@Override
	public boolean causeFallDamage(float f, float g, DamageContext arg) {
		return false;
	}

	@Override
	@Nullable
	protected IdentifierHolder getIdleSound() {
		return null;
	}

	@Override
	@Nullable
	protected IdentifierHolder getHurtSound(DamageContext arg) {
		return null;
	}

	@Override
	@Nullable
	protected IdentifierHolder getDeathSound() {
		return null;
	}

	@Override
	public int getIdleSoundInterval() {
		return 120;
	}

	@Override
	public boolean shouldDespawnAt(double distanceSq) {
		return false;
	}

}
