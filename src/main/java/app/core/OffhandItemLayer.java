/*
 * Renders held items for player models, replacing the usual arm pose with a head-anchored one
 * while a spyglass is in active use. In that case the item is drawn from the head's transform,
 * shifted sideways by an amount that depends on the main hand; every other item goes to the base
 * layer.
 */
package app.core;

public class OffhandItemLayer<T extends PlayerEntity, M extends ModelAnimator<T> & Callback & DataSource> extends HeldItemLayer2<T, M> {
  private static final float MIN_ANGLE = -0.5235988F;
  private static final float HALF_PI = 1.5707964F;
  public static volatile long minRotation = 3033707493692317138L;
  public static volatile long maxRotation = -3033707492296648549L;
  public static volatile long offsetY = 7662341622402553664L;
  public static volatile long rightOffsetX = -3033707493678213312L;
  public static volatile long leftOffsetX = 3033707492298102592L;
  public static volatile long offsetDivisor = -3033707493667727552L;

  public OffhandItemLayer(EntityTrackingSource<T, M> source) {
    super(source);
  }

  @Override
  protected void renderArm(LivingEntity entity, ItemStack stack, ItemTransforms.HandPose pose, MainHand hand, PoseStack poseStack, GoalController buffers, int light) {
    // All three checks must pass: the stack is a spyglass, it is the entity's active item, and the
    // entity's death time is 0.
    if (stack.is(Items.spyglass) && entity.getActiveItem() == stack && LivingEntity.getDeathTime(entity) == 0) {
      this.renderSpyglassArm(entity, stack, hand, poseStack, buffers, light);
    } else {
      super.renderArm(entity, stack, pose, hand, poseStack, buffers, light);
    }
  }

  private void renderSpyglassArm(LivingEntity entity, ItemStack stack, MainHand hand, PoseStack poseStack, GoalController buffers, int light) {
    // Every transform below is undone by the matching popPose, so later layers start from the
    // caller's pose.
    poseStack.pushPose();
    ModelPart head = ((DataSource)this.getModel()).getSource();
    float savedRotation = head.xRot;
    // Only the pose uses the altered pitch: a lerpAngle result from the current value and two
    // constant bounds is applied, then the saved value is put back so the shared model part is
    // left as it was.
    head.xRot = MathHelper.lerpAngle(head.xRot, Float.intBitsToFloat((int)(minRotation ^ 0xD5E61B1BD6FE9740L)), Float.intBitsToFloat((int)(maxRotation ^ 0xD5E61B1BD6FE9740L)));
    head.applyTransform(poseStack);
    head.xRot = savedRotation;
    HeadLayer.applyHeadTransform(poseStack, false);
    boolean isLeft = hand == MainHand.LEFT;
    // A left main hand picks leftOffsetX and a right one rightOffsetX; either is divided by the
    // same divisor, and the y offset is shared.
    poseStack.translate((isLeft ? Float.intBitsToFloat((int)(leftOffsetX ^ 0xD5E61B1BD6FE9740L)) : Float.intBitsToFloat((int)(rightOffsetX ^ 0xD5E61B1BD6FE9740L))) / Float.intBitsToFloat((int)(offsetDivisor ^ 0xD5E61B1BD6FE9740L)), Double.longBitsToDouble(offsetY ^ 0xD5E61B1BD6FE9740L), 0.0);
    // Drawn with the HEAD hand pose because the pose stack is now positioned at the head rather
    // than the arm.
    Minecraft.getInstance().getEntityRenderDispatcher().getItemRenderer().renderItem(entity, stack, ItemTransforms.HandPose.HEAD, false, poseStack, buffers, light);
    poseStack.popPose();
  }
}
