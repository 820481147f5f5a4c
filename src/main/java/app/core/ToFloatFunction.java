/*
 * Maps a value of type C to a primitive float, with no boxed Float in between.
 */
package app.core;

@FunctionalInterface
public interface ToFloatFunction<C> {
	float applyAsFloat(C value);
}
