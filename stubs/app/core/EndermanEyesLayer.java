// Stand-in for the base game's enderman eyes layer (host class, not rebuilt): draws the parent model again, full bright, with the eyes texture.
package app.core;

public class EndermanEyesLayer extends EntityRendererBase<BlockCarryingTeleporter, HumanoidModel2<BlockCarryingTeleporter>> {
   private static final RenderType3 EYES = RenderType3.eyes(new ResourceLocation("textures/entity/enderman/enderman_eyes.png"));

   public EndermanEyesLayer(EntityTrackingSource<BlockCarryingTeleporter, HumanoidModel2<BlockCarryingTeleporter>> parent) {
      super(parent);
   }

   @Override
   public void render(PoseStack poseStack, GoalController buffers, int light, BlockCarryingTeleporter entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
      this.getModel().render(poseStack, buffers.getBuffer(EYES), 0xF00F0, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
   }
}
