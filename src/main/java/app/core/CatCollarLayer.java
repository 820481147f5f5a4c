/*
 * Draws the collar of a tamed cat as an extra layer over the cat, tinted with the cat's collar
 * color. When custom colors are enabled, that color may be replaced. Untamed cats get no collar
 * drawn.
 */
package app.core;

public class CatCollarLayer extends EntityRendererBase<Cat, AnimatedModel2<Cat>> {
   private static final ResourceLocation COLLAR_TEXTURE = new ResourceLocation("textures/entity/cat/cat_collar.png");
   private final AnimatedModel2<Cat> model;

   public CatCollarLayer(EntityTrackingSource<Cat, AnimatedModel2<Cat>> source, LayerModelHolder loader) {
      super(source);
      // Keeps its own model, built from the collar layer, so the collar is posed separately from
      // the parent model passed to renderLayers.
      this.model = new AnimatedModel2<>(loader.getModel(ModelLayers.CAT_COLLAR));
   }

   @Override
   public void render(
      PoseStack stack,
      GoalController buffer,
      int packedLight,
      Cat entity,
      float realYaw,
      float yawOffset,
      float pitch,
      float age,
      float rotX,
      float rotY
   ) {
      if (entity.isTame()) {
         // Holds the red, green and blue parts as indices 0 to 2, which are passed on below as the
         // tint.
         float[] color = entity.getCollarColor().getColorComponents();
         if (Feature2.isCustomColors()) {
            // Receives the default components, so CustomColors can fall back to or adjust them for
            // this collar color.
            color = CustomColors.getCollarColors(entity.getCollarColor(), color);
         }

         renderLayers(
            getModel(), this.model, COLLAR_TEXTURE, stack, buffer, packedLight, entity, realYaw, yawOffset, age, rotX, rotY, pitch, color[0], color[1], color[2]
         );
      }
   }
}
