/*
 * Loads the three banner model parts once and copies them into other renderers on request. The
 * constructor builds a BannerRenderer2 from the game's render dispatcher and reads the parts out
 * of it through ReflectionInvoker.BANNER_MODEL_PARTS. attachModelParts writes those parts into a
 * renderer through the same accessor, and render draws nothing itself.
 */
package app.core;

public class BannerRenderer extends Entity3 {
   public ModelPart bannerPart;
   public ModelPart stripePart;
   public ModelPart patternPart;

   public BannerRenderer() {
      super(RenderType3::forTexture);
      BlockEntityRenderDispatcher dispatcher = Feature2.getMinecraft().getBlockEntityRenderDispatcher();
      BannerRenderer2 models = new BannerRenderer2(dispatcher.getRenderDispatcher());
      // Indices 0, 1 and 2 must match the ones attachModelParts writes back, so each part lands in
      // the same array position it was read from.
      this.bannerPart = (ModelPart) ReflectionInvoker.BANNER_MODEL_PARTS.get(models, 0);
      this.stripePart = (ModelPart) ReflectionInvoker.BANNER_MODEL_PARTS.get(models, 1);
      this.patternPart = (ModelPart) ReflectionInvoker.BANNER_MODEL_PARTS.get(models, 2);
   }

   public RenderableEntity attachModelParts(RenderableEntity renderer) {
      // When the reflective accessor could not be resolved, this logs the error and returns null
      // instead of the renderer, so callers must check the result before using it.
      if (!ReflectionInvoker.BANNER_MODEL_PARTS.isValid()) {
         Feature2.logError("Field not found: TileEntityBannerRenderer.modelRenderers");
         return null;
      } else {
         ReflectionInvoker.BANNER_MODEL_PARTS.set(renderer, 0, this.bannerPart);
         ReflectionInvoker.BANNER_MODEL_PARTS.set(renderer, 1, this.stripePart);
         ReflectionInvoker.BANNER_MODEL_PARTS.set(renderer, 2, this.patternPart);
         return renderer;
      }
   }

   @Override
   public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
   }
}
