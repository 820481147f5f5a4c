/*
 * Behaviour task that, when its condition passes and the target function yields a valid target,
 * stores that target in TARGET_MEMORY and erases REQUIRED_MEMORY. It may start only while
 * TARGET_MEMORY is absent and REQUIRED_MEMORY is registered.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public class SetWalkTargetTask<E extends MobEntity> extends BehaviorTask<E> {
	private final Predicate<E> condition;
	private final Function<E, Optional<? extends LivingEntity>> targetFunction;

	public SetWalkTargetTask(Predicate<E> predicate, Function<E, Optional<? extends LivingEntity>> function) {
		super(ImmutableMap.of(ComponentTypes.TARGET_MEMORY, MemoryStatus.VALUE_ABSENT, ComponentTypes.REQUIRED_MEMORY, MemoryStatus.REGISTERED));
		condition = predicate;
		targetFunction = function;
	}

	public SetWalkTargetTask(Function<E, Optional<? extends LivingEntity>> predicate) {
		// Convenience form whose condition accepts every entity.
		this(ignored -> true, predicate);
	}

	@Override
	protected boolean canStart(ServerLevel serverWorld, E pathAwareEntity) {
		// The condition is tested first, so the target function is not called for entities it
		// rejects.
		if (!condition.test(pathAwareEntity)) {
			return false;
		} else {
			Optional<? extends LivingEntity> optional = targetFunction.apply(pathAwareEntity);
			return optional.isPresent() && pathAwareEntity.isValidTarget((LivingEntity)optional.get());
		}
	}

	@Override
	protected void onStart(ServerLevel serverWorld, E pathAwareEntity, long l) {
		// The target function is applied again here, not reused from canStart; if it now returns
		// empty, no memory changes.
		targetFunction.apply(pathAwareEntity).ifPresent(livingEntity -> setWalkTarget(pathAwareEntity, livingEntity));
	}

	private void setWalkTarget(E entity, LivingEntity target) {
		entity.getBrainCache().setMemory(ComponentTypes.TARGET_MEMORY, target);
		entity.getBrainCache().eraseMemory(ComponentTypes.REQUIRED_MEMORY);
	}
}
