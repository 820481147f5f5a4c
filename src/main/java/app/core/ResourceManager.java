/*
 * Gathers resource packs and routes lookups by namespace. Each added pack is handed to one
 * per-namespace manager for every namespace it declares for the pack type. Resource lookups go to
 * the manager for the location's namespace, and find merges results from all managers into one
 * sorted list. reload closes the current packs, adds the new ones in order, and returns either a
 * failed task or a reload task over a copy of the listeners.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourceManager implements ReloadableResourceManager {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * One manager per namespace, created the first time any pack declares that namespace.
     */
    private final Map<String, ResourcePackManager> namespaceManagers = Maps.newHashMap();
    private final List<ReloadListener> listeners = Lists.newArrayList();
    /**
     * The linked set keeps namespaces in the order they first appeared.
     */
    private final Set<String> namespaces = Sets.newLinkedHashSet();
    /**
     * Packs in the order they were added; clearPacks closes them.
     */
    private final List<ResourcePack> packs = Lists.newArrayList();
    private final Namespace packType;
    private static final boolean DEBUG = false;

    public ResourceManager(Namespace packType) {
        this.packType = packType;
    }

    public void addPack(ResourcePack resourcePack) {
        this.packs.add(resourcePack);

        // A pack with no namespaces for the pack type stays in packs but reaches no manager.
        for (String s : resourcePack.getNamespaces(this.packType)) {
            this.namespaces.add(s);
            ResourcePackManager fallbackResourceManager = this.namespaceManagers.get(s);
            if (fallbackResourceManager == null) {
                fallbackResourceManager = new ResourcePackManager(this.packType, s);
                this.namespaceManagers.put(s, fallbackResourceManager);
            }

            // Each namespace manager receives packs in add order, the same order as the packs
            // list.
            fallbackResourceManager.addPack(resourcePack);
        }

    }

    @Override
    public Set<String> names() {
        // Returns the live set, which changes on the next add or clear.
        return this.namespaces;
    }

    @Override
    public ResourceHandle decode(ResourceLocation location) throws IOException {
        // An unknown namespace throws FileNotFoundException carrying the location text.
        ResourceProvider irresourcemanager = this.namespaceManagers.get(location.getNamespace());
        if (irresourcemanager != null) {
            return irresourcemanager.decode(location);
        } else {
            throw new FileNotFoundException(location.toString());
        }
    }

    @Override
    public boolean exists(ResourceLocation resourceLocation) {
        ResourceProvider irresourcemanager = this.namespaceManagers.get(resourceLocation.getNamespace());
        // An unknown namespace gives false instead of throwing.
        return irresourcemanager != null && irresourcemanager.exists(resourceLocation);
    }

    @Override
    public List<ResourceHandle> readEntries(ResourceLocation resourceLocation) throws IOException {
        ResourceProvider irresourcemanager = this.namespaceManagers.get(resourceLocation.getNamespace());
        if (irresourcemanager != null) {
            return irresourcemanager.readEntries(resourceLocation);
        } else {
            throw new FileNotFoundException(resourceLocation.toString());
        }
    }

    @Override
    public Collection<ResourceLocation> find(String pathIn, Predicate<String> filter) {
        // The set removes locations found by more than one manager; they are then sorted by
        // ResourceLocation's natural order.
        Set<ResourceLocation> set = Sets.newHashSet();

        for (ResourcePackManager fallbackResourceManager : this.namespaceManagers.values()) {
            set.addAll(fallbackResourceManager.find(pathIn, filter));
        }

        List<ResourceLocation> list = Lists.newArrayList(set);
        Collections.sort(list);
        return list;
    }

    /**
     * Drops the namespace managers first, then closes every pack and empties the list.
     */
    private void clearPacks() {
        this.namespaceManagers.clear();
        this.namespaces.clear();
        this.packs.forEach(ResourcePack::close);
        this.packs.clear();
    }

    @Override
    public void close() {
        this.clearPacks();
    }

    @Override
    public void registerListener(ReloadListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public AsyncLoadable reload(Executor backgroundExecutor, Executor gameExecutor, CompletableFuture<Singleton> waitingOn, List<ResourcePack> packs) {
        // The pack names are joined inside a supplier, so the string is built only when info
        // logging is enabled.
        LOGGER.info("Reloading ResourceManager: {}", () -> {
            return packs.stream().map(ResourcePack::getName).collect(Collectors.joining(", "));
        });
        // Previous packs are closed before any new pack is added.
        this.clearPacks();

        for (ResourcePack resourcePack : packs) {
            try {
                this.addPack(resourcePack);
            } catch (Exception ex) {
                LOGGER.error("Failed to add resource pack {}", resourcePack.getName(), ex);
                return new ResourceManager.FailedReload(new ResourceManager.PackLoadException(resourcePack, ex));
            }
        }

        // Listeners are copied, so listeners registered later do not join this reload. The
        // profiled task is chosen only when debug logging is on.
        return LOGGER.isDebugEnabled() ? new ProfiledReloadTask(this, Lists.newArrayList(this.listeners), backgroundExecutor, gameExecutor, waitingOn) : ReloadTask.create(this, Lists.newArrayList(this.listeners), backgroundExecutor, gameExecutor, waitingOn);
    }

    @Override
    public Stream<ResourcePack> stream() {
        return this.packs.stream();
    }

    /**
     * A reload task that has already failed: its future is completed exceptionally at
     * construction, it reports progress 0 and ready, and load rethrows the stored exception.
     */
    static class FailedReload implements AsyncLoadable {
        private final ResourceManager.PackLoadException exception;
        private final CompletableFuture<Singleton> completion;

        public FailedReload(ResourceManager.PackLoadException exception) {
            this.exception = exception;
            this.completion = new CompletableFuture();
            this.completion.completeExceptionally(exception);
        }

        @Override
        public CompletableFuture<Singleton> getFuture() {
            return this.completion;
        }

        @Override
        public float getProgress() {
            return 0.0F;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void load() {
            throw this.exception;
        }
    }

    /**
     * The message is the pack's name, and the original failure is kept as the cause.
     */
    public static class PackLoadException extends RuntimeException {
        private final ResourcePack pack;

        public PackLoadException(ResourcePack resourcePack, Throwable cause) {
            super(resourcePack.getName(), cause);
            this.pack = resourcePack;
        }

        public ResourcePack getPack() {
            return this.pack;
        }
    }
}
