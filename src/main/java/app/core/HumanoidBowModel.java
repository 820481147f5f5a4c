/*
 * Builds and poses a humanoid model for mobs that are also ranged attackers. createLayer starts
 * from the shared armed body layer and adds arms and legs as 2-by-2 boxes on a 64-by-32 texture.
 * animateBase picks a bow pose for an aggressive mob holding a bow, and animate raises and swings
 * both arms when it is aggressive without one. handle shifts an arm sideways only while its
 * transform is applied. Each float field is decoded with the mask used at its call site, which
 * differs between createLayer, animate and handle.
 */
package app.core;

public class HumanoidBowModel<T extends MobEntity & RangedAttackMob> extends HumanoidArmedModel<T> {
    // Float literals are stored XOR-encoded and decoded where they are used.
    public static volatile long LIMB_BOX_MIN;
    public static volatile long ARM_BOX_Y;
    public static volatile long LIMB_LENGTH;
    public static volatile long RIGHT_ARM_X;
    public static volatile long LEFT_ARM_X;
    public static volatile long SWING_ANGLE;
    public static volatile long ARM_SPREAD;
    public static volatile long ARM_SPREAD_SWING;
    public static volatile long ARM_RAISE;
    public static volatile long ARM_RAISE_SWING;
    public static volatile long ARM_RAISE_RECOIL;
    public static volatile long LEFT_HAND_OFFSET = 5233943499526848650L;

    static {
        ARM_RAISE_RECOIL = -8466126175130755572L;
        ARM_RAISE_SWING = -8466126175144211621L;
        ARM_RAISE = 8466126176311844122L;
        ARM_SPREAD_SWING = -8466126175152600229L;
        ARM_SPREAD = -8466126175181087220L;
        SWING_ANGLE = -8466126176313402086L;
        LEFT_ARM_X = -1111433528954130705L;
        RIGHT_ARM_X = 1111433527451905775L;
        LIMB_LENGTH = -1111433528960422161L;
        ARM_BOX_Y = 1111433527458197231L;
        LIMB_BOX_MIN = 1111433528942980847L;
    }

    public HumanoidBowModel(ModelPart part) {
        super(part);
    }

    public static FeatureAtPos createLayer() {
        ContainerHolder mesh = HumanoidArmedModel.createBodyLayer(Vector3f.ZERO, 0.0f);
        TreeNode root = mesh.getRoot();
        // Arms share the 40,16 texture region and legs use 0,16. The left limbs call mirror() so
        // they reuse the same region mirrored.
        root.addBranch("right_arm", CuboidBuilder.create().setTexOffset(40, 16).addBox(Float.intBitsToFloat((int) (LIMB_BOX_MIN ^ 0xf0936518539aeeefL)), Float.intBitsToFloat((int) (ARM_BOX_Y ^ 0xf0936518539aeeefL)), Float.intBitsToFloat((int) (LIMB_BOX_MIN ^ 0xf0936518539aeeefL)), 2.0f, Float.intBitsToFloat((int) (LIMB_LENGTH ^ 0xf0936518539aeeefL)), 2.0f), FloatBounds.rotation(Float.intBitsToFloat((int) (RIGHT_ARM_X ^ 0xf0936518539aeeefL)), 2.0f, 0.0f));
        root.addBranch("left_arm", CuboidBuilder.create().setTexOffset(40, 16).mirror().addBox(Float.intBitsToFloat((int) (LIMB_BOX_MIN ^ 0xf0936518539aeeefL)), Float.intBitsToFloat((int) (ARM_BOX_Y ^ 0xf0936518539aeeefL)), Float.intBitsToFloat((int) (LIMB_BOX_MIN ^ 0xf0936518539aeeefL)), 2.0f, Float.intBitsToFloat((int) (LIMB_LENGTH ^ 0xf0936518539aeeefL)), 2.0f), FloatBounds.rotation(Float.intBitsToFloat((int) (LEFT_ARM_X ^ 0xf0936518539aeeefL)), 2.0f, 0.0f));
        // The right leg's pivot takes ARM_BOX_Y for x and LIMB_LENGTH for y. The left leg uses a
        // literal 2.0f for x with the same y.
        root.addBranch("right_leg", CuboidBuilder.create().setTexOffset(0, 16).addBox(Float.intBitsToFloat((int) (LIMB_BOX_MIN ^ 0xf0936518539aeeefL)), 0.0f, Float.intBitsToFloat((int) (LIMB_BOX_MIN ^ 0xf0936518539aeeefL)), 2.0f, Float.intBitsToFloat((int) (LIMB_LENGTH ^ 0xf0936518539aeeefL)), 2.0f), FloatBounds.rotation(Float.intBitsToFloat((int) (ARM_BOX_Y ^ 0xf0936518539aeeefL)), Float.intBitsToFloat((int) (LIMB_LENGTH ^ 0xf0936518539aeeefL)), 0.0f));
        root.addBranch("left_leg", CuboidBuilder.create().setTexOffset(0, 16).mirror().addBox(Float.intBitsToFloat((int) (LIMB_BOX_MIN ^ 0xf0936518539aeeefL)), 0.0f, Float.intBitsToFloat((int) (LIMB_BOX_MIN ^ 0xf0936518539aeeefL)), 2.0f, Float.intBitsToFloat((int) (LIMB_LENGTH ^ 0xf0936518539aeeefL)), 2.0f), FloatBounds.rotation(2.0f, Float.intBitsToFloat((int) (LIMB_LENGTH ^ 0xf0936518539aeeefL)), 0.0f));
        return FeatureAtPos.of(mesh, 64, 32);
    }

