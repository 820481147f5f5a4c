/*
 * Render layer for a block-carrying entity. When a block is carried, it pushes a pose, applies
 * translations, rotations and a scale built from masked constants, draws the block with the block
 * renderer, and pops the pose.
 */
package app.core;

/**
 * Renders the block a teleporter is carrying.
 */
public class HeldItemLayer extends EntityRendererBase<BlockCarryingTeleporter, HumanoidModel2<BlockCarryingTeleporter>> {
    // Transform constants are stored XOR-masked and unmasked at render time.
    public static volatile long offsetY;
    /**
     * Each constant is unmasked with the same key at render time. Positions are read as double
     * bits, and angles and scales as the low 32 bits read as a float.
     */
    public static volatile long offsetZ;
    public static volatile long rotationX;
    public static volatile long rotationY;
    public static volatile long scaleX;
    public static volatile long scaleY;
    public static volatile long swingOffset;
    public static volatile long handOffset;
    public static volatile long rotationZ = 3405194223941396898L;

    static {
        handOffset = -3405194223978731102L;
        swingOffset = 3405194222386096546L;
        scaleY = 1191675006053591458L;
        scaleX = 1193926805867276706L;
        rotationY = 3405194223949785506L;
        rotationX = 3405194223956863394L;
        offsetZ = -8022689831546443358L;
        offsetY = 1200119255354911138L;
    }

    public HeldItemLayer(EntityTrackingSource<BlockCarryingTeleporter, HumanoidModel2<BlockCarryingTeleporter>> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack matrixStackIn, GoalController bufferIn, int packedLightIn, BlockCarryingTeleporter livingEntityIn, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        CachedBlockState blockstate = livingEntityIn.getCarriedBlock();
        // A null state means nothing is carried, and the pose is left untouched.
        if (blockstate != null) {
            // Pushing here and popping after the draw keeps these transforms from leaking into
            // later layers.
            matrixStackIn.pushPose();
            matrixStackIn.translate(0.0, Double.longBitsToDouble(offsetY ^ 0x2f41ae1aaf8929a2L), Double.longBitsToDouble(offsetZ ^ 0x2f41ae1aaf8929a2L));
            matrixStackIn.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(rotationX ^ 0x2f41ae1aaf8929a2L))));
            matrixStackIn.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(rotationY ^ 0x2f41ae1aaf8929a2L))));
            matrixStackIn.translate(Double.longBitsToDouble(scaleX ^ 0x2f41ae1aaf8929a2L), Double.longBitsToDouble(scaleY ^ 0x2f41ae1aaf8929a2L), Double.longBitsToDouble(scaleX ^ 0x2f41ae1aaf8929a2L));
            Float.intBitsToFloat((int)(swingOffset ^ 0x2f41ae1aaf8929a2L));
            matrixStackIn.scale(Float.intBitsToFloat((int)(handOffset ^ 0x2f41ae1aaf8929a2L)), Float.intBitsToFloat((int)(handOffset ^ 0x2f41ae1aaf8929a2L)), Float.intBitsToFloat((int)(swingOffset ^ 0x2f41ae1aaf8929a2L)));
            matrixStackIn.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(rotationZ ^ 0x2f41ae1aaf8929a2L))));
            // Draws with the entity's packed light and the overlay constant, using the transformed
            // pose.
            Minecraft.getInstance().getBlockRenderer().renderItem(blockstate, matrixStackIn, bufferIn, packedLightIn, DamageOverlay.OVERLAY_VALUE);
            matrixStackIn.popPose();
        }
    }
}
