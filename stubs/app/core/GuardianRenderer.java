// Stand-in for the base game's guardian renderer (host class, not rebuilt): a mob renderer over the guardian model (SerpentModel) from a given layer, with the guardian texture; draws no laser beam.
package app.core;

public class GuardianRenderer extends AbstractLeashRenderer<RangedMob, SerpentModel> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/guardian.png");

   protected GuardianRenderer(ProcessorFactory.ProcessorContext context, float shadowSize, VariantKey layer) {
      super(context, new SerpentModel(context.resolve(layer)), shadowSize);
   }

   @Override
   public ResourceLocation getTextureLocation(RangedMob entity) {
      return TEXTURE;
   }
}
