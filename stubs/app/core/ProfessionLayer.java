// Stand-in for the base game's villager profession layer (host class, not rebuilt): made with the resource source and the entity-kind folder ("villager", "zombie_villager") of its textures; the stand-in draws no overlay.
package app.core;

public class ProfessionLayer<T extends LivingEntity, M extends ModelAnimator<T>> extends EntityRendererBase<T, M> {
   public ProfessionLayer(EntityTrackingSource<T, M> parent, ResourceProvider resources, String path) {
      super(parent);
   }

   @Override
   public void render(PoseStack poseStack, GoalController buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
   }
}
