/*
 * Maps values to integer ids in both directions. getOrThrow turns a null from getById into an
 * IllegalArgumentException naming the id.
 */
package app.core;

import javax.annotation.Nullable;

public interface IdList<T> extends Iterable<T>
{
    int DEFAULT = -1;

    int indexOf(T arg);

    @Nullable
    T getById(int i);

    default T getOrThrow(int i) {
        T t = getById(i);
        if (t == null) {
           throw new IllegalArgumentException("No value with id " + i);
        }
        return t;
     }

    int size();
}
