package app.core;

/**
 * The graphics add-on's model adapter for the hoglin: it builds the hoglin model, names its parts
 * for custom entity models and makes a renderer that draws a given model. The zoglin's adapter
 * extends it with its own type and renderer.
 */
public class AbstractEntityType extends AbstractSpec {
    private static final String[] PART_NAMES = new String[]{"head", "right_ear", "left_ear", "body", "front_right_leg", "front_left_leg", "back_right_leg", "back_left_leg", "mane"};

    public AbstractEntityType() {
        this(EntityType.HOGLIN, "hoglin", 0.7F);
    }

    protected AbstractEntityType(EntityType type, String name, float shadowSize) {
        super(type, name, shadowSize);
    }

    @Override
    public Entity3 createModel() {
        return new HoglinModel<>(bakeLayer(ModelLayers.HOGLIN));
    }

    /** A part the model does not have gives null, like any part of another kind of model. */
    @Override
    public ModelPart getModelPart(Entity3 model, String part) {
        if (!(model instanceof HoglinModel<?> hoglinModel)) {
            return null;
        }
        return hoglinModel.getDelegate().getChild(part);
    }

    @Override
    public String[] getModelPartNames() {
        return PART_NAMES.clone();
    }

    @Override
    public Holder2 createRenderer(Entity3 model, float shadowSize) {
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        HoglinRenderer renderer = new HoglinRenderer(dispatcher.getContext());
        renderer.model2 = (HoglinModel<Hoglin>) model;
        renderer.shadowSize = shadowSize;
        return renderer;
    }
}
