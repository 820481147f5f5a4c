/*
 * Runs a mob's melee chase and attack loop: canUse checks the target at most once per cooldown
 * window and builds a path, start sends the mob along it, and tick keeps the mob looking at the
 * target, rebuilds the path on a randomized delay and swings once the target is in reach and the
 * attack countdown is zero. Every per-instance number is kept XORed with the per-run key and is
 * read or written only through the static getter and setter pairs below. Tuning constants are held
 * in static fields and unmasked at each use.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

public class MeleeAttackGoal extends Goal {
	protected final AbstractAttackingMob mob;
	private final double speedModifier;
	/**
	 * Holds 1 or 0 XORed with the key, narrowed to an int; isFollowingTargetEvenIfNotSeen restores
	 * the low 32 bits and tests only bit 0.
	 */
	private final int followingTargetEvenIfNotSeen;
	private NodePath path;
	private double targetX;
	private double targetY;
	private double targetZ;
	private int ticksUntilNextPathRecalculation;
	private int ticksUntilNextAttack;
	private final int attackInterval = (int)(20 ^ xorKey);
	/**
	 * Starts as the key itself, so getLastCheckTime returns 0 and the first canUse call compares
	 * against the full game time.
	 */
	private long lastCheckTime = 0L ^ xorKey;
	private static final long defaultAttackIntervalTicks = 20L;
	
	// Per-run key; the instance fields are stored XORed with it
	private static final long xorKey = ThreadLocalRandom.current().nextLong();
	/**
	 * These values are unmasked again at each use site with a second constant, so the stored value
	 * is never the one compared.
	 */
	public static volatile long encodedCooldown;
	public static volatile long encodedLookSpeed;
	public static volatile long encodedRandomChance;
	public static volatile long encodedReachNear;
	public static volatile long encodedReachFar;
	public static volatile long maskedReachFar;
	public static volatile long maskedReachNear;
	public static volatile long maskedRandomChance;
	public static volatile long maskedLookSpeed;
	public static volatile long maskedCooldown;

	/**
	 * The zero-valued fields are written masked, so their getters return 0 rather than the raw
	 * key.
	 */
	public MeleeAttackGoal(final AbstractAttackingMob abstractAttackingMob, final double speedModifier, final boolean followingTargetEvenIfNotSeen) {
		this.ticksUntilNextAttack = (int)(0 ^ MeleeAttackGoal.xorKey);
		this.ticksUntilNextPathRecalculation = (int)(0 ^ MeleeAttackGoal.xorKey);
		this.targetZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
		this.targetY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
		this.targetX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
		this.mob = abstractAttackingMob;
		this.speedModifier = Double.longBitsToDouble(Double.doubleToRawLongBits(speedModifier) ^ xorKey);
		this.followingTargetEvenIfNotSeen = (int)((followingTargetEvenIfNotSeen ? 1L : 0L) ^ MeleeAttackGoal.xorKey);
		// MOVE and LOOK let a goal scheduler keep other goals that need movement or looking from
		// running at the same time.
		this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
	}

	@Override
	public boolean canUse() {
		final long gameTime = this.mob.level.getGameTime();
		// Rate limit: until the unmasked cooldown has passed since the last recorded check, the
		// method answers false without looking at the target, and the timestamp is updated only
		// once a check goes ahead.
		if (gameTime - getLastCheckTime(this) < (encodedCooldown ^ 0x8ad4b134ec49de1aL)) {
			return false;
		}
		setLastCheckTime(this, gameTime);
		final LivingEntity livingEntity = this.mob.getTarget();
		if (livingEntity == null) {
			return false;
		}
		if (!livingEntity.isAlive()) {
			return false;
		}
		// The path built here is stored for start, which hands it to navigation.
		this.path = this.mob.getNavigation().createPath(livingEntity, 0);
		if (this.path != null) {
			return true;
		}
		// With no path, the goal still starts if the target is already within attack reach.
		return this.getAttackReachSqr(livingEntity) >= this.mob.distanceToSqr(livingEntity.getX(), livingEntity.getY(), livingEntity.getZ());
	}

	@Override
	public boolean canContinueToUse() {
		final LivingEntity livingEntity = this.mob.getTarget();
		if (livingEntity == null) {
			return false;
		}
		if (!livingEntity.isAlive()) {
			return false;
		}

		// Without the follow flag, the goal lasts only while navigation still has a path to
		// follow.
		if (!isFollowingTargetEvenIfNotSeen(this)) {
			return !this.mob.getNavigation().isDone();
		}

		if (!this.mob.moveToBed(livingEntity.getBlockPos())) {
			return false;
		}
		// A player target ends the goal once it is a spectator or in creative mode; other entity
		// types pass this check.
		return !(livingEntity instanceof PlayerEntity) || (!livingEntity.isSpectator() && !((PlayerEntity)livingEntity).isCreative());
	}

	@Override
	public void start() {
		this.mob.getNavigation().moveTo(this.path, getSpeedModifier(this));
		this.mob.setAggressive(true);
		setTicksUntilNextPathRecalculation(this, 0);
		setTicksUntilNextAttack(this, 0);
	}

	@Override
	public void stop() {
		final LivingEntity livingEntity = this.mob.getTarget();
		// The anger target is cleared only when the current target fails the selector predicate.
		if (!EntitySelector.targetPredicate.test(livingEntity)) {
			this.mob.setAngerTarget((LivingEntity)null);
		}
		this.mob.setAggressive(false);
		this.mob.getNavigation().stop();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		final LivingEntity livingEntity = this.mob.getTarget();
		if (livingEntity == null) {
			return;
		}
		// Both look-speed arguments come from the same unmasked constant.
		this.mob.getLookControl().setLookAt(livingEntity, Float.intBitsToFloat((int)(encodedLookSpeed ^ 0xed38ac8d8b513f91L)), Float.intBitsToFloat((int)(encodedLookSpeed ^ 0xed38ac8d8b513f91L)));
		final double distanceSqr = this.mob.distanceToSqr(livingEntity.getX(), livingEntity.getY(), livingEntity.getZ());
		// Counts down by one each tick and is floored at 0.
		setTicksUntilNextPathRecalculation(this, Math.max(getTicksUntilNextPathRecalculation(this) - 1, 0));
		// A repath needs the follow flag or line of sight, an expired delay, and one of these: no
		// position recorded yet (all three zero), the target has moved since the last repath
		// (squared distance at least 1.0), or a random roll under the unmasked chance.
		if ((isFollowingTargetEvenIfNotSeen(this) || this.mob.getSensing().canSee(livingEntity)) && getTicksUntilNextPathRecalculation(this) <= 0 && ((getTargetX(this) == 0.0 && getTargetY(this) == 0.0 && getTargetZ(this) == 0.0) || livingEntity.distanceToSqr(getTargetX(this), getTargetY(this), getTargetZ(this)) >= 1.0 || this.mob.getRandomSource().nextFloat() < Float.intBitsToFloat((int)(encodedRandomChance ^ 0xed38ac8d8b513f91L)))) {
			setTargetX(this, livingEntity.getX());
			setTargetY(this, livingEntity.getY());
			setTargetZ(this, livingEntity.getZ());
			// Base delay is 4 to 10 ticks; a target beyond the first threshold adds 10 (for
			// example 7 becomes 17), and one beyond only the second adds 5.
			setTicksUntilNextPathRecalculation(this, 4 + this.mob.getRandomSource().nextInt(7));
			if (distanceSqr > Double.longBitsToDouble(encodedReachNear ^ 0xed38ac8d8b513f91L)) {
				setTicksUntilNextPathRecalculation(this, getTicksUntilNextPathRecalculation(this) + 10);
			}
			else if (distanceSqr > Double.longBitsToDouble(encodedReachFar ^ 0xed38ac8d8b513f91L)) {
				setTicksUntilNextPathRecalculation(this, getTicksUntilNextPathRecalculation(this) + 5);
			}
			// A failed moveTo adds 15 more ticks, so repeated failures don't retry every tick.
			if (!this.mob.getNavigation().moveTo(livingEntity, getSpeedModifier(this))) {
				setTicksUntilNextPathRecalculation(this, getTicksUntilNextPathRecalculation(this) + 15);
			}
			setTicksUntilNextPathRecalculation(this, this.adjustedTick(getTicksUntilNextPathRecalculation(this)));
		}
		// Decremented before the attack check, so the 0 set by start lets the first in-reach tick
		// attack at once.
		setTicksUntilNextAttack(this, Math.max(readTicksUntilNextAttack(this) - 1, 0));
		this.checkAndPerformAttack(livingEntity, distanceSqr);
	}

	protected void checkAndPerformAttack(final LivingEntity livingEntity, final double distanceSqr) {
		final double attackReachSqr = this.getAttackReachSqr(livingEntity);
		// Both reach and a zero countdown are required; the countdown is reset before the swing
		// and attack.
		if (distanceSqr <= attackReachSqr && readTicksUntilNextAttack(this) <= 0) {
			this.resetAttackCooldown();
			this.mob.swingHand(Hand.MAIN_HAND);
			this.mob.tryAttack(livingEntity);
		}
	}

	protected void resetAttackCooldown() {
		// The countdown restarts from 20 ticks passed through adjustedTick.
		setTicksUntilNextAttack(this, this.adjustedTick(20));
	}

	protected boolean isTimeToAttack() {
		return readTicksUntilNextAttack(this) <= 0;
	}

	protected int getTicksUntilNextAttack() {
		return readTicksUntilNextAttack(this);
	}

	protected int getAttackInterval() {
		return this.adjustedTick(20);
	}

	protected double getAttackReachSqr(final LivingEntity livingEntity) {
		// Doubles the mob width, squares it and adds the target width unsquared; for widths 0.6
		// and 0.6 this gives 1.2 × 1.2 + 0.6 = 2.04.
		return (double)(this.mob.getBbWidth() * 2.0f * this.mob.getBbWidth() * 2.0f + livingEntity.getBbWidth());
	}
	

	public static double getSpeedModifier(MeleeAttackGoal goal) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.speedModifier) ^ xorKey);
    }
	
	public static boolean isFollowingTargetEvenIfNotSeen(MeleeAttackGoal goal) {
        // XORing the widened int with the long key and narrowing again recovers the low 32 bits,
        // so the stored 0 or 1 comes back intact.
        return ((int)(goal.followingTargetEvenIfNotSeen ^ xorKey) & 1) != 0;
    }
	
	public static double getTargetX(MeleeAttackGoal goal) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetX) ^ xorKey);
    }

    public static void setTargetX(MeleeAttackGoal goal, double d) {
        goal.targetX = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static double getTargetY(MeleeAttackGoal goal) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetY) ^ xorKey);
    }

    public static void setTargetY(MeleeAttackGoal goal, double d) {
        goal.targetY = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static double getTargetZ(MeleeAttackGoal goal) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetZ) ^ xorKey);
    }

    public static void setTargetZ(MeleeAttackGoal goal, double d) {
        goal.targetZ = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static int getTicksUntilNextPathRecalculation(MeleeAttackGoal goal) {
        // The narrowing cast keeps the low 32 bits, which XOR back to the original int.
        return (int)(goal.ticksUntilNextPathRecalculation ^ xorKey);
    }

    public static void setTicksUntilNextPathRecalculation(MeleeAttackGoal goal, int i) {
        goal.ticksUntilNextPathRecalculation = (int)(i ^ xorKey);
    }

    public static int readTicksUntilNextAttack(MeleeAttackGoal goal) {
        return (int)(goal.ticksUntilNextAttack ^ xorKey);
    }

    public static void setTicksUntilNextAttack(MeleeAttackGoal goal, int i) {
        goal.ticksUntilNextAttack = (int)(i ^ xorKey);
    }

    public static int readAttackInterval(MeleeAttackGoal goal) {
        return (int)(goal.attackInterval ^ xorKey);
    }

	
	public static long getLastCheckTime(MeleeAttackGoal goal) {
        return (goal.lastCheckTime ^ xorKey);
    }

    public static void setLastCheckTime(MeleeAttackGoal goal, long l) {
        goal.lastCheckTime = l ^ xorKey;
    }
    
    static {
    	// Constants are kept masked and unmasked again where they are used
        MeleeAttackGoal.maskedCooldown = -2856342094271119743L;
        MeleeAttackGoal.maskedLookSpeed = -4634161931940159714L;
        MeleeAttackGoal.maskedRandomChance = -4634161930520669229L;
        MeleeAttackGoal.maskedReachNear = -63008309088510178L;
        MeleeAttackGoal.maskedReachFar = -17972312814805218L;
        // Each encoded field is its masked value XORed with one shared constant.
        MeleeAttackGoal.encodedReachFar = MeleeAttackGoal.maskedReachFar ^ 0x52888acb5db0a08fL;
        MeleeAttackGoal.encodedReachNear = MeleeAttackGoal.maskedReachNear ^ 0x52888acb5db0a08fL;
        MeleeAttackGoal.encodedRandomChance = MeleeAttackGoal.maskedRandomChance ^ 0x52888acb5db0a08fL;
        MeleeAttackGoal.encodedLookSpeed = MeleeAttackGoal.maskedLookSpeed ^ 0x52888acb5db0a08fL;
        MeleeAttackGoal.encodedCooldown = MeleeAttackGoal.maskedCooldown ^ 0x52888acb5db0a08fL;
    }
}
