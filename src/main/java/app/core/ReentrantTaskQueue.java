package app.core;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Extends {@link TaskExecutor} to add support for re-entrance.
 * <p>
 * 'Re-entrance' means that a call of {@link #shouldDefer()} does not only return
 * {@code true} if the queue is considered busy for the given reason, but
 * also if it is used within a call of {@link #runTask(Runnable)}.
 *
 * @param <R> The {@link Runnable}-Type of the {@link ReentrantTaskQueue}
 */
public abstract class ReentrantTaskQueue<R extends Runnable> extends TaskExecutor<R> {
   /** The current recursion depth (true recursion depth XOR SALT) */
   private int encodedDepth = 0 ^ (int)SALT;
   /** The randomly-generated "salt" used to store the recursion-depth */
   private static final long SALT = ThreadLocalRandom.current().nextLong();

   /**
    * Creates a new {@link ReentrantTaskQueue}.
    *
    * @param name The name of the {@link ReentrantTaskQueue}
    *
    * @see TaskExecutor#TaskExecutor(String)
    */
   public ReentrantTaskQueue(String name) {
      super(name);
   }

   /**
    * Determines if the queue is busy and a given {@link Runnable}
    * should be deferred rather than immediately executed.
    *
    * <p>
    * This returns {@code true} if {@link #isNested()}
    * returns {@code true} or if the super class also returns {@code true}.
    *
    * @return {@code true} if the queue is busy and any pending task
    *         should be deferred rather than immediately executed with
    *         a call to {@link #runTask(Runnable)}; false otherwise
    *
    * @see TaskExecutor#shouldDefer()
    */
   @Override
   public boolean scheduleExecutables() {
      // The nesting check runs first; the superclass is consulted only when not nested.
      return this.isNested() || super.scheduleExecutables();
   }

   /**
    * Detects if the current call of {@link #runTask(Runnable)} is a
    * "nested" call, i.e. a call that has been made within another call of
    * the same method.
    *
    * @return {@code true} if the current has been made from another
    *         {@link #runTask(Runnable)} call; {@code false} otherwise
    */
   protected boolean isNested() {
      // The depth is a single counter per queue instance, not per thread.
      return this.getDepth(this) != 0;
   }

   /**
    * Runs a queued {@link Runnable}-task imediately, keeping track
    * of the recursion-depth.
    */
   @Override
   public void runTask(R task) {
      // Depth goes up before the task runs and comes down in finally, so a throwing task cannot
      // leave the queue looking nested and deferring everything.
      this.setDepth(this, this.getDepth(this) + 1);

      try {
         super.runTask(task);
      }
      finally {
         this.setDepth(this, this.getDepth(this) - 1);
      }

   }

   /**
    * Gets the current recursion-dept of the given {@link ReentrantTaskQueue}
    *
    * @param that The {@link ReentrantTaskQueue} to return the recursion-dept for
    *
    * @return The current recursion-dept of the given {@link ReentrantTaskQueue}
    */
   public static int getDepth(ReentrantTaskQueue that) {
      // The int is widened (sign-extended), XORed with the full SALT, and cast back. The low 32
      // bits equal encodedDepth ^ (int)SALT, so a depth of 2 written by setDepth reads back as 2.
      // SALT is static, so it is set before any instance field initializer runs.
      return (int)(that.encodedDepth ^ SALT);
   }

   /**
    * Sets the recursion-depth of the given {@link ReentrantTaskQueue}
    * to the specified value.
    *
    * @param that The {@link ReentrantTaskQueue} to set the recursion depth for
    * @param depth The value to set
    */
   public static void setDepth(ReentrantTaskQueue that, int depth) {
      that.encodedDepth = depth ^ (int)SALT;
   }
}
