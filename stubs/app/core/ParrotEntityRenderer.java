// Stand-in for the base game's parrot renderer (host class, not rebuilt): a mob renderer over the parrot model with the red-blue parrot texture.
package app.core;

public class ParrotEntityRenderer extends AbstractLeashRenderer<VariantMonster, ParrotModel<VariantMonster>> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/parrot/parrot_red_blue.png");

   public ParrotEntityRenderer(ProcessorFactory.ProcessorContext context) {
      super(context, new ParrotModel<>(context.resolve(ModelLayers.PARROT)), 0.3F);
   }

   @Override
   public ResourceLocation getTextureLocation(VariantMonster entity) {
      return TEXTURE;
   }
}
