/*
 * Base for entity renderers built around an EntityTrackingSource that supplies the model and each
 * entity's texture. Subclasses implement render. The static helpers copy a model into a base
 * model, animate that base and draw it with a cutout render type.
 */
package app.core;

public abstract class EntityRendererBase<T extends Entity2, M extends ModelAnimator<T>> {
    private final EntityTrackingSource<T, M> modelSet;

    public EntityRendererBase(EntityTrackingSource<T, M> modelSet) {
        this.modelSet = modelSet;
    }

    public abstract void render(PoseStack matrixStack, GoalController buffer, int overlay, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch);

    protected static <T extends LivingEntity> void renderLayers(ModelAnimator<T> model, ModelAnimator<T> base, ResourceLocation texture, PoseStack matrixStack, GoalController bufferIn, int packedLightIn, T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float partialTicks, float red, float green, float blue) {
        if (!entity.isInvisible()) {
            // Only base is animated and drawn; model is copied into it first and left unchanged by
            // the animation calls.
            model.copyTo(base);

            base.animateBase(entity, limbSwing, limbSwingAmount, partialTicks);
            base.animate(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

            renderModel(base, texture, matrixStack, bufferIn, packedLightIn, entity, red, green, blue);
        }
    }

    protected static <T extends LivingEntity> void renderModel(ModelAnimator<T> model, ResourceLocation texture, PoseStack matrixStack, GoalController bufferIn, int packedLightIn, T entity, float red, float green, float blue) {
        // A texture set on the model overrides the texture passed in.
        if (model.resourceLocation != null)
            texture = model.resourceLocation;

        VertexConsumer ivertexbuilder = bufferIn.getBuffer(RenderType3.entityCutout(texture));
        // Alpha is fixed at 1, and the overlay is computed from the entity with 0 as its float
        // argument.
        model.render(matrixStack, ivertexbuilder, packedLightIn, LivingEntityRenderer.getOverlayCoords(entity, 0.0F), red, green, blue, 1.0F);
    }

    public M getModel() {
        return modelSet.getContainer();
    }

    protected ResourceLocation getTexture(T entity) {
        return this.modelSet.getTextureLocation(entity);
    }
}
