/*
 * Serializes tasks sent to it onto an executor. send pushes onto the queue, and scheduleDrain
 * submits the mailbox itself to the executor only when the queue has items, the mailbox is not
 * closed, and no run is already scheduled. The state integer holds two bits, 1 for closed and 2
 * for scheduled, and they change only in compare-and-set loops, so concurrent senders submit at
 * most one pending run. Each run or drainAll executes tasks, clears the scheduled bit, then calls
 * scheduleDrain again so that tasks pushed meanwhile are picked up. The constructor registers the
 * mailbox with StatCollector2, and getElements exposes its queue size as a metric.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import it.unimi.dsi.fastutil.ints.Int2BooleanFunction;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TaskMailbox<T> implements ElementSource, MessageHandler<T>, AutoCloseable, Runnable {
   private static final Logger LOGGER = LogManager.getLogger();
   private static final int STATE_CLOSED = 1;
   private static final int STATE_SCHEDULED = 2;
   /**
    * Bit 1 is STATE_CLOSED and bit 2 is STATE_SCHEDULED; the value starts at 0, meaning open and
    * idle.
    */
   private final AtomicInteger state = new AtomicInteger(0);
   private final TaskQueue<? super T, ? extends Runnable> queue;
   private final Executor executor;
   private final String name;

   public static TaskMailbox<Runnable> create(Executor executor, String name) {
      return new TaskMailbox<>(new TaskQueue.Simple<>(new ConcurrentLinkedQueue<>()), executor, name);
   }

   public TaskMailbox(TaskQueue<? super T, ? extends Runnable> queue, Executor executor, String name) {
      this.executor = executor;
      this.queue = queue;
      this.name = name;
      StatCollector2.INSTANCE.register(this);
   }

   /**
    * Sets the scheduled bit only when neither bit is set (mask 3), so only one caller wins the
    * race to submit a run. For example, state 0 becomes 2 and the call returns true, while state 1
    * or 2 returns false.
    */
   private boolean tryMarkScheduled() {
      int i;
      do {
         i = this.state.get();
         if ((i & 3) != 0) {
            return false;
         }
      } while (!this.state.compareAndSet(i, i | 2));

      return true;
   }

   /**
    * Mask -3 keeps every bit but 2. The CAS loop keeps a concurrent close that sets bit 1 from
    * being lost.
    */
   private void clearScheduled() {
      int i;
      do {
         i = this.state.get();
      } while (!this.state.compareAndSet(i, i & -3));

   }

   private boolean shouldSchedule() {
      if ((this.state.get() & 1) != 0) {
         return false;
      } else {
         return !this.queue.isEmpty();
      }
   }

   @Override
   public void close() {
      // Sets the closed bit and leaves the scheduled bit alone, so later scheduleDrain calls never
      // submit. A run already submitted still pops tasks, because runOneTask checks only the
      // scheduled bit.
      int i;
      do {
         i = this.state.get();
      } while (!this.state.compareAndSet(i, i | 1));

   }

   private boolean isScheduled() {
      return (this.state.get() & 2) != 0;
   }

   private boolean runOneTask() {
      // Without the scheduled bit nothing is popped, so a call to run outside a scheduled pass
      // does nothing.
      if (!this.isScheduled()) {
         return false;
      } else {
         Runnable runnable = this.queue.pop();
         if (runnable == null) {
            return false;
         } else {
            Util.namedRunnable(this.name, runnable).run();
            return true;
         }
      }
   }

   @Override
   public void run() {
      // Runs at most one queued task, then reschedules if more are waiting.
      try {
         runTasks(i -> i == 0);
      } finally {
         // The bit must be cleared before rescheduling, because tryMarkScheduled refuses while bit
         // 2 is set; in the reverse order no new run would be submitted.
         clearScheduled();
         scheduleDrain();
      }
   };

   public void drainAll() {
      // Runs queued tasks until none are left.
      try {
         runTasks(i -> true);
      } finally {
         clearScheduled();
         scheduleDrain();
      }
   };

   @Override
   public void send(T task) {
      this.queue.push(task);
      this.scheduleDrain();
   }

   /**
    * On a RejectedExecutionException the submission is retried once, and if that also fails the
    * error is logged.
    */
   private void scheduleDrain() {
      if (this.shouldSchedule() && this.tryMarkScheduled()) {
         try {
            this.executor.execute(this);
         } catch (RejectedExecutionException rejectedexecutionexception) {
            try {
               this.executor.execute(this);
            } catch (RejectedExecutionException rejectedexecutionexception1) {
               LOGGER.error("Cound not schedule mailbox", (Throwable)rejectedexecutionexception1);
            }
         }

      }
   }

   /**
    * allowPred receives the count of tasks run so far before each task. With i -> i == 0 one task
    * runs; with i -> true tasks run until pop returns null or the scheduled bit is gone. Returns
    * the count.
    */
   private int runTasks(Int2BooleanFunction allowPred) {
      int i;
      for (i = 0; allowPred.get(i) && this.runOneTask(); ++i) {
      }

      return i;
   }

   public int size() {
      return this.queue.size();
   }

   @Override
   public String toString() {
      // Shows the name, the raw state bits and whether the queue is empty; an open, scheduled
      // mailbox with work prints "name 2 false".
      return this.name + " " + this.state.get() + " " + this.queue.isEmpty();
   }

   @Override
   public java.lang.String getName() {
      return this.name;
   }

   @Override
   public List<MetricSampler> getElements() {
      // A single sampler named after the mailbox with a "-queue-size" suffix, calling size() on
      // each sample.
      return ImmutableList.of(MetricSampler.create(this.name + "-queue-size", MetricType.MAIL_BOXES, this::size));
   }
}
