/*
 * A piglin behavior task that declares two memory requirements: a target memory with a value
 * present, and a registered memory. When it starts, it calls PiglinAi.startAdmiring only if the
 * target is a hoglin that is dead or dying.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

public class MemoryCheckTask<E extends Piglin> extends BehaviorTask<E>
{
	public MemoryCheckTask()
	{
		super(ImmutableMap.of(ComponentTypes.TARGET_MEMORY, MemoryStatus.VALUE_PRESENT,
				ComponentTypes.REGISTERED_MEMORY, MemoryStatus.REGISTERED));
	}

	@Override
	protected void onStart(ServerLevel level, E entity, long gameTime)
	{
		if (this.hasMatchingMemory(entity))
		{
			PiglinAi.startAdmiring(entity);
		}
	}

	private boolean hasMatchingMemory(E entity)
	{
		Optional<LivingEntity> optional = entity.getBrainCache().getMemory(ComponentTypes.TARGET_MEMORY);
		// get() relies on the VALUE_PRESENT requirement; if the memory were empty here, it would
		// throw NoSuchElementException.
		LivingEntity livingentity = optional.get();
		return livingentity.getType() == EntityType.HOGLIN && livingentity.isDeadOrDying();
	}
}