    @Override
    public void animateBase(T livingEntity, float limbSwing, float limbSwingAmount, float partialTick) {
        // Both poses are reset on every call, so a bow pose from an earlier frame does not stick
        // once the bow is lowered or aggression ends.
        this.offHandPose = HumanoidArmedModel.ArmPose.EMPTY;
        this.mainHandPose = HumanoidArmedModel.ArmPose.EMPTY;
        ItemStack heldItem = livingEntity.getItemInHand(Hand.MAIN_HAND);
        if (heldItem.is(Items.bow) && livingEntity.isAggressive()) {
            if (livingEntity.getMainArm() == MainHand.RIGHT) {
                this.offHandPose = HumanoidArmedModel.ArmPose.BOW_AND_ARROW;
            } else {
                this.mainHandPose = HumanoidArmedModel.ArmPose.BOW_AND_ARROW;
            }
        }
        // The parent runs after the poses are chosen so that it sees them.
        super.animateBase(livingEntity, limbSwing, limbSwingAmount, partialTick);
    }

    @Override
    public void animate(T livingEntity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.animate(livingEntity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        ItemStack heldItem = livingEntity.getMainHandItem();
        // Applies to an aggressive mob whose main hand is empty or holds anything but a bow.
        if (livingEntity.isAggressive() && (heldItem.isEmpty() || !heldItem.is(Items.bow))) {
            float swing = MathHelper.sin(this.swingProgress * Float.intBitsToFloat((int) (SWING_ANGLE ^ 0x8a8247195d7d12c1L)));
            // recoil eases progress as 1 - (1 - p)^2 before the sine. At p = 0.5 the eased value
            // is 0.75, so recoil runs ahead of swing early in the motion.
            float recoil = MathHelper.sin((1.0f - (1.0f - this.swingProgress) * (1.0f - this.swingProgress)) * Float.intBitsToFloat((int) (SWING_ANGLE ^ 0x8a8247195d7d12c1L)));
            // The arms are posed symmetrically: z rotation is cleared, y rotations are equal and
            // opposite, and x rotation gets the same raise before the swing terms adjust it.
            this.rightArm.zRot = 0.0f;
            this.leftArm.zRot = 0.0f;
            this.rightArm.yRot = -(Float.intBitsToFloat((int) (ARM_SPREAD ^ 0x8a8247195d7d12c1L)) - swing * Float.intBitsToFloat((int) (ARM_SPREAD_SWING ^ 0x8a8247195d7d12c1L)));
            this.leftArm.yRot = Float.intBitsToFloat((int) (ARM_SPREAD ^ 0x8a8247195d7d12c1L)) - swing * Float.intBitsToFloat((int) (ARM_SPREAD_SWING ^ 0x8a8247195d7d12c1L));
            this.rightArm.xRot = Float.intBitsToFloat((int) (ARM_RAISE ^ 0x8a8247195d7d12c1L));
            this.leftArm.xRot = Float.intBitsToFloat((int) (ARM_RAISE ^ 0x8a8247195d7d12c1L));
            // The compound assignment subtracts the whole difference, swing term minus recoil
            // term, so the recoil term ends up added to xRot.
            this.rightArm.xRot -= swing * Float.intBitsToFloat((int) (ARM_RAISE_SWING ^ 0x8a8247195d7d12c1L)) - recoil * Float.intBitsToFloat((int) (ARM_RAISE_RECOIL ^ 0x8a8247195d7d12c1L));
            this.leftArm.xRot -= swing * Float.intBitsToFloat((int) (ARM_RAISE_SWING ^ 0x8a8247195d7d12c1L)) - recoil * Float.intBitsToFloat((int) (ARM_RAISE_RECOIL ^ 0x8a8247195d7d12c1L));
            // animateArms receives the arms only after this pose is fully set.
            ArmAnimations.animateArms(this.rightArm, this.leftArm, ageInTicks);
        }
    }

    @Override
    public void handle(MainHand arm, PoseStack poseStack) {
        // A right arm shifts by 1.0f; any other arm uses the decoded LEFT_HAND_OFFSET.
        float offset = arm == MainHand.RIGHT ? 1.0f : Float.intBitsToFloat((int) (LEFT_HAND_OFFSET ^ 0xb75d4c1e6843408aL));
        ModelPart part = this.getArm(arm);
        // posX is shifted only around applyTransform and then restored. This leaves the stored arm
        // position unchanged for later rendering.
        part.posX += offset;
        part.applyTransform(poseStack);
        part.posX -= offset;
    }
}
