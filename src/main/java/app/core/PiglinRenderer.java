/*
 * Configures a model overlay for the piglin entity type that also exposes the head's two ears as
 * named parts. createModel bakes an EarBipedModel from the piglin layer, and createRenderer wraps
 * a given model and scale in a new PiglinEntityRenderer.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PiglinRenderer extends ModelOverlayLayer {
    public PiglinRenderer() {
        super(EntityType.PIGLIN, "piglin", 0.5f);
    }

    /**
     * Lets subclasses reuse the ear handling for another entity type, name and size.
     */
    protected PiglinRenderer(EntityType<?> entityType, String field, float size) {
        super(entityType, field, size);
    }

    @Override
    public Entity3 createModel() {
        return new EarBipedModel(bakeLayer(ModelLayers.PIGLIN));
    }

    @Override
    public ModelPart getModelPart(Entity3 model, String field) {
        // Ears resolve to head children only for an EarBipedModel with PIGLIN_EARS enabled. Every
        // other case, ear names included, goes to the parent lookup.
        if (model instanceof EarBipedModel && ReflectionInvoker.PIGLIN_EARS.isEnabled()) {
            EarBipedModel piglinEntityModel = (EarBipedModel) model;
            if (field.equals("left_ear")) {
                return piglinEntityModel.head.getChild("left_ear");
            } else if (field.equals("right_ear")) {
                return piglinEntityModel.head.getChild("right_ear");
            }
        }
        return super.getModelPart(model, field);
    }

    @Override
    public String[] getModelPartNames() {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before the
        // ear names are appended.
        List<String> list = new ArrayList<>(Arrays.asList(super.getModelPartNames()));
        list.add("left_ear");
        list.add("right_ear");
        return list.toArray(new String[list.size()]);
    }

    @Override
    public Holder2 createRenderer(Entity3 model, float multiple) {
        EntityRenderDispatcher clientLevel = Minecraft.getInstance().getEntityRenderDispatcher();
        PiglinEntityRenderer piglinEntityRenderer = new PiglinEntityRenderer(clientLevel.getContext(), ModelLayers.PIGLIN, ModelLayers.PIGLIN_INNER_ARMOR, ModelLayers.PIGLIN_OUTER_ARMOR, false);
        // The cast throws ClassCastException unless model is an EarBipedModel, which is the type
        // createModel produces.
        piglinEntityRenderer.model2 = (EarBipedModel) model;
        piglinEntityRenderer.scale = multiple;
        return piglinEntityRenderer;
    }
}
