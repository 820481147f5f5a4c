/*
 * Draws a villager with a humanoid model and one fixed texture, with head, profession and
 * held-item layers on top. Every numeric render value comes from a masked bit pattern: the
 * starting shadow, the base scale, an extra scale factor and two shadow sizes. The static block
 * turns each seed into a key, and the constructor and scale unmask the keys with a second mask. On
 * each call, scale sets shadowSize and scales the pose stack, picking one of two settings by
 * isUsingItemFreely.
 */
package app.core;

public class VillagerRenderer extends AbstractLeashRenderer<Villager, HumanoidModel<Villager>> {
   private static final ResourceLocation TEXTURE;
   public static volatile long initialShadowKey;
   public static volatile long baseScaleKey;
   public static volatile long childScaleKey;
   public static volatile long childShadowKey;
   public static volatile long adultShadowKey;
   public static volatile long adultShadowSeed;
   public static volatile long childShadowSeed;
   public static volatile long childScaleSeed;
   public static volatile long baseScaleSeed;
   public static volatile long initialShadowSeed = -8140010665284084810L;

   // Numeric constants are stored XOR-encoded and decoded here.
   static {
      baseScaleSeed = -4083081432163530044L;
      childScaleSeed = -525237725958878524L;
      childShadowSeed = -4083081432160384316L;
      adultShadowSeed = -4083081432168772924L;
      // Each key is its seed XOR the same mask. The second mask is applied where the key is used,
      // so changing either mask changes every decoded value.
      adultShadowKey = adultShadowSeed ^ 0x9fdb341a45d4b646L;
      childShadowKey = childShadowSeed ^ 0x9fdb341a45d4b646L;
      childScaleKey = childScaleSeed ^ 0x9fdb341a45d4b646L;
      baseScaleKey = baseScaleSeed ^ 0x9fdb341a45d4b646L;
      initialShadowKey = initialShadowSeed ^ 0x9fdb341a45d4b646L;
      TEXTURE = new ResourceLocation("textures/entity/villager/villager.png");
   }

   public VillagerRenderer(ProcessorFactory.ProcessorContext context) {
      // Both branches of scale overwrite shadowSize, so this starting value lasts only until the
      // first scale call.
      super(context, new HumanoidModel<>(context.resolve(ModelLayers.VILLAGER)), Float.intBitsToFloat((int) (initialShadowKey ^ 0x10d3eb77090d6df0L)));
      // Layers are added in this order: head, profession, held item.
      this.addLayer(new HeadLayer<>(this, context.getLookup()));
      this.addLayer(new ProfessionLayer<>(this, context.getPlayer(), "villager"));
      this.addLayer(new HeldItemRenderer(this));
   }

   @Override
   public ResourceLocation getTextureLocation(Villager entity) {
      return TEXTURE;
   }

   @Override
   protected void scale(Villager entitylivingbaseIn, PoseStack matrixStackIn, float partialTickTime) {
      float f = Float.intBitsToFloat((int) (baseScaleKey ^ 0x588ecf087442fc82L));
      // When this is true, the base factor is multiplied by an extra factor and the matching
      // shadow size is used; otherwise the base factor stays and the other shadow size applies.
      if (entitylivingbaseIn.isUsingItemFreely()) {
         // The float factor is widened to double for the multiply, then narrowed back to float.
         f = (float)((double)f * Double.longBitsToDouble(VillagerRenderer.childScaleKey ^ 0x588ecf087442fc82L));
         this.shadowSize = Float.intBitsToFloat((int) (childShadowKey ^ 0x588ecf087442fc82L));
      } else {
         this.shadowSize = Float.intBitsToFloat((int) (adultShadowKey ^ 0x588ecf087442fc82L));
      }

      // The same factor goes on all three axes, so the model keeps its proportions.
      matrixStackIn.scale(f, f, f);
   }
}
