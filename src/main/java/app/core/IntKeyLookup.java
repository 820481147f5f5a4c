/*
 * Resolves a string key to an int, with a caller-supplied fallback value.
 */
package app.core;

public interface IntKeyLookup
{
	public int resolve(String key, int defaultValue);
}
