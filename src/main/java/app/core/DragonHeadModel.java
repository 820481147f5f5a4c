/*
 * Adapts the dragon skull for item rendering. The constructor registers it as the DRAGON skull
 * type. createModel bakes the dragon skull layer, and getModelPart then reads that model's head or
 * jaw part by reflection, looked up by name.
 */
package app.core;

public class DragonHeadModel extends SkullItemRenderer {
    public DragonHeadModel() {
        super("head_dragon", null, SkullBlock.SkullType.DRAGON);
    }

    @Override
    public Entity3 createModel() {
        return new DragonSkullModel(bakeLayer(ModelLayers.DRAGON_SKULL));
    }

    @Override
    public ModelPart getModelPart(final Entity3 category, final String partName) {
        // Any model that is not a DragonSkullModel, and any name other than head or jaw, yields
        // null instead of throwing.
        if (!(category instanceof final DragonSkullModel dragonModel)) return null;

        return partName.equals("head") ?
            (ModelPart) ReflectionInvoker.invoke(dragonModel, ReflectionInvoker.HEAD_FIELD) :
            partName.equals("jaw") ? (ModelPart) ReflectionInvoker.invoke(dragonModel, ReflectionInvoker.JAW_FIELD) :
                null;
    }

    @Override
    public String[] getModelPartNames() {
        // Returns a new array on each call; these names must match the strings tested in getModelPart.
        return new String[]{"head", "jaw"};
    }
}
