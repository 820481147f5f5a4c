package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Two caches of loaded resources kept by the client (a primary and a secondary one); the profiler
 * hooks flush both.
 */
public class ResourceCache {
    private final Map<Object, Object> primaryCache = new ConcurrentHashMap<>();
    private final Map<Object, Object> secondaryCache = new ConcurrentHashMap<>();

    public Map<Object, Object> getPrimaryCache() {
        return this.primaryCache;
    }

    public Map<Object, Object> getSecondaryCache() {
        return this.secondaryCache;
    }
}
