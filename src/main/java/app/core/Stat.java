package app.core;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Equality and hashing use only the name built from type and value, so two stats with different
 * formatters still compare equal.
 */
public class Stat<T> extends ObjectiveCriteria {
    private final StatFormatter formatter;
    private final T value;
    private final StatMap<T> type;

    protected Stat(StatMap<T> type, T value, StatFormatter formatter) {
        super(buildId(type, value));
        this.type = type;
        this.formatter = formatter;
        this.value = value;
    }

    /**
     * Build the identifier of the stat, based on the stat type and the value that this stat represents.
     */
    public static <T> String buildId(StatMap<T> type, T value) {
        // Colons inside each key become dots, so the only colon left separates type from value.
        // For example, keys "a:b" and "c:d" give "a.b:c.d".
        return toDotted(Registries.STAT_TYPE.getKey(type)) + ":" + toDotted(type.getType().getKey(value));
    }

    /**
     * Turns the given location into a dotted string.
     * @param location The location to apply toString on.
     */
    private static <T> String toDotted(@Nullable ResourceLocation location) {
        return location.toString().replace(':', '.');
    }

    public StatMap<T> getType() {
        return this.type;
    }

    public T getValue() {
        return this.value;
    }

    /**
     * Formats the stat by applying the formatter to the specified int.
     */
    public String format(int amount) {
        return this.formatter.format(amount);
    }

    /**
     * Gets whether the other object is equivalent to this object. Two stats are equal when their names are equal.
     */
    @Override
    public boolean equals(Object other) {
        // Equal names mean equal stats even when their value types differ.
        return this == other || other instanceof Stat && Objects.equals(this.getName(), ((Stat)other).getName());
    }

    /**
     * Gets a hash code value for the stat, based on its name like {@link #equals(Object)}.
     */
    @Override
    public int hashCode() {
        return this.getName().hashCode();
    }

    /**
     * Gets the string representation of this stat, with its name and formatter.
     */
    @Override
    public String toString() {
        return "Stat{name=" + this.getName() + ", formatter=" + this.formatter + "}";
    }
}
