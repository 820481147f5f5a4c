package app.core;

public class ModelRenderLayer extends EntityRendererBase<EntityRenderState, ScaledModel<EntityRenderState>> {

   private final AdultModel<EntityRenderState> adultModel;
   private final BabyModel<EntityRenderState> babyModel;

   public ModelRenderLayer(EntityTrackingSource<EntityRenderState, ScaledModel<EntityRenderState>> parent, LayerModelHolder holder) {
      super(parent);
      adultModel = new AdultModel<>(holder.getModel(ModelLayers.ADULT));
      babyModel = new BabyModel<>(holder.getModel(ModelLayers.BABY));
   }

   @Override
   public void render(PoseStack stack, GoalController poseStack, int light, EntityRenderState livingEntity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
      // Age stage 0 selects the adult model; any other value selects the baby model.
      ScaledModel<EntityRenderState> model = livingEntity.getAgeStage() == 0 ? adultModel : babyModel;
      // The tint array needs at least three entries, read as red, green and blue.
      float[] aRgbFloat = livingEntity.getTint();
      renderLayers(getModel(),
            model,
            livingEntity.getTexture(),
            stack, poseStack, light, livingEntity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch,
            partialTicks,
            aRgbFloat[0], aRgbFloat[1], aRgbFloat[2]
      );
   }

}
