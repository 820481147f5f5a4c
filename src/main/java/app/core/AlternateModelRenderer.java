/*
 * Renders a tropical fish with one of two models, chosen on every frame from the entity's variant,
 * and adds a bobbing yaw and an out-of-water tilt. The constructor passes the small model to the
 * superclass, builds the large model itself, and registers one extra render layer. render puts the
 * chosen model into the shared model2 field and applies the entity's per-axis scale. It then
 * delegates drawing to the superclass and resets the scale to 1, so the next fish drawn with the
 * same model instance starts unscaled.
 */
package app.core;

public class AlternateModelRenderer extends AbstractLeashRenderer<TropicalFish, ScaledModel<TropicalFish>> {
   /**
    * Field initializers run after super(...) returns, so this captures the small model that the
    * constructor passed to the superclass.
    */
   private final ScaledModel<TropicalFish> normalModel = this.getContainer();
   private final ScaledModel<TropicalFish> altModel;

   public AlternateModelRenderer(ProcessorFactory.ProcessorContext context) {
      super(context, new SmallTropicalFishModel<>(context.resolve(ModelLayers.PRIMARY_SHAPE)), Float.intBitsToFloat((int)(shadowRadiusKey ^ 0xe4c481dde02fce95L)));
      this.altModel = new LargeTropicalFishModel<>(context.resolve(ModelLayers.SECONDARY_SHAPE));
      this.addLayer(new ModelRenderLayer(this, context.getLookup()));
   }

   @Override
   public ResourceLocation getTextureLocation(TropicalFish entity) {
      return entity.getTexture();
   }

   @Override
   public void render(TropicalFish entity, float entityYaw, float partialTick, PoseStack poseStack, GoalController buffers, int packedLight) {
      // Variant 0 selects the small model, and any other value selects the large one.
      ScaledModel<TropicalFish> imodel = entity.getModelVariant() == 0 ? this.normalModel : this.altModel;
      this.model2 = imodel;
      float[] afloat = entity.getScale();
      imodel.setScale(afloat[0], afloat[1], afloat[2]);
      super.render(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
      // Both model instances are shared by every fish this renderer draws, so leaving the scale
      // set would leak into the next render.
      imodel.setScale(1.0F, 1.0F, 1.0F);
   }

   @Override
   protected void setupRotations(TropicalFish entity, PoseStack poseStack, float ageInTicks, float bodyYaw, float partialTick) {
      super.setupRotations(entity, poseStack, ageInTicks, bodyYaw, partialTick);
      float f = Float.intBitsToFloat((int)(bobScaleKey2 ^ 0xcf2dd82767d2cfd8L));
      // The sine of a multiple of ageInTicks makes the yaw swing back and forth over time, with
      // its amplitude given by f.
      float bobSine = MathHelper.sin(Float.intBitsToFloat((int)(bobSpeedKey ^ 0xcf2dd82767d2cfd8L)) * ageInTicks);
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(f * bobSine));
      // Out of water, the pose is also shifted in x and y and rolled about the south axis.
      if (!entity.isInWater()) {
         poseStack.translate(Double.longBitsToDouble(offsetXKey ^ 0xcf2dd82767d2cfd8L), Double.longBitsToDouble(offsetYKey ^ 0xcf2dd82767d2cfd8L), 0.0);
         poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(Float.intBitsToFloat((int)(rotationKey ^ 0xcf2dd82767d2cfd8L))));
      }

   }

   public static volatile long rotationKey = -3517918071263670312L;
   public static volatile long offsetYKey = -1111190920401596456L;
   public static volatile long offsetXKey = -1088672922264743976L;
   public static volatile long bobSpeedKey = -3517918070401444286L;
   public static volatile long bobScaleKey2 = -3517918071230867902L;
   public static volatile long shadowRadiusKey = -1962300747710834929L;
}
