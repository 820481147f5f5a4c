/*
 * A raider targeting goal that searches for a target only when its cooldown has reached zero, a
 * coin flip succeeds and the raider has an active raid. Starting the goal resets the cooldown. The
 * count is kept XOR-masked with a per-run salt, so reads and writes must go through readCooldown
 * and writeCooldown.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class EntityTargetCooldownGoal<T extends LivingEntity> extends NearestTargetGoal2<T> {
	private static final int COOLDOWN_TICKS = 200;
	// Cooldown, stored XOR-masked with RANDOM_SALT
	private int cooldown = (int)(0 ^ EntityTargetCooldownGoal.RANDOM_SALT);
	private static final long RANDOM_SALT = ThreadLocalRandom.current().nextLong();

	public EntityTargetCooldownGoal(Raider raiderEntityIn, Class<T> cls,  boolean checkVision, @Nullable Predicate<LivingEntity> predicate) {
		super(raiderEntityIn, cls, 500, checkVision, false, predicate);
		writeCooldown(this, 0);
	}

	public int getCooldown() {
		return readCooldown(this);
	}

	public void decrementCooldown() {
		writeCooldown(this, readCooldown(this) - 1);
	}

	@Override
	public boolean canUse() {
		// At zero cooldown, about half of the calls go on to check the raid.
		if (readCooldown(this) <= 0 && this.mob.getRandomSource().nextBoolean()) {
			if (!((Raider)this.mob).hasActiveRaid()) {
				return false;
			}
			this.findTarget();
			// findTarget sets target3, and a null result means no target was found.
			return this.target3 != null;
		}
		return false;
	}

	@Override
	public void start() {
		// The cooldown restarts from reducedTick(200). In this class it falls only through
		// decrementCooldown or writeCooldown.
		writeCooldown(this, this.reducedTick(200));
		super.start();
	}

	public static int readCooldown(EntityTargetCooldownGoal<?> goal) {
		// The int widens to long, is XORed with the salt, and its low 32 bits are kept, which
		// undoes writeCooldown. Writing 5 and then reading gives 5.
		return (int)(goal.cooldown ^ RANDOM_SALT);
	}

	public static void writeCooldown(EntityTargetCooldownGoal<?> goal, int value) {
		goal.cooldown = (int)(value ^ RANDOM_SALT);
	}
}
