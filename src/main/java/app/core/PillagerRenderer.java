/*
 * Renders CrossbowRaider entities with a humanoid model, a held-item layer and one fixed texture;
 * the float passed to the superclass is decoded from keyB.
 */
package app.core;

public class PillagerRenderer extends EntityRenderer2<CrossbowRaider> {
   private static final ResourceLocation TEXTURE;
   // Float constants are stored XOR-encoded against these keys.
   public static volatile long keyB;
   public static volatile long keyC;

   public PillagerRenderer(ProcessorFactory.ProcessorContext context) {
      super(context, new HumanoidModel3<>(context.resolve(ModelLayers.PILLAGER)), (float)Float.intBitsToFloat((int)(keyB ^ 0xc183d5e41f6df11fL)));
      this.addLayer(new HeldItemLayer2(this));
   }

   @Override
   public ResourceLocation getTextureLocation(CrossbowRaider entity) {
      return TEXTURE;
   }

   static {
      keyC = 2014810569453013549L;
      // keyC must be assigned first, since keyB is derived from it and the constructor reads keyB.
      keyB = keyC ^ 0xda75de6d999efb32L;
      TEXTURE = new ResourceLocation("textures/entity/illager/pillager.png");
   }
}
