// Stand-in for the base game's synced entity data table (host class, not rebuilt).
package app.core;

import java.util.*;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Entity2 entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity2 entity) {
        this.entity = entity;
    }

    public static <T> EntityDataKey<T> defineId(Class<?> owner, BufferCodec<T> serializer) {
        int id;
        synchronized (NEXT_ID) {
            id = NEXT_ID.merge(owner, 1, Integer::sum) - 1;
        }
        return new EntityDataKey<>(id, serializer);
    }


    public <T> void define(EntityDataKey<T> key, T value) {
        this.values.put(key.getId(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataKey<T> key) {
        return (T) this.values.get(key.getId());
    }

    public <T> void set(EntityDataKey<T> key, T value) {
        this.values.put(key.getId(), value);
    }

    protected boolean dirty;
    public boolean isDirty() { return this.dirty; }
    protected boolean empty;
    public boolean isEmpty() { return this.empty; }
    public void clearDirty() {}
    /** Reads the synced entries of an entity data packet (plain: none). */
    public static java.util.List<DataValue<?>> read(FriendlyByteBuf buffer) {
        return new java.util.ArrayList<>();
    }

    public static void write(java.util.List<DataValue<?>> values, FriendlyByteBuf buffer) {
    }

    /** The entries changed since the last pack, or null when none changed (plain: none). */
    @javax.annotation.Nullable
    public java.util.List<DataValue<?>> packDirty() {
        return null;
    }

    public java.util.List<DataValue<?>> getAll() {
        return new java.util.ArrayList<>();
    }

    /** One synced entry: its key id and value. */
    public static class DataValue<T> {
        public final int id;
        public final T value;

        public DataValue(int id, T value) {
            this.id = id;
            this.value = value;
        }

        public int id() {
            return this.id;
        }

        public T value() {
            return this.value;
        }
    }
}
