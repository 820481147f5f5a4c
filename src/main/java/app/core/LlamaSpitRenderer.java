/*
 * Draws the spit projectile. The constructor bakes a cube model from the spit layer once. Each
 * render call positions the model, turns it by interpolated yaw and pitch, draws it with one fixed
 * texture and then hands on to the superclass.
 */
package app.core;

public class LlamaSpitRenderer extends BlockEntityRenderer<SpawnedMob> {
    private static final ResourceLocation texture5 = new ResourceLocation("textures/entity/llama/spit.png");
    private final CubeModel<SpawnedMob> model8;
    public static volatile long keyC;
    public static volatile long keyB2;
    public static volatile long keyD3;
    public static volatile long keyA;
    public static volatile long keyF = 7696924692013727679L;
    public static volatile long keyE = 6130466758116327359L;

    static {
        // Runs after the initializers of keyF and keyE, which stand textually above, so the XORs
        // below read their assigned values. render XORs the derived keys again and reads the bits
        // as the offset, the yaw correction and a model argument.
        keyA = -7696924692022430862L;
        keyD3 = keyA ^ 0x9a9d612bc09160b0L;
        keyB2 = keyF ^ 0x9a9d612bc09160b0L;
        keyC = keyE ^ 0x9a9d612bc09160b0L;
    }

    public LlamaSpitRenderer(ProcessorFactory.ProcessorContext context) {
        super(context);
        this.model8 = new CubeModel<>(context.resolve(ModelLayers.LLAMA_SPIT));
    }

    @Override
    public void render(SpawnedMob blockEntity, float entityYaw, float partialTicks, PoseStack matrixStack, GoalController buffers, int packedLight) {
        // The push and pop bracket these transforms, so they do not leak into the superclass call
        // or into later draws.
        matrixStack.pushPose();
        matrixStack.translate(0.0D, Double.longBitsToDouble(keyC ^ 0xf04d9911b04c5f0fL), 0.0D);
        // lerpAngle blends last tick's yaw with the current yaw by partialTicks, which keeps
        // rotation smooth between ticks.
        matrixStack.mulPose(FloatVector3.UP.rotationDegrees(MathHelper.lerpAngle(partialTicks, Entity2.getYRotO(blockEntity), blockEntity.getYRot()) - Float.intBitsToFloat((int)(keyB2 ^ 0xf04d9911b04c5f0fL))));
        matrixStack.mulPose(FloatVector3.SOUTH.rotationDegrees(MathHelper.lerpAngle(partialTicks, Entity2.getXRotO(blockEntity), blockEntity.getXRot())));
        this.model8.animate(blockEntity, partialTicks, 0.0F, Float.intBitsToFloat((int)(keyD3 ^ 0xf04d9911b04c5f0fL)), 0.0F, 0.0F);
        VertexConsumer ivertexbuilder = buffers.getBuffer(this.model8.getTexture(texture5));
        this.model8.render(matrixStack, ivertexbuilder, packedLight, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
        matrixStack.popPose();
        super.render(blockEntity, entityYaw, partialTicks, matrixStack, buffers, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(SpawnedMob entity) {
        return texture5;
    }
}
