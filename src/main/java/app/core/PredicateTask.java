/*
 * Brain task that, for entities passing a filter, moves toward the nearest wanted item held in
 * memory once it is close enough. Duration and range are stored XORed with a per-run random key
 * and read back through the static getters.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

public class PredicateTask<E extends LivingEntity> extends BehaviorTask<E> {

   private final Predicate<E> filter;
   private final int duration;
   private final float range;
   // Fields are stored XORed with this per-run random key.
   private static final long key = ThreadLocalRandom.current().nextLong();
   
   public PredicateTask(float range, boolean isWalking, int duration) {
      // The default filter accepts every entity.
      this(entity -> true, range, isWalking, duration);
   }

   public PredicateTask(Predicate<E> entityPredicate, float range, boolean isWalking, int duration) {
      super(ImmutableMap.of(
            ComponentTypes.WALK_TARGET, MemoryStatus.REGISTERED,
            ComponentTypes.POI_TARGET, isWalking ? MemoryStatus.REGISTERED : MemoryStatus.VALUE_ABSENT,
            ComponentTypes.NEAREST_WANTED_ITEM, MemoryStatus.VALUE_PRESENT));
      filter = entityPredicate;
      this.duration = (int)((long)duration ^ key);
      this.range = Float.intBitsToFloat((int)(((long)Float.floatToRawIntBits(range)) ^ key));
   }

   @Override
   protected boolean canStart(ServerLevel level, E entity) {
      // The decoded duration, not the range, bounds this distance check; the range goes to
      // trackEntity on start.
      return filter.test(entity) && getMemory(entity).isWithinRange((Entity2)entity, (double)getDuration(this));
   }

   @Override
   protected void onStart(ServerLevel level, E entity, long gameTime) {
      EntityUtil.trackEntity((LivingEntity)entity, getMemory(entity), getRange(this), 0);
   }

   private ItemEntity getMemory(E entity) {
      // Calls get without checking, so it depends on the nearest wanted item being present as the
      // memory requirement demands.
      return (ItemEntity)entity.getBrainCache().getMemory(ComponentTypes.NEAREST_WANTED_ITEM).get();
   }
   
   public static int getDuration(PredicateTask task) {
   	return (int)(((long)task.duration) ^ key);
   }
   
   public static float getRange(PredicateTask task) {
   	return Float.intBitsToFloat((int)(((long)Float.floatToRawIntBits(task.range)) ^ key));
   }
   
}
