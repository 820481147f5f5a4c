package app.core;

import com.google.common.collect.ImmutableList;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Immutable list of property values: with and concat return new instances and never change the
 * receiver. equals and hashCode depend on the insertion order, but joinNames sorts by property
 * name, so two lists holding the same values in different orders are unequal yet print the same
 * text.
 */
public final class SortedEffectList
{
	private static final SortedEffectList EMPTY = new SortedEffectList(ImmutableList.of());
	/**
	 * Sorts only for display; the stored order is left untouched.
	 */
	private static final Comparator<StateProperty.PropertyValue<?>> BY_NAME = Comparator.comparing((value) -> {
		return value.getProperty().getName();
	});
	private final List<StateProperty.PropertyValue<?>> effects;

	public SortedEffectList with(StateProperty.PropertyValue<?> val)
	{
		return new SortedEffectList(ImmutableList.<StateProperty.PropertyValue<?>>builder().addAll(this.effects).add(val).build());
	}

	public SortedEffectList concat(SortedEffectList appendage)
	{
		return new SortedEffectList(ImmutableList.<StateProperty.PropertyValue<?>>builder().addAll(this.effects).addAll(appendage.effects).build());
	}

	private SortedEffectList(List<StateProperty.PropertyValue<?>> list)
	{
		this.effects = list;
	}

	public static SortedEffectList empty()
	{
		return EMPTY;
	}

	public static SortedEffectList of(StateProperty.PropertyValue<?>... vals)
	{
		return new SortedEffectList(ImmutableList.copyOf(vals));
	}

	@Override
	public boolean equals(Object other)
	{
		// Order-sensitive: [a, b] does not equal [b, a].
		return this == other || other instanceof SortedEffectList && this.effects.equals(((SortedEffectList)other).effects);
	}

	@Override
	public int hashCode()
	{
		return this.effects.hashCode();
	}

	public String joinNames()
	{
		return this.effects.stream().sorted(BY_NAME).map(StateProperty.PropertyValue::toString).collect(Collectors.joining(","));
	}

	@Override
	public String toString()
	{
		return this.joinNames();
	}
}
