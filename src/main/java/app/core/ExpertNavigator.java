/*
 * A behavior task that may start whenever the HURT_BY memory is present and, on each tick where
 * the entity's navigation is done, writes a new WALK_TARGET. A burning entity first looks for the
 * nearest water within SEARCH_RADIUS if its own block has no collision shape; otherwise, or if
 * none is found, SurfaceFinder.findSafePosition picks a spot with radius 5 and 4 tries. Stopping
 * erases WALK_TARGET.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class ExpertNavigator extends BehaviorTask<AbstractAttackingMob> {
   private static final int MIN_RANGE = 100;
   private static final int MAX_RANGE = 120;
   private static final int SEARCH_RADIUS = 5;
   private static final int SEARCH_TRIES = 4;
   private final float scaledFactor;
   /**
    * Drawn once when the class loads and shared by all instances; only its low 32 bits are used.
    */
   private static final long randomKey = ThreadLocalRandom.current().nextLong();

   public ExpertNavigator(float factor) {
      super(ImmutableMap.of(ComponentTypes.HURT_BY, MemoryStatus.VALUE_PRESENT), MIN_RANGE, MAX_RANGE);
      
      // Stores the factor's raw bits XORed with the key; getScaledFactor XORs again, which
      // restores the exact bits because XOR twice with one value cancels.
      this.scaledFactor = Float.intBitsToFloat(Float.floatToRawIntBits(factor) ^ (int)randomKey);
   }

   @Override
   protected boolean canStart(ServerLevel level, AbstractAttackingMob entity) {
      return true;
   }

   @Override
   protected void onStop(ServerLevel level, AbstractAttackingMob entity, long gameTime) {
      entity.getBrain().eraseMemory(ComponentTypes.WALK_TARGET);
   }

   @Override
   protected void onTick(ServerLevel level, AbstractAttackingMob entity, long gameTime) {
      // Picks a target only once the current path is done, so a running path is not replaced.
      if (entity.getNavigation().isDone()) {
         Vec32 walkTarget = this.findTarget(entity, level);
         if (walkTarget != null) {
            entity.getBrain().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(walkTarget, getScaledFactor(this), 0));
         }
      }
   }

   @Nullable
   private Vec32 findTarget(AbstractAttackingMob entity, ServerLevel level) {
      if (entity.isOnFire()) {
         Optional<Vec32> optional = this.findPosition(level, entity).map(Vec32::fromPositionOffsetXZ);
         if (optional.isPresent()) {
            return optional.get();
         }
      }

      // May yield null, in which case onTick leaves WALK_TARGET unchanged.
      return SurfaceFinder.findSafePosition(entity, SEARCH_RADIUS, SEARCH_TRIES);
   }

   private Optional<BlockPos> findPosition(WalkPlanner level, Entity2 entity) {
      BlockPos blockPos = entity.blockPosition();
      // Empty when the entity's block has a collision shape; otherwise searches 5 horizontally and
      // 1 vertically for a fluid tagged WATER.
      return !level.getStateAt(blockPos).getCollisionShape(level, blockPos).isEmpty()
         ? Optional.empty()
         : BlockPos.findClosestMatch(blockPos, SEARCH_RADIUS, 1, blockPos2 -> level.getAltStateAt(blockPos2).is(FluidTags.WATER));
   }

   public static float getScaledFactor(ExpertNavigator object) {
		return Float.intBitsToFloat(Float.floatToRawIntBits(object.scaledFactor) ^ (int)randomKey);
	}
}
