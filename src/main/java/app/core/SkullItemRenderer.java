/*
 * Exposes a skull block entity's head model under the part name "head". createModel builds a
 * HeadModel from the skull variant, getModelPart reads that model's head part through a reflective
 * accessor, and createRenderer finds the skull renderer and stores the given model in the shared
 * MODELS map under this skull type. createRenderer expects the model it receives to be one that
 * can be cast to AbstractVectorAction.
 */
package app.core;

import java.util.Map;

/**
 * Only the "head" part is exposed, matching getModelPartNames.
 */
public class SkullItemRenderer extends AbstractSpec {
    private final VariantKey skull;
    private final SkullBlock.SkullTypeKey skullType;

    public SkullItemRenderer(String argName, VariantKey skull, SkullBlock.SkullTypeKey skullType) {
        super(BlockEntityType.SKULL, argName, 0.0F);
        this.skull = skull;
        this.skullType = skullType;
    }

    @Override
    public Entity3 createModel() {
        return new HeadModel(createFor(this.skull));
    }

    @Override
    public ModelPart getModelPart(Entity3 category, String argName) {
        // Any model that is not a HeadModel, or any name other than "head", yields null.
        if (!(category instanceof HeadModel)) {
            return null;
        } else {
            if (argName.equals("head")) {
                HeadModel model = (HeadModel)category;
                return (ModelPart)ReflectionInvoker.HEAD_MODEL_HEAD.getValue(model);
            }

            return null;
        }
    }

    @Override
    public String[] getModelPartNames() {
        return new String[]{"head"};
    }

    @Override
    public Holder2 createRenderer(Entity3 category, float scale) {
        BlockEntityRenderDispatcher tem = Feature2.getMinecraft().getBlockEntityRenderDispatcher();
        RenderableEntity render = tem.getRenderer(BlockEntityType.SKULL);
        // Returns null when the dispatcher's skull renderer is not a SkullBlockRenderer.
        if (!(render instanceof SkullBlockRenderer)) {
            return null;
        } else {
            // A renderer whose getPredicates is null is replaced with a new SkullBlockRenderer
            // built from the dispatcher's render dispatcher.
            if (render.getPredicates() == null) {
                render = new SkullBlockRenderer(tem.getRenderDispatcher());
            }

            Map models = SkullBlockRenderer.MODELS;
            if (models == null) {
                Feature2.warn("Field not found: TileEntitySkullRenderer.models");
                return null;
            } else {
                // Writing into the static MODELS map replaces the model for this skull type
                // wherever that map is read, not only for the returned renderer. A model of
                // another type makes the cast throw ClassCastException.
                models.put(this.skullType, (AbstractVectorAction)category);
                return render;
            }
        }
    }
}
