// Stand-in for the base game's wolf renderer (host class, not rebuilt): a mob renderer over the wolf model with the wolf's texture.
package app.core;

public class WolfEntityRenderer extends AbstractLeashRenderer<Wolf, WolfModel<Wolf>> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/wolf/wolf.png");

   public WolfEntityRenderer(ProcessorFactory.ProcessorContext context) {
      super(context, new WolfModel<>(context.resolve(ModelLayers.WOLF)), 0.5F);
   }

   @Override
   public ResourceLocation getTextureLocation(Wolf entity) {
      return TEXTURE;
   }
}
