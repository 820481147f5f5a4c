// Stand-in for the base game's mooshroom renderer (host class, not rebuilt): a mob renderer over the cow-shaped model (GoatModel) with the red mooshroom texture.
package app.core;

public class MooshroomModelRenderer extends AbstractLeashRenderer<MushroomCow, GoatModel<MushroomCow>> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/cow/red_mooshroom.png");

   public MooshroomModelRenderer(ProcessorFactory.ProcessorContext context) {
      super(context, new GoatModel<>(context.resolve(ModelLayers.MOOSHROOM)), 0.7F);
   }

   @Override
   public ResourceLocation getTextureLocation(MushroomCow entity) {
      return TEXTURE;
   }
}
