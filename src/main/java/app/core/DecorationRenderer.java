/*
 * Draws a book model on a lectern block entity, but only while its POWERED state is set. Each call
 * pushes a pose, positions and rotates the book against the lectern's facing, sets the page
 * angles, renders with the enchanting-book texture and pops the pose again. All offsets, the tilt
 * and the page angles come from the masked static fields, which are unmasked on every call.
 */
package app.core;

public class DecorationRenderer implements RenderableEntity<LecternBlockEntity> {
    /* FIELDS */
    private final BookModel renderer;
    // Stored XOR-masked; decoded with 0xAD927C3B5590CD28L where used
    public static volatile long SCALE_SEED = -5939548363952487963L;
    /**
     * Public and volatile, so a write from any thread is seen by the next frame's render call.
     */
    public static volatile long TRANSLATE_Y_SEED = -7898332727197250264L;
    public static volatile long ROTATION_SEED = -5939548365315912408L;
    public static volatile long SCALE_Z_SEED = -5939548363924351822L;
    public static volatile long SCALE_Y_SEED = -5939548363908797618L;
    public static volatile long TRANSLATE_X_SEED = -7894110602546590424L;
    public static volatile long TRANSLATE_Y_OFFSET_SEED = 1320254235053444392L;
    /* CONSTRUCTORS */
    public DecorationRenderer(ContextFactory.RenderContext context) {
        this.renderer = new BookModel(context.resolve(Blocks.DECORATION_MODEL_LAYER));
    }
    /* METHODS */
    @Override
    public void render(LecternBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       GoalController buffers, int packedLight, int packedOverlay) {
        CachedBlockState state = blockEntity.getBlockState();
        // Unpowered lecterns draw nothing, and no pose is pushed for them.
        if (state.getValue(LecternBlock.POWERED)) {
            poseStack.pushPose();
            // The X and Z offsets both read TRANSLATE_X_SEED, so the book is moved by the same
            // amount on both horizontal axes.
            poseStack.translate(Double.longBitsToDouble(TRANSLATE_X_SEED ^ 0xAD927C3B5590CD28L), Double.longBitsToDouble(TRANSLATE_Y_SEED ^ 0xAD927C3B5590CD28L), Double.longBitsToDouble(TRANSLATE_X_SEED ^ 0xAD927C3B5590CD28L));
            // The opposite of the facing is used, so the yaw turns the model to face the other way
            // from the block's FACING value.
            var dir = state.getValue(LecternBlock.FACING).getOpposite();
            poseStack.mulPose(FloatVector3.UP.rotationDegrees(-dir.toYRot()));
            // The cast keeps only the low 32 bits of the unmasked long, and those bits are read as
            // the tilt angle in degrees.
            poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(Float.intBitsToFloat((int) (ROTATION_SEED ^ 0xAD927C3B5590CD28L))));
            poseStack.translate(0.0, Double.longBitsToDouble(TRANSLATE_Y_OFFSET_SEED ^ 0xAD927C3B5590CD28L), 0.0);
            this.renderer.setPageAngles(0.0F, Float.intBitsToFloat((int) (SCALE_SEED ^ 0xAD927C3B5590CD28L)), Float.intBitsToFloat((int) (SCALE_Y_SEED ^ 0xAD927C3B5590CD28L)), Float.intBitsToFloat((int) (SCALE_Z_SEED ^ 0xAD927C3B5590CD28L)));
            var vc = EnchantingBookLayer.BOOK_MODEL.getVertexConsumer(buffers, RenderType3::forTexture);
            this.renderer.render(poseStack, vc, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
            // Pairs with pushPose above, so transforms from this lectern do not leak into later
            // entities.
            poseStack.popPose();
        }
    }
}
