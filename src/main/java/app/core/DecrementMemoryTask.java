/*
 * Counts an integer brain memory down by one per tick until it reaches zero, then erases it. The
 * memory must be present to start; a value of 3 ticks to 2, 1 and 0, after which canContinue fails
 * and onStop removes the key.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

public class DecrementMemoryTask extends BehaviorTask<LivingEntity> {
   private final ComponentTypes<Integer> key;

   public DecrementMemoryTask(ComponentTypes<Integer> key) {
      super(ImmutableMap.of(key, MemoryStatus.VALUE_PRESENT));
      this.key = key;
   }

   private Optional<Integer> getValue(LivingEntity livingEntity) {
      return livingEntity.getBrainCache().<Integer>getMemory(this.key);
   }

   @Override
   protected boolean isTimedOut(long time) {
      return false;
   }

   @Override
   protected boolean canContinue(ServerLevel level, LivingEntity livingEntity, long time) {
      Optional<Integer> value = this.getValue(livingEntity);
      return value.isPresent() && value.get() > 0;
   }

   @Override
   protected void onTick(ServerLevel level, LivingEntity livingEntity, long time) {
      Optional<Integer> value = this.getValue(livingEntity);
      livingEntity.getBrainCache().setMemory(this.key, value.get() - 1);
   }

   @Override
   protected void onStop(ServerLevel level, LivingEntity livingEntity, long time) {
      livingEntity.getBrainCache().eraseMemory(this.key);
   }
}
