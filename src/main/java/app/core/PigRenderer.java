/*
 * Renders RamMob entities with a quadruped model baked from the pig layer and a single fixed pig
 * texture. A SwirlLayer draws the saddle model with the saddle texture. The shadow radius passed
 * to the superclass is a masked constant decoded in the constructor.
 */
package app.core;

public class PigRenderer extends AbstractLeashRenderer<RamMob, QuadrupedModel<RamMob>> {
   private static final ResourceLocation TEXTURE;
   // Masked constants, decoded where they are used.
   public static volatile long shadowRadiusKey;
   public static volatile long shadowRadiusSeed = -845098171785599640L;

   static {
      shadowRadiusKey = shadowRadiusSeed ^ 0xf455d9b6253cabebL;
      TEXTURE = new ResourceLocation("textures/entity/pig/pig.png");
   }

   public PigRenderer(ProcessorFactory.ProcessorContext context) {
      super(context, new QuadrupedModel<>(context.bakeLayer(ModelLayers.PIG)), Float.intBitsToFloat((int)(shadowRadiusKey ^ 0x104206ac6cbdb0L)));
      this.addLayer(new SwirlLayer(this, new QuadrupedModel<>(context.bakeLayer(ModelLayers.PIG_SADDLE)), new ResourceLocation("textures/entity/pig/pig_saddle.png")));
   }

   @Override
   public ResourceLocation getTextureLocation(RamMob pig) {
      return TEXTURE;
   }
}
