/*
 * Named check on values of type V that also reports the class of V and describes a value as a
 * string.
 */
package app.core;

public interface Named<V> {

   String getName();

   boolean test(V value);

   Class<V> getValueType();

   String describe(V value);
}
