/*
 * Holds PropertyKey, which adds no members to Tag3.IdentifiedTag.
 */
package app.core;

public class PropertyTypes {
    public interface PropertyKey<T> extends Tag3.IdentifiedTag<T> {
    }
}
