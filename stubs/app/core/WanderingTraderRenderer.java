// Stand-in for the base game's wandering trader renderer (a humanoid model with the trader's texture) (host class, not rebuilt).
package app.core;

public class WanderingTraderRenderer extends AbstractLeashRenderer<WanderingTrader, HumanoidModel<WanderingTrader>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/wandering_trader.png");

    public WanderingTraderRenderer(ProcessorFactory.ProcessorContext context) {
        super(context, new HumanoidModel<>(context.resolve(ModelLayers.WANDERING_TRADER)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(WanderingTrader trader) {
        return TEXTURE;
    }
}
