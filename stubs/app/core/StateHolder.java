// Stand-in for the base game's state holder (host class, not rebuilt): an owner with one value per property, and the sibling states of its definition to switch between.
package app.core;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final ImmutableMap<StateProperty<?>, Comparable<?>> values;
    protected final MapCodec<S> propertiesCodec;
    /** Every state of the owner's definition by its values; set once by StateDefinition. */
    private Map<Map<StateProperty<?>, Comparable<?>>, S> siblings;

    protected StateHolder(O owner, ImmutableMap<StateProperty<?>, Comparable<?>> values, MapCodec<S> propertiesCodec) {
        this.owner = owner;
        this.values = values;
        this.propertiesCodec = propertiesCodec;
    }

    protected static <O, S extends StateHolder<O, S>> Codec<S> createCodec(Codec<O> ownerCodec, Function<O, S> defaultState) {
        // This codec decodes an owner to its default state and encodes only the owner, so property
        // values are lost; the base game's codec also reads and writes them.
        return ownerCodec.xmap(defaultState, state -> state.owner);
    }

    public O getOwner() {
        return this.owner;
    }

    public ImmutableMap<StateProperty<?>, Comparable<?>> getValues() {
        return this.values;
    }

    public Collection<StateProperty<?>> getProperties() {
        return this.values.keySet();
    }

    public <T extends Comparable<T>> boolean hasProperty(StateProperty<T> property) {
        return this.values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(StateProperty<T> property) {
        Comparable<?> value = this.values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this.owner);
        }
        return property.getValueType().cast(value);
    }

    public <T extends Comparable<T>> Optional<T> getOptionalValue(StateProperty<T> property) {
        return this.hasProperty(property) ? Optional.of(this.getValue(property)) : Optional.empty();
    }

    /** The sibling state with the property set to the value; the value must be one of the property's. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>, V extends T> S setValue(StateProperty<T> property, V value) {
        Comparable<?> current = this.values.get(property);
        if (current == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this.owner);
        }
        if (current == value) {
            return (S) this;
        }
        if (!property.getValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this.owner + ", it is not an allowed value");
        }
        Map<StateProperty<?>, Comparable<?>> wanted = new HashMap<>(this.values);
        wanted.put(property, value);
        S state = this.siblings == null ? null : this.siblings.get(wanted);
        if (state == null) {
            throw new IllegalStateException("No state of " + this.owner + " with " + wanted);
        }
        return state;
    }

    /** The sibling state with the property's next value (wrapping around). */
    public <T extends Comparable<T>> S cycle(StateProperty<T> property) {
        return this.setValue(property, findNextInCollection(property.getValues(), this.getValue(property)));
    }

    protected static <T> T findNextInCollection(Collection<T> values, T value) {
        Iterator<T> iterator = values.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(value)) {
                return iterator.hasNext() ? iterator.next() : values.iterator().next();
            }
        }
        // A value not in the collection gives the first value here, whereas the base game's
        // version throws at this point.
        return iterator.hasNext() ? iterator.next() : values.iterator().next();
    }

    /** Called by StateDefinition once all states of the owner exist. */
    public void populateNeighbours(Map<Map<StateProperty<?>, Comparable<?>>, S> statesByValues) {
        this.siblings = statesByValues;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append(this.owner);
        if (!this.values.isEmpty()) {
            builder.append('[');
            builder.append(this.values.entrySet().stream().map(entry -> entry.getKey().getName() + "=" + entry.getValue()).collect(Collectors.joining(",")));
            builder.append(']');
        }
        return builder.toString();
    }
}
