/*
 * Base for entity tasks that call apply once every size ticks after a random initial delay, so
 * tasks created together run on different ticks. The period and the countdown are stored XORed
 * with a random salt chosen at class initialization and are read only through getKey, getTimer and
 * setTimer. Static helpers test a pair of living entities against one of six TargetSelector
 * presets, all with the same range. The hidden-ignoring variant is used when the first entity's
 * ATTACK_TARGET memory matches the second.
 */
package app.core;

import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

public abstract class TimedTask2<E extends LivingEntity> {
	private static final Random RANDOM;
	private static final int DEFAULT_SIZE = 20;
	protected static final int BATCH_SIZE = 16;
	private static final TargetSelector DEFAULT_MATCH;
	private static final TargetSelector SAME_SIDE_MATCH;
	private static final TargetSelector SHORT_MATCH;
	private static final TargetSelector SHORT_SAME_SIDE_MATCH;
	private static final TargetSelector LONG_MATCH;
	private static final TargetSelector LONG_SAME_SIDE_MATCH;
	/**
	 * Holds the low 32 bits of size XOR salt; getKey XORs with salt again and casts, recovering
	 * size exactly.
	 */
	private final int key;
	/**
	 * This runs after the static block, so salt is already set; the value decodes to 0 until the
	 * constructor sets the timer.
	 */
	private long state = 0 ^ salt;
	private static final long salt;
	public static volatile long seed = -8883584362857140016L;

	static {
		salt = ThreadLocalRandom.current().nextLong();
		RANDOM = new Random();
		DEFAULT_MATCH = TargetSelector.createBare().setRange(Double.longBitsToDouble(seed ^ 0xc4872b16d7af70d0L));
		SAME_SIDE_MATCH = TargetSelector.createBare().setRange(Double.longBitsToDouble(seed ^ 0xc4872b16d7af70d0L)).ignoreHidden();
		SHORT_MATCH = TargetSelector.create().setRange(Double.longBitsToDouble(seed ^ 0xc4872b16d7af70d0L));
		SHORT_SAME_SIDE_MATCH = TargetSelector.create().setRange(Double.longBitsToDouble(seed ^ 0xc4872b16d7af70d0L)).ignoreHidden();
		LONG_MATCH = TargetSelector.create().setRange(Double.longBitsToDouble(seed ^ 0xc4872b16d7af70d0L)).ignoreWalls();
		LONG_SAME_SIDE_MATCH = TargetSelector.create().setRange(Double.longBitsToDouble(seed ^ 0xc4872b16d7af70d0L)).ignoreWalls().ignoreHidden();
	}

	public TimedTask2(int size) {
		this.key = (int)(size ^ salt);
		// The first countdown is random in [0, size), and size must be positive for nextInt. A
		// countdown of 0 or 1 fires on the first tick, so with size 20 the first run comes within
		// 1 to 19 ticks.
		setTimer(this, RANDOM.nextInt(size));
	}

	public TimedTask2() {
		this(DEFAULT_SIZE);
	}

	public final void tick(ServerLevel level, E entity) {
		// The countdown is decremented every call; reaching 0 or below triggers a run. With size
		// 20, apply runs once every 20 ticks after the first run.
		long l = getTimer(this) - 1;
		setTimer(this, l);
		if (l <= 0) {
			// The countdown restarts before apply, so the next period is already set even if apply
			// throws.
			setTimer(this, getKey(this));
			this.apply(level, entity);
		}

	}

	protected abstract void apply(ServerLevel level, E entity);

	public abstract Set<ComponentTypes<?>> getTargets();

	public static boolean isValidPair(LivingEntity livingEntity, LivingEntity livingEntity2) {
		// The hidden-ignoring selector applies only when entity one's ATTACK_TARGET memory matches
		// entity two; otherwise the plain one is used.
		return livingEntity.getBrainCache().matchesMemory(ComponentTypes.ATTACK_TARGET, livingEntity2) ? SAME_SIDE_MATCH.test(livingEntity, livingEntity2) : DEFAULT_MATCH.test(livingEntity, livingEntity2);
	}

	public static boolean isBlockedPair(LivingEntity livingEntity, LivingEntity livingEntity2) {
		return livingEntity.getBrainCache().matchesMemory(ComponentTypes.ATTACK_TARGET, livingEntity2) ? SHORT_SAME_SIDE_MATCH.test(livingEntity, livingEntity2) : SHORT_MATCH.test(livingEntity, livingEntity2);
	}

	public static boolean isCompatiblePair(LivingEntity livingEntity, LivingEntity livingEntity2) {
		return livingEntity.getBrainCache().matchesMemory(ComponentTypes.ATTACK_TARGET, livingEntity2) ? LONG_SAME_SIDE_MATCH.test(livingEntity, livingEntity2) : LONG_MATCH.test(livingEntity, livingEntity2);
	}

	public static int getKey(TimedTask2 task) {
		return (int)(task.key ^ salt);
	}

	public static long getTimer(TimedTask2 task) {
		// XORing twice with the same salt cancels out, so getTimer returns exactly what setTimer
		// stored.
		return task.state ^ salt;
	}

	public static void setTimer(TimedTask2 task, long timer) {
		task.state = timer ^ salt;
	}
}
