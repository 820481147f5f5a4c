/*
 * Renders the cave spider through the spider renderer with its own texture, a shadow scaled by a
 * factor and a uniform scale applied before drawing. Both factors are decoded from long fields
 * derived in the static initializer.
 */
package app.core;

public class CaveSpiderRenderer extends SpiderRenderer<AttackEffectMob> {
   private static final ResourceLocation TEXTURE;
   private static final float SHADOW_SIZE = 0.7F;
   // Encoded constants: XORed with a mask and reinterpreted as float bits.
   public static volatile long shadowFactorBits ;
   public static volatile long scaleBits ;
   public static volatile long scaleSeed ;
   public static volatile long shadowSeed = 703331221950067330L;

   public CaveSpiderRenderer(ProcessorFactory.ProcessorContext context) {
      super(context, ModelLayers.CAVE_SPIDER);
      // The shadow size is multiplied, not replaced, so the result depends on the size the
      // superclass constructor set.
      this.shadowSize *= Float.intBitsToFloat((int)(shadowFactorBits ^ 0xb7ebeef4d1140e25L));
   }

   /**
    * Scales the PoseStack before the entity is drawn.
    */
   @Override
   protected void scale(AttackEffectMob entity, PoseStack poseStack, float partialTick) {
      // The same value on all three axes gives uniform scaling.
      poseStack.scale(Float.intBitsToFloat((int)(scaleBits ^ 0x5d488c57e75decc1L)), Float.intBitsToFloat((int)(scaleBits ^ 0x5d488c57e75decc1L)), Float.intBitsToFloat((int)(scaleBits ^ 0x5d488c57e75decc1L)));
   }

   /**
    * Returns the texture of the given entity.
    */
   @Override
   public ResourceLocation getTextureLocation(AttackEffectMob entity) {
      return TEXTURE;
   }

   static {
	   scaleSeed = -2062122349048655770L;
	   // Both derived fields XOR their seed with one mask. shadowSeed is ready here because its
	   // declaration comes before this static block.
	   scaleBits = scaleSeed ^ 0xbe2952f1f5e14f94L;
	   shadowFactorBits = shadowSeed ^ 0xbe2952f1f5e14f94L;
	   TEXTURE = new ResourceLocation("textures/entity/spider/cave_spider.png");
   }
}
