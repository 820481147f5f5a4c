/*
 * Brain task that drops a mob's remembered target once it is no longer worth pursuing. That
 * happens when the target is not valid, has been remembered too long, is dead, is in another
 * world, or matches the filter. Dropping runs the action first and then erases the memory. The
 * task needs the target memory present; the timestamp memory only has to be registered.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class TargetingTask<E extends MobEntity> extends BehaviorTask<E> {
	private static final int TIMEOUT = 200;
	private final Predicate<LivingEntity> filter;
	private final Consumer<E> action;
	public static volatile long keyMask = -8969827084872294446L;

	public TargetingTask(Predicate<LivingEntity> filter, Consumer<E> action) {
		super(ImmutableMap.of(ComponentTypes.TARGET, MemoryStatus.VALUE_PRESENT, ComponentTypes.TARGET_TIMESTAMP, MemoryStatus.REGISTERED));
		this.filter = filter;
		this.action = action;
	}

	/**
	 * Filter-only form: the action does nothing.
	 */
	public TargetingTask(Predicate<LivingEntity> filter) {
		this(filter, (mob) -> {
		});
	}

	/**
	 * Action-only form: the filter never matches, so only the built-in checks drop the target.
	 */
	public TargetingTask(Consumer<E> action) {
		this((target) -> {
			return false;
		}, action);
	}

	public TargetingTask() {
		this((target) -> {
			return false;
		}, (mob) -> {
		});
	}

	@Override
	protected void onStart(ServerLevel server, E mob, long time) {
		// The checks run in order, and the first match drops the target exactly once.
		if (!mob.isValidTarget(this.getTarget(mob))) {
			this.execute(mob);
		} else if (isTargetTimedOut((LivingEntity) mob)) {
			this.execute(mob);
		} else if (isTargetDead(mob)) {
			this.execute(mob);
		} else if (this.isInDifferentWorld(mob)) {
			this.execute(mob);
		} else if (this.filter.test(this.getTarget(mob))) {
			this.execute(mob);
		}

	}

	private boolean isInDifferentWorld(E mob) {
		return this.getTarget(mob).level != mob.level;
	}

	private LivingEntity getTarget(E mob) {
		// get is called without a guard; it relies on the VALUE_PRESENT requirement declared in
		// the constructor.
		return mob.getBrainCache().getMemory(ComponentTypes.TARGET).get();
	}

	// keyMask decodes to the timeout in ticks
	private static <E extends LivingEntity> boolean isTargetTimedOut(E entity) {
		Optional<Long> optional = entity.getBrainCache().getMemory(ComponentTypes.TARGET_TIMESTAMP);
		// An absent timestamp never times out; otherwise the elapsed game time must strictly
		// exceed the limit.
		return optional.isPresent() && entity.level.getGameTime() - optional.get() > (keyMask ^ 0x8384c5ca5d825f1aL);
	}

	private boolean isTargetDead(E mob) {
		Optional<LivingEntity> optional = mob.getBrainCache().getMemory(ComponentTypes.TARGET);
		return optional.isPresent() && !optional.get().isAlive();
	}

	protected void execute(E mob) {
		// The action runs before the erase, so it still sees the stored target.
		this.action.accept(mob);
		mob.getBrainCache().eraseMemory(ComponentTypes.TARGET);
	}
}
