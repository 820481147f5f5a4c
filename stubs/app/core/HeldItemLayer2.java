// Stand-in for the base game's item-in-hand render layer (host class, not rebuilt): for each hand holding an item, moves to the model's hand and hands the item to the held-item renderer.
package app.core;

public class HeldItemLayer2<T extends LivingEntity, M extends ModelAnimator<T> & Callback> extends EntityRendererBase<T, M> {
   public HeldItemLayer2(EntityTrackingSource<T, M> parent) {
      super(parent);
   }

   /** With the held-item renderer's model set (the stand-in draws through the dispatcher's item renderer). */
   public HeldItemLayer2(EntityTrackingSource<T, M> parent, LayerModelHolder models) {
      this(parent);
   }

   @Override
   public void render(PoseStack poseStack, GoalController buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
      ItemStack right = entity.getItemBySlot(EquipmentSlot.MAINHAND);
      ItemStack left = entity.getItemBySlot(EquipmentSlot.OFFHAND);
      if (!right.isEmpty() || !left.isEmpty()) {
         poseStack.pushPose();
         this.renderArm(entity, right, ItemTransforms.HandPose.THIRD_PERSON_RIGHT_HAND, MainHand.RIGHT, poseStack, buffers, light);
         this.renderArm(entity, left, ItemTransforms.HandPose.THIRD_PERSON_LEFT_HAND, MainHand.LEFT, poseStack, buffers, light);
         poseStack.popPose();
      }
   }

   protected void renderArm(LivingEntity entity, ItemStack stack, ItemTransforms.HandPose pose, MainHand hand, PoseStack poseStack, GoalController buffers, int light) {
      if (stack.isEmpty()) {
         return;
      }
      poseStack.pushPose();
      this.getModel().handle(hand, poseStack);
      Minecraft.getInstance().getEntityRenderDispatcher().getItemRenderer().renderItem(entity, stack, pose, hand == MainHand.LEFT, poseStack, buffers, light);
      poseStack.popPose();
   }
}
