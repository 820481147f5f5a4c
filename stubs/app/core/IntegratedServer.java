// Stand-in for the base game's integrated (single-player) server (host class, not rebuilt): a server whose tasks run at once on the caller's thread.
package app.core;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

public class IntegratedServer extends Server {
   public <T> CompletableFuture<T> submit(Supplier<T> task) {
      return CompletableFuture.completedFuture(task.get());
   }
}
