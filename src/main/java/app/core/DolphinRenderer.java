/*
 * Renders the treasure-seeker mob with a dolphin model and the dolphin texture, and adds a
 * held-item layer so that anything it carries is drawn as well. The shadow size passed to the
 * parent is decoded from scaleKey, which the static block derives from keyBase by XOR.
 */
package app.core;

public class DolphinRenderer extends AbstractLeashRenderer<TreasureSeekerMob, DolphinModel<TreasureSeekerMob>> {
   // Shadow size is stored as an XOR-masked bit pattern and decoded where used.
   public static volatile long scaleKey;
   public static volatile long keyBase = -5331310769698481776L;
   private static final ResourceLocation TEXTURE;

   public DolphinRenderer(ProcessorFactory.ProcessorContext context) {
      super(context, new DolphinModel<>(context.resolve(ModelLayers.DOLPHIN)), Float.intBitsToFloat((int)(scaleKey ^ 0xde28a82a848fab17L)));
      this.addLayer(new HeldItemRenderer2(this));
   }

   @Override
   public ResourceLocation getTextureLocation(TreasureSeekerMob mob) {
      return TEXTURE;
   }

   static {
      scaleKey = keyBase ^ 0x682bc9334354c1b4L;
      TEXTURE = new ResourceLocation("textures/entity/dolphin.png");
   }
}
