/*
 * Supplies a container menu of type T through a single get method.
 */
package app.core;

public interface Holder3<T extends AbstractContainerMenu> {
	T get();
}
