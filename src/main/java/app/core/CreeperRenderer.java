package app.core;

/**
 * Creeper renderer with a fixed texture and a power layer. Swelling scales the model and drives
 * the wobble value.
 */
public class CreeperRenderer extends AbstractLeashRenderer<Creeper2, QuadrupedModel<Creeper2>> {
   private static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("textures/entity/creeper/creeper.png");
   public static volatile long obfKey = 7873800099580744200L;
   public static volatile long keyA = -7123097411424606637L;
   public static volatile long keyH = -7123097412601384615L;
   public static volatile long keyJ = -7123097412565144930L;
   public static volatile long keyL = -7123097412615476578L;
   public static volatile long keyF = 5973450672746502384L;
   public static volatile long keyK = 5973450670835996912L;
   public static volatile long keyE = keyK ^ 0x2fbc50e3b721a708L;
   public static volatile long keyD = keyF ^ 0x2fbc50e3b721a708L;
   public static volatile long keyI = keyL ^ 0x2fbc50e3b721a708L;
   public static volatile long keyC = keyJ ^ 0x2fbc50e3b721a708L;
   public static volatile long keyB = keyH ^ 0x2fbc50e3b721a708L;
   public static volatile long keyM = keyA ^ 0x2fbc50e3b721a708L;
   public static volatile long keyN = obfKey ^ 0x2fbc50e3b721a708L;

   public CreeperRenderer(ProcessorFactory.ProcessorContext context) {
      super(context, new QuadrupedModel<>(context.resolve(ModelLayers.CREEPER)), Float.intBitsToFloat((int)(keyN ^ 0x42f90b9aa7d3b500L)));
      this.addLayer(new CreeperPowerLayer(this, context.getLookup()));
   }

   @Override
   protected void scale(Creeper2 creeper, PoseStack poseStack, float partialTick) {
      // ripple uses the unclamped progress and adds a sine ripple whose size grows with swell.
      float swell = creeper.getSwellProgress(partialTick);
      float ripple = 1.0F + MathHelper.sin(swell * Float.intBitsToFloat((int)(keyM ^ 0xb299fc471661815bL))) * swell * Float.intBitsToFloat((int)(keyB ^ 0xb299fc471661815bL));
      // Clamped, then squared twice, giving the fourth power. For swell=0.5, growth becomes 0.0625, so
      // growth stays small until near full swell.
      float growth = MathHelper.clamp(swell, 0.0F, 1.0F);
      growth *= growth;
      growth *= growth;
      float horizontalScale = (1.0F + growth * Float.intBitsToFloat((int)(keyC ^ 0xb299fc471661815bL))) * ripple;
      float verticalScale = (1.0F + growth * Float.intBitsToFloat((int)(keyI ^ 0xb299fc471661815bL))) / ripple;
      // X and Z use horizontalScale and Y uses verticalScale. ripple multiplies the horizontal scale and divides the vertical
      // one, so the body squashes as it widens.
      poseStack.scale(horizontalScale, verticalScale, horizontalScale);
   }

   @Override
   protected float getFlashIntensity(Creeper2 creeper, float partialTick) {
      float f = creeper.getSwellProgress(partialTick);
      // Returns 0 when the scaled progress truncates to an even number and the clamped progress
      // when it is odd, so the value toggles as swelling advances.
      return (int)(f * Float.intBitsToFloat((int)(keyD ^ 0x7d59a55f0e5e3ff8L))) % 2 == 0 ? 0.0F : MathHelper.clamp(f, Float.intBitsToFloat((int)(keyE ^ 0x7d59a55f0e5e3ff8L)), 1.0F);
   }

   @Override
   public ResourceLocation getTextureLocation(Creeper2 creeper) {
      return TEXTURE_LOCATION;
   }
}
