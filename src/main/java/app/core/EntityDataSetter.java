/*
 * A behavior task with no memory requirements whose start advances the entity's brain cache using
 * the level's game time and day time.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

public class EntityDataSetter extends BehaviorTask<LivingEntity> {
   public EntityDataSetter() {
      super(ImmutableMap.of());
   }

   @Override
   protected void onStart(ServerLevel level, LivingEntity entity, long seed) {
      entity.getBrainCache().tick(level.getGameTime(), level.getDayTime());
   }
}
