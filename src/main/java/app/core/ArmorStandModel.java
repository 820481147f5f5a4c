/*
 * Provides the armor stand model for a model-part provider: it builds the entity model from a
 * baked layer and resolves part names to model parts. The four armor-stand-only parts are read by
 * index through a reflective field accessor, and all other names go to the parent. It also creates
 * a renderer bound to a given model and shadow size.
 */
package app.core;

public class ArmorStandModel extends PlayerModelPartProvider {
    public ArmorStandModel() {
        super(EntityType.ARMOR_STAND, "armor_stand", 0.0F);
    }

    @Override
    public Entity3 createModel() {
        return new ArmorStandEntityModel(bakeLayer(ModelLayers.ARMOR_STAND));
    }

    @Override
    public ModelPart getModelPart(Entity3 model, String part) {
        // Any model that is not an ArmorStandEntityModel yields null rather than a parent lookup,
        // so callers must handle null.
        if (!(model instanceof ArmorStandEntityModel)) {
            return null;
        }
        ArmorStandEntityModel parsedModel = (ArmorStandEntityModel)model;
        if (part.equals("right")) {
            // Indices 0 to 3 follow the order "right", "left", "waist", "base", the same order
            // getModelPartNames appends them in.
            return (ModelPart) ReflectionInvoker.invoke(parsedModel, ReflectionInvoker.armorPartField, 0);
        }
        if (part.equals("left")) {
            return (ModelPart)ReflectionInvoker.invoke(parsedModel, ReflectionInvoker.armorPartField, 1);
        }
        if (part.equals("waist")) {
            return (ModelPart)ReflectionInvoker.invoke(parsedModel, ReflectionInvoker.armorPartField, 2);
        }
        if (part.equals("base")) {
            return (ModelPart)ReflectionInvoker.invoke(parsedModel, ReflectionInvoker.armorPartField, 3);
        }
        // Every name other than the four above is resolved by the parent, including the names it
        // lists in getModelPartNames.
        return super.getModelPart(parsedModel, part);
    }

    @Override
    public String[] getModelPartNames() {
        // These names are appended after the parent's names and must match the strings tested in
        // getModelPart.
        return org.apache.commons.lang3.ArrayUtils.addAll(super.getModelPartNames(), new String[]{"right", "left", "waist", "base"});
    }

    @Override
    public Holder2 createRenderer(Entity3 model, float shadowSize) {
        // The renderer is built from the dispatcher's context, and then its model and shadow size
        // are overwritten. The returned renderer therefore draws exactly the model passed in, not
        // one it built itself.
        EntityRenderDispatcher level = Minecraft.getInstance().getEntityRenderDispatcher();
        ArmorStandRenderer renderer = new ArmorStandRenderer(level.getContext());
        renderer.model2 = (ArmorStandEntityModel)model;
        renderer.shadowSize = shadowSize;
        return renderer;
    }
}
