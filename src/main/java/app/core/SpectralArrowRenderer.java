/*
 * Renderer that gives every PotionCloudEntity3 the same spectral arrow texture, whatever its
 * state; all drawing is left to AbstractEntityRenderer.
 */
package app.core;

public class SpectralArrowRenderer extends AbstractEntityRenderer<PotionCloudEntity3> {
   public static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/projectiles/spectral_arrow.png");

   public SpectralArrowRenderer(ProcessorFactory.ProcessorContext context) {
      super(context);
   }

   public ResourceLocation getTextureLocation(PotionCloudEntity3 entity) {
      return TEXTURE;
   }
}
