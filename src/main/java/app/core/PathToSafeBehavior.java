/*
 * A mob behavior that, when the mob's block is not water, periodically searches nearby for a water
 * block and sends the mob toward it. onStart sets the next allowed tick, and onTick acts only once
 * that time is reached. A water block with air above that is outside the mob's own column ends the
 * search at once. Otherwise the first water block no closer than a derived distance is used as a
 * fallback. A successful find pushes the next tick further out, while a failed search repeats on
 * the following tick. Range, speed and next-tick time are stored XOR-masked with KEY.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ThreadLocalRandom;

public class PathToSafeBehavior extends BehaviorTask<MobEntity> {
	// instance fields are kept XOR-masked with KEY; use the static accessors below
	private final int maxRange;
	private final float speed;
	/**
	 * Starts as masked zero, so getLastTick returns 0 until onStart runs.
	 */
	private long lastTick = 0L ^ KEY;
	/**
	 * The int and float fields use only the low 32 bits of this key, but lastTick uses all 64.
	 */
	private static final long KEY = ThreadLocalRandom.current().nextLong();

	public PathToSafeBehavior(int maxRange, float speed) {
		super(ImmutableMap.of(ComponentTypes.ATTACK_TARGET, MemoryStatus.VALUE_ABSENT, ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT, ComponentTypes.LOOK_TARGET, MemoryStatus.REGISTERED));
		// The int is widened to long, XORed and cast back. getRange applies the same steps to
		// recover it.
		this.maxRange = (int) (maxRange ^ KEY);
		this.speed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(speed) ^ KEY));
	}

	public static volatile long encodedF2;
	public static volatile long encodedA;
	public static volatile long encodedI;
	public static volatile long encodedH;
	public static volatile long encodedG2;
	public static volatile long encodedC;
	public static volatile long encodedE;
	/**
	 * This initializer runs before the static block below, because static initializers run in
	 * textual order, and encodedF2 is derived from it there.
	 */
	public static volatile long encodedB = -7398517681997164902L;

	@Override
	protected void onStart(ServerLevel level, MobEntity entity, long time) {
		// The start delay is the sum of two values, each recovered by XORing a static field with
		// the same constant.
		setLastTick(this, time + (encodedF2 ^ 0x6038b3f0cf6959a1L) + (encodedA ^ 0x6038b3f0cf6959a1L));
	}

	@Override
	protected boolean canStart(ServerLevel level, MobEntity entity) {
		// The behavior cannot start while the fluid at the mob's block position is water.
		return !entity.level.getFluidState(entity.blockPosition()).is(FluidTags.WATER);
	}

	@Override
	protected void onTick(ServerLevel level, MobEntity entity, long time) {
		// Before the stored time, the tick does nothing.
		if (time >= getLastTick(this)) {
			BlockPos closestAvailablePos = null;
			BlockPos alternateAvailablePos = null;
			BlockPos entityPos = entity.blockPosition();

			// Range is used for all three axes. The first accepted match in the iteration order
			// wins.
			for (BlockPos currentPos : BlockPos.withinManhattan(entityPos, getRange(this), getRange(this), getRange(this))) {
				// Positions in the mob's own x/z column are skipped, even above or below it.
				if (currentPos.getX() != entityPos.getX() || currentPos.getZ() != entityPos.getZ()) {
					CachedBlockState state = entity.level.getBlockState(currentPos.above());
					if (entity.level.getBlockState(currentPos).is(Blocks.water)) {
						// A water block with air directly above is taken immediately and stops the
						// search.
						if (state.isAir()) {
							closestAvailablePos = currentPos.immutable();
							break;
						}

						// Only the first water block that is not closer than the decoded distance
						// is kept as a fallback. Later ones are ignored.
						if (alternateAvailablePos == null && !currentPos.closerThan(entity.position(), Double.longBitsToDouble(encodedI ^ 0x98d9190ee78ec6e9L)))
							alternateAvailablePos = currentPos.immutable();
					}
				}
			}

			if (closestAvailablePos == null)
				closestAvailablePos = alternateAvailablePos;

			// When neither kind is found, lastTick stays unchanged, so the next tick searches
			// again.
			if (closestAvailablePos != null) {
				// Sets the cooldown from the decoded offset, then starts movement at the decoded
				// speed with the value 0.
				setLastTick(this, time + (encodedH ^ 0x98d9190ee78ec6e9L));
				EntityUtil.trackPosition(entity, closestAvailablePos, getSpeed(this), 0);
			}

		}
	}

	public static int getRange(PathToSafeBehavior task) {
		return (int) (task.maxRange ^ KEY);
	}

	public static float getSpeed(PathToSafeBehavior task) {
		return Float.intBitsToFloat((int) (Float.floatToRawIntBits(task.speed) ^ KEY));
	}

	public static long getLastTick(PathToSafeBehavior task) {
		return task.lastTick ^ KEY;
	}

	/**
	 * Stores the time masked. Every read must go through getLastTick.
	 */
	public static void setLastTick(PathToSafeBehavior task, long lastTick) {
		task.lastTick = lastTick ^ KEY;
	}

	static {
		// Each derived field below is its paired literal XORed with one shared constant. Every
		// call site then XORs again with its own constant before use.
		encodedE = -7398517681997164916L;
		encodedC = 6794389910837744070L;
		encodedG2 = 7039836090529436142L;
		encodedH = encodedG2 ^ 0xf96b9caecb75972fL;
		encodedI = encodedC ^ 0xf96b9caecb75972fL;
		encodedA = encodedE ^ 0xf96b9caecb75972fL;
		encodedF2 = encodedB ^ 0xf96b9caecb75972fL;
	}
}
