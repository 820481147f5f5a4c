// Stand-in for the base game's state definition (host class, not rebuilt): an owner's properties and every combination of their values as a state.
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final ImmutableSortedMap<String, StateProperty<?>> propertiesByName;
    private final ImmutableList<S> states;

    protected StateDefinition(Function<O, S> defaultState, O owner, Factory<O, S> factory, Map<String, StateProperty<?>> properties) {
        this.owner = owner;
        this.propertiesByName = ImmutableSortedMap.copyOf(properties);
        List<Map<StateProperty<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (StateProperty<?> property : this.propertiesByName.values()) {
            List<Map<StateProperty<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<StateProperty<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.getValues()) {
                    Map<StateProperty<?>, Comparable<?>> extended = new LinkedHashMap<>(combination);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combinations = next;
        }
        Map<Map<StateProperty<?>, Comparable<?>>, S> byValues = new HashMap<>();
        ImmutableList.Builder<S> builder = ImmutableList.builder();
        for (Map<StateProperty<?>, Comparable<?>> combination : combinations) {
            // Each state gets a null properties codec here, and the defaultState argument goes
            // unused; the base game builds the codec from both.
            S state = factory.create(owner, ImmutableMap.copyOf(combination), null);
            byValues.put(combination, state);
            builder.add(state);
        }
        this.states = builder.build();
        for (S state : this.states) {
            state.populateNeighbours(byValues);
        }
    }

    public ImmutableList<S> getPossibleStates() {
        return this.states;
    }

    public S any() {
        return this.states.get(0);
    }

    public O getOwner() {
        return this.owner;
    }

    public Collection<StateProperty<?>> getProperties() {
        return this.propertiesByName.values();
    }

    @Nullable
    public StateProperty<?> getProperty(String name) {
        return this.propertiesByName.get(name);
    }

    @Override
    public String toString() {
        return "StateDefinition{" + this.owner + ", " + this.propertiesByName.keySet() + "}";
    }

    @FunctionalInterface
    public interface Factory<O, S> {
        S create(O owner, ImmutableMap<StateProperty<?>, Comparable<?>> values, MapCodec<S> codec);
    }

    /** Collects the properties of an owner; create makes the definition. */
    public static class StateBuilder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, StateProperty<?>> properties = new HashMap<>();

        public StateBuilder(O owner) {
            this.owner = owner;
        }

        /**
         * Only duplicate names are refused here; the base game also rejects names outside
         * lowercase letters, digits and underscores, and properties with one value or fewer.
         */
        public StateBuilder<O, S> add(StateProperty<?>... properties) {
            for (StateProperty<?> property : properties) {
                if (this.properties.containsKey(property.getName())) {
                    throw new IllegalArgumentException(this.owner + " has duplicate property " + property.getName());
                }
                this.properties.put(property.getName(), property);
            }
            return this;
        }

        public StateDefinition<O, S> create(Function<O, S> defaultState, Factory<O, S> factory) {
            return new StateDefinition<>(defaultState, this.owner, factory, this.properties);
        }
    }
}
