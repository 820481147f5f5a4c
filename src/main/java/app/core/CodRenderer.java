/*
 * Renders a cod-model passive entity with a fixed fish texture. It adds a sine-based yaw wobble,
 * and while the entity is out of water, an extra shift and roll. The tuning numbers live in static
 * long fields that the static block fills once. The constructor and setupRotations turn them into
 * float or double values by XOR with a second constant and reinterpreting the bits, so the raw
 * fields and both constants must change together.
 */
package app.core;

public class CodRenderer extends AbstractLeashRenderer<PassiveEntity, CodModel<PassiveEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/fish/cod.png");

    // 完全混淆 - 所有硬编码数值
    public static volatile long renderSizeA;
    public static volatile long renderSizeB;
    public static volatile long wobbleSpeed;
    public static volatile long wobbleOffsetX;
    public static volatile long wobbleOffsetY;
    public static volatile long wobbleAmplitude;

    public static volatile long flopScale;
    public static volatile long flopSpeed;
    public static volatile long tailOffset;
    public static volatile long bodyOffset;
    public static volatile long rawRenderSizeB;
    /**
     * Static initializers run in textual order, so this initializer runs before the static block
     * and renderSizeA below reads this value.
     */
    public static volatile long bodyScale = -4326681234632008242L;

    static {
        rawRenderSizeB = 3770814854720122461L;
        bodyOffset = 3770814854945566301L;
        tailOffset = 859406567841363911L;
        flopSpeed = -8363965469013411897L;
        flopScale = 3770814854754367431L;
        wobbleAmplitude = flopScale ^ 0x9d60cdcec9af9e8eL;
        wobbleOffsetY = flopSpeed ^ 0x9d60cdcec9af9e8eL;
        wobbleOffsetX = tailOffset ^ 0x9d60cdcec9af9e8eL;
        wobbleSpeed = bodyOffset ^ 0x9d60cdcec9af9e8eL;
        renderSizeB = rawRenderSizeB ^ 0x9d60cdcec9af9e8eL;
        renderSizeA = bodyScale ^ 0x9d60cdcec9af9e8eL;
    }

    public CodRenderer(ProcessorFactory.ProcessorContext context) {
        // The third argument is a float rebuilt from the low 32 bits of renderSizeA after the XOR;
        // class initialization has finished before any constructor runs, so the field is already
        // set.
        super(context, new CodModel<PassiveEntity>(context.resolve(ModelLayers.COD)), Float.intBitsToFloat((int)(renderSizeA ^ 0x5e944799b65f1adaL)));
    }

    @Override
    public ResourceLocation getTextureLocation(PassiveEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void setupRotations(PassiveEntity pathAwareEntity, PoseStack matrixStack, float f, float g, float h) {
        super.setupRotations(pathAwareEntity, matrixStack, f, g, h);
        
        float amplitude = Float.intBitsToFloat((int)(renderSizeB ^ 0xa9346def307de949L));
        float speed = Float.intBitsToFloat((int)(wobbleSpeed ^ 0xa9346def307de949L));
        
        // f drives the sine, so the yaw swings between minus and plus amplitude degrees as f
        // advances.
        float angle = amplitude * MathHelper.sin(speed * f);
        matrixStack.mulPose(FloatVector3.UP.rotationDegrees(angle));
        
        if (!pathAwareEntity.isInWater()) {
            // wobbleOffsetX supplies both the x and y shift, and wobbleOffsetY the z shift; this
            // shift and the roll below apply only while the entity is out of water.
            matrixStack.translate(Double.longBitsToDouble(wobbleOffsetX ^ 0xa9346def307de949L), Double.longBitsToDouble(wobbleOffsetX ^ 0xa9346def307de949L), Double.longBitsToDouble(wobbleOffsetY ^ 0xa9346def307de949L));
            float rollAngle = Float.intBitsToFloat((int)(wobbleAmplitude ^ 0xa9346def307de949L));
            matrixStack.mulPose(FloatVector3.SOUTH.rotationDegrees(rollAngle));
        }
    }
}
