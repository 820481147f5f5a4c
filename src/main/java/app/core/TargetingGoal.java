/*
 * Target goal for retaliation. When the mob's hurt timestamp has changed since the last start and
 * the mob has a target, it makes that target its anger target. If alerting was switched on through
 * setTargetClasses, it also passes the same target to nearby mobs of its class. The timer holds
 * the hurt timestamp seen at start, so one hurt triggers the goal once. Flag and timer are stored
 * XORed with a random key and are read only through the static accessors.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class TargetingGoal extends AttackGoal {
	private static final TargetSelector sharedMatcher = TargetSelector.create().ignoreWalls().ignoreHidden();
	private static final int DEFAULT_INTERVAL = 10;
	// flagBits and timer are kept XOR-masked with xorKey11
	private int flagBits = (int) (0 ^ xorKey11);
	private int timer = (int) (0 ^ xorKey11);
	private final Class<?>[] ignoredClasses;
	@Nullable
	private Class<?>[] targetClasses;
	/**
	 * Drawn once when the class loads, so the masked values mean something only within one run.
	 */
	private static final long xorKey11 = ThreadLocalRandom.current().nextLong();
	public static volatile long seedMix;
	public static volatile long seed = -1364955278703289404L;

	static {
		// Combined once at class initialisation; findTargets derives the vertical reach of its
		// search box from this value.
		seedMix = seed ^ 0x655e4d4aede961d9L;
	}

	public TargetingGoal(MobEntity mob, Class<?>... ignoredClasses) {
		super(mob, true);
		this.ignoredClasses = ignoredClasses;
		this.setFlags(EnumSet.of(Goal.GoalFlag.TARGET));
	}

	@Override
	public boolean canUse() {
		int i = this.mob.getHurtTimestampValue();
		LivingEntity livingentity = this.mob.getTarget();
		// A timestamp equal to the stored one means no new hurt since the last start, so the goal
		// stays idle.
		if (i != getTimer(this) && livingentity != null) {
			// A player target is refused outright when the anger game rule is on.
			if (livingentity.getType() == EntityType.PLAYER && this.mob.level.getGameRules().getBoolean(GameRules.PLAYER_ANGER_RULE)) {
				return false;
			} else {
				for(Class<?> oclass : this.ignoredClasses) {
					if (oclass.isAssignableFrom(livingentity.getClass())) {
						return false;
					}
				}

				return this.isValidTarget(livingentity, sharedMatcher);
			}
		} else {
			return false;
		}
	}

	/**
	 * Turns alerting on. The listed classes are not targets to pick: findTargets skips any helper
	 * whose exact class is listed.
	 */
	public TargetingGoal setTargetClasses(Class<?>... targetClasses) {
		setFlag(this, true);
		this.targetClasses = targetClasses;
		return this;
	}

	@Override
	public void start() {
		this.mob.setAngerTarget(this.mob.getTarget());
		this.target = this.mob.getAngerTarget();
		// canUse compares the next hurt timestamp against the value recorded here.
		setTimer(this, this.mob.getHurtTimestampValue());
		AttackGoal.setIntervalValue(this, 300);
		if (isFlagSet(this)) {
			this.findTargets();
		}

		super.start();
	}

	protected void findTargets() {
		double range = this.getRange();
		// The box reaches range horizontally and a key-derived amount vertically around the mob.
		AxisAlignedBox axisalignedbb = AxisAlignedBox.fromPoint(this.mob.position()).inflate(range, Double.longBitsToDouble(seedMix ^ 0xc874f92d0b71fa1dL), range);

		for(MobEntity mob : this.mob.level.getEntitiesOfClass(this.mob.getClass(), axisalignedbb, EntitySelector.NO_SPECTATORS)) {
			// A helper must be another mob with no anger target and must not be allied to the
			// target. When this mob is a Mob5, the helper must also share its owner.
			if (this.mob != mob && mob.getAngerTarget() == null && (!(this.mob instanceof Mob5) || ((Mob5)this.mob).getOwner() == ((Mob5)mob).getOwner()) && !mob.isAlliedTo(this.mob.getTarget())) {
				if (this.targetClasses != null) {
					boolean listedClass = false;

					for(Class<?> oclass : this.targetClasses) {
						if (mob.getClass() == oclass) {
							listedClass = true;
							break;
						}
					}

					if (listedClass) {
						continue;
					}
				}

				this.assignTarget(mob, this.mob.getTarget());
			}
		}

	}

	protected void assignTarget(MobEntity mob, LivingEntity target) {
		mob.setAngerTarget(target);
	}

	public static boolean isFlagSet(TargetingGoal goal) {
		// Only bit 0 of the unmasked value counts.
		return ((int) (goal.flagBits ^ xorKey11) & 1) != 0;
	}

	public static void setFlag(TargetingGoal goal, boolean value) {
		goal.flagBits = (int) ((long)(value ? 1 : 0) ^ xorKey11);
	}

	public static int getTimer(TargetingGoal goal) {
		return (int) (goal.timer ^ xorKey11);
	}

	public static void setTimer(TargetingGoal goal, int value) {
		goal.timer = (int) (value ^ xorKey11);
	}
}
