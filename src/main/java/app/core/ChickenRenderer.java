/*
 * Adapts the chicken entity for a model-part system. It creates a chicken model from the baked
 * chicken layer and exposes the model's eight parts by name. Each name is read through a
 * reflective field accessor by index. It also builds a chicken renderer around a given model and
 * shadow size.
 */
package app.core;

public class ChickenRenderer extends AbstractSpec {
    public ChickenRenderer() {
        super(EntityType.CHICKEN, "chicken", 0.3F);
    }

    @Override
    public Entity3 createModel() {
        // Bakes the layer on every call, so each call returns a fresh model.
        return new ChickenModel<>(bakeLayer(ModelLayers.CHICKEN));
    }

    /**
     * Maps a part name to field index 0 to 7. These indices must stay in the same order as
     * getModelPartNames. An unknown name or a model that is not a ChickenModel gives null.
     */
    @Override
    public ModelPart getModelPart(Entity3 entityModel, String name) {
        if (!(entityModel instanceof ChickenModel)) {
            return null;
        } else {
            ChickenModel model = (ChickenModel)entityModel;
            // Matching is exact and case-sensitive, and a null name throws NullPointerException
            // here.
            if (name.equals("head")) {
                return (ModelPart) ReflectionInvoker.PART_FIELDS.get(model, 0);
            } else if (name.equals("body")) {
                return (ModelPart)ReflectionInvoker.PART_FIELDS.get(model, 1);
            } else if (name.equals("right_leg")) {
                return (ModelPart)ReflectionInvoker.PART_FIELDS.get(model, 2);
            } else if (name.equals("left_leg")) {
                return (ModelPart)ReflectionInvoker.PART_FIELDS.get(model, 3);
            } else if (name.equals("right_wing")) {
                return (ModelPart)ReflectionInvoker.PART_FIELDS.get(model, 4);
            } else if (name.equals("left_wing")) {
                return (ModelPart)ReflectionInvoker.PART_FIELDS.get(model, 5);
            } else {
                // The last two names, "bill" and "chin", are handled by a nested conditional;
                // anything else falls through to null.
                return name.equals("bill") ? (ModelPart)ReflectionInvoker.PART_FIELDS.get(model, 6) : (name.equals("chin") ? (ModelPart)ReflectionInvoker.PART_FIELDS.get(model, 7) : null);
            }
        }
    }

    @Override
    public String[] getModelPartNames() {
        // Position in this array equals the field index used by getModelPart.
        return new String[]{"head", "body", "right_leg", "left_leg", "right_wing", "left_wing", "bill", "chin"};
    }

    @Override
    public Holder2 createRenderer(Entity3 model, float scale) {
        // Needs a live Minecraft instance; the dispatcher's context is what the renderer is built
        // from.
        EntityRenderDispatcher level = Minecraft.getInstance().getEntityRenderDispatcher();
        ChickenRenderer2 renderer = new ChickenRenderer2(level.getContext());
        // The cast throws ClassCastException if the model came from another spec. The scale
        // argument becomes the shadow size, not a model scale.
        renderer.model2 = (ChickenModel)model;
        renderer.shadowSize = scale;
        return renderer;
    }
}
