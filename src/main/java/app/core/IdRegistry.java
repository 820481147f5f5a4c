/*
 * Maps values to integer ids in both directions, using an identity hash map from value to id and a
 * list indexed by id. put keeps the two in step and moves nextId past the highest id seen, so add
 * appends after it. Gaps left by explicit ids hold null, which iteration skips and getById
 * returns.
 */
package app.core;

import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenCustomHashMap;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class IdRegistry<T> implements IdRegistry2<T>
{
    private int nextId;
    private final Object2IntMap<T> idMap;
    private final List<T> entries;

    public IdRegistry()
    {
        this(512);
    }

    public IdRegistry(int expectedSize)
    {
        this.entries = Lists.newArrayListWithExpectedSize(expectedSize);
        this.idMap = new Object2IntOpenCustomHashMap<>(expectedSize, Util.identityStrategy());
        // Makes indexOf return -1 for any value that was never registered.
        this.idMap.defaultReturnValue(-1);
    }

    public void put(T value, int id)
    {
        this.idMap.put(value, id);

        // Pads the list with nulls so that set(id) is in range. Putting id 5 into an empty
        // registry adds six slots, five of them null.
        while (this.entries.size() <= id)
        {
            this.entries.add(null);
        }

        this.entries.set(id, value);

        if (this.nextId <= id)
        {
            this.nextId = id + 1;
        }
    }

    public void add(T value)
    {
        this.put(value, this.nextId);
    }

    @Override
    public int indexOf(T value)
    {
        return this.idMap.getInt(value);
    }

    @Override
    @Nullable
    public final T getById(int id)
    {
        // A negative id or an id past the end of the list returns null instead of throwing.
        return id >= 0 && id < this.entries.size() ? this.entries.get(id) : null;
    }

    @Override
    public Iterator<T> iterator()
    {
        return Iterators.filter(this.entries.iterator(), Objects::nonNull);
    }

    public boolean contains(int id)
    {
        return this.getById(id) != null;
    }

    @Override
    public int size()
    {
        // Counts mapped values, not list slots, so padding nulls are not counted.
        return this.idMap.size();
    }
}
