/*
 * A brain task that declares the given memory as a required present value and also needs the
 * predicate to accept the entity. When the task starts, it erases that memory, which undoes the
 * condition it was declared with.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.function.Predicate;

public class MemoryPresentBehavior<E extends LivingEntity> extends app.core.BehaviorTask<E> {
   private final Predicate<E> predicate;
   private final ComponentTypes<?> memoryType;

   public MemoryPresentBehavior(Predicate<E> predicate, ComponentTypes<?> memoryType) {
      // The single requirement is that memoryType holds a value; the predicate is checked
      // separately in canStart.
      super(ImmutableMap.of(memoryType, MemoryStatus.VALUE_PRESENT));
      this.predicate = predicate;
      this.memoryType = memoryType;
   }

   @Override
   protected boolean canStart(ServerLevel world, E entity) {
      return this.predicate.test(entity);
   }

   @Override
   protected void onStart(ServerLevel world, E entity, long gameTime) {
      entity.getBrain().eraseMemory(this.memoryType);
   }
}
