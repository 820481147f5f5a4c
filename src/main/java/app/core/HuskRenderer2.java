/*
 * Renders husks with the husk model layers and a fixed husk texture. The entity is drawn 1.0625
 * times larger on every axis before the parent's own scaling is applied.
 */
package app.core;

public class HuskRenderer2 extends HumanoidMobRenderer{

    private static final ResourceLocation TEXTURE3 = new ResourceLocation("textures/entity/zombie/husk.png");

    public HuskRenderer2(ProcessorFactory.ProcessorContext context) {
        super(context, ModelLayers.HUSK, ModelLayers.HUSK_INNER_ARMOR, ModelLayers.HUSK_OUTER_ARMOR);
    }

    @Override
    protected void scale(DrownedZombie entity, PoseStack poseStack, float partialTicks) {
        float size = 1.0625F;
        poseStack.scale(1.0625F, 1.0625F, 1.0625F);
        super.scale(entity, poseStack, partialTicks);
    }

    @Override
    public ResourceLocation getTextureLocation(DrownedZombie entity) {
        return TEXTURE3;
    }
}
