package app.core;

/**
 * The graphics add-on's model adapter for the llama: it builds the llama model of its layer, names
 * its parts for custom entity models and makes a renderer that draws a given model. The trader
 * llama's adapter only changes the type, name and shadow.
 */
public class LlamaBase extends AbstractSpec {
    private static final String[] PART_NAMES = new String[]{"head", "body", "leg1", "leg2", "leg3", "leg4", "chest_right", "chest_left"};

    public LlamaBase() {
        this(EntityType.LLAMA, "llama", 0.7F);
    }

    protected LlamaBase(EntityType type, String name, float shadowSize) {
        super(type, name, shadowSize);
    }

    @Override
    public Entity3 createModel() {
        return new LlamaModel<>(bakeLayer(ModelLayers.LLAMA));
    }

    /** A part the model does not have gives null, like any part of another kind of model. */
    @Override
    public ModelPart getModelPart(Entity3 model, String part) {
        if (!(model instanceof LlamaModel<?> llamaModel)) {
            return null;
        }
        return llamaModel.getDelegate().getChild(part);
    }

    @Override
    public String[] getModelPartNames() {
        return PART_NAMES.clone();
    }

    @Override
    public Holder2 createRenderer(Entity3 model, float shadowSize) {
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        LlamaRenderer renderer = new LlamaRenderer(dispatcher.getContext(), ModelLayers.LLAMA);
        renderer.model2 = (LlamaModel<Llama>) model;
        renderer.shadowSize = shadowSize;
        return renderer;
    }
}
