/*
 * Places the held item from the mob's pitch. The size of the pitch over a divisor gives a swing
 * factor, which lowers or raises the item and moves it along z, with separate factors for negative
 * and positive pitch. Each tuning number is a static long that becomes a float by XOR with one
 * mask, whose low 32 bits are read as float bits. The pose is pushed and popped so that this shift
 * does not carry over to later layers.
 */
package app.core;

/**
 * Layer that draws the main-hand item, the one the mob picks up and carries, with the GROUND
 * transform, whichever arm is its main one.
 */
public class HeldItemRenderer2 extends EntityRendererBase<TreasureSeekerMob, DolphinModel<TreasureSeekerMob>> {

    public HeldItemRenderer2(EntityTrackingSource<TreasureSeekerMob, DolphinModel<TreasureSeekerMob>> context) {
        super(context);
    }

    @Override
    public void render(PoseStack poseStack, GoalController bufferSource, int packedLight, TreasureSeekerMob entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        poseStack.pushPose();
        float scale = 1.0F;
        float baseZ = Float.intBitsToFloat((int) (BASE_Z ^ 0xfbaebdbc2c06ca23L));
        // The swing grows linearly with the absolute pitch, so looking up or down by the same
        // angle gives the same factor; the sign then picks the branch.
        float swing = MathHelper.abs(entity.getXRot()) / Float.intBitsToFloat((int) (SWING_DIVISOR ^ 0xfbaebdbc2c06ca23L));
        if (entity.getXRot() < 0.0F) {
            // Negative pitch lowers the height by swing times the factor, and the z offset uses
            // that same factor.
            poseStack.translate(0.0, scale * (1.0F - swing * Float.intBitsToFloat((int) (NEGATIVE_SWING ^ 0xfbaebdbc2c06ca23L))), baseZ + swing * Float.intBitsToFloat((int) (NEGATIVE_SWING ^ 0xfbaebdbc2c06ca23L)));
        } else {
            // Zero or positive pitch raises the height and uses a separate factor for z.
            poseStack.translate(0.0, scale * (1.0F + swing * Float.intBitsToFloat((int) (POSITIVE_SWING ^ 0xfbaebdbc2c06ca23L))), baseZ + swing * Float.intBitsToFloat((int) (POSITIVE_Z_SWING ^ 0xfbaebdbc2c06ca23L)));
        }
        ItemStack itemStack = entity.getMainHandItem();
        Minecraft.getInstance().getItemInHandRenderer().renderItem(entity, itemStack, ItemTransforms.HandPose.GROUND, false, poseStack, bufferSource, packedLight);

        poseStack.popPose();
    }

    /**
     * Read in render only through the XOR mask and Float.intBitsToFloat, so any new value must be
     * stored in that same masked form.
     */
    public static volatile long BASE_Z;
    public static volatile long SWING_DIVISOR;
    public static volatile long NEGATIVE_SWING;
    public static volatile long POSITIVE_SWING;
    public static volatile long POSITIVE_Z_SWING = -311102708783642898L;

    static {
        POSITIVE_SWING = -311102708766865682L;
        NEGATIVE_SWING = -311102708771272157L;
        SWING_DIVISOR = -311102707237205469L;
        BASE_Z = 311102707270601251L;
    }
}
