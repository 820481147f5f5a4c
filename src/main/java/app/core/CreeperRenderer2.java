/*
 * Renders a FireworkRocketEntity as its item model, rotated by the model's camera orientation and
 * a decoded angle about UP. When the rocket is shot at an angle, three more rotations are added.
 * The item is drawn with the GROUND transform, then the pose is popped before super.render.
 */
package app.core;

public class CreeperRenderer2 extends BlockEntityRenderer<FireworkRocketEntity> {

    public static volatile long scaleBits, shadowBits=-2653506724327137160L;

    static {
        scaleBits = -2653506724335525768L;
    }

    public CreeperRenderer2(ProcessorFactory.ProcessorContext context) {
        super(context);
        // The item renderer is taken from the context's registry and stored in the final field
        // declared below.
        this.renderer2 = context.getRegistry();
    }

    private final ItemRenderer renderer2;

    @Override
    public void render(FireworkRocketEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, GoalController buffer, int packedLight) {
        // Pushing and popping must pair so the rotations do not leak into super.render, which runs
        // after the pop.
        poseStack.pushPose();
        poseStack.mulPose(this.model.getCameraOrientation());
        poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(scaleBits^0xdb2cd9b12deae078L))));
        if (entity.isShotAtAngle()) {
            poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(Float.intBitsToFloat((int)(scaleBits^0xdb2cd9b12deae078L))));
            poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(scaleBits^0xdb2cd9b12deae078L))));
            poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(shadowBits^0xdb2cd9b12deae078L))));
        }


        // Passes the entity id along with the light and overlay values.
        renderer2.renderStatic(entity.getItem(), ItemTransforms.HandPose.GROUND, packedLight, DamageOverlay.OVERLAY_VALUE, poseStack, buffer,entity.getId());
        poseStack.popPose();
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(FireworkRocketEntity entity) {
        // Every entity gets the same block-atlas location.
        return MapColor.LOCATION_BLOCKS;
    }

}
