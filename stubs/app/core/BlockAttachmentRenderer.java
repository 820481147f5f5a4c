// Stand-in for the base game's shulker head layer (host class, not rebuilt): draws the model's head part with the shulker's own texture.
package app.core;

public class BlockAttachmentRenderer extends EntityRendererBase<Shulker, LidBaseModel<Shulker>> {
   public BlockAttachmentRenderer(EntityTrackingSource<Shulker, LidBaseModel<Shulker>> parent) {
      super(parent);
   }

   @Override
   public void render(PoseStack poseStack, GoalController buffers, int light, Shulker entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
      VertexConsumer consumer = buffers.getBuffer(RenderType3.entitySolid(this.getTexture(entity)));
      this.getModel().getHead().render(poseStack, consumer, light, LivingEntityRenderer.getOverlayCoords(entity, 0.0F));
   }
}
