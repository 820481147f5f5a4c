/*
 * Renders the wither with a quadruped model, an armour layer and full block light. While
 * invulnerable ticks remain, it chooses between two textures, flashing at 80 ticks or below. It
 * also shrinks the model from a base scale of 2 by an amount that grows with the remaining ticks.
 */
package app.core;

public class WitherRenderer extends AbstractLeashRenderer<WitherBoss, QuadrupedModel5<WitherBoss>> {
   private static final ResourceLocation INVULNERABLE_TEXTURE = new ResourceLocation("textures/entity/wither/wither_invulnerable.png");
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/wither/wither.png");

   public WitherRenderer(ProcessorFactory.ProcessorContext context) {
      super(context, new QuadrupedModel5<>(context.resolve(ModelLayers.WITHER)), 1.0F);
      this.addLayer(new WitherArmorLayer(this, context.getLookup()));
   }

   @Override
   protected int getBlockLight(WitherBoss entity, BlockPos pos) {
      // Fixed at 15 whatever the position.
      return 15;
   }

   /**
    * Returns the location of an entity's texture.
    */
   @Override
   public ResourceLocation getTextureLocation(WitherBoss entity) {
      int i = entity.getInvulnerableTicks();
      // Above 80 ticks the invulnerable texture always shows; at 80 or below it shows except when
      // i / 5 is odd, so it alternates every 5 ticks; e.g. i 12 gives 2, so invulnerable, and i 7
      // gives 1, so normal.
      return i > 0 && (i > 80 || i / 5 % 2 != 1) ? INVULNERABLE_TEXTURE : TEXTURE;
   }

   @Override
   protected void scale(WitherBoss entity, PoseStack poseStack, float partialTicks) {
      float f = 2.0F;
      int i = entity.getInvulnerableTicks();
      if (i > 0) {
         // The divisor and multiplier are floats rebuilt from keyC and keyB XORed with a fixed
         // mask; subtracting partialTicks makes the shrink change smoothly between ticks.
         f -= ((float)i - partialTicks) / Float.intBitsToFloat((int) (keyC ^ 0x34888c32a0fff145L))
               * Float.intBitsToFloat((int) (keyB ^ 0x34888c32a0fff145L));
      }

     poseStack.scale(f, f, f);
   }
   
   public static volatile long keyC; 
   public static volatile long keyB; 
   public static volatile long keyA; 
   public static volatile long keyD = 6169181838702484661L;
   
   static {
	    // keyB and keyC are derived from keyA and keyD when the class loads, and scale reads them
	    // on every call, so changing any of these public fields changes the scale.
	    keyA = 6169181838104009909L;
		keyB = keyA ^ 0x6115da00b104edf0L;
		keyC = keyD ^ 0x6115da00b104edf0L;
   }
}
