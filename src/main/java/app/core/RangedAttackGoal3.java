/*
 * Drives a mob that attacks its target with a bow, once per tick, while it has a target and holds
 * a bow. Each tick updates a sight counter. The mob then either walks toward the target or stops
 * and strafes around it. It draws the bow, fires once it has been drawing for 20 ticks, and waits
 * attackInterval ticks before drawing again. Every per-instance value is stored XORed with xorKey
 * and read only through the static accessors. The tuning numbers are static longs that are
 * unmasked with a second key where tick uses them.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

public class RangedAttackGoal3<T extends HostileMonster & RangedAttackMob> extends Goal {
	
	// Instance state is stored XOR-masked with xorKey; use the static accessors to read and write it.
	private final T mob;
	private final double attackRange;
	private int attackInterval;
	private final float moveSpeed;
	private int chargeTime;
	private int seeTime;
	private int strafeClockwise;
	private int strafeBackwards;
	private int strafeTimer = (int)(0 ^ xorKey);
    
	/**
	 * Drawn once when the class initializes and shared by every instance, so masked field values
	 * make sense only within the same run; the int initializers above can use it because static
	 * fields are set before any instance.
	 */
	private static final long xorKey = ThreadLocalRandom.current().nextLong();
	
	public RangedAttackGoal3(final T mob, final double moveSpeed, final int attackInterval, final float range) {
		// Each masked field starts as the masked form of 0, so the accessors read 0 until a setter
		// runs.
		this.strafeBackwards = (int)(0 ^ xorKey);
		this.strafeClockwise = (int)(0 ^ xorKey);
		this.seeTime = (int)(0 ^ xorKey);
		this.chargeTime = (int)(0 ^ xorKey);
		this.attackInterval = (int)(0 ^ xorKey);
		// A charge time of -1 lets the first tick count down to -2 and start drawing at once, and
		// a strafe timer of -1 means not strafing.
		setChargeTime(this, -1);
		setStrafeTimer(this, -1);
		setAttackInterval(this, attackInterval);
		this.mob = mob;
		// attackRange holds the moveSpeed argument, and tick passes it to moveTo as the travel
		// speed.
		this.attackRange = Double.longBitsToDouble(Double.doubleToRawLongBits(moveSpeed) ^ xorKey);
		// moveSpeed holds the squared range, which tick compares with squared distances; range 15
		// gives 225.
		this.moveSpeed = Float.intBitsToFloat(Float.floatToRawIntBits(range * range) ^ (int)xorKey);
		this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
	}
	
	public void setInterval(final int rangedAttackInterval) {
		setAttackInterval(this, rangedAttackInterval);
	}
	
	@Override
	public boolean canUse() {
		return this.mob.getTarget() != null && this.hasBow();
	}
	
	protected boolean hasBow() {
		return this.mob.hasItemOfType(Items.bow);
	}
	
	@Override
	public boolean canContinueToUse() {
		// The goal keeps running while there is a target or navigation is unfinished, but it stops
		// as soon as the bow is gone.
		return (this.canUse() || !this.mob.getNavigation().isDone()) && this.hasBow();
	}
	
	@Override
	public void start() {
		super.start();
		this.mob.setAggressive(true);
	}
	
	@Override
	public void stop() {
		super.stop();
		this.mob.setAggressive(false);
		// Resetting the counters makes the next start begin drawing as soon as it is allowed.
		setSeeTime(this, 0);
		setChargeTime(this, -1);
		this.mob.clearActiveItem();
	}
	
	@Override
	public boolean requiresUpdateEveryTick() {
		// The 20-tick and -60-tick thresholds in tick count calls, so they depend on one call per
		// game tick.
		return true;
	}
	
	@Override
	public void tick() {
		final LivingEntity target = this.mob.getTarget();
		if (target != null) {
			final double distance = this.mob.distanceToSqr(target.getX(), target.getY(), target.getZ());
			final boolean canSee = this.mob.getSensing().canSee(target);
			final boolean hasSeen = getSeeTime(this) > 0;
			// The counter resets whenever visibility flips, so a positive value counts consecutive
			// ticks seen and a negative one counts ticks unseen; seen for 5 ticks then lost gives
			// 5, 0, -1.
			if (canSee != hasSeen) {
				setSeeTime(this, 0);
			}
			if (canSee) {
				setSeeTime(this, getSeeTime(this) + 1);
			}
			else {
				setSeeTime(this, getSeeTime(this) - 1);
			}
			// Within range and seen for at least 20 ticks, the mob stops and advances the strafe
			// timer; otherwise it walks toward the target and -1 turns strafing off.
			if (!(distance > Float.intBitsToFloat((int)(Float.floatToRawIntBits(this.moveSpeed) ^ xorKey))) && getSeeTime(this) >= 20) {
				this.mob.getNavigation().stop();
				setStrafeTimer(this, getStrafeTimer(this) + 1);
			}
			else {
				this.mob.getNavigation().moveTo(target, getAttackRange(this));
				setStrafeTimer(this, -1);
			}
			// After 20 strafing ticks, each direction flag may flip at random, and the timer
			// restarts at 0.
			if (getStrafeTimer(this) >= 20) {
				if (this.mob.getRandomSource().nextFloat() < Double.longBitsToDouble(strafeChance ^ 0x3fbff5751a2ffa3eL)) {
					setStrafeClockwise(this, !isStrafeClockwise(this));
				}
				if (this.mob.getRandomSource().nextFloat() < Double.longBitsToDouble(strafeChance ^ 0x3fbff5751a2ffa3eL)) {
					setStrafeBackwards(this, !isStrafeBackwards(this));
				}
				setStrafeTimer(this, 0);
			}
			// While strafing, distance beyond one multiple of the squared range forces forward
			// movement and distance inside another forces backing away; the flags then choose the
			// forward and sideways speeds.
			if (getStrafeTimer(this) > -1) {
				if (distance > Float.intBitsToFloat((int)(Float.floatToRawIntBits(this.moveSpeed) ^ xorKey))  * Float.intBitsToFloat((int)(retreatRatio ^ 0x3fbff5751a2ffa3eL))) {
					setStrafeBackwards(this, false);
				}
				else if (distance < Float.intBitsToFloat((int)(Float.floatToRawIntBits(this.moveSpeed) ^ xorKey))  * Float.intBitsToFloat((int)(approachRatio ^ 0x3fbff5751a2ffa3eL))) {
					setStrafeBackwards(this, true);
				}
				this.mob.getMoveControl().strafe(isStrafeBackwards(this) ? Float.intBitsToFloat((int)(strafeSpeedFast ^ 0x3fbff5751a2ffa3eL)) : Float.intBitsToFloat((int)(strafeSpeedSlow ^ 0x3fbff5751a2ffa3eL)), isStrafeClockwise(this) ? Float.intBitsToFloat((int)(strafeSpeedSlow ^ 0x3fbff5751a2ffa3eL)) : Float.intBitsToFloat((int)(strafeSpeedFast ^ 0x3fbff5751a2ffa3eL)));
				this.mob.lookAt(target, Float.intBitsToFloat((int)(pursueSpeed ^ 0x3fbff5751a2ffa3eL)), Float.intBitsToFloat((int)(pursueSpeed ^ 0x3fbff5751a2ffa3eL)));
			}
			else {
				this.mob.getLookControl().setLookAt(target, Float.intBitsToFloat((int)(pursueSpeed ^ 0x3fbff5751a2ffa3eL)), Float.intBitsToFloat((int)(pursueSpeed ^ 0x3fbff5751a2ffa3eL)));
			}
			if (this.mob.isUsingItem()) {
				// Drawing is abandoned after more than 60 ticks out of sight; while in sight it
				// fires once the use count reaches 20, with power taken from that count, then sets
				// the cooldown.
				if (!canSee && getSeeTime(this) < -60) {
					this.mob.clearActiveItem();
				}
				else if (canSee) {
					final int i = this.mob.getItemUseRemaining();
					if (i >= 20) {
						this.mob.clearActiveItem();
						this.mob.performRangedAttack(target, BowItem.getPowerForTime(i));
						setChargeTime(this, getAttackInterval(this));
					}
				}
			}
			else {
				// When not drawing, the cooldown counts down, and a new draw starts at zero or
				// below unless the target has been unseen for over 60 ticks.
				final int remaining = getChargeTime(this) - 1;
				setChargeTime(this, remaining);
				if (remaining <= 0 && getSeeTime(this) >= -60) {
					this.mob.startUsingItem(ProjectileUtil.getWeaponHoldingHand(this.mob, Items.bow));
				}
			}
		}
	}
	
	// Masked constants; each is XORed with a second key where it is used.
	public static volatile long pursueSpeedBase = -4372451512498214261L;
	public static volatile long pursueSpeed= pursueSpeedBase ^ 0xfcee1bf6a43350b5L;
	public static volatile long strafeSpeedSlowBase = -4372451514625774965L;
	public static volatile long strafeSpeedSlow = strafeSpeedSlowBase ^ 0xfcee1bf6a43350b5L;
	public static volatile long strafeSpeedFastBase = 4372451512515603083L;
	public static volatile long strafeSpeedFast = strafeSpeedFastBase ^ 0xfcee1bf6a43350b5L;
	public static volatile long approachRatioBase = -4372451514634163573L;
	public static volatile long approachRatio= approachRatioBase ^ 0xfcee1bf6a43350b5L;
	public static volatile long retreatRatioBase = -4372451514621580661L;
	public static volatile long retreatRatio = retreatRatioBase ^ 0xfcee1bf6a43350b5L;
	public static volatile long strafeChanceBase = -251394878826636872L;
	public static volatile long strafeChance= strafeChanceBase ^ 0xfcee1bf6a43350b5L;
	
	public static double getAttackRange(final RangedAttackGoal3 instance) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(instance.attackRange) ^ xorKey);
	}
	
	/**
	 * Int fields widen to long before the XOR and are cast back, so only the low 32 bits of xorKey
	 * mask them, and a setter followed by a getter returns the value stored.
	 */
	public static int getAttackInterval(final RangedAttackGoal3 instance) {
		return (int)(instance.attackInterval ^ xorKey);
	}
	
	public static void setAttackInterval(final RangedAttackGoal3 instance, final int interval) {
		instance.attackInterval = (int)(interval ^ xorKey);
	}
	
	public static float getMoveSpeed(final RangedAttackGoal3 instance) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(instance.moveSpeed) ^ xorKey));
	}
	
	public static int getChargeTime(final RangedAttackGoal3 instance) {
		return (int)(instance.chargeTime ^ xorKey);
	}
	
	public static void setChargeTime(final RangedAttackGoal3 instance, final int chargeTime) {
		instance.chargeTime = (int)(chargeTime ^ xorKey);
	}
	
	public static int getSeeTime(final RangedAttackGoal3 instance) {
		return (int)(instance.seeTime ^ xorKey);
	}
	
	public static void setSeeTime(final RangedAttackGoal3 instance, final int seeTime) {
		instance.seeTime = (int)(seeTime ^ xorKey);
	}
	
	public static boolean isStrafeClockwise(final RangedAttackGoal3 instance) {
		// Booleans are stored as a masked 1 or 0, and reading them tests the low bit after
		// unmasking.
		return ((int)(instance.strafeClockwise ^ xorKey) & 1) != 0;
	}
	
	public static void setStrafeClockwise(final RangedAttackGoal3 instance, final boolean strafeClockwise) {
		instance.strafeClockwise = (int)((strafeClockwise ? 1 : 0) ^ xorKey);
	}
	
	public static boolean isStrafeBackwards(final RangedAttackGoal3 instance) {
		return ((int)(instance.strafeBackwards ^ xorKey) & 1) != 0;
	}
	
	public static void setStrafeBackwards(final RangedAttackGoal3 instance, final boolean strafeBackwards) {
		instance.strafeBackwards = (int)((strafeBackwards ? 1 : 0) ^ xorKey);
	}
	
	public static int getStrafeTimer(final RangedAttackGoal3 instance) {
		return (int)(instance.strafeTimer ^ xorKey);
	}
	
	public static void setStrafeTimer(final RangedAttackGoal3 instance, final int strafeTimer) {
		instance.strafeTimer = (int)(strafeTimer ^ xorKey);
	}
	
}
