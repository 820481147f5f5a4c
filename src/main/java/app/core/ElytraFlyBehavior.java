/*
 * Goal a mob may run by day while its head slot is empty and BlockPredicates.hasBlockEntity
 * passes; on start it sets the ground navigator to avoid the sun, and on stop it clears that only
 * if the predicate still holds.
 */
package app.core;

public class ElytraFlyBehavior extends Goal {
	private final MobEntity mob;

	public ElytraFlyBehavior(MobEntity mob) {
		this.mob = mob;
	}

	@Override
	public boolean canUse() {
		return this.mob.level.isDay() && this.mob.getItemBySlot(EquipmentSlot.HEAD).isEmpty()
				&& BlockPredicates.hasBlockEntity(this.mob);
	}

	@Override
	public void start() {
		((GroundNavigator) this.mob.getNavigation()).setAvoidsSun(true);
	}

	@Override
	public void stop() {
		if (BlockPredicates.hasBlockEntity(this.mob)) {
			((GroundNavigator) this.mob.getNavigation()).setAvoidsSun(false);
		}

	}
}
