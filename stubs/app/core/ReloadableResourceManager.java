// Stand-in for the base game's reloadable resource manager interface (host interface, not rebuilt): a resource provider that keeps reload listeners and reloads from a pack list.
package app.core;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface ReloadableResourceManager extends ResourceProvider, AutoCloseable {
    void registerListener(ReloadListener listener);

    AsyncLoadable reload(Executor backgroundExecutor, Executor gameExecutor, CompletableFuture<Singleton> waitingOn, List<ResourcePack> packs);

    /** The same reload, packs first; the future of its completion. */
    default CompletableFuture<Singleton> reload(Executor backgroundExecutor, Executor gameExecutor, List<ResourcePack> packs, CompletableFuture<Singleton> waitingOn) {
        return this.reload(backgroundExecutor, gameExecutor, waitingOn, packs).getFuture();
    }

    @Override
    void close();
}
