package app.core;

/**
 * Binds the wrapper to FloatSampler. The type may produce any FloatSampler subtype.
 */
public class GenericEntityEntry extends EntityWrapper<FloatSampler> {
    public GenericEntityEntry(JsonEntrySerializer<? extends FloatSampler> type) {
        super(type);
    }
}
