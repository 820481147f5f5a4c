/*
 * Draws armor stands with one fixed wood texture, an armor stand model and four extra layers for
 * armor, custom heads, held items and heads. The body turns to face its yaw and, for five ticks
 * after the last hit, gets a small extra wobble. Name tags show only when the custom name is
 * visible and the stand is close enough. Marker stands pick their render type apart from other
 * stands.
 */
package app.core;

import javax.annotation.Nullable;

public class ArmorStandRenderer extends LivingEntityRenderer<ArmorStand, ArmorStandEntityModel> {
   public static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/armorstand/wood.png");

   /**
    * Inner and outer armor models are built from their own model layers; the context both resolves
    * the model layers and supplies the lookup that the item and head layers take.
    */
   public ArmorStandRenderer(ProcessorFactory.ProcessorContext pContext) {
      super(pContext, new ArmorStandEntityModel(pContext.resolve(ModelLayers.ARMOR_STAND)), 0.0F);
      this.addLayer(new HumanoidArmorLayer<>(this, new PlayerHeadModel(pContext.resolve(ModelLayers.ARMOR_STAND_INNER)), new PlayerHeadModel(pContext.resolve(ModelLayers.ARMOR_STAND_OUTER))));
      this.addLayer(new CustomHeadLayer<>(this));
      this.addLayer(new HeldItemLayer2<>(this, pContext.getLookup()));
      this.addLayer(new HeadLayer<>(this, pContext.getLookup()));
   }

   public ResourceLocation getTextureLocation(ArmorStand pEntity) {
      return TEXTURE;
   }

   protected void applyRotations(ArmorStand pEntityLiving, PoseStack pMatrixStack, float pAgeInTicks, float pRotationYaw, float pPartialTicks) {
      pMatrixStack.mulPose(FloatVector3.UP.rotationDegrees(180.0F - pRotationYaw));
      // Ticks since the last hit plus the partial tick, so the wobble moves smoothly between whole
      // ticks.
      float f = (float)(pEntityLiving.level.getGameTime() - ArmorStand.getLastHitTime(pEntityLiving)) + pPartialTicks;
      if (f < 5.0F) {
         // The wobble angle is 3 * sin(f / 1.5 * pi) degrees: at f = 0.75 it peaks at 3 degrees,
         // and at f = 1.5 it is back to 0. This gives about one and two-thirds swings before it
         // stops at f = 5.
         pMatrixStack.mulPose(FloatVector3.UP.rotationDegrees(MathHelper.sin(f / 1.5F * (float)Math.PI) * 3.0F));
      }

   }

   protected boolean shouldShowNameTag(ArmorStand pEntity) {
      double distanceSq = this.model.getDistanceToCamera(pEntity);
      // The limit is compared against a squared distance, so it is 32 * 32 = 1024 for small stands
      // and 64 * 64 = 4096 for others. Past it the tag is hidden even when the custom name is
      // visible.
      float f = pEntity.isSmall() ? 32.0F : 64.0F;
      if (distanceSq >= (double)(f * f)) {
         return false;
      } else {
         return pEntity.isCustomNameVisible();
      }
   }

   @Nullable
   protected RenderType3 getRenderType(ArmorStand pLivingEntity, boolean pBodyVisible, boolean pTranslucent, boolean pGlowing) {
      // For markers, the translucent pass renders translucent, a visible body uses cutout with no
      // culling, and otherwise null means nothing is drawn.
      if (!pLivingEntity.isMarker()) {
         return super.getRenderType(pLivingEntity, pBodyVisible, pTranslucent, pGlowing);
      } else {
         ResourceLocation resourcelocation = this.getTextureLocation(pLivingEntity);
         if (pTranslucent) {
            return RenderType3.entityTranslucent(resourcelocation, false);
         } else {
            return pBodyVisible ? RenderType3.entityCutoutNoCull(resourcelocation, false) : null;
         }
      }
   }

   public static volatile long maskA;
   public static volatile long maskB;
   public static volatile long maskC;
   public static volatile long maskD = 781642770896895090L;
   public static volatile long maskE;
   public static volatile long maskF;
   public static volatile long maskG;
   public static volatile long maskH;
   public static volatile long maskI;
   public static volatile long maskJ;
   public static volatile long maskK;
   public static volatile long maskL;
   public static volatile long maskM;
   public static volatile long maskN;

   static {
      maskN = 781642770939624562L;
      maskC = 781642769083645042L;
      maskK = 781642770953712553L;
      maskM = 781642770954304626L;
      maskJ = -134978452122310452L;
      maskF = -134978452130699060L;
      maskI = maskF ^ 0x1f0f17ead7a06da3L;
      maskB = maskJ ^ 0x1f0f17ead7a06da3L;
      maskE = maskM ^ 0x1f0f17ead7a06da3L;
      maskG = maskK ^ 0x1f0f17ead7a06da3L;
      maskH = maskC ^ 0x1f0f17ead7a06da3L;
      maskL = maskN ^ 0x1f0f17ead7a06da3L;
      maskA = maskD ^ 0x1f0f17ead7a06da3L;
   }
}
