/*
 * Adds a value callback plus reset and tick hooks to StringLookup.
 */
package app.core;

public interface Reloadable<T> extends StringLookup<T> {
   void accept(T value);

   void reset();

   void tick();
}
