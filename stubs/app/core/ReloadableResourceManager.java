// Stand-in for the base game's reloadable resource manager interface (host interface, not rebuilt): a resource provider that keeps reload listeners and reloads from a pack list.
package app.core;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface ReloadableResourceManager extends ResourceProvider, AutoCloseable {
    void registerListener(ReloadListener listener);

    AsyncLoadable reload(Executor backgroundExecutor, Executor gameExecutor, CompletableFuture<Singleton> waitingOn, List<ResourcePack> packs);

    @Override
    void close();
}
