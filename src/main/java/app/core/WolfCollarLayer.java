/*
 * Draws the collar over a wolf model, tinted with the collar's dye colour.
 */
package app.core;

public class WolfCollarLayer extends EntityRendererBase<Wolf, ModelAnimator<Wolf>> {
   private static final ResourceLocation WOLF_COLLAR_TEXTURE = new ResourceLocation("textures/entity/wolf/wolf_collar.png");

   public WolfCollarLayer(EntityTrackingSource<Wolf, ModelAnimator<Wolf>> renderer) {
      super(renderer);
   }

   @Override
   public void render(PoseStack poseStack, GoalController buffers, int packedLight, Wolf wolf, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
      // Untamed or invisible wolves get no collar drawn.
      if (wolf.isTame() && !wolf.isInvisible()) {
         float[] colours = wolf.getCollarColor().getTextureDiffuseColors();
         // optionally replace the collar colour with a tinted one
         if(Feature2.isEnabled()){
            colours = DyeTint.tint(wolf.getCollarColor(),colours);
         }
         // Only the first three entries of the colour array are used, as the tint components for
         // the collar texture.
         renderModel(getModel(), WOLF_COLLAR_TEXTURE, poseStack, buffers, packedLight, wolf, colours[0], colours[1], colours[2]);
      }
   }
}
