// Stand-in for the base game's integer block-state property (host class, not rebuilt): the whole numbers from min to max.
package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Optional;

public class IntegerProperty extends StateProperty<Integer> {
    public final int min;
    public final int max;
    private final ImmutableSet<Integer> values;

    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0 || max <= min) {
            throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
        }
        this.min = min;
        this.max = max;
        ImmutableSet.Builder<Integer> builder = ImmutableSet.builder();
        for (int i = min; i <= max; ++i) {
            builder.add(i);
        }
        this.values = builder.build();
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    public int getMin() {
        return this.min;
    }

    public int getMax() {
        return this.max;
    }

    @Override
    public Collection<Integer> getValues() {
        return this.values;
    }

    @Override
    public String valueToString(Integer value) {
        return value.toString();
    }

    @Override
    public Optional<Integer> parseValue(String name) {
        try {
            Integer value = Integer.valueOf(name);
            return this.values.contains(value) ? Optional.of(value) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
