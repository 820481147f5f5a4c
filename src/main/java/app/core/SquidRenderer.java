/*
 * Renders squids with one fixed texture. setupRotations places the body through a sequence of
 * translations and rotations, and getBobOffset bobs it by an interpolated amount. The numeric
 * constants are kept XOR-encoded in static fields: the static block derives the encodedFloat
 * fields from the encodedLong ones, and each use unmasks them again with a second constant.
 */
package app.core;

public class SquidRenderer<T extends Squid> extends AbstractLeashRenderer<T, SquidModel<T>>
{
    public static volatile long encodedLongA;
    public static volatile long encodedLongB;
    public static volatile long encodedLongC;
    /**
     * Set by its initializer before the static block reads it to derive encodedFloatA.
     */
    public static volatile long encodedLongD = -2271510742222180275L;
    private static final ResourceLocation SQUID_TEXTURE = new ResourceLocation("textures/entity/squid/squid.png");
    public static volatile long encodedFloatA;
    public static volatile long encodedFloatB;
    public static volatile long encodedFloatC;
    public static volatile long encodedFloatD;

    public SquidRenderer(ProcessorFactory.ProcessorContext context, SquidModel<T> model) {
        // Class initialisation has finished before any constructor runs, so encodedFloatA has
        // already been derived here.
        super(context, model, Float.intBitsToFloat((int)(encodedFloatA ^ 0x52F8FC515C96158BL)));
    }

    @Override
	public ResourceLocation getTextureLocation(final T giantSquid) {
        return SquidRenderer.SQUID_TEXTURE;
    }

    @Override
    protected void setupRotations(final T entity, final PoseStack poseStack, final float ageInTicks, final float rotationYaw, final float partialTicks) {
        // Interpolates between the two body angles by partialTicks; the result is the tilt applied
        // about the east axis.
        final float f = MathHelper.lerp(partialTicks, Squid.getBodyYaw(entity), Squid.getBodyPitch(entity));
        final float tentacleAngle = MathHelper.lerp(partialTicks, Squid.getPrevTentacleAngle(entity), Squid.getTentacleAngle(entity));
        // encodedFloatB and encodedFloatD are read as full 64-bit doubles, while encodedFloatA and
        // encodedFloatC keep only their low 32 bits as float bits.
        poseStack.translate(0.0, Double.longBitsToDouble(encodedFloatB ^ 0x83094C36732F6C92L), 0.0);
        // The order matters: translate, turn against the yaw, tilt, spin by the tentacle angle,
        // then translate again along the axis as already rotated.
        poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(encodedFloatC ^ 0x83094C36732F6C92L)) - rotationYaw));
        poseStack.mulPose(FloatVector3.EAST.rotationDegrees(f));
        poseStack.mulPose(FloatVector3.UP.rotationDegrees(tentacleAngle));
        poseStack.translate(0.0, Double.longBitsToDouble(encodedFloatD ^ 0x83094C36732F6C92L), 0.0);
    }

    @Override
    protected float getBobOffset(final T entity, final float partialTicks) {
        // Interpolates from the flutter value toward the spin rate by partialTicks.
        return MathHelper.lerp(partialTicks, Squid.getFlutter(entity), Squid.getSpinRate(entity));
    }
    
    static {
        SquidRenderer.encodedLongC = 1038160411223308903L;
        SquidRenderer.encodedLongB = 3569183400715795047L;
        SquidRenderer.encodedLongA = -8179809781912520089L;
        // All four use one mask, and the encodedLong fields must be set before this point.
        SquidRenderer.encodedFloatD = SquidRenderer.encodedLongA ^ 0xB2810552B1F9D6F5L;
        SquidRenderer.encodedFloatC = SquidRenderer.encodedLongB ^ 0xB2810552B1F9D6F5L;
        SquidRenderer.encodedFloatB = SquidRenderer.encodedLongC ^ 0xB2810552B1F9D6F5L;
        SquidRenderer.encodedFloatA = SquidRenderer.encodedLongD ^ 0xB2810552B1F9D6F5L;
    }
}
