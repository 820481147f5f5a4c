/*
 * Registers the storage and context renderers in the root registry when the class loads, each
 * wrapping the JSON serializer for its kind, and builds a codec over that registry.
 */
package app.core;

public class DataProviders {
    public static final ZoglinRenderer STORAGE = register("storage", new SourceValue.SourceSerializer());
    public static final ZoglinRenderer CONTEXT = register("context", new BlockSelector.BlockSelectorJsonSerializer());
    
    private static ZoglinRenderer register(String id, JsonEntrySerializer<? extends ContextSource> serializer) {
        return Registries.register(Registries.ROOT_REGISTRY, new ResourceLocation(id), new ZoglinRenderer(serializer));
    }
    
    public static Object createCodec() {
        // The context entry also gets an inline serializer.
        return GsonAdapterFactory
            .builder(Registries.ROOT_REGISTRY, "provider", "type", ContextSource::getResolver)
            .withInlineSerializer(CONTEXT, new BlockSelector.BlockSelectorSerializer())
            .build();
    }
}
