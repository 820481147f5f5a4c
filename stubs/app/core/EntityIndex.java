// Stand-in for the base game's entity index (the entities of a level by id and by UUID) (host class, not rebuilt).
package app.core;

import com.google.common.collect.Maps;
import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class EntityIndex<T extends Actor> {
    private final Int2ObjectMap<T> byId = new Int2ObjectLinkedOpenHashMap<>();
    private final Map<UUID, T> byUuid = Maps.newHashMap();

    public <U extends T> void forEachOfType(TypeFilter<T, U> filter, Consumer<U> consumer) {
        for (T entity : this.byId.values()) {
            U match = filter.filter(entity);
            if (match != null) {
                consumer.accept(match);
            }
        }
    }

    public Iterable<T> getAll() {
        return this.byId.values();
    }

    /**
     * A second entity with a UUID already present is skipped without any message; the base game's
     * index also skips it but logs a warning.
     */
    public void add(T entity) {
        UUID uuid = entity.getUuid();
        if (!this.byUuid.containsKey(uuid)) {
            this.byUuid.put(uuid, entity);
            this.byId.put(entity.getId(), entity);
        }
    }

    public void remove(T entity) {
        this.byUuid.remove(entity.getUuid());
        this.byId.remove(entity.getId());
    }

    @Nullable
    public T getById(int id) {
        return this.byId.get(id);
    }

    @Nullable
    public T getByUuid(UUID uuid) {
        return this.byUuid.get(uuid);
    }

    public int size() {
        return this.byUuid.size();
    }
}
