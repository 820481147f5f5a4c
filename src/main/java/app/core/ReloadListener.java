/*
 * Contract for an asynchronous reload step: reload receives a stage, the resources, two profilers
 * and two executors, and returns a future. getName defaults to the runtime class's simple name.
 */
package app.core;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface ReloadListener {
   CompletableFuture<Void> reload(
      ReloadListener.Stage stage, ResourceProvider resources, Profiler preparationsProfiler, Profiler reloadProfiler, Executor backgroundExecutor, Executor gameExecutor
   );

   default String getName() {
      return this.getClass().getSimpleName();
   }

   public interface Stage {
      <T> CompletableFuture<T> wrap(T value);
   }
}
