/*
 * Decides when a creature with negative age should walk after a nearby creature of the same class
 * whose age is zero or more, and keeps steering it there. canUse searches a box around the animal,
 * picks the nearest adult and stores it in target. canContinueToUse then keeps the goal running
 * only while the squared distance stays inside a band. tick re-issues the navigation request
 * whenever a countdown runs out. The speed and countdown are stored XOR-masked with a per-run KEY
 * and read through the static accessors at the bottom.
 */
package app.core;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class FollowParentGoal extends Goal {
	public static final int SEARCH_RADIUS = 8;
	public static final int SEARCH_HEIGHT = 4;
	public static final int MIN_DISTANCE = 3;
	private final BreedableAnimal animal;
	@Nullable
	private BreedableAnimal target;
	private final double speed;
	/**
	 * Holds the countdown XOR-masked with KEY, so this initial value stands for a countdown of
	 * zero; read and write it only through getCooldown and setCooldown.
	 */
	private int cooldown = (int) (0 ^ KEY);;
	
	// Per-run key that masks the stored speed and cooldown values
	private static final long KEY = ThreadLocalRandom.current().nextLong();
	// Encoded double constants, decoded with a second XOR where they are used
	public static volatile long encRadius=7592133820947139486L ^ 0xe8314aaae1730b23L;
	public static volatile long encMaxRange=7596637420574509982L ^ 0xe8314aaae1730b23L;
	public static volatile long encBestScore=6238420634707653729L ^ 0xe8314aaae1730b23L;
	public static volatile long encMinScore=7592696770900560798L ^ 0xe8314aaae1730b23L;
	public static volatile long encMinDistance=3427165836814389752L ^ 0xe8314aaae1730b23L;
	public static volatile long encMaxDistance=3449120884997820920L ^ 0xe8314aaae1730b23L;
	
	public static volatile long encSeedH=3449120884997820920L;
	public static volatile long encSeedL=3427165836814389752L;
	public static volatile long encSeedB=7592696770900560798L;
	public static volatile long encSeedF=6238420634707653729L;
	public static volatile long encSeedA=7596637420574509982L;
	public static volatile long encSeedG=7592133820947139486L;
	
	public FollowParentGoal(BreedableAnimal animal, double speed) {
		this.animal = animal;
		// Masks the raw bits of speed with KEY; getRange applies the same XOR to restore them.
		this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ KEY);
	}

	/**
	 * Returns whether the Goal should begin execution.
	 */
	@Override
	public boolean canUse() {
		if (this.animal.getAge() >= 0) {
			return false;
		} else {
			// The box grows by one decoded amount on x and z and by a separate one on y.
			List<? extends BreedableAnimal> list = this.animal.level.getEntitiesOfClass(this.animal.getClass(),
					this.animal.getBoundingBox().expandTowards(Double.longBitsToDouble(encRadius ^ 0xc14de7d6ddbb80bdL),
							Double.longBitsToDouble(encMaxRange ^ 0xc14de7d6ddbb80bdL),
							Double.longBitsToDouble(encRadius ^ 0xc14de7d6ddbb80bdL)));
			BreedableAnimal ticker = null;
			// The starting best distance caps the search: candidates farther than it are never
			// chosen.
			double bestDistSqr = Double.longBitsToDouble(encBestScore ^ 0xc14de7d6ddbb80bdL);

			for (BreedableAnimal ticker1 : list) {
				if (ticker1.getAge() >= 0) {
					double distSqr = this.animal.distanceSq((Entity2) ticker1);
					// Uses not-greater rather than less, so on equal distances the later entity in
					// the list replaces the earlier one.
					if (!(distSqr > bestDistSqr)) {
						bestDistSqr = distSqr;
						ticker = ticker1;
					}
				}
			}

			if (ticker == null) {
				return false;
			} else if (bestDistSqr < Double.longBitsToDouble(encMinScore ^ 0xc14de7d6ddbb80bdL)) {
				return false;
			} else {
				this.target = ticker;
				return true;
			}
		}
	}

	/**
	 * Returns whether an in-progress Goal should continue executing
	 */
	@Override
	public boolean canContinueToUse() {
		if (this.animal.getAge() >= 0) {
			return false;
		} else if (!this.target.isAlive()) {
			return false;
		} else {
			double distSqr = this.animal.distanceSq((Entity2) this.target);
			// These bounds are unmasked with a different constant than the ones in canUse; the
			// goal stops once the target is either too close or too far.
			return !(distSqr < Double.longBitsToDouble(encMinDistance ^ 0x879cf78150de1adbL))
					&& !(distSqr > Double.longBitsToDouble(encMaxDistance ^ 0x879cf78150de1adbL));
		}
	}

	/**
	 * Execute a one shot task or start executing a continuous task
	 */
	@Override
	public void start() {
		// With a zero countdown the first tick moves to minus one, passes the check and issues a
		// path at once.
		setCooldown(this, 0);
	}

	/**
	 * Reset the task's internal state.
	 */
	@Override
	public void stop() {
		this.target = null;
	}

	/**
	 * Keep ticking a continuous task that has already been started
	 */
	@Override
	public void tick() {
		// For example, after a reset to adjustedTick(10) the countdown drops by one on each tick
		// and repaths only when it reaches zero or below.
		setCooldown(this, getCooldown(this) - 1);
		if (getCooldown(this) <= 0) {
			setCooldown(this, this.adjustedTick(10));
			this.animal.getNavigation().moveTo(this.target, getRange(this));
		}

	}

	public static double getRange(FollowParentGoal s) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(s.speed) ^ KEY);
	}
	public static int getCooldown(FollowParentGoal s) {
		// The int cast keeps the low 32 bits, which matches the truncated value setCooldown
		// stored, so a write followed by a read returns the same c.
		return (int) (s.cooldown ^ KEY);
	}
	public static void setCooldown(FollowParentGoal s, int c) {
		s.cooldown = (int) (c ^ KEY);
	}
}
