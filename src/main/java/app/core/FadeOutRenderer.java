/*
 * Draws a primed-fuse entity as a flashing TNT block that is rescaled in the last stretch of its
 * fuse. render pushes the pose, offsets and optionally scales it, rotates and offsets again, draws
 * the block, then pops before super.render so the base renderer draws without these transforms.
 * Most constants are rebuilt from the KEY fields at each use.
 */
package app.core;

public class FadeOutRenderer extends BlockEntityRenderer<PrimedFuse> {
   public FadeOutRenderer(ProcessorFactory.ProcessorContext context) {
      super(context);
      // The cast keeps only the low 32 bits of the XOR, and those bits are read as a float; this
      // runs once, at construction.
      this.shadowSize = Float.intBitsToFloat((int) (KEY_A ^ 0x40a64881cdf610b5L));
   }

   @Override
   public void render(PrimedFuse entity, float entityYaw, float partialTicks, PoseStack poseStack, GoalController buffer, int packedLight) {
      poseStack.pushPose();
      poseStack.translate(0.0D, Double.longBitsToDouble(KEY_F ^ 0xc5e6d36b0afd836fL), 0.0D);
      int i = entity.getFuseTicks();
      // i - partialTicks + 1 is the fuse time left, interpolated between ticks; rescaling starts
      // only once it drops below the threshold.
      if (i - partialTicks + 1.0F < Float.intBitsToFloat((int) (KEY_C ^ 0xc5e6d36b0afd836fL))) {
         // f is 0 at the threshold and rises to 1 as the remaining time reaches 0; the clamp keeps
         // partial-tick overshoot inside 0 to 1.
         float f = MathHelper.clamp(1.0F - (i - partialTicks + 1.0F) / Float.intBitsToFloat((int) (KEY_C ^ 0xc5e6d36b0afd836fL)), 0.0F, 1.0F);
         // Fourth-power easing: f = 0.5 gives squared = 0.25 and squared * squared = 0.0625, so growth stays
         // small until the very end.
         float squared = f * f;
         float scale = 1.0F + squared * squared * Float.intBitsToFloat((int) (KEY_B ^ 0xc5e6d36b0afd836fL));
         poseStack.scale(scale, scale, scale);
      }

      poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int) (KEY_G ^ 0xc5e6d36b0afd836fL))));
      poseStack.translate(Double.longBitsToDouble(KEY_D ^ 0xc5e6d36b0afd836fL), Double.longBitsToDouble(KEY_D ^ 0xc5e6d36b0afd836fL), Double.longBitsToDouble(KEY_F ^ 0xc5e6d36b0afd836fL));
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int) (KEY_E ^ 0xc5e6d36b0afd836fL))));
      // Integer division toggles the flash every five ticks: i = 3 gives 0 % 2 = 0 (flash), and i
      // = 7 gives 1 % 2 = 1 (no flash).
      CreeperRenderer3.renderWithFlash(Blocks.tnt.defaultBlockState(), poseStack, buffer, packedLight, i / 5 % 2 == 0);
      poseStack.popPose();
      super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
   }

   @Override
   public ResourceLocation getTextureLocation(PrimedFuse entity) {
      return MapColor.LOCATION_BLOCKS;
   }

   public static volatile long KEY_D = 8792947779186819951L;
   public static volatile long KEY_G = 4186426346144629615L;
   public static volatile long KEY_E = -4186426345866558609L;
   public static volatile long KEY_B = -4186426346200360203L;
   public static volatile long KEY_C = -4186426345806527633L;
   public static volatile long KEY_F = -430424257667955857L;
   public static volatile long KEY_A = 4658490587525550261L;
}
