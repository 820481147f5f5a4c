/*
 * Renders entities with a spider model built from a resolved layer, a fixed spider texture and an
 * added eyes layer. The third value passed to the base renderer and the flip angle come from
 * constants decoded from the static long fields.
 */
package app.core;

public class SpiderRenderer<T extends Zombie> extends AbstractLeashRenderer<T, SpiderModel<T>> {
   private static final ResourceLocation texture2 = new ResourceLocation("textures/entity/spider/spider.png");
   // XOR-encoded float constants, decoded in the static initializer and below
   public static volatile long shadowKeyD;
   public static volatile long shadowKeyA2;
   public static volatile long shadowKeyB;
   public static volatile long shadowKeyC = -2546892086071521027L;

   static {
      shadowKeyB = 5579554664285835396L;
      shadowKeyA2 = shadowKeyB ^ 0x1ee63f50f7441d4fL;
      shadowKeyD = shadowKeyC ^ 0x1ee63f50f7441d4fL;
   }

   public SpiderRenderer(ProcessorFactory.ProcessorContext context) {
      // Uses Blocks.SPIDER as the default layer to resolve the model from.
      this(context, Blocks.SPIDER);
   }

   public SpiderRenderer(ProcessorFactory.ProcessorContext context, VariantKey layer) {
      super(context, new SpiderModel<>(context.resolve(layer)), Float.intBitsToFloat((int) (shadowKeyD ^ 0xc241a074807cc17fL)));
      this.addLayer(new SpiderEyesLayer<>(this));
   }

   @Override
   protected float getFlipDegrees(T entity) {
      return Float.intBitsToFloat((int) (shadowKeyA2 ^ 0x5388b0377dd18dcbL));
   }

   @Override
   public ResourceLocation getTextureLocation(T entity) {
      return texture2;
   }
}
