// Stand-in for the base game's parrot-on-shoulder render layer (host class, not rebuilt): keeps the parrot model from the model set; the stand-in draws no shoulder parrots.
package app.core;

public class ModelSetLayer<T extends PlayerEntity> extends EntityRendererBase<T, PlayerModel2<T>> {
   private final ParrotModel<T> model;

   public ModelSetLayer(EntityTrackingSource<T, PlayerModel2<T>> parent, LayerModelHolder models) {
      super(parent);
      this.model = new ParrotModel<>(models.getModel(ModelLayers.PARROT));
   }

   @Override
   public void render(PoseStack poseStack, GoalController buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
   }
}
