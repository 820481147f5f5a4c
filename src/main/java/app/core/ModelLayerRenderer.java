/*
 * Layer that draws a second humanoid model, built from the ARMOR_STAND layer, over the entity.
 * Each frame it copies the parent model's state into that model, animates it, and draws it with
 * the entity's texture in an armor render type. Invisible entities are drawn only in the
 * glowingInvisible case, and then with a translucent type.
 */
package app.core;

public class ModelLayerRenderer<T extends LivingEntity> extends EntityRendererBase<T, HumanoidModel<T>> {
    private final ModelAnimator<T> outerModel;

    public ModelLayerRenderer(EntityTrackingSource<T, HumanoidModel<T>> parent, LayerModelHolder modelHolder) {
        super(parent);
        this.outerModel = new HumanoidModel<>(modelHolder.getModel(ModelLayers.ARMOR_STAND));
    }

    @Override
    public void render(PoseStack poseStack, GoalController bufferSource, int light, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // True only when the entity is invisible and the camera entity's isCameraEntity accepts
        // it.
        boolean glowingInvisible = Minecraft.getInstance().getCameraEntity().isCameraEntity(entity) && entity.isInvisible();
        if (!entity.isInvisible() || glowingInvisible) {
            VertexConsumer vertexConsumer;
            if (glowingInvisible) {
                vertexConsumer = bufferSource.getBuffer(RenderType3.armorTranslucent(this.getTexture(entity)));
            } else {
                vertexConsumer = bufferSource.getBuffer(RenderType3.armor(this.getTexture(entity)));
            }

            // Copying first makes the outer model start from the parent's pose before its own
            // animation runs.
            this.getModel().copyTo(this.outerModel);
            this.outerModel.animateBase(entity, limbSwing, limbSwingAmount, partialTicks);
            this.outerModel.animate(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            this.outerModel.render(poseStack, vertexConsumer, light, LivingEntityRenderer.getOverlayCoords(entity, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
