/*
 * Supplies the model and renderer for the piglin brute entity type. createModel bakes an
 * EarBipedModel from the PIGLIN_BRUTE layer, and createRenderer builds a PiglinEntityRenderer with
 * that type's armor layers, then swaps in the given model and scale.
 */
package app.core;

public class PiglinBruteFactory extends  PiglinRenderer {
    public PiglinBruteFactory() {
        super(EntityType.PIGLIN_BRUTE, "piglin_brute", 0.5f);
    }

    @Override
    public Entity3 createModel() {
        return new EarBipedModel<>(bakeLayer(ModelLayers.PIGLIN_BRUTE));
    }

    @Override
    public Holder2 createRenderer(Entity3 model, float scaledScaleFactor) {
        EntityRenderDispatcher w = Minecraft.getInstance().getEntityRenderDispatcher();
        PiglinEntityRenderer renderer = new PiglinEntityRenderer(w.getContext(), ModelLayers.PIGLIN_BRUTE, ModelLayers.PIGLIN_BRUTE_INNER_ARMOR, ModelLayers.PIGLIN_BRUTE_OUTER_ARMOR, false);
        renderer.model2 = (EarBipedModel) model;
        renderer.scale = scaledScaleFactor;
        return renderer;
    }
}
