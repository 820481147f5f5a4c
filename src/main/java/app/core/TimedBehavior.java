/*
 * Villager task that requires a LAST_POS memory and a registered LOOK_TARGET. canStart applies a
 * cooldown since the last recorded attempt plus a coin flip. It records the time, then starts only
 * if the remembered position is in this dimension and within a set distance. onStart records the
 * time, looks at that position, clears the path, runs the hook and dismounts. canContinue holds
 * while the position stays present, same-dimension and within a second distance.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class TimedBehavior extends BehaviorTask<Villager> {
	private static final int MAX_TICKS = 300;
	private static final double FACTOR = 1.73D;
	/**
	 * key is set in the static block before any instance exists, so this decodes to a last tick of
	 * 0.
	 */
	private long lastTick = 0L ^ key;
	// lastTick is stored masked with this per-run random key
	private static final long key;
	public static volatile long seedH;
	public static volatile long seedE;
	public static volatile long seedB;
	public static volatile long seedD;
	public static volatile long seedF;
	public static volatile long seedC;

	public TimedBehavior() {
		super(ImmutableMap.of(ComponentTypes.LAST_POS, MemoryStatus.VALUE_PRESENT, ComponentTypes.LOOK_TARGET,
				MemoryStatus.REGISTERED));
	}

	protected boolean canStart(ServerLevel level, Villager entity) {
		// With the initial last tick of 0, the first check compares the full game time against the
		// cooldown threshold.
		if (level.getGameTime() - getLastTick(this) < (seedH ^ 0x63b753c1a59cd159L))
			return false;
		else if (level.random.nextInt(2) != 0)
			return false;
		else {
			// The time is saved before the distance test, so a failed distance test still restarts
			// the cooldown.
			setLastTick(this, level.getGameTime());
			// get() relies on LAST_POS being present, which the VALUE_PRESENT entry passed to
			// super declares as a start condition.
			DimensionPos dimPos = entity.getBrain().getMemory(ComponentTypes.LAST_POS).get();

			return dimPos.getDimension() == level.getDimensionKey()
					&& dimPos.getPos().closerThan(entity.position(), Double.longBitsToDouble(seedE ^ 0x63b753c1a59cd159L));
		}
	}

	protected void onStart(ServerLevel level, Villager entity, long time) {
		Brain<?> brain = entity.getBrain();
		brain.setMemory(ComponentTypes.TIMESTAMP, time);
		brain.getMemory(ComponentTypes.LAST_POS)
				.ifPresent(dimPos -> brain.setMemory(ComponentTypes.LOOK_TARGET, new BlockPosTracker(dimPos.getPos())));
		entity.resetPath();
		// Empty hook for subclasses; it runs after the path is reset and before any dismount.
		onStart(level, entity);
		if (entity.isPassenger())
			entity.stopRiding();
	}

	protected void onStart(ServerLevel level, Villager entity) {
	}

	protected boolean canContinue(ServerLevel level, Villager entity, long time) {
		Optional<DimensionPos> optional = entity.getBrain().getMemory(ComponentTypes.LAST_POS);

		if (!optional.isPresent())
			return false;
		else {
			DimensionPos dimPos = optional.get();

			return dimPos.getDimension() == level.getDimensionKey()
					&& dimPos.getPos().closerThan(entity.position(), Double.longBitsToDouble(seedB ^ 0x46804edb3290b19aL));
		}
	}

	public static long getLastTick(TimedBehavior o) {
		// XOR undoes itself, since (t ^ key) ^ key = t. The setter and getter must both use the
		// same key.
		return o.lastTick ^ key;
	}

	public static void setLastTick(TimedBehavior o, long tick) {
		o.lastTick = tick ^ key;
	}

	static {
		seedC = -2307392644574060043L;
		seedF = -2305332246934902921L;
		seedD = -4235972365915437132L;
		seedB = seedD ^ 0xbc4d2d5cc34cb180L;
		seedE = seedF ^ 0xbc4d2d5cc34cb180L;
		seedH = seedC ^ 0xbc4d2d5cc34cb180L;
		// A new key is drawn for each class load, so the stored bits differ between runs while
		// decoded values stay the same.
		key = ThreadLocalRandom.current().nextLong();
	}
}
