/*
 * Renders Creeper entities with a tentacle model and ghast textures, picking the shooting texture
 * while the entity is powered and scaling every entity uniformly. The float given to the
 * superclass and the scale factor are decoded from keys set up in the static block.
 */
package app.core;

public class GhastRenderer extends AbstractLeashRenderer<Creeper, TentacleModel<Creeper>> {
   private static final ResourceLocation NORMAL_TEXTURE;
   private static final ResourceLocation SHOOTING_TEXTURE;
   // Float constants are stored XOR-encoded against these keys.
   public static volatile long keyC;
   public static volatile long keyD;
   public static volatile long keyB = -5927237301851185472L;
   public static volatile long keyA = 640943644020425098L;

   public GhastRenderer(ProcessorFactory.ProcessorContext context) {
      // keyC is already set here, because the static block runs before any instance is built.
      super(context, new TentacleModel<>(context.resolve(ModelLayers.GHAST)), (float)Float.intBitsToFloat((int)(keyC ^ 0x719e7d8d7da1ff3cL)));
   }

   @Override
   public ResourceLocation getTextureLocation(Creeper entity) {
      return entity.isPowered() ? SHOOTING_TEXTURE : NORMAL_TEXTURE;
   }

   @Override
   protected void scale(Creeper entity, PoseStack poseStack, float partialTick) {
      float f = 1.0F;
      Float.intBitsToFloat((int)(keyD ^ 0xd4c55247c7a72076L));
      Float.intBitsToFloat((int)(keyD ^ 0xd4c55247c7a72076L));
      // The same decoded factor is used on all three axes.
      poseStack.scale(Float.intBitsToFloat((int)(keyD ^ 0xd4c55247c7a72076L)),
            Float.intBitsToFloat((int)(keyD ^ 0xd4c55247c7a72076L)),
            Float.intBitsToFloat((int)(keyD ^ 0xd4c55247c7a72076L)));
   }

   static {
      // keyA and keyB are initialised before this block in textual order, so keyC and keyD derive
      // from their assigned values.
      keyD = keyB ^ 0x797b6b546c803eb6L;
      keyC = keyA ^ 0x797b6b546c803eb6L;
      NORMAL_TEXTURE = new ResourceLocation("textures/entity/ghast/ghast.png");
      SHOOTING_TEXTURE = new ResourceLocation("textures/entity/ghast/ghast_shooting.png");
   }
}
