// Stand-in for the base game's villager profession layer (host class, not rebuilt): keeps the resource source and the entity-kind folder ("villager", "zombie_villager") it reads type and profession textures from; the stand-in draws no overlay.
package app.core;

public class ProfessionLayer<T extends LivingEntity, M extends ModelAnimator<T>> extends EntityRendererBase<T, M> {
   private final ResourceProvider resources;
   private final String path;

   public ProfessionLayer(EntityTrackingSource<T, M> parent, ResourceProvider resources, String path) {
      super(parent);
      this.resources = resources;
      this.path = path;
   }

   public String getPath() {
      return this.path;
   }

   @Override
   public void render(PoseStack poseStack, GoalController buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
   }
}
