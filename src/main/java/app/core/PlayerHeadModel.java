/*
 * Builds and poses an armed humanoid model for armor stands. createLayer adds a head, a hat box
 * over it and two legs on a 64-by-32 texture, all using the caller's deformation. animate copies
 * each of the stand's stored pose angles onto the matching part, multiplying every angle by the
 * same decoded POSE_SCALE factor. It finally makes the hat follow the head. Sizes are decoded with
 * one mask in createLayer, while POSE_SCALE uses another in animate.
 */
package app.core;

public class PlayerHeadModel extends HumanoidArmedModel<ArmorStand> {
    // Float literals are stored XOR-encoded and decoded where they are used.
    public static volatile long HEAD_BOX_X;
    public static volatile long HEAD_BOX_Y;
    public static volatile long HAT_SIZE;
    public static volatile long HAT_EXPAND;
    public static volatile long LEG_BOX_X;
    public static volatile long LEG_BOX_Z;
    public static volatile long LEG_BOX_Y;
    public static volatile long RIGHT_LEG_X;
    public static volatile long RIGHT_LEG_Y;
    public static volatile long LEFT_LEG_X;
    /**
     * Unlike the fields assigned in the static block, this one is decoded with the mask used in
     * animate.
     */
    public static volatile long POSE_SCALE = -2127946310602275283L;

    static {
        LEFT_LEG_X = -759833222152431657L;
        RIGHT_LEG_Y = -759833222710074140L;
        RIGHT_LEG_X = 759833222724999127L;
        LEG_BOX_Y = -759833222713219868L;
        LEG_BOX_Z = -759833222734191388L;
        LEG_BOX_X = 759833222151628004L;
        HAT_EXPAND = -759833222138600220L;
        HAT_SIZE = -759833222709025564L;
        HEAD_BOX_Y = 759833222168405220L;
        HEAD_BOX_X = 759833222143239396L;
    }

    public PlayerHeadModel(ModelPart part) {
        super(part);
    }

    public static FeatureAtPos createLayer(Vector3f deformation) {
        // The same deformation goes to the shared body layer and to every head and leg box added
        // below.
        ContainerHolder mesh = HumanoidArmedModel.createBodyLayer(deformation, 0.0f);
        TreeNode root = mesh.getRoot();
        // The head is a cube with HAT_SIZE on all three sides, pivoted at 0, 1, 0.
        root.addBranch("head", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int) (HEAD_BOX_X ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (HEAD_BOX_Y ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (HEAD_BOX_X ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (HAT_SIZE ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (HAT_SIZE ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (HAT_SIZE ^ 0xf57487b5eee364e4L)), deformation), FloatBounds.rotation(0.0f, 1.0f, 0.0f));
        // The hat reuses the head's box and pivot but reads texture offset 32,0, and its
        // deformation gets HAT_EXPAND added.
        root.addBranch("hat", CuboidBuilder.create().setTexOffset(32, 0).addBox(Float.intBitsToFloat((int) (HEAD_BOX_X ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (HEAD_BOX_Y ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (HEAD_BOX_X ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (HAT_SIZE ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (HAT_SIZE ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (HAT_SIZE ^ 0xf57487b5eee364e4L)), deformation.add(Float.intBitsToFloat((int) (HAT_EXPAND ^ 0xf57487b5eee364e4L)))), FloatBounds.rotation(0.0f, 1.0f, 0.0f));
        // Leg boxes start at LEG_BOX_X on x and z, take LEG_BOX_Z as width and depth, and take
        // LEG_BOX_Y as height.
        root.addBranch("right_leg", CuboidBuilder.create().setTexOffset(0, 16).addBox(Float.intBitsToFloat((int) (LEG_BOX_X ^ 0xf57487b5eee364e4L)), 0.0f, Float.intBitsToFloat((int) (LEG_BOX_X ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (LEG_BOX_Z ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (LEG_BOX_Y ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (LEG_BOX_Z ^ 0xf57487b5eee364e4L)), deformation), FloatBounds.rotation(Float.intBitsToFloat((int) (RIGHT_LEG_X ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (RIGHT_LEG_Y ^ 0xf57487b5eee364e4L)), 0.0f));
        // The left leg mirrors the right leg's texture and shares its RIGHT_LEG_Y pivot height. It
        // differs only in its x pivot, LEFT_LEG_X.
        root.addBranch("left_leg", CuboidBuilder.create().setTexOffset(0, 16).mirror().addBox(Float.intBitsToFloat((int) (LEG_BOX_X ^ 0xf57487b5eee364e4L)), 0.0f, Float.intBitsToFloat((int) (LEG_BOX_X ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (LEG_BOX_Z ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (LEG_BOX_Y ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (LEG_BOX_Z ^ 0xf57487b5eee364e4L)), deformation), FloatBounds.rotation(Float.intBitsToFloat((int) (LEFT_LEG_X ^ 0xf57487b5eee364e4L)), Float.intBitsToFloat((int) (RIGHT_LEG_Y ^ 0xf57487b5eee364e4L)), 0.0f));
        return FeatureAtPos.of(mesh, 64, 32);
    }

    @Override
    public void animate(ArmorStand armorStand, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Axes are mapped crosswise for every part: xRot takes the pose's Y component, yRot its Z
        // and zRot its X, each times the same factor.
        this.head.xRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getHeadPose().getY();
        this.head.yRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getHeadPose().getZ();
        this.head.zRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getHeadPose().getX();
        // Body, arms and legs repeat the head's mapping, each reading its own pose getter.
        this.body.xRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getBodyPose().getY();
        this.body.yRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getBodyPose().getZ();
        this.body.zRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getBodyPose().getX();
        this.leftArm.xRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getLeftArmPose().getY();
        this.leftArm.yRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getLeftArmPose().getZ();
        this.leftArm.zRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getLeftArmPose().getX();
        this.rightArm.xRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getRightArmPose().getY();
        this.rightArm.yRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getRightArmPose().getZ();
        this.rightArm.zRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getRightArmPose().getX();
        this.leftLeg.xRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getLeftLegPose().getY();
        this.leftLeg.yRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getLeftLegPose().getZ();
        this.leftLeg.zRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getLeftLegPose().getX();
        this.rightLeg.xRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getRightLegPose().getY();
        this.rightLeg.yRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getRightLegPose().getZ();
        this.rightLeg.zRot = Float.intBitsToFloat((int) (POSE_SCALE ^ 0xe278041aebfc3c18L)) * armorStand.getRightLegPose().getX();
        // Copying comes last so the hat takes the head rotation just computed above rather than
        // the previous frame's.
        this.hat.copyPoseFrom(this.head);
    }
}
