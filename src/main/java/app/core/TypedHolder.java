/*
 * Gives access to a value, its resource id and its runtime class.
 */
package app.core;

public interface TypedHolder<T> {
    T getValue();
    
    ResourceLocation getId();
    
    Class<T> getValueClass();
}
