/*
 * Keeps a memory slot filled with the first nearby living entity that a subclass accepts. It reads
 * the owner's cached LIVING_ENTITIES memory, runs matchesTarget on each candidate in the list's
 * order, and stores the result, which may be empty, under the subclass's triggerKey. getTargets
 * reports that one key as the only memory this task fills.
 */
package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.Optional;
import java.util.Set;

public abstract class AbstractTriggerCriterion extends TimedTask2<LivingEntity> {

	protected abstract boolean matchesTarget(LivingEntity entity, LivingEntity target);

	protected abstract ComponentTypes<LivingEntity> triggerKey();

	public AbstractTriggerCriterion() {
	}

	@Override
	public Set<ComponentTypes<?>> getTargets() {
		return ImmutableSet.of(this.triggerKey());
	}

	@Override
	protected void apply(ServerLevel world, LivingEntity owner) {
		owner.getBrainCache().setMemoryOptional(this.triggerKey(), this.findMatchingState(owner));
	}

	private Optional<LivingEntity> findMatchingState(LivingEntity living) {
		// The result is empty when the LIVING_ENTITIES memory is absent or when no entity in it
		// passes matchesTarget.
		return this.getMatchingState(living).flatMap(list -> {
			return list.findFirst((livingx) -> {
				return this.matchesTarget(living, livingx);
			});
		});
	}

	protected Optional<RecipeMatcher> getMatchingState(LivingEntity living) {
		return living.getBrainCache().getMemory(ComponentTypes.LIVING_ENTITIES);
	}
}
