/*
 * Renders a ShulkerBoxBlockEntity with a lidded model. It takes the facing from the block state
 * and the texture from the entity's colour, builds a pose from XOR-decoded translation and scale
 * values plus the facing rotation, then raises and turns the lid in proportion to the entity's
 * interpolated open progress. The transforms are pushed before the single draw and popped after
 * it, so the caller's pose stack comes back unchanged.
 */
package app.core;

public class ItemEntityRenderer implements RenderableEntity<ShulkerBoxBlockEntity> {
   private final LidBaseModel<?> model;
   // Encoded constants, decoded by XOR where they are used.
   public static volatile long centerKey;
   public static volatile long uniformScaleKey;
   public static volatile long axisScaleKey;
   public static volatile long yOffsetKey;
   public static volatile long lidBaseKey;
   public static volatile long lidLiftKey;
   public static volatile long lidLiftScaleKey;
   public static volatile long lidTurnKey;
   public static volatile long lidTurnScaleKey = 1392490683624782364L;

   static {
      lidTurnKey = 1392490684479897641L;
      lidLiftScaleKey = 1392490684512993321L;
      lidLiftKey = 1392490683615412265L;
      lidBaseKey = 1392490684508799017L;
      yOffsetKey = -6006923504338862039L;
      axisScaleKey = -1392490684498313175L;
      uniformScaleKey = 1392490683609112338L;
      centerKey = 3220952132143284265L;
   }

   public ItemEntityRenderer(ContextFactory.RenderContext context) {
      // The model is built once from the SHULKER_BOX layer and reused for every frame.
      this.model = new LidBaseModel<>(context.resolve(ModelLayers.SHULKER_BOX));
   }

   @Override
   public void render(ShulkerBoxBlockEntity blockEntity, float f, PoseStack poseStack, GoalController bufferSource, int i, int k) {
      // UP is kept when the entity has no level or the block at its position is not a
      // ShulkerBoxBlock.
      Direction direction = Direction.UP;
      if (blockEntity.hasLevel()) {
         CachedBlockState blockState = ((BlockEntityBase)blockEntity).getLevel().getBlockState(blockEntity.getPos());
         if (blockState.getBlock() instanceof ShulkerBoxBlock) {
            direction = blockState.getValue(ShulkerBoxBlock.FACING);
         }
      }

      DyeColor dyeColor = blockEntity.getColor();
      Material material;
      // A null colour selects the default material; otherwise the colour id indexes
      // SHULKER_MATERIALS.
      if (dyeColor == null) {
         material = ArmorModels.DEFAULT_MATERIAL;
      } else {
         material = ArmorModels.SHULKER_MATERIALS.get(dyeColor.getId());
      }

      poseStack.pushPose();
      // The same decoded double is used on all three axes, moving the origin so that the later
      // scale and facing rotation act about that point.
      poseStack.translate(Double.longBitsToDouble(centerKey ^ 0x13531ee61af00029L), Double.longBitsToDouble(centerKey ^ 0x13531ee61af00029L),
            Double.longBitsToDouble(centerKey ^ 0x13531ee61af00029L));
      Float.intBitsToFloat((int) (uniformScaleKey ^ 0x13531ee61af00029L));
      poseStack.scale(Float.intBitsToFloat((int) (uniformScaleKey ^ 0x13531ee61af00029L)),
            Float.intBitsToFloat((int) (uniformScaleKey ^ 0x13531ee61af00029L)),
            Float.intBitsToFloat((int) (uniformScaleKey ^ 0x13531ee61af00029L)));
      poseStack.mulPose(direction.getRotation());
      // X stays at 1 while Y and Z share one decoded factor, and because this comes after the
      // rotation it acts in the rotated frame.
      poseStack.scale(1.0F, Float.intBitsToFloat((int) (axisScaleKey ^ 0x13531ee61af00029L)),
            Float.intBitsToFloat((int) (axisScaleKey ^ 0x13531ee61af00029L)));
      poseStack.translate(0.0, Double.longBitsToDouble(yOffsetKey ^ 0x13531ee61af00029L), 0.0);
      ModelPart modelPart = this.model.getLid();
      // Lid height is base minus progress times lift times liftScale, so it moves linearly from
      // the base value as progress grows; each factor reads the low 32 bits of its XOR result as
      // float bits.
      modelPart.setPosition(0.0F,
            Float.intBitsToFloat((int) (lidBaseKey ^ 0x13531ee61af00029L)) - blockEntity.getInterpolatedProgress(f)
            * Float.intBitsToFloat((int) (lidLiftKey ^ 0x13531ee61af00029L))
            * Float.intBitsToFloat((int) (lidLiftScaleKey ^ 0x13531ee61af00029L)), 0.0F);
      // The turn is likewise linear in progress, so at progress 0 the lid has no turn.
      modelPart.yRot = Float.intBitsToFloat((int) (lidTurnKey ^ 0x13531ee61af00029L)) * blockEntity.getInterpolatedProgress(f)
            * Float.intBitsToFloat((int) (lidTurnScaleKey ^ 0x13531ee61af00029L));
      VertexConsumer vertexConsumer = material.getVertexConsumer(bufferSource, RenderType3::entitySolid);
      this.model.render(poseStack, vertexConsumer, i, k, 1.0F, 1.0F, 1.0F, 1.0F);
      poseStack.popPose();
   }

}
