/*
 * Holds one serializer for some subtype of T, fixed at construction and returned unchanged by its
 * getter.
 */
package app.core;

public class HolderWrapper<T> {
    private final JsonEntrySerializer<? extends T> delegate;

    public HolderWrapper(JsonEntrySerializer<? extends T> factory) {
        this.delegate = factory;
    }

    public JsonEntrySerializer<? extends T> getDelegate() {
        return this.delegate;
    }
}
