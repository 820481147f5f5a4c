/*
 * Looks up a value of type T by its resource location.
 */
package app.core;

public interface KeyedLookup<T> {
	T get(ResourceLocation id);
}
