/*
 * Wraps another behavior task and lets it start only after a random countdown drawn from an
 * IntRange. canStart rolls a countdown when triggered is set and lowers it by one on each call. It
 * allows a start once the countdown reaches 0, provided the delegate did not report RUNNING on its
 * last tick. onStop rolls a fresh countdown for the next run. Because isTimedOut is always false,
 * only the delegate's canContinue ends a run.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class RunSometimesGoal<E extends LivingEntity> extends BehaviorTask<E> {
   private final BehaviorTask<? super E> delegate;
   private int countdown;
   private int triggered;
   private final IntRange condition;
   private int pending;
   // The flag and counter fields hold their values XOR-masked with this key.
   private static final long KEY = ThreadLocalRandom.current().nextLong();

   public RunSometimesGoal(BehaviorTask<? super E> delegate, IntRange condition) {
      this(delegate, false, condition);
   }

   public RunSometimesGoal(BehaviorTask<? super E> delegate, boolean runImmediately, IntRange condition) {
      super(delegate.memories);
      this.countdown = (int) (0L ^ KEY);
      this.pending = (int) (0L ^ KEY);
      this.triggered = (int) (0L ^ KEY);
      this.delegate = delegate;
      // Without runImmediately, the first canStart rolls a countdown; with it, the countdown stays
      // 0 and the first canStart can succeed.
      setTriggered(this, !runImmediately);
      this.condition = condition;
   }

   protected boolean canStart(ServerLevel level, E entity) {
      if (!this.delegate.canStart(level, entity)) {
         return false;
      } else {
         if (isTriggered(this)) {
            this.rollChance(level);
            setTriggered(this, false);
         }

         // Example: a sample of 3 becomes 2, 1 and 0 over three calls, so the third canStart
         // returns true.
         if (getCountdown(this) > 0) {
            setCountdown(this, getCountdown(this) - 1);
         }

         return !isPending(this) && getCountdown(this) == 0;
      }
   }

   protected void onStart(ServerLevel level, E entity, long gameTime) {
      this.delegate.onStart(level, entity, gameTime);
   }

   protected boolean canContinue(ServerLevel level, E entity, long gameTime) {
      return this.delegate.canContinue(level, entity, gameTime);
   }

   protected boolean isTimedOut(long gameTime) {
      return false;
   }

   protected void onTick(ServerLevel level, E entity, long gameTime) {
      this.delegate.onTick(level, entity, gameTime);
      setPending(this, this.delegate.getStatus() == BehaviorTask.TaskStatus.RUNNING);
   }

   protected void onStop(ServerLevel level, E entity, long gameTime) {
      this.rollChance(level);
      this.delegate.onStop(level, entity, gameTime);
   }

   private void rollChance(ServerLevel level) {
      setCountdown(this, this.condition.sample(level.random));
   }

   public String toString() {
      return "RunSometimes: " + this.delegate;
   }

   public static boolean isTriggered(RunSometimesGoal self) {
      // The stored int is widened to long and XORed with KEY again; the cast keeps only the low 32
      // bits, which recovers the value that was set.
      return ((int) (self.triggered ^ KEY) & 1) != 0;
   }

   public static void setTriggered(RunSometimesGoal self, boolean value) {
      self.triggered = (int) ((long)(value ? 1 : 0) ^ KEY);
   }

   public static boolean isPending(RunSometimesGoal self) {
      return ((int) (self.pending ^ KEY) & 1) != 0;
   }

   public static void setPending(RunSometimesGoal self, boolean value) {
      self.pending = (int) ((long)(value ? 1 : 0) ^ KEY);
   }

   public static int getCountdown(RunSometimesGoal self) {
      return (int) (self.countdown ^ KEY);
   }

   public static void setCountdown(RunSometimesGoal self, int value) {
      self.countdown = (int) (value ^ KEY);
   }
}
