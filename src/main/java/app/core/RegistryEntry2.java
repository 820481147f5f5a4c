/*
 * Read-only view of a registered value with its id and class.
 */
package app.core;

public interface RegistryEntry2<T> {

    T get();

    ResourceLocation getId();

    Class<T> getType();
}
