/*
 * A render layer that draws the entity's main-hand item. For each call it pushes the pose,
 * translates along y and z, and rotates about the EAST axis. It then draws the item with the
 * GROUND hand pose and pops the pose, so the transform does not carry into later layers.
 */
package app.core;

public class HeldItemRenderer<T extends LivingEntity, M extends ModelAnimator<T>> extends EntityRendererBase<T, M> {
    public HeldItemRenderer(final EntityTrackingSource<T, M> parent) {
        super(parent);
    }

    @Override
    public void render(final PoseStack poseStack, final GoalController buffers, final int light, final T entity, final float limbSwing, final float limbSwingAmount, final float partialTicks, final float ageInTicks, final float headYaw, final float headPitch) {
        poseStack.pushPose();
        // All three values are decoded from the public volatile fields with one shared mask on
        // every call, so a write to those fields shows up on the next render.
        poseStack.translate(0.0, Double.longBitsToDouble(HeldItemRenderer.encodedOffset ^ 0x868a87d3c4a8c48bL), Double.longBitsToDouble(HeldItemRenderer.encodedRotation ^ 0x868a87d3c4a8c48bL));
        poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int) (HeldItemRenderer.encodedScale ^ 0x868a87d3c4a8c48bL))));
        final ItemStack stack = entity.getItemBySlot(EquipmentSlot.MAINHAND);
        Minecraft.getInstance().getItemInHandRenderer().renderItem(entity, stack, ItemTransforms.HandPose.GROUND, false, poseStack, buffers, light);
        poseStack.popPose();
    }

    public static volatile long encodedOffset;
    public static volatile long encodedRotation;
    public static volatile long encodedScale;

    static {
        encodedScale = -8752033583258090357L;
        encodedRotation = 4130678588094071947L;
        encodedOffset = -5092693448760703861L;
    }
}
