package app.core;

public class DataProviders {
    /**
     * Both providers are registered when this class first initializes.
     */
    public static final DataProvider STORAGE = register("storage", new SourceValue.SourceSerializer());
    public static final DataProvider CONTEXT = register("context", new BlockSelector.BlockSelectorJsonSerializer());
    
    private static DataProvider register(String id, JsonEntrySerializer<? extends ContextSource> serializer) {
        return Registries.register(Registries.ROOT_REGISTRY, new ResourceLocation(id), new DataProvider(serializer));
    }
    
    /**
     * Sources are dispatched through their resolver under the "type" key. Only CONTEXT is
     * registered in this codec.
     */
    public static Object createCodec() {
        return DispatchBuilder
            .create(Registries.ROOT_REGISTRY, "provider", "type", ContextSource::getResolver)
            .register(CONTEXT, new BlockSelector.BlockSelectorSerializer())
            .build();
    }
}
