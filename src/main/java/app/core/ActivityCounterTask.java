/*
 * Tracks how long an entity keeps working near its job site. Each start while the job site is
 * within range adds one to a counter. Once the counter passes its target, or the last work time is
 * 300 or more ticks old, both job memories are erased and the counter resets. The three int fields
 * are kept XOR-masked with a per-class random key, so they are read and written only through the
 * static getters and setters.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class ActivityCounterTask extends BehaviorTask<LivingEntity> {
   private static final int DEFAULT_DURATION = 300;
   private final int limit;
   private final int target;
   private int count = (int) (0 ^ ActivityCounterTask.KEY);
   // Random key the int fields are stored XOR-masked with
   private static final long KEY = ThreadLocalRandom.current().nextLong();

   public ActivityCounterTask(int duration, int range) {
      super(ImmutableMap.of(ComponentTypes.JOB_SITE, MemoryStatus.VALUE_PRESENT, ComponentTypes.LAST_WORKED_AT_POI, MemoryStatus.VALUE_PRESENT));
      // Target is duration times 20. For example, duration 5 gives target 100, and since the check
      // is count <= target, count can climb to 101 before the next start takes the reset branch.
      this.target = (int) (duration * 20 ^ KEY);
      setCount(this, 0);
      this.limit = (int) (range ^ KEY);
   }

   @Override
   protected void onStart(ServerLevel level, LivingEntity livingEntity, long time) {
      Brain<?> brain = livingEntity.getBrainCache();
      Optional<Long> when = brain.<Long>getMemory(ComponentTypes.LAST_WORKED_AT_POI);
      // get() relies on the required LAST_WORKED_AT_POI memory being present; with a stored value
      // of 1000, any time from 1300 on counts as too long ago.
      boolean tooLongAgo = when.get() + DEFAULT_DURATION <= time;
      if (getCount(this) <= getTarget(this) && !tooLongAgo) {
         DimensionPos targetPos = brain.<DimensionPos>getMemory(ComponentTypes.JOB_SITE).get();
         if (targetPos.getPos().closerThan(livingEntity.blockPosition(), getLimit(this))) {
            setCount(this, getCount(this) + 1);
         }
      } else {
         brain.eraseMemory(ComponentTypes.LAST_WORKED_AT_POI);
         brain.eraseMemory(ComponentTypes.JOB_SITE);
         brain.tick(level.getGameTime(), level.getDayTime());
         setCount(this, 0);
      }

   }

   public static int getLimit(ActivityCounterTask task) {
      return (int) (task.limit ^ KEY);
   }

   public static int getTarget(ActivityCounterTask task) {
      return (int) (task.target ^ KEY);
   }

   public static int getCount(ActivityCounterTask activityCounterTask) {
      return (int) (activityCounterTask.count ^ KEY);
   }

   public static void setCount(ActivityCounterTask activityCounterTask, int newValue) {
      activityCounterTask.count = (int) (newValue ^ KEY);
   }
}
