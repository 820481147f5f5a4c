/*
 * Entity model with five parts (head, left and right arms, upper body and lower body) defined by
 * createBodyLayer on a 64 x 64 texture. The constructor looks up four of them by name from the
 * baked root. Each frame, animate turns the head and upper body from the yaw and pitch inputs and
 * moves both arms around the body's turn.
 */
package app.core;

public class PlayerModel <T extends Entity2> extends DelegatingRenderer<T> {
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart upperBody;
    private static final String upperBodyOffset = "upper_body";

    /**
     * Each dimension and scale is stored as a long whose low 32 bits, after XOR with a mask, form
     * a float bit pattern. createBodyLayer uses one mask and animate uses another, so each
     * constant only makes sense together with the mask at its use site. All are set during class
     * initialisation, before createBodyLayer or animate can read them.
     */
    public static volatile long headPivotY;
    public static volatile long headInflate;
    public static volatile long headOffset;
    public static volatile long headOffsetY;
    public static volatile long headSize;
    public static volatile long armOffset;
    public static volatile long armSize;
    public static volatile long leftArmX;
    public static volatile long armY;
    public static volatile long rightArmRotY;
    public static volatile long upperBodyOffsetY;
    public static volatile long upperBodySize;
    public static volatile long upperBodyPivotY;
    public static volatile long lowerBodyOffset;
    public static volatile long lowerBodyOffsetY;
    public static volatile long lowerBodyPivotY;
    public static volatile long headRotationScale;
    public static volatile long bodyRotationScale;
    public static volatile long rightArmAngleOffset;
    public static volatile long armSwingScale = 7857958237280717460L;
    public static volatile long sideOffset;

    static {
        rightArmAngleOffset = 7857958237265577295L;
        bodyRotationScale = 7857958237781936788L;
        headRotationScale = 7857958237748211873L;
        lowerBodyPivotY = -2775093095161552200L;
        lowerBodyOffsetY = 2775093096923374264L;
        lowerBodyOffset = 2775093096931762872L;
        upperBodyPivotY = -2775093095152115016L;
        upperBodySize = -2775093095155260744L;
        upperBodyOffsetY = 2775093096921277112L;
        rightArmRotY = -2775093095135924893L;
        sideOffset = 2775093096929665720L;
        armY = -2775093095144774984L;
        leftArmX = -2775093095146872136L;
        armSize = -2775093095153163592L;
        armOffset = 2775093095132406456L;
        headSize = -2775093095157357896L;
        headOffsetY = 2775093096919179960L;
        headOffset = 2775093096927568568L;
        headInflate = 2775093095140795064L;
        headPivotY = -2775093095148969288L;
    }

    /**
     * root must contain children named head, left_arm, right_arm and upper_body, matching the
     * names registered in createBodyLayer. lower_body is not looked up, so animate never moves it.
     */
    public PlayerModel(ModelPart root) {
        this.root = root;
        this.head = root.getChild("head");
        this.leftArm = root.getChild("left_arm");
        this.rightArm = root.getChild("right_arm");
        this.upperBody = root.getChild("upper_body");
    }

