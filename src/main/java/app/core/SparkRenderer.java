/*
 * Renders an entity model at full block light, moving it with time. The pose is raised, swung
 * about the up and east axes by the sine and cosine of age times a spin speed, rolled about south
 * by a wobble, and scaled. The model is then drawn twice: once with the texture from the model,
 * then scaled further with a separate render type and a derived alpha. Each number is a static
 * long set at class load by XOR with one mask, then XORed with a second mask and read as bits
 * where it is used.
 */
package app.core;

public class SparkRenderer extends BlockEntityRenderer<ChargingMob> {

    public static volatile long OFFSET_Y;
    public static volatile long SPIN_SPEED;
    public static volatile long SPIN_AMPLITUDE;
    public static volatile long WOBBLE_SPEED;
    public static volatile long WOBBLE_AMPLITUDE;
    public static volatile long SCALE_XY;
    public static volatile long SCALE_Z;
    public static volatile long SCALE_ALL;

    /**
     * Each seed XORed with the static block's mask gives the matching constant; these initialisers
     * come first in the text, so they are set before that block runs.
     */
    public static volatile long seedG = -4213500279785255860L;
    public static volatile long seedB = -4213500280419073919L;
    public static volatile long seedM = -4213500279796967141L;
    public static volatile long seedN = -4213500280427462527L;
    public static volatile long seedK3 = 4213500280373297281L;
    public static volatile long seedA = -4213500279814307711L;
    public static volatile long seedL = -4213500279818502015L;

    public static volatile long seedH = -412764487550451583L;

    static {
        // Computed once at class load; render applies a second mask before reading the bits.
        SCALE_ALL = seedL ^ 0x5072621d1d92c6f4L;
        SCALE_Z = seedA ^ 0x5072621d1d92c6f4L;
        SCALE_XY = seedK3 ^ 0x5072621d1d92c6f4L;
        WOBBLE_AMPLITUDE = seedN ^ 0x5072621d1d92c6f4L;
        WOBBLE_SPEED = seedM ^ 0x5072621d1d92c6f4L;
        SPIN_AMPLITUDE = seedB ^ 0x5072621d1d92c6f4L;
        SPIN_SPEED = seedG ^ 0x5072621d1d92c6f4L;
        OFFSET_Y = seedH ^ 0x5072621d1d92c6f4L;
    }

    /**
     * Used by the first draw pass and by getTextureLocation.
     */
    private static final ResourceLocation SPARK_TEXTURE = new ResourceLocation("textures/entity/shulker/spark.png");
    private static final RenderType3 SPARK_RENDER_TYPE = RenderType3.ofTexture(SPARK_TEXTURE);

    private final EntityModelBuilder<ChargingMob> model;

    public SparkRenderer(ProcessorFactory.ProcessorContext context) {
        super(context);
        this.model = new EntityModelBuilder<>(context.resolve(ModelLayers.spark));
    }

    @Override
    protected int getBlockLight(ChargingMob entity, BlockPos blockPos) {
        // Always full light, whatever the light at the position.
        return 15;
    }

    @Override
    public void render(ChargingMob entity, float yaw, float partialTicks, PoseStack poseStack, GoalController multiBufferSource, int packedLight) {
        poseStack.pushPose();
        // Yaw and pitch are interpolated between the last and current tick, and age includes
        // partialTicks, so motion stays smooth between ticks.
        float headYaw = MathHelper.lerpAngle(Entity2.getYRotO(entity), entity.getYRot(), partialTicks);
        float headPitch = MathHelper.lerp(partialTicks, Entity2.getXRotO(entity), entity.getXRot());
        float age = Entity2.getTickCount(entity) + partialTicks;
        // This offset takes all 64 bits as a double; every other value here takes the low 32 bits
        // as a float.
        poseStack.translate(0.0, Double.longBitsToDouble(OFFSET_Y ^ 0x95f4c1ccf23a0675L), 0.0);
        // Sine about UP and cosine about EAST share speed and amplitude, so the two tilts move a
        // quarter cycle apart.
        poseStack.mulPose(FloatVector3.UP.rotationDegrees(MathHelper.sin(age * Float.intBitsToFloat((int) (SparkRenderer.SPIN_SPEED ^ 0x95f4c1ccf23a0675L))) * Float.intBitsToFloat((int) (SPIN_AMPLITUDE ^ 0x95f4c1ccf23a0675L))));
        poseStack.mulPose(FloatVector3.EAST.rotationDegrees(MathHelper.cos(age * Float.intBitsToFloat((int) (SparkRenderer.SPIN_SPEED ^ 0x95f4c1ccf23a0675L))) * Float.intBitsToFloat((int) (SPIN_AMPLITUDE ^ 0x95f4c1ccf23a0675L))));
        poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(MathHelper.sin(age * Float.intBitsToFloat((int) (WOBBLE_SPEED ^ 0x95f4c1ccf23a0675L))) * Float.intBitsToFloat((int) (WOBBLE_AMPLITUDE ^ 0x95f4c1ccf23a0675L))));
        // x and y share one scale; z has its own.
        poseStack.scale(Float.intBitsToFloat((int) (SCALE_XY ^ 0x95f4c1ccf23a0675L)), Float.intBitsToFloat((int) (SCALE_XY ^ 0x95f4c1ccf23a0675L)), Float.intBitsToFloat((int) (SparkRenderer.SCALE_Z ^ 0x95f4c1ccf23a0675L)));
        // Only head yaw and pitch drive the model; all limb values are zero.
        this.model.animate(entity, 0.0F, 0.0F, 0.0F, headYaw, headPitch);
        VertexConsumer vertexConsumer = multiBufferSource.getBuffer(this.model.getTexture(SPARK_TEXTURE));
        this.model.render(poseStack, vertexConsumer, packedLight, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
        // This scale multiplies onto the first, because the pose is not popped between the two
        // passes.
        poseStack.scale(Float.intBitsToFloat((int) (SCALE_ALL ^ 0x95f4c1ccf23a0675L)), Float.intBitsToFloat((int) (SCALE_ALL ^ 0x95f4c1ccf23a0675L)), Float.intBitsToFloat((int) (SCALE_ALL ^ 0x95f4c1ccf23a0675L)));
        VertexConsumer vertexConsumer2 = multiBufferSource.getBuffer(SPARK_RENDER_TYPE);
        // The last argument, the alpha, reuses the WOBBLE_SPEED value.
        this.model.render(poseStack, vertexConsumer2, packedLight, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, Float.intBitsToFloat((int) (WOBBLE_SPEED ^ 0x95f4c1ccf23a0675L)));
        poseStack.popPose();
        // Called after popPose, so the base rendering works in the unmodified pose.
        super.render(entity, yaw, partialTicks, poseStack, multiBufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(ChargingMob entity) {
        return SPARK_TEXTURE;
    }
}
