/*
 * Renders magma cubes with a fixed texture and a block light of 15 regardless of surroundings, and
 * scales each cube by its size and squish.
 */
package app.core;

public class MagmaCubeRenderer extends AbstractLeashRenderer<PassiveFlyingMob, CubeModel2<PassiveFlyingMob>> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/slime/magmacube.png");

   static {
      xorKeyA = -3120802269514084994L;
      xorKeyB = -6766270015229630486L;
      xorKeyC = MagmaCubeRenderer.xorKeyB ^ 0x7905B8E4775EF11L;
      xorKeyD = MagmaCubeRenderer.xorKeyA ^ 0x7905B8E4775EF11L;
   }

   public static volatile long xorKeyD;
   public static volatile long xorKeyC;
   public static volatile long xorKeyB;
   public static volatile long xorKeyA;

   public MagmaCubeRenderer(ProcessorFactory.ProcessorContext context) {
      super(context, new CubeModel2<>(context.resolve(ModelLayers.MAGMA_CUBE)), Float.intBitsToFloat((int)(xorKeyD ^ 0xd320f550a694a26fL)));
   }

   @Override
   protected int getBlockLight(PassiveFlyingMob livingEntity, BlockPos blockPos) {
      return 15;
   }

   @Override
   public ResourceLocation getTextureLocation(PassiveFlyingMob slimeEntity) {
      return TEXTURE;
   }

   @Override
   protected void scale(PassiveFlyingMob slimeEntity, PoseStack matrixStack, float f) {
      int i = slimeEntity.getSize();
      // Interpolates between the target and previous squish by the partial tick, then divides by a
      // factor that grows with size, so larger cubes squish less.
      float g = MathHelper.lerp(f, Slime.getTargetSquish(slimeEntity), Slime.getPrevSquish(slimeEntity)) / ((float)i * Float.intBitsToFloat((int)(xorKeyC ^ 0xa5893acb4fa988fbL)) + 1.0F);
      float h = 1.0F / (g + 1.0F);
      // The width and depth scale is h·size and the height scale is size/h. With g = 0 the scale
      // is uniform at size; with size 2 and g = 1, h is 0.5, giving 1 across and 4 tall.
      matrixStack.scale(h * (float)i, 1.0F / h * (float)i, h * (float)i);
   }
}
