/*
 * Builds a WanderingTraderRenderer from the current entity render dispatcher's context. It sets
 * the renderer's model to the given object cast to HumanoidModel, which throws ClassCastException
 * for other types, and its shadow size to the float argument.
 */
package app.core;

public class WanderingTraderType extends ModelAdapter {

    public WanderingTraderType() {
        super(EntityType.WANDERING_TRADER, "wandering_trader", 0.5f);
    }

    @Override
    public Holder2 createRenderer(Entity3 human, float stride) {
        EntityRenderDispatcher world = Minecraft.getInstance().getEntityRenderDispatcher();
        WanderingTraderRenderer renderer = new WanderingTraderRenderer(world.getContext());
        renderer.model2 = (HumanoidModel<WanderingTrader>) human;
        renderer.shadowSize = stride;
        return renderer;
    }
}
