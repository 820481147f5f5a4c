/*
 * Wraps an EventListener2 so each callback is posted as a task to a mailbox on the given executor
 * instead of running on the caller's thread. wrap queues a reset right after construction, ahead
 * of any later calls. Arguments are captured in the tasks, and the delegate receives them when the
 * mailbox runs them.
 */
package app.core;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public class ThreadedProgressListener implements EventListener2 {
   private final EventListener2 delegate;
   private final TaskMailbox<Runnable> mailbox;

   private ThreadedProgressListener(EventListener2 delegate, Executor executor) {
      this.delegate = delegate;
      this.mailbox = TaskMailbox.create(executor, "progressListener");
   }

   public static ThreadedProgressListener wrap(EventListener2 delegate, Executor executor) {
      ThreadedProgressListener listener = new ThreadedProgressListener(delegate, executor);
      listener.reset();
      return listener;
   }

   @Override
   public void accept(ChunkPos chunkPos) {
      // The call returns once the task is queued; the delegate sees the position later, on the
      // executor.
      this.mailbox.send(() -> this.delegate.accept(chunkPos));
   }

   @Override
   public void accept(ChunkPos chunkPos, @Nullable ChunkStatus chunkStatus) {
      this.mailbox.send(() -> this.delegate.accept(chunkPos, chunkStatus));
   }

   @Override
   public void reset() {
      this.mailbox.send(this.delegate::reset);
   }

   @Override
   public void finish() {
      this.mailbox.send(this.delegate::finish);
   }
}
