/*
 * A render layer that draws two extra copies of part of the player model, using the player's own
 * skin, for an entity named exactly "deadmau5". Each copy is rotated into the entity's view
 * angles, shifted out to one side and up, rotated back and then scaled. The offsets and the scale
 * are read from XOR-encoded static fields.
 */
package app.core;

public class Deadmau5EarsLayer extends EntityRendererBase<Deadmau5Entity, PlayerModel2<Deadmau5Entity>>
{
    public static volatile long encodedLongA;
    public static volatile long encodedLongB;
    public static volatile long encodedLongC = 6419237604070205222L;

    public Deadmau5EarsLayer(final EntityTrackingSource<Deadmau5Entity, PlayerModel2<Deadmau5Entity>> parent) {
        super(parent);
    }

    @Override
    public void render(final PoseStack poseStack, final GoalController buffers, final int packedLight, final Deadmau5Entity entity, final float limbSwing, final float limbSwingAmount, final float partialTicks, final float ageInTicks, final float netHeadYaw, final float headPitch) {
        // Skips drawing entirely unless the name matches, player info is available and the entity
        // is visible.
        if ("deadmau5".equals(entity.getName().getString()) && entity.isPlayerInfoAvailable() && !entity.isInvisible()) {
            final VertexConsumer ivertexbuilder = buffers.getBuffer(RenderType3.entitySolid(entity.getSkinTexture()));
            // Computed once for both copies, with a zero argument.
            final int i = LivingEntityRenderer.getOverlayCoords(entity, 0.0f);
            // j of 0 and 1 gives a side factor j*2-1 of -1 and +1, so the two copies sit mirrored
            // left and right.
            for (int j = 0; j < 2; ++j) {
                final float f = MathHelper.lerp(partialTicks, Entity2.getPrevYaw(entity), entity.getYRot()) - MathHelper.lerp(partialTicks, LivingEntity.getPrevRotationPitch(entity), LivingEntity.getRotationPitch(entity));
                final float pitch = MathHelper.lerp(partialTicks, Entity2.getXRotO(entity), entity.getXRot());
                // Each copy's transforms are pushed and popped so they do not leak into the next
                // copy or into later layers.
                poseStack.pushPose();
                poseStack.mulPose(FloatVector3.UP.rotationDegrees(f));
                poseStack.mulPose(FloatVector3.EAST.rotationDegrees(pitch));
                poseStack.translate(Float.intBitsToFloat((int)(Deadmau5EarsLayer.encodedLongA ^ 0x5915B69720C58D8DL)) * (j * 2 - 1), 0.0, 0.0);
                poseStack.translate(0.0, Double.longBitsToDouble(Deadmau5EarsLayer.encodedLongB ^ 0x5915B69720C58D8DL), 0.0);
                // Undoing the rotations in reverse order restores the model's orientation, while
                // the position keeps the offset taken along the rotated axes.
                poseStack.mulPose(FloatVector3.EAST.rotationDegrees(-pitch));
                poseStack.mulPose(FloatVector3.UP.rotationDegrees(-f));
                // The same value scales all three axes.
                final float scale = Float.intBitsToFloat((int)(Deadmau5EarsLayer.encodedLongC ^ 0x5915B69720C58D8DL));
                poseStack.scale(scale, scale, scale);
                this.getModel().renderHand(poseStack, ivertexbuilder, packedLight, i);
                poseStack.popPose();
            }
        }
    }
    
    static {
        // encodedLongC is set by its own initializer; only these two are assigned here.
        Deadmau5EarsLayer.encodedLongB = -1815594314554307187L;
        Deadmau5EarsLayer.encodedLongA = 6419237604046507405L;
    }
}
