/*
 * Render layer for tropical fish that builds two model variants from the layer holder and, each
 * frame, picks one by the fish's model variant and draws it over the parent model with the fish's
 * texture and tint.
 */
package app.core;

public class ModelRenderLayer extends EntityRendererBase<TropicalFish, ScaledModel<TropicalFish>> {

   private final SmallTropicalFishModel<TropicalFish> adultModel;
   private final LargeTropicalFishModel<TropicalFish> babyModel;

   public ModelRenderLayer(EntityTrackingSource<TropicalFish, ScaledModel<TropicalFish>> parent, LayerModelHolder holder) {
      super(parent);
      adultModel = new SmallTropicalFishModel<>(holder.getModel(ModelLayers.ADULT));
      babyModel = new LargeTropicalFishModel<>(holder.getModel(ModelLayers.BABY));
   }

   @Override
   public void render(PoseStack stack, GoalController poseStack, int light, TropicalFish livingEntity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
      // Variant 0 selects adultModel and every other value selects babyModel, so an unexpected
      // variant still renders.
      ScaledModel<TropicalFish> model = livingEntity.getModelVariant() == 0 ? adultModel : babyModel;
      // Only the first three entries are passed on, so the array needs at least three.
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
