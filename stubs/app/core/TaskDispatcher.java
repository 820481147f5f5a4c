// Stand-in for the base game's chunk task priority dispatcher (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

public class TaskDispatcher implements ChunkHolder.LevelChangeListener {
   private final List<MessageProcessor<?>> queues;
   private final Executor executor;
   private final int maxLevel;

   public TaskDispatcher(List<MessageProcessor<?>> queues, Executor executor, int maxLevel) {
      this.queues = queues;
      this.executor = executor;
      this.maxLevel = maxLevel;
   }

   public static <T> Task<T> createTask(T task, long pos, IntSupplier level) {
      return new Task<>(task, pos, level);
   }

   public static Release createRelease(Runnable task, long pos, boolean clearQueue) {
      return new Release(task, pos, clearQueue);
   }

   public <T> MessageProcessor<Task<T>> getTaskProcessor(MessageProcessor<T> target, boolean flush) {
      // Forwards each task straight to the target and ignores its position, level and the flush
      // flag; the game's sorter queues tasks per chunk and runs them by level priority.
      return MessageProcessor.create("task " + target.name(), (task) -> target.send(task.task));
   }

   public MessageProcessor<Release> getReleaseProcessor(MessageProcessor<Runnable> target) {
      return MessageProcessor.create("release " + target.name(), (release) -> target.send(release.task));
   }

   public void onLevelChange(ChunkPos pos, IntSupplier levelGetter, int level, IntConsumer levelSetter) {
      levelSetter.accept(level);
   }

   public String getDebugStatus() {
      return this.queues.size() + " queues";
   }

   public static final class Task<T> {
      final T task;
      final long pos;
      final IntSupplier level;

      Task(T task, long pos, IntSupplier level) {
         this.task = task;
         this.pos = pos;
         this.level = level;
      }
   }

   public static final class Release {
      final Runnable task;
      final long pos;
      final boolean clearQueue;

      Release(Runnable task, long pos, boolean clearQueue) {
         this.task = task;
         this.pos = pos;
         this.clearQueue = clearQueue;
      }
   }
}
