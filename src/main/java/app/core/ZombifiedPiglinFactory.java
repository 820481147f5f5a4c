/*
 * Registers the zombified piglin type with PiglinRenderer under its name and the value 0.5.
 * createRenderer builds a PiglinEntityRenderer from the client's entity render dispatcher with the
 * three zombified piglin model layers. It then sets that renderer's model and shadow size from its
 * arguments.
 */
package app.core;

public class ZombifiedPiglinFactory extends PiglinRenderer {
    public ZombifiedPiglinFactory() {
        super(EntityType.ZOMBIFIED_PIGLIN, "zombified_piglin", 0.5f);
    }

    @Override
    public Holder2 createRenderer(Entity3 context, float scale) {
        final EntityRenderDispatcher level = Minecraft.getInstance().getEntityRenderDispatcher();
        PiglinEntityRenderer renderer = new PiglinEntityRenderer(level.getContext(), ModelLayers.ZOMBIFIED_PIGLIN, ModelLayers.ZOMBIFIED_PIGLIN_INNER, ModelLayers.ZOMBIFIED_PIGLIN_OUTER, true);
        // The cast throws ClassCastException if context is not an EarBipedModel.
        renderer.model2 = (EarBipedModel) context;
        renderer.shadowSize = scale;
        return renderer;
    }
}
