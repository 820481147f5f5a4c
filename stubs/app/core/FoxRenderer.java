// Stand-in for the base game's fox renderer (host class, not rebuilt): a mob renderer with the fox model (RabbitModel2) and the fox texture; draws nothing of its own.
package app.core;

public class FoxRenderer extends AbstractLeashRenderer<LivingEntity3, RabbitModel2<LivingEntity3>> {
   private static final ResourceLocation FOX_TEXTURE = new ResourceLocation("textures/entity/fox/fox.png");

   public FoxRenderer(ProcessorFactory.ProcessorContext context) {
      super(context, new RabbitModel2<>(context.getLookup().getModel(ModelLayers.FOX)), 0.4F);
   }

   @Override
   public ResourceLocation getTextureLocation(LivingEntity3 entity) {
      return FOX_TEXTURE;
   }
}
