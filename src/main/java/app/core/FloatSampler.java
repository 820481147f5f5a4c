package app.core;

/*
    Retrieves a float from the loot context
 */
public interface FloatSampler extends LootContextUser {

    float sample(LootContext pContext);

    /**
     * Math.round rounds half up, e.g. 2.5 gives 3 and -2.5 gives -2.
     */
    default int sampleRounded(LootContext pContext) {
        return Math.round(this.sample(pContext));
    }

    GenericEntityEntry getSource();
}
