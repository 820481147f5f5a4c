/*
 * Runs tasks on the single thread named by getRunningThread. Callers on other threads have their
 * work wrapped and queued, and the thread is unparked; callers already on that thread run the work
 * directly. The owning thread drains the queue in two ways: runAllTasks runs a bounded batch, and
 * managedBlock keeps running tasks until a condition holds. A blocking-depth counter, stored
 * xor-ed with a random key, decides whether shouldRun may hold back the head task. Batch sizes can
 * come from packet-type weights.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Queues;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class TaskExecutor<R extends Runnable> implements ElementSource, MessageHandler<R>, Executor {
   private final String name;
   private static final Logger LOGGER = LogManager.getLogger();
   /**
    * A concurrent queue lets other threads add tasks while the running thread peeks and removes.
    */
   private final Queue<R> pendingRunnables = Queues.newConcurrentLinkedQueue();
   // blocking depth, stored xor-ed with depthKey
   private int blockingCount = (int) (0 ^ depthKey);
   /**
    * Assigned once per class load from ThreadLocalRandom; blockingCount is only read and written
    * through getDepth and setDepth, which apply it.
    */
   private static final long depthKey;
    /**
     * Derived in the static block from the Raw fields below; each use site xors them again with
     * its own constant before use.
     */
    public static volatile long parkNanos, maxTasksPerTick, fastLoadThreshold, smallBatchSize;
    public static volatile long heavyWeight;
    public static volatile long mediumWeight;

    public static volatile long fastLoadThresholdRaw = 1310507411829928811L,
        smallBatchRaw = 5925571130325486740L,
        mediumWeightRaw = -5228045840101043034L, heavyWeightRaw = -3981440092198354447L,
        parkNanosRaw = 5127573891666859220L, maxTasksRaw = 6274583496386767666L;

    static {
        // tuning values are kept xor-masked
        long mask = 0xb3ad4d19485e0070L;
        heavyWeight = heavyWeightRaw ^ mask;
        mediumWeight = mediumWeightRaw ^ mask;
        smallBatchSize = smallBatchRaw ^ mask;
        fastLoadThreshold = fastLoadThresholdRaw ^ mask;
        parkNanos = parkNanosRaw ^ mask;
        maxTasksPerTick = maxTasksRaw ^ mask;

        depthKey = ThreadLocalRandom.current().nextLong();
    }
   protected TaskExecutor(String name) {
      this.name = name;
     StatCollector2.INSTANCE.register(this);
   }

   protected abstract R wrapRunnable(Runnable runnable);

   protected abstract boolean shouldRun(R task);

   public boolean isSameThread() {
      return Thread.currentThread() == this.getRunningThread();
   }

   protected abstract Thread getRunningThread();

   /**
    * By default work is queued only when the caller is off the running thread; subclasses may
    * override this to change when queuing happens.
    */
   protected boolean scheduleExecutables() {
      return !this.isSameThread();
   }

   public int getPendingTasksCount() {
      return this.pendingRunnables.size();
   }

   @Override
   public String getName() {
      return this.name;
   }

   public <V> CompletableFuture<V> submit(Supplier<V> supplier) {
      // On the running thread the supplier runs immediately, so any exception it throws reaches
      // the caller directly instead of completing the future exceptionally.
      return this.scheduleExecutables() ? CompletableFuture.supplyAsync(supplier, this) : CompletableFuture.completedFuture(supplier.get());
   }

   private CompletableFuture<Void> submitAsync(Runnable runnable) {
      return CompletableFuture.supplyAsync(() -> {
         runnable.run();
         return null;
      }, this);
   }

   public CompletableFuture<Void> submitRunnable(Runnable runnable) {
      if (this.scheduleExecutables()) {
         return this.submitAsync(runnable);
      } else {
         runnable.run();
         return CompletableFuture.completedFuture(null);
      }
   }

   public void executeBlocking(Runnable runnable) {
      if (!this.isSameThread()) {
         // An off-thread caller waits for the task; a failure surfaces from join as a
         // CompletionException.
         this.submitAsync(runnable).join();
      } else {
         runnable.run();
      }

   }

   public void enqueue(R task) {
      this.pendingRunnables.add(task);
      // If the thread is parked in waitForTasks, this wakes it. If it is not parked yet, the
      // permit makes its next park return at once.
      LockSupport.unpark(this.getRunningThread());
   }

   @Override
   public void execute(Runnable runnable) {
      if (this.scheduleExecutables()) {
         this.enqueue(this.wrapRunnable(runnable));
      } else {
         runnable.run();
      }

   }

   protected void dropAllTasks() {
      this.pendingRunnables.clear();
   }

   protected void runAllTasks() {
    int numTasksProcessed = (int) (maxTasksPerTick ^ 0xe4be816b280894bdL);
      // Weighted batching applies only when this executor is the same object as the Minecraft
      // instance; the Object cast allows that reference comparison.
      if (Feature2.isTaskBatchingEnabled() && (Object) this == Minecraft.getInstance()) {
         numTasksProcessed = this.getBatchSize();
      }

      // The do-while makes at least one attempt even when the count is zero or less, and it stops
      // early once runOneTask finds nothing runnable.
      do {
         if (!this.runOneTask()) {
            break;
         }

         --numTasksProcessed;
      } while (numTasksProcessed > 0);

   }

   public boolean runOneTask() {
      // The head is peeked first so that a task refused by shouldRun stays at the front. At depth
      // 0 shouldRun gates it, while inside managedBlock the depth is at least 1, so queued tasks
      // run regardless.
      Runnable runnable = this.pendingRunnables.peek();
      if (runnable == null) {
         return false;
      } else if (getDepth(this) == 0 && !this.shouldRun((R)runnable)) {
         return false;
      } else {
         this.runTask(this.pendingRunnables.remove());
         return true;
      }
   }

   public void managedBlock(BooleanSupplier isDone) {
      // The depth is raised for the whole wait so that nested managedBlock calls stack. The
      // finally block lowers it again even if isDone or a task throws.
      setDepth(this, getDepth(this) + 1);

      try {
         while(!isDone.getAsBoolean()) {
            if (!this.runOneTask()) {
               this.waitForTasks();
            }
         }
      } finally {
         setDepth(this, getDepth(this) - 1);
      }

   }

   protected void waitForTasks() {
      Thread.yield();
      // The thread resumes either after an enqueue unparks it or after the timeout.
      LockSupport.parkNanos("waiting for tasks", parkNanos ^0xf4858050dc015204L);
   }

   protected void runTask(R task) {
      // Exceptions are logged and swallowed so one bad task does not stop the draining loop. Only
      // an OutOfMemoryError wrapped as the cause is rethrown, and an Error thrown directly is not
      // caught here.
      try {
         task.run();
      } catch (Exception exception) {
         LOGGER.fatal("Error executing task on {}", this.getName(), exception);
         if (exception.getCause() instanceof OutOfMemoryError) {
            throw (OutOfMemoryError)exception.getCause();
         }
      }

   }

   @Override
   public List<MetricSampler> getElements() {
      return ImmutableList.of(MetricSampler.create(this.name + "-pending-tasks", MetricType.EVENT_LOOPS, this::getPendingTasksCount));
   }

   /**
    * Works on an array snapshot of the queue. If the total weight is below the threshold, a fixed
    * small batch is used. Otherwise the budget is queued count times 10 divided by the thread
    * count: for example, 40 tasks on 4 threads give 40*10/4 = 100.
    */
   private int getBatchSize() {
      if (this.pendingRunnables.isEmpty()) {
         return 0;
      } else {
         R[] runnables = (R[])this.pendingRunnables.toArray(new Runnable[this.pendingRunnables.size()]);
         double weight = this.totalWeight(runnables);
         if (weight < Double.longBitsToDouble(fastLoadThreshold ^0xe19696957dfdb31bL)) {
            return (int)(smallBatchSize ^ 0xe19696957dfdb31bL);
         } else {
            int threadCount = Feature2.getThreadCount();
            int tasksPerThread = runnables.length * (1000 / 100) / Math.max(threadCount, 1);
            return this.countTasksWithin(runnables, (double)tasksPerThread);
         }
      }
   }

   /**
    * Returns the count including the task that first pushes the sum over maxWeight. For example,
    * with weights 1, 1, 1 and a maxWeight of 2, the sum reaches 3 on the third task, so it returns
    * 3. If the sum never exceeds the limit, it returns every task.
    */
   private int countTasksWithin(R[] runnables, double maxWeight) {
      double sum = 0.0D;

      for(int i = 0; i < runnables.length; ++i) {
         R runnable = runnables[i];
         sum += this.weightOf(runnable);
         if (sum > maxWeight) {
            return i + 1;
         }
      }

      return runnables.length;
   }

   private double totalWeight(R[] runnables) {
      double sum = 0.0D;

      for(R r : runnables) {
         sum += this.weightOf(r);
      }

      return sum;
   }

   private double weightOf(Runnable runnable) {
      // Chunk payloads weigh 1.0, while light updates and IntPairPacket weigh unmasked tuning
      // values. The checks are made in that order, and every other task weighs 0, so it does not
      // use up the budget.
      if (runnable instanceof PacketRunnable) {
         Packet<?> packet = ((PacketRunnable)runnable).getPacket();
         if (packet instanceof ChunkPayload) {
            return 1.0D;
         }

         if (packet instanceof LightUpdate) {
            return Double.longBitsToDouble(mediumWeight ^0x3b1694812e960d4cL);
         }

         if (packet instanceof IntPairPacket) {
            return Double.longBitsToDouble(heavyWeight ^0x3b1694812e960d4cL);
         }
      }

      return 0.0D;
   }

   /** Queues the task (the handle's send). */
   @Override
   public void send(R task) {
      this.enqueue(task);
   }

   @Override
   public void submitRaw(Object task) {
      // A non-Runnable fails with ClassCastException before anything is queued, while the cast to
      // R is unchecked.
      this.enqueue((R)((Runnable)task));
   }

    public static int getDepth(TaskExecutor executor) {
        // The key is xor-ed in on write and again on read, which cancels out. Since both results
        // are truncated to int, only the key's low 32 bits matter.
        return (int)(executor.blockingCount ^ depthKey);
    }

    public static void setDepth(TaskExecutor executor, int depth) {
        executor.blockingCount = (int)(depth ^ depthKey);
    }
}
