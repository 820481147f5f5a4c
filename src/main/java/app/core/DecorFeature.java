package app.core;

/**
 * The graphics add-on's model adapter for a llama's decor (carpet) layer: a llama model adapter
 * whose model is the llama model of the decor layer. The trader llama's decor adapter only changes
 * the type, name and shadow.
 */
public class DecorFeature extends LlamaBase {
    protected DecorFeature(EntityType<?> type, String name, float shadowSize) {
        super(type, name, shadowSize);
    }

    @Override
    public Entity3 createModel() {
        return new LlamaModel<>(bakeLayer(ModelLayers.LLAMA_DECOR));
    }
}
