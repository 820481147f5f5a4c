/*
 * Supplies the polar bear entity type. Its model is a quadruped model baked from the polar bear
 * layer, and its renderer is a PolarBearRenderer given that model and shadow size.
 */
package app.core;

public class PolarBearEntityType
extends QuadrupedPartProvider {
    public PolarBearEntityType() {
        super(EntityType.POLAR_BEAR, "polar_bear", 0.7f);
    }

    @Override
    public Entity3 createModel() {
        return new QuadrupedMobModel<HostileMob>(this.bakeLayer(ModelLayers.POLAR_BEAR_LAYER));
    }

    @Override
    public Holder2 createRenderer(Entity3 model, float shadowRadius) {
        // The renderer is built from the global client's dispatcher context, so
        // Minecraft.getInstance must already be available.
        EntityRenderDispatcher level = Minecraft.getInstance().getEntityRenderDispatcher();
        PolarBearRenderer handler = new PolarBearRenderer(level.getContext());
        // The cast assumes the model came from createModel, which always builds a
        // QuadrupedMobModel.
        handler.model2 = (QuadrupedMobModel)model;
        handler.shadowSize = shadowRadius;
        return handler;
    }
}
