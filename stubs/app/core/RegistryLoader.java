// Stand-in for the base game's server tag manager (host class, not rebuilt): a reload listener over the registry access that holds the loaded tag collections.
package app.core;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class RegistryLoader implements ReloadListener {
    private final ServerInstance registryAccess;
    private RegistryDataMap registries = RegistryDataMap.EMPTY;

    public RegistryLoader(ServerInstance registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryDataMap getRegistries() {
        return this.registries;
    }

    /** The host reads the data pack's tag files; the stand-in keeps the built-in tag collections. */
    @Override
    public CompletableFuture<Void> reload(ReloadListener.Stage stage, ResourceProvider resources, Profiler preparationsProfiler, Profiler reloadProfiler, Executor backgroundExecutor, Executor gameExecutor) {
        return stage.wrap((Void) null).thenRunAsync(() -> this.registries = TagCollectionRegistry.buildAll(), gameExecutor);
    }
}
