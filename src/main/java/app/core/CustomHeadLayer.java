/*
 * Draws the items a living entity holds in each hand on top of its model. render maps main and off
 * hand to right and left by the entity's main-hand side, shifts and scales the whole pose when the
 * model's playing flag is set, then calls renderArm for each side. renderArm attaches the pose to
 * the arm through the model's Callback, applies fixed rotations and offsets, and hands drawing to
 * the game's item-in-hand renderer. Each transform is pushed and popped so nothing leaks between
 * hands or into the caller's pose.
 */
package app.core;

public class CustomHeadLayer<T extends LivingEntity, M extends ModelAnimator<T> & Callback> extends EntityRendererBase<T, M> {
    public static volatile long offsetXMask;
    public static volatile long offsetYMask;
    public static volatile long rotationXMask;
    public static volatile long rotationYMask;
    public static volatile long scaleMask;
    public static volatile long translationMask;
    public static volatile long pivotMask = -2133396772558990264L;

    public CustomHeadLayer(EntityTrackingSource<T, M> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, GoalController buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        boolean rightHanded = entity.getMainHandSide() == MainHand.RIGHT;
        // For a right-handed entity the off-hand item is drawn on the left; for a left-handed one
        // the two swap.
        ItemStack leftStack = rightHanded ? entity.getOffHandItem() : entity.getMainHandItem();
        ItemStack rightStack = rightHanded ? entity.getMainHandItem() : entity.getOffHandItem();
        // Returns before pushPose, so no pose is left unbalanced.
        if (leftStack.isEmpty() && rightStack.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        if (((ModelAnimator<?>) this.getModel()).playing) {
            poseStack.translate(0.0, Double.longBitsToDouble(offsetYMask ^ 0xFB9C6190BF436A23L), 0.0);
            // offsetXMask feeds all three axes, giving a uniform scale.
            poseStack.scale(Float.intBitsToFloat((int)(offsetXMask ^ 0xFB9C6190BF436A23L)), Float.intBitsToFloat((int)(offsetXMask ^ 0xFB9C6190BF436A23L)), Float.intBitsToFloat((int)(offsetXMask ^ 0xFB9C6190BF436A23L)));
        }
        this.renderArm(entity, rightStack, ItemTransforms.HandPose.THIRD_PERSON_RIGHT_HAND, MainHand.RIGHT, poseStack, buffer, packedLight);
        this.renderArm(entity, leftStack, ItemTransforms.HandPose.THIRD_PERSON_LEFT_HAND, MainHand.LEFT, poseStack, buffer, packedLight);
        poseStack.popPose();
    }

    protected void renderArm(LivingEntity entity, ItemStack stack, ItemTransforms.HandPose handPose, MainHand hand, PoseStack poseStack, GoalController buffer, int packedLight) {
        if (stack.isEmpty()) {
            return;
        }
        // Nothing is drawn in either hand while this entity type has a current emote.
        if (entity instanceof Deadmau5Entity && ((Deadmau5Entity)entity).getCurrentEmote() != null) {
            return;
        }
        poseStack.pushPose();
        ((Callback) this.getModel()).handle(hand, poseStack);
        poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(rotationXMask ^ 0x5D80A6F046A81448L))));
        poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(rotationYMask ^ 0x5D80A6F046A81448L))));
        boolean leftHand = hand == MainHand.LEFT;
        // Mirrors the x offset by hand: the left hand gets -1 divided by the decoded value, the
        // right +1.
        poseStack.translate((leftHand ? -1 : 1) / Float.intBitsToFloat((int)(scaleMask ^ 0x5D80A6F046A81448L)), Double.longBitsToDouble(translationMask ^ 0x5D80A6F046A81448L), Double.longBitsToDouble(pivotMask ^ 0x5D80A6F046A81448L));
        Minecraft.getInstance().getItemInHandRenderer().renderItem(entity, stack, handPose, leftHand, poseStack, buffer, packedLight);
        poseStack.popPose();
    }

    static {
        translationMask = 7079842165134201928L;
        scaleMask = 6737568592388691016L;
        rotationYMask = 6737568592362738760L;
        rotationXMask = -6737568594347158456L;
        offsetYMask = -4290697270665188829L;
        offsetXMask = -316270600567690717L;
    }
}
