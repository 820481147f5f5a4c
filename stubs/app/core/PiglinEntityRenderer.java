// Stand-in for the base game's piglin renderer (piglin, piglin brute and zombified piglin: the eared biped model plus two armour layers; host class, not rebuilt).
package app.core;

public class PiglinEntityRenderer extends AbstractLeashRenderer<MobEntity, EarBipedModel<MobEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/piglin/piglin.png");
    /** Extra size the add-on's model adapters set (1 = as the model is). */
    public float scale = 1.0F;

    public PiglinEntityRenderer(ProcessorFactory.ProcessorContext context, VariantKey body, VariantKey innerArmor, VariantKey outerArmor, boolean noRightEar) {
        super(context, new EarBipedModel<>(context.resolve(body)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(MobEntity entity) {
        return TEXTURE;
    }
}