    /**
     * Texture offsets pick separate regions of the 64 x 64 sheet: head at (0, 0), arms at (32, 0),
     * upper body at (0, 16) and lower body at (0, 36).
     */
    public static FeatureAtPos createBodyLayer() {
        ContainerHolder meshdefinition = new ContainerHolder();
        TreeNode partdefinition = meshdefinition.getRoot();
        float f = Float.intBitsToFloat((int) (headPivotY ^ 0xd97ce3883581a2b8L));
        // A single deformation is shared by every box, so all parts are inflated by the same
        // amount.
        Vector3f cubedeformation = new Vector3f(Float.intBitsToFloat((int) (headInflate ^ 0xd97ce3883581a2b8L)));
        partdefinition.addBranch("head", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int) (headOffset ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (headOffsetY ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (headOffset ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (headSize ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (headSize ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (headSize ^ 0xd97ce3883581a2b8L)), cubedeformation), FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (headPivotY ^ 0xd97ce3883581a2b8L)), 0.0F));
        // Both arms are built from this one builder, so their boxes are identical and only their
        // poses differ. The right arm's pose also carries the rightArmRotY value.
        CuboidBuilder cubelistbuilder = CuboidBuilder.create().setTexOffset(32, 0).addBox(Float.intBitsToFloat((int) (armOffset ^ 0xd97ce3883581a2b8L)), 0.0F, Float.intBitsToFloat((int) (armOffset ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (armSize ^ 0xd97ce3883581a2b8L)), 2.0F, 2.0F, cubedeformation);
        partdefinition.addBranch("left_arm", cubelistbuilder, FloatBounds.of(Float.intBitsToFloat((int) (leftArmX ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (armY ^ 0xd97ce3883581a2b8L)), 1.0F, 0.0F, 0.0F, 1.0F));
        partdefinition.addBranch("right_arm", cubelistbuilder, FloatBounds.of(Float.intBitsToFloat((int) (sideOffset ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (armY ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (armOffset ^ 0xd97ce3883581a2b8L)), 0.0F, Float.intBitsToFloat((int) (rightArmRotY ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (armOffset ^ 0xd97ce3883581a2b8L))));
        partdefinition.addBranch("upper_body", CuboidBuilder.create().setTexOffset(0, 16).addBox(Float.intBitsToFloat((int) (sideOffset ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (upperBodyOffsetY ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (sideOffset ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (upperBodySize ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (upperBodySize ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (upperBodySize ^ 0xd97ce3883581a2b8L)), cubedeformation), FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (upperBodyPivotY ^ 0xd97ce3883581a2b8L)), 0.0F));
        // The lower body's box reuses armSize for all three of its dimensions.
        partdefinition.addBranch("lower_body", CuboidBuilder.create().setTexOffset(0, 36).addBox(Float.intBitsToFloat((int) (lowerBodyOffset ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (lowerBodyOffsetY ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (lowerBodyOffset ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (armSize ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (armSize ^ 0xd97ce3883581a2b8L)), Float.intBitsToFloat((int) (armSize ^ 0xd97ce3883581a2b8L)), cubedeformation), FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (lowerBodyPivotY ^ 0xd97ce3883581a2b8L)), 0.0F));
        return FeatureAtPos.of(meshdefinition, 64, 64);
    }


    @Override
    public void animate(T livingEntity, float f, float g, float h, float i, float j) {
        // Head yaw and pitch are scaled by the same factor.
        this.head.yRot = i * Float.intBitsToFloat((int) (headRotationScale ^ 0x6d0d13627058ca94L));
        this.head.xRot = j * Float.intBitsToFloat((int) (headRotationScale ^ 0x6d0d13627058ca94L));
        // Body yaw is the scaled head yaw multiplied by a second factor, so the body turns in
        // proportion to the head. It must be set before the sine and cosine below read it.
        this.upperBody.yRot = i * Float.intBitsToFloat((int) (headRotationScale ^ 0x6d0d13627058ca94L)) * Float.intBitsToFloat((int) (PlayerModel.bodyRotationScale ^ 0x6d0d13627058ca94L));
        float k = MathHelper.sin(this.upperBody.yRot);
        float l = MathHelper.cos(this.upperBody.yRot);
        // The left arm follows the body yaw exactly, while the right arm adds a fixed angle
        // offset.
        this.leftArm.yRot = this.upperBody.yRot;
        this.rightArm.yRot = this.upperBody.yRot + Float.intBitsToFloat((int) (rightArmAngleOffset ^ 0x6d0d13627058ca94L));
        // arms swing around the upper body's rotation
        this.leftArm.posX = l * Float.intBitsToFloat((int) (armSwingScale ^ 0x6d0d13627058ca94L));
        // Left arm sits at (cos, -sin) times the radius and right arm at the negated point, so the
        // two stay on opposite sides of the pivot. For a body yaw of 0, left posX equals the
        // radius, right posX equals minus the radius, and both posZ values are 0.
        this.leftArm.posZ = -k * Float.intBitsToFloat((int) (armSwingScale ^ 0x6d0d13627058ca94L));
        this.rightArm.posX = -l * Float.intBitsToFloat((int) (armSwingScale ^ 0x6d0d13627058ca94L));
        this.rightArm.posZ = k * Float.intBitsToFloat((int) (armSwingScale ^ 0x6d0d13627058ca94L));
    }

    @Override
    public ModelPart getDelegate() {
        return root;
    }

    /**
     * Exposes the head part, whose rotation animate sets each frame.
     */
    public ModelPart getHead() {
        return head;
    }

}
