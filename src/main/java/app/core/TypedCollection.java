/*
 * Keeps a list of all elements plus one list per queried subtype, so lookups by type need no
 * filtering after the first one. add and remove update every list whose class matches the element.
 * ofType builds the list for a new type from the full list on first use and keeps it afterwards.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TypedCollection<T> extends AbstractCollection<T>
{
    /**
     * Keys are classes; the element type itself maps to the same list object as all.
     */
    private final Map<Class<?>, List<T>> byClass = Maps.newHashMap();
    private final Class<T> elementType;
    private final List<T> all = Lists.newArrayList();

    public TypedCollection(Class<T> elementType)
    {
        this.elementType = elementType;
        this.byClass.put(elementType, this.all);
    }

    @Override
    public boolean add(T element)
    {
        boolean flag = false;

        for (Map.Entry<Class<?>, List<T>> entry : this.byClass.entrySet())
        {
            if (entry.getKey().isInstance(element))
            {
                // An element goes into each matching list: if the element type is Number and an
                // Integer list exists, adding 5 puts it in both.
                flag |= entry.getValue().add(element);
            }
        }

        return flag;
    }

    @Override
    public boolean remove(Object element)
    {
        boolean flag = false;

        for (Map.Entry<Class<?>, List<T>> entry : this.byClass.entrySet())
        {
            if (entry.getKey().isInstance(element))
            {
                flag |= entry.getValue().remove(element);
            }
        }

        return flag;
    }

    @Override
    public boolean contains(Object element)
    {
        // Searches only the list for the element's exact runtime class and creates that list if
        // needed; an element whose class lies outside the element type throws
        // IllegalArgumentException.
        return this.ofType(element.getClass()).contains(element);
    }

    public <S> Collection<S> ofType(Class<S> type)
    {
        // A type outside the element type is rejected instead of yielding an empty view.
        if (!this.elementType.isAssignableFrom(type))
        {
            throw new IllegalArgumentException("Don't know how to search for " + type);
        }
        else
        {
            List<T> list = this.byClass.computeIfAbsent(type, elementType ->
            {
                // Built once from all; after that, add and remove keep it current.
                return this.all.stream().filter(elementType::isInstance).collect(Collectors.toList());
            });
            // Callers get a read-only view, so every change must go through add and remove.
            return (Collection<S>)Collections.unmodifiableCollection(list);
        }
    }

    @Override
    public Iterator<T> iterator()
    {
        // The iterator is read-only, so removing through it throws.
        return (Iterator<T>)(this.all.isEmpty() ? Collections.emptyIterator() : Iterators.unmodifiableIterator(this.all.iterator()));
    }

    public List<T> copy()
    {
        // A snapshot; later adds and removes do not change it.
        return ImmutableList.copyOf(this.all);
    }

    @Override
    public int size()
    {
        return this.all.size();
    }

    public List<T> view()
    {
        // Returns the backing list itself, not a copy.
        return this.all;
    }
}
