/*
 * Renders the held-item layer for a humanoid-model living entity, with extra placement when the
 * main-hand stack is the potion item. In that case it applies the head transform, then the body
 * part's transform, then a translation, three rotations and a second translation before the parent
 * renderer draws. The transform amounts are stored as encoded bit patterns in static fields and
 * decoded on every call with an XOR and a bit-to-float conversion.
 */
package app.core;

public class MobLayerRenderer<T extends LivingEntity> extends HeldItemRenderer<T, HumanoidModel<T>> {
    public MobLayerRenderer(EntityTrackingSource<T, HumanoidModel<T>> parentRenderer) {
        super(parentRenderer);
    }

    @Override
    public void render(PoseStack matrixStack, GoalController buffer, int light,
                       T entity, float limbSwingA, float limbSwingB, float partialTicks,
                       float headYaw, float headPitch, float viewsPerFeeling) {
        ItemStack stack = entity.getMainHandItem();

        // The push before and the pop after super.render keep these transforms local to this draw,
        // so later layers see the pose unchanged.
        matrixStack.pushPose();
        // Any other stack skips straight to the parent render with an untouched pose.
        if (stack.is(Items.potion)) {
            (getModel()).head.applyTransform(matrixStack);
            (getModel()).getDelegate().getChild("body").applyTransform(matrixStack);

            final double a = Double.longBitsToDouble(offsetX ^ 0x69b9daf433ed3f75L);
            final double b = Double.longBitsToDouble(offsetY ^ 0x69b9daf433ed3f75L);
            matrixStack.translate(a, b, 0.0);

            // Only the low 32 bits of each pattern survive the int cast and become the float
            // angle.
            final float c = Float.intBitsToFloat((int) (tiltA ^ 0x69b9daf433ed3f75L));
            final float d = Float.intBitsToFloat((int) (tiltB ^ 0x69b9daf433ed3f75L));
            final float e = Float.intBitsToFloat((int) (tiltC ^ 0x69b9daf433ed3f75L));
            // Pose multiplication is order-dependent, so the rotations must stay south, east,
            // south in this sequence.
            matrixStack.mulPose(FloatVector3.SOUTH.rotationDegrees(c));
            matrixStack.mulPose(FloatVector3.EAST.rotationDegrees(d));
            matrixStack.mulPose(FloatVector3.SOUTH.rotationDegrees(e));

            final double f = Double.longBitsToDouble(secondOffsetY ^ 0x69b9daf433ed3f75L);
            final double g = Double.longBitsToDouble(offsetZ ^ 0x69b9daf433ed3f75L);
            matrixStack.translate(0.0, f, g);
        }

        super.render(matrixStack, buffer, light, entity, limbSwingA, limbSwingB, partialTicks, headYaw, headPitch, viewsPerFeeling);
        matrixStack.popPose();
    }

    // Encoded bit patterns of the transform constants
    public static volatile long offsetX;
    public static volatile long offsetY;
    public static volatile long tiltA;
    public static volatile long tiltB;
    public static volatile long tiltC;
    public static volatile long secondOffsetY;
    public static volatile long offsetZ = 6224048822938320757L;

	static 
	{
		secondOffsetY = -2999323213916455051L;
		tiltC = 7618360988106833781L;
		tiltB = 7618360988074590069L;
		tiltA = 7618360988074065781L;
		offsetY = 6226748702194483061L;
		offsetX = 6199727104430260085L;
	}
}
