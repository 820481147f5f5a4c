/*
 * Renders a raider entity with a humanoid model built from the vindicator model layer and always
 * binds the vindicator texture. Held items are drawn only while the entity is aggressive. The
 * float passed to the parent constructor is unmasked from key, which the static block sets.
 */
package app.core;

public class VindicatorRenderer extends EntityRenderer2<RaiderMob> {
   private static final ResourceLocation texture4;
   public static volatile long key;
   public static volatile long seed = -1173333051603968043L;

   public VindicatorRenderer(ProcessorFactory.ProcessorContext rendererProvider) {
      // key must be set before any instance is built; class static initialisation guarantees that.
      super(rendererProvider, new HumanoidModel3<>(rendererProvider.resolve(ModelLayers.VINDICATOR)), Float.intBitsToFloat((int) (key ^ 0xf2bf41b82824098fL)));
      addLayer(new HeldItemLayer2<RaiderMob, HumanoidModel3<RaiderMob>>(this) {
         @Override
         public void render(PoseStack poseStack, GoalController bufferSource, int i, RaiderMob entity, float f, float g, float h, float j, float k, float l) {
            // When the entity is not aggressive, this layer draws nothing.
            if (entity.isAggressive()) {
               super.render(poseStack, bufferSource, i, entity, f, g, h, j, k, l);
            }
         }
      });
   }

   @Override
   public ResourceLocation getTextureLocation(RaiderMob entity) {
      return texture4;
   }

   static {
      // seed is assigned in its declaration, which runs before this block, so key is derived from
      // it.
      key = seed ^ 0x1d083a7648cf965aL;
      texture4 = new ResourceLocation("textures/entity/illager/vindicator.png");
   }
}
