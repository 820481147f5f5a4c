// Stand-in for the base game's phantom eyes layer (host class, not rebuilt): draws the parent model again, full bright, with the eyes texture.
package app.core;

public class PhantomEyesLayer<T extends Phantom> extends EntityRendererBase<T, PhantomModel<T>> {
   private static final RenderType3 EYES = RenderType3.eyes(new ResourceLocation("textures/entity/phantom_eyes.png"));

   public PhantomEyesLayer(EntityTrackingSource<T, PhantomModel<T>> parent) {
      super(parent);
   }

   @Override
   public void render(PoseStack poseStack, GoalController buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
      this.getModel().render(poseStack, buffers.getBuffer(EYES), 0xF00F0, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
   }
}
