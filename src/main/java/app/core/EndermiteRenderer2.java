/*
 * Renders the mob with a segmented body model built from the ENDERMITE layer and one fixed
 * texture, passing a key-derived float to its superclass and returning another as the flip
 * degrees.
 */
package app.core;

public class EndermiteRenderer2 extends AbstractLeashRenderer<LifetimeMob, SegmentedBodyModel<LifetimeMob>> {
   /**
    * shadowKeyA and shadowKeyB hold shadowKeyD and shadowKeyC XORed with one shared constant.
    */
   public static volatile long shadowKeyA = -1295920488515999959L ^ 0xC3DC4C6557BA2455L;
	public static volatile long shadowKeyB = 956549310720441241L ^ 0xC3DC4C6557BA2455L;
	public static volatile long shadowKeyC = 956549310720441241L;
	public static volatile long shadowKeyD = -1295920488515999959L;
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/endermite.png");

   public EndermiteRenderer2(ProcessorFactory.ProcessorContext context) {
      // shadowKeyA is read once per construction, so later writes do not affect existing
      // renderers.
      super(context, new SegmentedBodyModel<>(context.resolve(ModelLayers.ENDERMITE)), Float.intBitsToFloat((int)(shadowKeyA ^ 0x2DDFBB4BE1F9DAE6L)));
   }

   @Override
   protected float getFlipDegrees(LifetimeMob lifetimeMob) {
      // Recomputed on each call, so a new shadowKeyB value takes effect at once.
      return Float.intBitsToFloat((int)(shadowKeyB ^ 0xCE9A14E2A72CDFCCL));
   }

   @Override
   public ResourceLocation getTextureLocation(LifetimeMob lifetimeMob) {
      return TEXTURE;
   }
}
