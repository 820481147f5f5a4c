package app.core;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * Reload listener that runs {@link #onReload(ResourceProvider)} on the game executor
 * once the reload barrier has been passed.
 */
public interface ReloadableListener extends ReloadListener {

	@Override
	default CompletableFuture<Void> reload(ReloadListener.Stage barrier, ResourceProvider resourceManager, Profiler preparationsProfiler, Profiler reloadProfiler, Executor backgroundExecutor, Executor gameExecutor) {
		// onReload runs on gameExecutor only after the barrier future completes.
		return barrier.wrap(Singleton.INSTANCE).thenRunAsync(() -> {
			// Closes the section left open before the barrier, then opens "listener"; popAll
			// unwinds everything at the end.
			reloadProfiler.pop();
			reloadProfiler.push("listener");
			onReload(resourceManager);
			reloadProfiler.endTick();
			reloadProfiler.popAll();
		}, gameExecutor);
	}

	/**
	 * Called with the resource provider when a reload reaches this listener.
	 */
	void onReload(ResourceProvider resourceManager);
}
