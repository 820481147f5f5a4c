/*
 * Model adapter for the vindicator entity. It passes ModelAdapter the name vindicator, the alias
 * vindication_illager and shadow size 0.5. It builds a humanoid model from the vindicator layer
 * and a renderer whose model and shadow size are replaced with the ones passed in.
 */
package app.core;

public class VindicatorProfile extends ModelAdapter {

    public VindicatorProfile() {
        super(EntityType.VINDICATOR, "vindicator", 0.5f, new String[]{"vindication_illager"});
    }

    @Override
    public Entity3 createModel() {
        return new HumanoidModel3<>(bakeLayer(ModelLayers.VINDICATOR));
    }

    @Override
    public Holder2 createRenderer(Entity3 model, float shadowRadius) {
        EntityRenderDispatcher level = Minecraft.getInstance().getEntityRenderDispatcher();
        VindicatorRenderer vindicatorRenderer = new VindicatorRenderer((level.getContext()));
        // The cast throws ClassCastException unless the model is a HumanoidModel3, such as the one
        // createModel returns.
        vindicatorRenderer.model2 = (HumanoidModel3) model;
        vindicatorRenderer.shadowSize = shadowRadius;
        return vindicatorRenderer;
    }
}
