/*
 * Runs sound tasks on its own daemon thread named "Sound engine". The thread loops in managedBlock
 * until the running flag is set. shouldRun refuses tasks while the flag is set. restart sets the
 * flag, interrupts and joins the old thread, drops queued tasks, clears the flag and starts a
 * fresh thread.
 */
package app.core;

import java.util.concurrent.locks.LockSupport;

public class SoundExecutor extends TaskExecutor<Runnable> {
   /**
    * The worker thread starts in the field initializer, so it is already running when the
    * constructor body executes.
    */
   private Thread thread = this.startThread();
   // set while the worker thread is being stopped
   private volatile boolean running;

public SoundExecutor() {
      super("Sound executor");
   }

   private Thread startThread() {
      Thread thread = new Thread(this::runLoop);
      thread.setDaemon(true);
      thread.setName("Sound engine");
      thread.start();
      return thread;
   }

   @Override
   protected Runnable wrapRunnable(Runnable runnable) {
      return runnable;
   }

   @Override
   protected boolean shouldRun(Runnable runnable) {
      return !this.running;
   }

   @Override
   protected Thread getRunningThread() {
      return this.thread;
   }

   private void runLoop() {
      while(!this.running) {
         this.managedBlock(() -> {
            return this.running;
         });
      }

   }

   @Override
   protected void waitForTasks() {
      // Parks the current thread until it is unparked or interrupted.
      LockSupport.park("waiting for tasks");
   }

   public void restart() {
      this.running = true;
      this.thread.interrupt();

      try {
         this.thread.join();
      } catch (InterruptedException interruptedexception) {
         // Re-asserts the caller's interrupt status after an interrupted join, then continues the
         // restart.
         Thread.currentThread().interrupt();
      }

      // Queued tasks are dropped while the flag is still set and before the new thread starts, so
      // the new thread begins with an empty queue.
      this.dropAllTasks();
      this.running = false;
      this.thread = this.startThread();
   }
}
