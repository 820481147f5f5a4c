package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Looks for a home point of interest near the entity, records it as the hiding place and walks
 * there if not already close.
 */
public class GoToTargetBehavior extends BehaviorTask<LivingEntity2> {
	private final float distanceScale;
	private final int maxDistance;
	private final int duration;
	private Optional<BlockPos> cachedTarget = Optional.empty();
	/**
	 * A random key per class run. The three settings are stored XORed with it, so read them only
	 * through the static getters.
	 */
	private static final long key = ThreadLocalRandom.current().nextLong();

	public GoToTargetBehavior(int distance, float f, int maxDistance) {
		super(ImmutableMap.of(
			MemoryModuleType.WALK_TARGET, MemoryStatus.VALUE_ABSENT,
			MemoryModuleType.HOME, MemoryStatus.REGISTERED,
			MemoryModuleType.HIDING_PLACE, MemoryStatus.REGISTERED
				));
		// The first constructor argument is stored as maxDistance and the third as duration.
		this.maxDistance = (int)(distance ^ key);
		// The XOR is applied to the raw float bits, so getDistanceScale returns f bit for bit.
		this.distanceScale = Float.intBitsToFloat((int)(Float.floatToRawIntBits(f) ^ key));
		this.duration = (int)(maxDistance ^ key);
	}

	@Override
	protected boolean canStart(ServerLevel serverLevel, LivingEntity2 livingEntity) {
		// Searches within getDuration + 1, but a hit is kept only if it is closer than
		// getDuration.
		Optional<BlockPos> optional = serverLevel.getPoiManager().findAnyPosition(registryEntry -> {
			return registryEntry == LivingEntity.HOME;
		}, blockPos -> {
			return true;
		}, livingEntity.blockPosition(), getDuration(this) + 1, PoiManager.PoiFilter.ANY);
		if (optional.isPresent() && ((BlockPos)optional.get()).closerThan(livingEntity.position(), getDuration(this))) {
			this.cachedTarget = optional;
		} else {
			this.cachedTarget = Optional.empty();
		}

		// Always starts. An empty cache only makes onStart search again.
		return true;
	}

	@Override
	protected void onStart(ServerLevel serverLevel, LivingEntity2 livingEntity, long l) {
		Brain<?> brain = livingEntity.getBrain();
		Optional<BlockPos> optional = this.cachedTarget;
		if (!optional.isPresent()) {
			BlockPos blockPos = livingEntity.blockPosition();
			// Fallback order: the cached point, then a random home point within getMaxDistance,
			// then the HOME memory.
			optional = serverLevel.getPoiManager().findRandom(registryEntry -> {
				return registryEntry == LivingEntity.HOME;
			}, blockPos2 -> {
				return true;
			}, PoiManager.PoiFilter.ANY, blockPos, getMaxDistance(this), livingEntity.getRandom());
			if (!optional.isPresent()) {
				Optional<DimensionPos> optional2 = brain.getMemory(MemoryModuleType.HOME);
				if (optional2.isPresent()) {
					optional = Optional.of(((DimensionPos)optional2.get()).getPos());
				}
			}
		}

		if (optional.isPresent()) {
			// Competing targets are erased before the hiding place is set.
			brain.eraseMemory(MemoryModuleType.PATH);
			brain.eraseMemory(MemoryModuleType.LOOK_TARGET);
			brain.eraseMemory(MemoryModuleType.BREED_TARGET);
			brain.eraseMemory(MemoryModuleType.INTERACTION_TARGET);
			brain.setMemory(MemoryModuleType.HIDING_PLACE, DimensionPos.of(serverLevel.getDimensionKey(), (BlockPos)optional.get()));
			// A walk target is set only when the entity is not already within getDuration of the
			// point.
			if (!((BlockPos)optional.get()).closerThan(livingEntity.position(), getDuration(this))) {
				brain.setMemory(MemoryModuleType.WALK_TARGET, new SearchRequest((BlockPos)optional.get(), getDistanceScale(this), getDuration(this)));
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
