/*
 * Binds HolderWrapper to FloatSampler, accepting a serializer for any FloatSampler subtype.
 */
package app.core;

public class GenericEntityEntry extends HolderWrapper<FloatSampler> {
    public GenericEntityEntry(JsonEntrySerializer<? extends FloatSampler> type) {
        super(type);
    }
}
