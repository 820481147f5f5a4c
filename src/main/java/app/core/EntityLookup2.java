/*
 * A read-only entity lookup that forwards each query to one of two backing stores. Queries by id,
 * by UUID, for all entities and by type filter go to the entity index. Queries limited to an
 * axis-aligned box go to the section storage, which walks only the sections the box covers.
 */
package app.core;

import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class EntityLookup2<T extends Actor> implements EntityLookup3<T> {
    private final EntityIndex<T> lookup;
    private final SectionStorage2<T> sectionStorage;

    public EntityLookup2(EntityIndex<T> lookup, SectionStorage2<T> sectionStorage) {
        this.lookup = lookup;
        this.sectionStorage = sectionStorage;
    }

    @Override
    @Nullable
    public T getById(int id) {
        // Returns whatever the index returns, which may be null when no entity has the id.
        return this.lookup.getById(id);
    }

    @Override
    @Nullable
    public T getByUuid(UUID uuid) {
        return this.lookup.getByUuid(uuid);
    }

    @Override
    public Iterable<T> getAll() {
        return this.lookup.getAll();
    }

    @Override
    public <U extends T> void forEachOfType(TypeFilter<T, U> filter, Consumer<U> consumer) {
        this.lookup.forEachOfType(filter, consumer);
    }

    @Override
    public void forEachInBox(AxisAlignedBox box, Consumer<T> consumer) {
        // Spatial queries use section storage instead of scanning the whole index.
        this.sectionStorage.forEachInBox(box, consumer);
    }

    @Override
    public <U extends T> void forEachOfTypeInBox(TypeFilter<T, U> filter, AxisAlignedBox box, Consumer<U> consumer) {
        this.sectionStorage.forEachInBoxOfType(filter, box, consumer);
    }
}
