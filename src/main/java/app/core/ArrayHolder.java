/*
 * Wraps a fixed DataType array and returns that same array from convert, whatever lookups are
 * passed in.
 */
package app.core;

public class ArrayHolder implements ArrayConverter {
	private final DataType[] entries;

	public ArrayHolder(final DataType[] entries) {
		this.entries = entries;
	}

	@Override
	public DataType[] convert(final LootCondition[] lookups) {
		return this.entries;
	}
}
