/*
 * Draws each non-empty stack of a campfire block entity as a fixed-pose item, one per slot. For
 * each slot it pushes a pose, moves to a base point, turns by the slot's direction offset by the
 * block's facing, tilts, shifts and scales, renders, then pops. Popping keeps one slot's
 * transforms from affecting the next. Offsets, tilt and scale are decoded from the static long
 * fields each time they are used.
 */
package app.core;

public class HangingItemsRenderer implements RenderableEntity<CampfireBlockEntity> {
    private static final float ITEM_SPACING = 0.375F;
    public static volatile long horizontalOffsetBits;
    public static volatile long verticalOffsetBits;
    public static volatile long tiltAngleBits;
    public static volatile long itemOffsetBits;
    public static volatile long itemScaleBits = -7948740336596482741L;

    static {
        itemOffsetBits = 3342909828561962315L;
        tiltAngleBits = -7948740336129604277L;
        verticalOffsetBits = -5878140039734950581L;
        horizontalOffsetBits = -5886091707827026613L;
    }

    /**
     * The render context is not kept.
     */
    public HangingItemsRenderer(ContextFactory.RenderContext cpf) {
    }

    @Override
    public void render(CampfireBlockEntity entity, float partialTicks, PoseStack poseStack, GoalController buffer, int light, int overlay) {
        Direction facing = entity.getBlockState().getValue(BlockStateProperties.FACING);
        DefaultedList<ItemStack> items = entity.getItems();
        // The packed block position is truncated to an int. Adding the slot index gives each slot
        // its own render seed.
        int seed = (int)entity.getPos().asLong();

        for(int index = 0; index < items.size(); ++index) {
            ItemStack stack = items.get(index);
            // Identity comparison: only the exact ItemStack.EMPTY instance is skipped.
            if (stack != ItemStack.EMPTY) {
                poseStack.pushPose();
                // The same decoded value is used for x and z.
                poseStack.translate(Double.longBitsToDouble(horizontalOffsetBits ^ 0x91b066c70f99054bL),
                        Double.longBitsToDouble(verticalOffsetBits ^ 0x91b066c70f99054bL),
                        Double.longBitsToDouble(horizontalOffsetBits ^ 0x91b066c70f99054bL));
                // The slot index plus facing picks one of four directions. For example, facing
                // value 1 and index 2 give (2+1)%4 = 3, so items turn with the block. Indexes
                // beyond 3 wrap around.
                float angle = Direction.from2DDataValue((index + facing.get2DDataValue()) % 4).toYRot();
                poseStack.mulPose(FloatVector3.UP.rotationDegrees(-angle));
                poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int) (tiltAngleBits ^ 0x91b066c70f99054bL))));
                poseStack.translate(Double.longBitsToDouble(itemOffsetBits ^ 0x91b066c70f99054bL),
                        Double.longBitsToDouble(itemOffsetBits ^ 0x91b066c70f99054bL), 0.0D);
                poseStack.scale(Float.intBitsToFloat((int) (itemScaleBits ^ 0x91b066c70f99054bL)),
                        Float.intBitsToFloat((int) (itemScaleBits ^ 0x91b066c70f99054bL)),
                        Float.intBitsToFloat((int) (itemScaleBits ^ 0x91b066c70f99054bL)));
                Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemTransforms.HandPose.FIXED, light, overlay, poseStack, buffer, seed + index);
                poseStack.popPose();
            }
        }

    }
}
