/*
 * Moves an entity towards a HOME point of interest and records it as HIDING_PLACE. canStart looks
 * for a HOME within the duration range and caches it. onStart then uses that cache, or a random
 * HOME within the maximum distance, or the entity's HOME memory. The constructor keeps its numbers
 * XORed with a per-class random key, and the static getters undo it. Reading the fields directly
 * gives masked values.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class GoToTargetBehavior extends BehaviorTask<LivingEntity> {
	private final float distanceScale;
	private final int maxDistance;
	private final int duration;
	private Optional<BlockPos> cachedTarget = Optional.empty();
	/**
	 * Drawn once when the class loads, so every instance in one run masks and unmasks with the
	 * same key.
	 */
	private static final long key = ThreadLocalRandom.current().nextLong();

	public GoToTargetBehavior(int distance, float f, int maxDistance) {
		// The task may start only when the entity has no WALK_TARGET. HOME and HIDING_PLACE need
		// only be registered, not set.
		super(ImmutableMap.of(
			ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT,
			ComponentTypes.HOME, MemoryStatus.REGISTERED,
			ComponentTypes.HIDING_PLACE, MemoryStatus.REGISTERED
				));
		// The getters return distance from getMaxDistance and the constructor's maxDistance
		// argument from getDuration.
		this.maxDistance = (int)(distance ^ key);
		this.distanceScale = Float.intBitsToFloat((int)(Float.floatToRawIntBits(f) ^ key));
		this.duration = (int)(maxDistance ^ key);
	}

	@Override
	protected boolean canStart(ServerLevel serverLevel, LivingEntity livingEntity) {
		Optional<BlockPos> optional = serverLevel.getPoiManager().findAnyPosition(registryEntry -> {
			return registryEntry == Target2.HOME;
		}, blockPos -> {
			return true;
		}, livingEntity.blockPosition(), getDuration(this) + 1, PoiManager.PoiFilter.ANY);
		// A hit is cached only when it lies strictly within getDuration blocks. A farther hit
		// found within the search radius of getDuration+1 is dropped.
		if (optional.isPresent() && optional.get().closerThan(livingEntity.position(), getDuration(this))) {
			this.cachedTarget = optional;
		} else {
			this.cachedTarget = Optional.empty();
		}

		// Always true, so the task starts whether or not a nearby HOME was found. onStart then
		// falls back to a wider search.
		return true;
	}

	@Override
	protected void onStart(ServerLevel serverLevel, LivingEntity livingEntity, long l) {
		Brain<?> brain = livingEntity.getBrain();
		Optional<BlockPos> optional = this.cachedTarget;
		// The cache comes from the latest canStart, so canStart must run before onStart.
		if (!optional.isPresent()) {
			BlockPos blockPos = livingEntity.blockPosition();
			optional = serverLevel.getPoiManager().findRandom(registryEntry -> {
				return registryEntry == Target2.HOME;
			}, blockPos2 -> {
				return true;
			}, PoiManager.PoiFilter.ANY, blockPos, getMaxDistance(this), livingEntity.getRandom());
			// Last resort: the position stored in the HOME memory, taken without its dimension.
			if (!optional.isPresent()) {
				Optional<DimensionPos> optional2 = brain.getMemory(ComponentTypes.HOME);
				if (optional2.isPresent()) {
					optional = Optional.of(optional2.get().getPos());
				}
			}
		}

		// Clearing path, look, breed and interaction memories stops other behaviours from pulling
		// the entity elsewhere while it heads home.
		if (optional.isPresent()) {
			brain.eraseMemory(ComponentTypes.PATH);
			brain.eraseMemory(ComponentTypes.LOOK_TARGET);
			brain.eraseMemory(ComponentTypes.BREED_TARGET);
			brain.eraseMemory(ComponentTypes.INTERACTION_TARGET);
			brain.setMemory(ComponentTypes.HIDING_PLACE, DimensionPos.of(serverLevel.getDimensionKey(), optional.get()));
			// No walk target is set when the entity is already within getDuration blocks.
			// HIDING_PLACE is still recorded.
			if (!optional.get().closerThan(livingEntity.position(), getDuration(this))) {
				brain.setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(optional.get(), getDistanceScale(this), getDuration(this)));
			}
		}

	}

	public static float getDistanceScale(final GoToTargetBehavior instance) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(instance.distanceScale) ^ key));
	}

	public static int getMaxDistance(final GoToTargetBehavior instance) {
		return (int)(instance.maxDistance ^ key);
	}

	public static int getDuration(final GoToTargetBehavior instance) {
		return (int)(instance.duration ^ key);
	}
}
