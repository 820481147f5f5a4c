/*
 * Opens a door when the goal starts and closes it when the goal stops. The goal keeps running only
 * while its flag is set and a 20-tick countdown is still positive. The flag and the counter are
 * held XORed with a class-wide random key, and the code reads and writes them only through the
 * static accessors.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class TimedGoal extends DoorInteractGoal {
	private final int flagBits;
	private int tickBits;
	/**
	 * The key is drawn once per class load, so the stored fields hold values only through getFlag,
	 * getTicks and setTicks.
	 */
	private static final long xorKey = ThreadLocalRandom.current().nextLong();

	public TimedGoal(MobEntity mob, boolean flag) {
		super(mob);
		this.mob = mob;
		this.flagBits = (int) ((long) (flag ? 1 : 0) ^ xorKey);
		this.tickBits = (int) (0 ^ xorKey);
	}

	@Override
	public boolean canContinueToUse() {
		return getFlag(this)
				&& getTicks(this) > 0
				&& super.canContinueToUse();
	}

	@Override
	public void start() {
		// The countdown resets on every start, so with the flag set each run lasts at most 20
		// ticks.
		TimedGoal.setTicks(this, 20);
		this.setDoorOpen(true);
	}

	@Override
	public void stop() {
		this.setDoorOpen(false);
	}

	@Override
	public void tick() {
		// The countdown is decremented before the parent tick runs, so canContinueToUse sees the
		// reduced count on the next check.
		TimedGoal.setTicks(this, TimedGoal.getTicks(this) - 1);
		super.tick();
	}

	public static boolean getFlag(TimedGoal goal) {
		// XOR with the key restores the stored 0 or 1, and masking with 1 turns it back into the
		// boolean.
		return ((int) (goal.flagBits ^ xorKey) & 1) != 0;
	}

	public static int getTicks(TimedGoal goal) {
		return (int) (goal.tickBits ^ xorKey);
	}

	public static void setTicks(TimedGoal goal, int ticks) {
		goal.tickBits = (int) (ticks ^ xorKey);
	}
}
