/*
 * A single-method lookup from a name to a list of values of type T.
 */
package app.core;

import java.util.List;

public interface StringLookup<T> {
    List<T> findAll(String name);
}
