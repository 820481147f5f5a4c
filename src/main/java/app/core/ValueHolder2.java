/*
 * Describes a holder with an index, a typed value, and binding to a target.
 */
package app.core;

public interface ValueHolder2<T>
{
    int getIndex();

    T getValue();

    void bind(BindingTarget target);
}
