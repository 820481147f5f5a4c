/*
 * Draws a poppy in an iron golem's right hand while its attack animation runs. Each transform
 * value is a static volatile long, XORed with one shared mask and read as a double for
 * translations or, through its low 32 bits, as a float for scale and rotation. Because the fields
 * are static and volatile, they can be changed at runtime and are read fresh on every frame.
 */
package app.core;

public class OverlayRenderer2 extends EntityRendererBase<IronGolemEntity, PlayerModel4<IronGolemEntity>> {
    // Transform values stored as XOR-encoded raw bits
    public static volatile long offsetX = -5750634823708472479L;
    public static volatile long offsetY = 3473300163099724641L;
    public static volatile long offsetZ = -5752042198592025759L;
    public static volatile long uniformScale = 3468515088495643489L;
    public static volatile long scale = 1135650481937156961L;
    public static volatile long rotationAngle = -1135650481966052511L;
    public static volatile long scaleFactor = -5754856948359132319L;
    public OverlayRenderer2(EntityTrackingSource<IronGolemEntity, PlayerModel4<IronGolemEntity>> context) {
        super(context);
    }

    @Override
    public void render(PoseStack matrix, GoalController buffer, int packedLight, IronGolemEntity ivtem, float limbSwing, float limbSwingAmount, float partialTicks, float otherPartialTicks, float netHeadYaw, float headPitch) {
        // A zero attack tick means no animation is running, so nothing is drawn.
        if (ivtem.getAttackAnimationTick() != 0) {
            // The push and the matching pop keep the arm and item transforms from leaking into
            // later rendering.
            matrix.pushPose();
            // Transforms after this line are relative to the model's right arm.
            this.getModel().getRightArm().applyTransform(matrix);
            matrix.translate(Double.longBitsToDouble(offsetX ^ 0xfc2a41893dd8b61L), Double.longBitsToDouble(offsetY ^ 0xfc2a41893dd8b61L), Double.longBitsToDouble(offsetZ ^ 0xfc2a41893dd8b61L));
            matrix.translate(Double.longBitsToDouble(uniformScale ^ 0xfc2a41893dd8b61L), Double.longBitsToDouble(uniformScale ^ 0xfc2a41893dd8b61L), Double.longBitsToDouble(uniformScale ^ 0xfc2a41893dd8b61L));
            Float.intBitsToFloat((int) (scale ^ 0xfc2a41893dd8b61L));
            matrix.scale(Float.intBitsToFloat((int) (scale ^ 0xfc2a41893dd8b61L)), Float.intBitsToFloat((int) (scale ^ 0xfc2a41893dd8b61L)), Float.intBitsToFloat((int) (scale ^ 0xfc2a41893dd8b61L)));
            // Rotates about the east axis by the decoded angle in degrees.
            matrix.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int) (rotationAngle ^ 0xfc2a41893dd8b61L))));
            matrix.translate(Double.longBitsToDouble(scaleFactor ^ 0xfc2a41893dd8b61L), Double.longBitsToDouble(scaleFactor ^ 0xfc2a41893dd8b61L), Double.longBitsToDouble(scaleFactor ^ 0xfc2a41893dd8b61L));
            Minecraft.getInstance().getBlockRenderer().renderItem(Blocks.poppy.defaultBlockState(), matrix, buffer, packedLight, DamageOverlay.OVERLAY_VALUE);
            matrix.popPose();
        }
    }
}
