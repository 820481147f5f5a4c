// Stand-in for the base game's profiled resource reload (host class, not rebuilt): runs the listeners like ReloadTask; records no timings.
package app.core;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class ProfiledReloadTask extends ReloadTask<Void> {
    public ProfiledReloadTask(ResourceProvider context, List<ReloadListener> listeners, Executor backgroundExecutor, Executor gameExecutor, CompletableFuture<Singleton> waitingOn) {
        super(backgroundExecutor, gameExecutor, context, listeners, (stage, resources, listener, backgroundExec, gameExec) -> listener.reload(stage, resources, EmptyHolder.INSTANCE, EmptyHolder.INSTANCE, backgroundExecutor, gameExec), waitingOn);
    }
}
