/*
 * Renders the bat mob with a flying-mob model and a fixed texture, taking its shadow size, uniform
 * scale, hanging offset and bobbing motion from XOR-masked bit patterns. The static block builds
 * each key from a base value and a shared mask. The constructor, scale and setupRotations then
 * decode each key by XORing it with a second mask and reinterpreting the bits as a float or
 * double. keyBaseE is set in its own field initializer, which runs before the static block, so the
 * shadow key can be derived from it there.
 */
package app.core;

public class BatRenderer extends AbstractLeashRenderer<Bat, FlyingMobModel> {
   // Tuning values are stored as XOR-masked bit patterns and decoded where used.
   public static volatile long shadowSizeKey;
   public static volatile long scaleKey;
   public static volatile long flyHeightKey;
   public static volatile long wingFlapKey;
   public static volatile long bobKey;
   public static volatile long keyBaseA;
   public static volatile long keyBaseB;
   public static volatile long keyBaseC;
   public static volatile long keyBaseD;
   public static volatile long keyBaseE = -8927427507587107331L;
   private static final ResourceLocation TEXTURE;

   public BatRenderer(ProcessorFactory.ProcessorContext context) {
      // The cast to int keeps only the low 32 bits of the unmasked pattern, and those bits become
      // the shadow size float.
      super(context, new FlyingMobModel(context.resolve(ModelLayers.BAT)), Float.intBitsToFloat((int)(shadowSizeKey ^ 0x1bdf8b12228d3bL)));
   }

   @Override
   public ResourceLocation getTextureLocation(Bat bat) {
      return TEXTURE;
   }

   @Override
   protected void scale(Bat bat, PoseStack poseStack, float partialTick) {
      // One decoded value feeds all three axes, so the model is scaled uniformly.
      poseStack.scale(Float.intBitsToFloat((int)(scaleKey ^ 0xa9e681848b3e7e4aL)), Float.intBitsToFloat((int)(scaleKey ^ 0xa9e681848b3e7e4aL)), Float.intBitsToFloat((int)(scaleKey ^ 0xa9e681848b3e7e4aL)));
   }

   @Override
   protected void setupRotations(Bat bat, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
      // Hanging bats get a fixed vertical offset, while flying bats bob on the cosine of their
      // age, with period set by wingFlapKey and amplitude by bobKey.
      if (bat.isHanging()) {
         poseStack.translate(0.0D, Double.longBitsToDouble(flyHeightKey ^ 0x1101261864fff63L), 0.0D);
      } else {
         poseStack.translate(0.0D, (double)(MathHelper.cos(ageInTicks * Float.intBitsToFloat((int)(wingFlapKey ^ 0x1101261864fff63L))) * Float.intBitsToFloat((int)(bobKey ^ 0x1101261864fff63L))), 0.0D);
      }

      // The offset is applied before the parent's rotations, so it moves along the unrotated
      // vertical axis.
      super.setupRotations(bat, poseStack, ageInTicks, rotationYaw, partialTick);
   }

   static {
      keyBaseD = 3307394699254822335L;
      keyBaseC = 4226966385392437157L;
      keyBaseB = -8858393474222989761L;
      keyBaseA = -8858393474176021656L;
      // Each key is its base XOR this mask, so changing either one changes the value decoded where
      // the key is used.
      bobKey = keyBaseA ^ 0x8400b870109ab8c6L;
      wingFlapKey = keyBaseB ^ 0x8400b870109ab8c6L;
      flyHeightKey = keyBaseC ^ 0x8400b870109ab8c6L;
      scaleKey = keyBaseD ^ 0x8400b870109ab8c6L;
      shadowSizeKey = keyBaseE ^ 0x8400b870109ab8c6L;
      TEXTURE = new ResourceLocation("textures/entity/bat.png");
   }
}
