/*
 * A targeting goal for a tamed mob that is not sitting, which copies its owner's current target.
 * canUse admits the owner's target only when the owner's hurt timestamp differs from the one
 * recorded at the last start, so the same timestamp does not start the goal twice. The recorded
 * timestamp is stored XOR-masked with a random key that is generated once per class load.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

public class NearestTargetGoal extends AttackGoal {
	private final Mob5 mob2;
	private LivingEntity target2;
	// stored XOR-masked with a per-run random key
	private int cooldown = (int) ((long) 0 ^ NearestTargetGoal.xorKey3);
	private static final long xorKey3 = ThreadLocalRandom.current().nextLong();

	public NearestTargetGoal(Mob5 owner) {
		super(owner, false);
		this.mob2 = owner;
		setFlags(EnumSet.of(Goal.GoalFlag.TARGET));
	}

	@Override
	public boolean canUse() {
		if (this.mob2.isTame() && !this.mob2.isOrderedToSit()) {
			LivingEntity livingEntity = this.mob2.getOwner();
			if (livingEntity == null) {
				return false;
			} else {
				this.target2 = livingEntity.getTarget();
				return livingEntity.getHurtTimestampValue() != NearestTargetGoal.getCooldown(this) && this.isValidTarget(this.target2, TargetSelector.DEFAULT) && this.mob2.canAttackWithOwner(this.target2, livingEntity);
			}
		} else {
			return false;
		}
	}

	@Override
	public void start() {
		// Relies on canUse having set target2 first.
		this.mob.setTarget(this.target2);
		LivingEntity livingEntity = this.mob2.getOwner();
		if (livingEntity != null) {
			setCooldown(this, livingEntity.getHurtTimestampValue());
		}

		super.start();
	}

	public static int getCooldown(NearestTargetGoal goal) {
		// Applying the same key twice restores the value. Only the low 32 bits survive the int
		// casts, so val round-trips exactly.
		return (int) (goal.cooldown ^ xorKey3);
	}

	public static void setCooldown(NearestTargetGoal goal, int val) {
		goal.cooldown = (int) (val ^ xorKey3);
	}

}
