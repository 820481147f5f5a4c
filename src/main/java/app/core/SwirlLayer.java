/*
 * Each render call copies the parent renderer's model state into this layer's own model and runs
 * both animation steps. It then draws the model with the given texture in a cutout render type,
 * untinted.
 */
package app.core;

/**
 * A layer drawn only while the entity reports hasSaddle().
 */
public class SwirlLayer<T extends Entity2 & ValueHandler, M extends ModelAnimator<T>> extends EntityRendererBase<T, M> {
    private final ResourceLocation texture;
    private final M model;

    public SwirlLayer(EntityTrackingSource<T, M> rendererIn, M model, ResourceLocation texture) {
        super(rendererIn);
        this.model = model;
        this.texture = texture;
    }

    @Override
    public void render(PoseStack poseStack, GoalController bufferSource, int i, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.hasSaddle()) {
            // Copying before animating makes this model start from the parent's current pose each
            // frame.
            this.getModel().copyTo(model);
            model.animateBase(entity, limbSwing, limbSwingAmount, partialTicks);
            model.animate(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

            VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType3.entityCutout(this.texture));
            model.render(poseStack, vertexConsumer, i, DamageOverlay.OVERLAY_VALUE, 1F, 1F, 1F, 1F);
        }
    }
}
