/*
 * Builds a humanoid model's part tree and then poses it each frame. createBodyLayer starts from
 * the parent's layer and adds seven parts: hat, head, body, two arms and two legs. Each part gets
 * a box, a texture offset and a pose decoded from the static constants. animate lets the parent
 * pose the parts first, then overwrites body, leg, head and arm positions, scales and clamps limb
 * pitch, and applies the sneaking3 and aiming flags. createBodyLayer decodes with one mask and
 * animate with another, so a constant is only meaningful together with the mask used at its read
 * site.
 */
package app.core;

public class HumanoidModel2<T extends LivingEntity>
extends HumanoidArmedModel<T>
{
    /**
     * When set, animate replaces both arms' xRot and zRot with fixed values after clamping.
     */
    public boolean sneaking3;
    /**
     * When set, animate lowers the head after the hat has copied the head's transform, so the hat
     * does not receive this offset.
     */
    public boolean aiming;
    /**
     * Most of these constants are read through an (int) cast, so only their low 32 bits (XORed
     * with the low half of the mask) form the float. rotationScale is read as a full 64-bit
     * double. Names don't match every use: bodyOffsetZ, for example, feeds the body box Z, the arm
     * box Y and the right leg pose X.
     */
    public static volatile long bodyPivotY;
    public static volatile long hatPivotY;
    public static volatile long baseX;
    public static volatile long baseY;
    public static volatile long sizeZ;
    public static volatile long hatDeform;
    public static volatile long bodyOffsetZ;
    public static volatile long bodyHeight;
    public static volatile long bodyDepth;
    public static volatile long armSize;
    public static volatile long armDepth;
    public static volatile long rightArmPivotY;
    public static volatile long armPivotZ;
    public static volatile long leftArmPivotX;
    public static volatile long restRoll;
    public static volatile long restPitch;
    public static volatile long rotationScale;
    public static volatile long maxAngle;
    public static volatile long minAngle;
    public static volatile long sneakLegYaw;
    public static volatile long sneakBodyPitch;
    public static volatile long sneakLegPitch;
    public static volatile long zeroAngle;
    public static volatile long bodyRoll;
    public static volatile long armLift;
    public static volatile long sideOffset;
    
    
    // Encoded bit patterns; each is XORed with a mask and read back as a float or double where used.
    static {
        sideOffset = 6379839844456436687L;
        armLift = -6379839843214191665L;
        bodyRoll = 6379839844455388111L;
        zeroAngle = 6379839844466922447L;
        sneakLegPitch = 6379839843181616898L;
        sneakBodyPitch = -6379839844499497214L;
        sneakLegYaw = 6379839843219117007L;
        minAngle = 6379839843223559938L;
        maxAngle = -6379839844457554174L;
        rotationScale = -7451696555591625777L;
        restPitch = 6379839843403666383L;
        restRoll = 6379839844454339535L;
        leftArmPivotX = -5031661319489900188L;
        armPivotZ = 5031661320196010340L;
        rightArmPivotY = 5031661320219079012L;
        armDepth = -5031661319503531676L;
        armSize = 5031661319495561572L;
        bodyDepth = -5031661319491997340L;
        bodyHeight = -5031661319512968860L;
        bodyOffsetZ = 5031661320208593252L;
        hatDeform = 5031661319487172964L;
        sizeZ = -5031661319517163164L;
        baseY = 5031661320191816036L;
        baseX = 5031661320216981860L;
        hatPivotY = 5031661320194961764L;
        bodyPivotY = 5031661320198107492L;
    }
    
    /**
     * Hands the root to the parent unchanged; part lookup is left to the parent.
     */
    public HumanoidModel2(ModelPart root) {
        super(root);
    }
    
    public static FeatureAtPos createBodyLayer() {
        // The same decoded value is passed to the parent builder and reused as the body's pose Y.
        float pivotY = Float.intBitsToFloat((int)(bodyPivotY ^ 0xba2bf2b0151b3164L));
        final ContainerHolder holder = HumanoidArmedModel.createBodyLayer(Vector3f.ZERO, pivotY);
        final TreeNode root = holder.getRoot();
        // Both the hat and the head are added with this one rotation object, so they start from
        // the same pose.
        final FloatBounds distance = FloatBounds.rotation(0.0f, Float.intBitsToFloat((int)(hatPivotY ^ 0xba2bf2b0151b3164L)), 0.0f);
        float hatBoxX = Float.intBitsToFloat((int)(baseX ^ 0xba2bf2b0151b3164L));
        float hatBoxY = Float.intBitsToFloat((int)(baseY ^ 0xba2bf2b0151b3164L));
        // The hat box uses baseX for both X and Z, and sizeZ for all three sizes, which makes it a
        // cube centred the same way on X and Z.
        float hatBoxZ = Float.intBitsToFloat((int)(baseX ^ 0xba2bf2b0151b3164L));
        float hatBoxWidth = Float.intBitsToFloat((int)(sizeZ ^ 0xba2bf2b0151b3164L));
        float hatBoxHeight = Float.intBitsToFloat((int)(sizeZ ^ 0xba2bf2b0151b3164L));
        float hatBoxDepth = Float.intBitsToFloat((int)(sizeZ ^ 0xba2bf2b0151b3164L));
        float hatInflate = Float.intBitsToFloat((int)(hatDeform ^ 0xba2bf2b0151b3164L));
        // Same box as the head below, but with texture offset (0,16) instead of (0,0), plus an
        // inflation of hatInflate on each axis so it sits over the head.
        root.addBranch("hat", CuboidBuilder.create().setTexOffset(0, 16).addBox(hatBoxX, hatBoxY, hatBoxZ, hatBoxWidth, hatBoxHeight, hatBoxDepth, new Vector3f(hatInflate)), distance);
        float headBoxX = Float.intBitsToFloat((int)(baseX ^ 0xba2bf2b0151b3164L));
        float headBoxY = Float.intBitsToFloat((int)(baseY ^ 0xba2bf2b0151b3164L));
        float headBoxZ = Float.intBitsToFloat((int)(baseX ^ 0xba2bf2b0151b3164L));
        float headBoxWidth = Float.intBitsToFloat((int)(sizeZ ^ 0xba2bf2b0151b3164L));
        float headBoxHeight = Float.intBitsToFloat((int)(sizeZ ^ 0xba2bf2b0151b3164L));
        float headBoxDepth = Float.intBitsToFloat((int)(sizeZ ^ 0xba2bf2b0151b3164L));
        root.addBranch("head", CuboidBuilder.create().setTexOffset(0, 0).addBox(headBoxX, headBoxY, headBoxZ, headBoxWidth, headBoxHeight, headBoxDepth), distance);
        float bodyBoxX = Float.intBitsToFloat((int)(baseX ^ 0xba2bf2b0151b3164L));
        // The body box starts at Y 0 on its own pivot, unlike the head and hat, which start at
        // baseY.
        float bodyBoxY = 0.0f;
        float bodyBoxZ = Float.intBitsToFloat((int)(HumanoidModel2.bodyOffsetZ ^ 0xba2bf2b0151b3164L));
        float bodyBoxWidth = Float.intBitsToFloat((int)(sizeZ ^ 0xba2bf2b0151b3164L));
        float bodyBoxHeight = Float.intBitsToFloat((int)(bodyHeight ^ 0xba2bf2b0151b3164L));
        float bodyBoxDepth = Float.intBitsToFloat((int)(bodyDepth ^ 0xba2bf2b0151b3164L));
        // Texture offset (32,16); the pose Y repeats the pivot value given to the parent builder.
        root.addBranch("body", CuboidBuilder.create().setTexOffset(32, 16).addBox(bodyBoxX, bodyBoxY, bodyBoxZ, bodyBoxWidth, bodyBoxHeight, bodyBoxDepth), FloatBounds.rotation(0.0f, Float.intBitsToFloat((int)(bodyPivotY ^ 0xba2bf2b0151b3164L)), 0.0f));
        float rightArmBoxX = Float.intBitsToFloat((int)(armSize ^ 0xba2bf2b0151b3164L));
        float rightArmBoxY = Float.intBitsToFloat((int)(HumanoidModel2.bodyOffsetZ ^ 0xba2bf2b0151b3164L));
        float rightArmBoxZ = Float.intBitsToFloat((int)(armSize ^ 0xba2bf2b0151b3164L));
        // Arms and legs are 2 units wide and deep on every limb; only the height comes from a
        // constant.
        float rightArmBoxWidth = 2.0f;
        float rightArmBoxHeight = Float.intBitsToFloat((int)(armDepth ^ 0xba2bf2b0151b3164L));
        float rightArmBoxDepth = 2.0f;
        // The arms differ only in pose X (rightArmPivotY versus leftArmPivotX) and share pose Y
        // through armPivotZ.
        float rightArmPoseX = Float.intBitsToFloat((int)(rightArmPivotY ^ 0xba2bf2b0151b3164L));
        float rightArmPoseY = Float.intBitsToFloat((int)(armPivotZ ^ 0xba2bf2b0151b3164L));
        root.addBranch("right_arm", CuboidBuilder.create().setTexOffset(56, 0).addBox(rightArmBoxX, rightArmBoxY, rightArmBoxZ, rightArmBoxWidth, rightArmBoxHeight, rightArmBoxDepth), FloatBounds.rotation(rightArmPoseX, rightArmPoseY, 0.0f));
        float leftArmBoxX = Float.intBitsToFloat((int)(armSize ^ 0xba2bf2b0151b3164L));
        float leftArmBoxY = Float.intBitsToFloat((int)(HumanoidModel2.bodyOffsetZ ^ 0xba2bf2b0151b3164L));
        float leftArmBoxZ = Float.intBitsToFloat((int)(armSize ^ 0xba2bf2b0151b3164L));
        float leftArmBoxWidth = 2.0f;
        float leftArmBoxHeight = Float.intBitsToFloat((int)(armDepth ^ 0xba2bf2b0151b3164L));
        float leftArmBoxDepth = 2.0f;
        float leftArmPoseX = Float.intBitsToFloat((int)(leftArmPivotX ^ 0xba2bf2b0151b3164L));
        float leftArmPoseY = Float.intBitsToFloat((int)(armPivotZ ^ 0xba2bf2b0151b3164L));
        // Same texture offset (56,0) as the right arm; mirror() flips the UVs so one texture
        // region serves both sides.
        root.addBranch("left_arm", CuboidBuilder.create().setTexOffset(56, 0).mirror().addBox(leftArmBoxX, leftArmBoxY, leftArmBoxZ, leftArmBoxWidth, leftArmBoxHeight, leftArmBoxDepth), FloatBounds.rotation(leftArmPoseX, leftArmPoseY, 0.0f));
        float rightLegBoxX = Float.intBitsToFloat((int)(armSize ^ 0xba2bf2b0151b3164L));
        // Leg boxes start at Y 0 on their pivot, while arm boxes start at the bodyOffsetZ value.
        float rightLegBoxY = 0.0f;
        float rightLegBoxZ = Float.intBitsToFloat((int)(armSize ^ 0xba2bf2b0151b3164L));
        float rightLegBoxWidth = 2.0f;
        float rightLegBoxHeight = Float.intBitsToFloat((int)(armDepth ^ 0xba2bf2b0151b3164L));
        float rightLegBoxDepth = 2.0f;
        // The legs differ in pose X: the right leg decodes bodyOffsetZ, while the left leg below
        // uses a literal 2.0. Both take pose Y from rightArmPivotY.
        float rightLegPoseX = Float.intBitsToFloat((int)(HumanoidModel2.bodyOffsetZ ^ 0xba2bf2b0151b3164L));
        float rightLegPoseY = Float.intBitsToFloat((int)(rightArmPivotY ^ 0xba2bf2b0151b3164L));
        root.addBranch("right_leg", CuboidBuilder.create().setTexOffset(56, 0).addBox(rightLegBoxX, rightLegBoxY, rightLegBoxZ, rightLegBoxWidth, rightLegBoxHeight, rightLegBoxDepth), FloatBounds.rotation(rightLegPoseX, rightLegPoseY, 0.0f));
        float leftLegBoxX = Float.intBitsToFloat((int)(armSize ^ 0xba2bf2b0151b3164L));
        float leftLegBoxY = 0.0f;
        float leftLegBoxZ = Float.intBitsToFloat((int)(armSize ^ 0xba2bf2b0151b3164L));
        float leftLegBoxWidth = 2.0f;
        float leftLegBoxHeight = Float.intBitsToFloat((int)(armDepth ^ 0xba2bf2b0151b3164L));
        float leftLegBoxDepth = 2.0f;
        float leftLegPoseX = 2.0f;
        float leftLegPoseY = Float.intBitsToFloat((int)(rightArmPivotY ^ 0xba2bf2b0151b3164L));
        float leftLegPoseZ = 0.0f;
        root.addBranch("left_leg", CuboidBuilder.create().setTexOffset(56, 0).mirror().addBox(leftLegBoxX, leftLegBoxY, leftLegBoxZ, leftLegBoxWidth, leftLegBoxHeight, leftLegBoxDepth), FloatBounds.rotation(leftLegPoseX, leftLegPoseY, leftLegPoseZ));
        // The texture is declared 64 wide by 32 high, and every texture offset above must fit
        // inside it.
        return FeatureAtPos.of(holder, 64, 32);
    }
    
    @Override
    public void animate(final T entity, final float swing, final float swingAmount, final float age, final float headYaw, final float headPitch)
    {
        // The parent runs first, so every assignment below overrides the parent's pose for that
        // frame.
        super.animate(entity, swing, swingAmount, age, headYaw, headPitch);
        this.head.visible = true;
        final int n = -14;
        // Body pitch is zeroed and its position fixed each frame. posZ uses the same constant as
        // head.posZ, so body and head share a depth.
        this.body.xRot = 0.0f;
        this.body.posY = Float.intBitsToFloat((int)(restRoll ^ 0xa7764176a5f593cfL));
        this.body.posZ = Float.intBitsToFloat((int)(restPitch ^ 0xa7764176a5f593cfL));
        final ModelPart rightLeg = this.rightLeg;
        rightLeg.xRot -= 0.0f;
        final ModelPart leftLeg = this.leftLeg;
        leftLeg.xRot -= 0.0f;
        final ModelPart rightArm = this.rightArm;
        // The compound assignment multiplies in double and narrows back to float. All four limbs
        // get the same factor before clamping.
        rightArm.xRot *= Double.longBitsToDouble(HumanoidModel2.rotationScale ^ 0xa7764176a5f593cfL);
        final ModelPart leftArm = this.leftArm;
        leftArm.xRot *= Double.longBitsToDouble(HumanoidModel2.rotationScale ^ 0xa7764176a5f593cfL);
        final ModelPart rightLeg2 = this.rightLeg;
        rightLeg2.xRot *= Double.longBitsToDouble(HumanoidModel2.rotationScale ^ 0xa7764176a5f593cfL);
        final ModelPart leftLeg2 = this.leftLeg;
        leftLeg2.xRot *= Double.longBitsToDouble(HumanoidModel2.rotationScale ^ 0xa7764176a5f593cfL);
        Float.intBitsToFloat((int)(maxAngle ^ 0xa7764176a5f593cfL));
        // The clamps run after scaling. If the decoded upper bound is B, an arm whose scaled xRot
        // is B+0.3 ends at B, and the lower-bound checks then pull anything below the minimum up
        // to it.
        if (this.rightArm.xRot > Float.intBitsToFloat((int)(maxAngle ^ 0xa7764176a5f593cfL))) {
            this.rightArm.xRot = Float.intBitsToFloat((int)(maxAngle ^ 0xa7764176a5f593cfL));
        }
        if (this.leftArm.xRot > Float.intBitsToFloat((int)(maxAngle ^ 0xa7764176a5f593cfL))) {
            this.leftArm.xRot = Float.intBitsToFloat((int)(maxAngle ^ 0xa7764176a5f593cfL));
        }
        if (this.rightArm.xRot < Float.intBitsToFloat((int)(minAngle ^ 0xa7764176a5f593cfL))) {
            this.rightArm.xRot = Float.intBitsToFloat((int)(minAngle ^ 0xa7764176a5f593cfL));
        }
        if (this.leftArm.xRot < Float.intBitsToFloat((int)(minAngle ^ 0xa7764176a5f593cfL))) {
            this.leftArm.xRot = Float.intBitsToFloat((int)(minAngle ^ 0xa7764176a5f593cfL));
        }
        if (this.rightLeg.xRot > Float.intBitsToFloat((int)(maxAngle ^ 0xa7764176a5f593cfL))) {
            this.rightLeg.xRot = Float.intBitsToFloat((int)(maxAngle ^ 0xa7764176a5f593cfL));
        }
        if (this.leftLeg.xRot > Float.intBitsToFloat((int)(maxAngle ^ 0xa7764176a5f593cfL))) {
            this.leftLeg.xRot = Float.intBitsToFloat((int)(maxAngle ^ 0xa7764176a5f593cfL));
        }
        if (this.rightLeg.xRot < Float.intBitsToFloat((int)(minAngle ^ 0xa7764176a5f593cfL))) {
            this.rightLeg.xRot = Float.intBitsToFloat((int)(minAngle ^ 0xa7764176a5f593cfL));
        }
        if (this.leftLeg.xRot < Float.intBitsToFloat((int)(minAngle ^ 0xa7764176a5f593cfL))) {
            this.leftLeg.xRot = Float.intBitsToFloat((int)(minAngle ^ 0xa7764176a5f593cfL));
        }
        // The sneak pose runs after the clamps, so these arm angles are not limited by them. The
        // arms get the same xRot but different zRot constants.
        if (this.sneaking3) {
            this.rightArm.xRot = Float.intBitsToFloat((int)(sneakLegYaw ^ 0xa7764176a5f593cfL));
            this.leftArm.xRot = Float.intBitsToFloat((int)(sneakLegYaw ^ 0xa7764176a5f593cfL));
            this.rightArm.zRot = Float.intBitsToFloat((int)(sneakBodyPitch ^ 0xa7764176a5f593cfL));
            this.leftArm.zRot = Float.intBitsToFloat((int)(sneakLegPitch ^ 0xa7764176a5f593cfL));
        }
        this.rightLeg.posZ = 0.0f;
        this.leftLeg.posZ = 0.0f;
        // zeroAngle sets the leg height here and is also reused as the right arm's X position at
        // the end.
        this.rightLeg.posY = Float.intBitsToFloat((int)(zeroAngle ^ 0xa7764176a5f593cfL));
        this.leftLeg.posY = Float.intBitsToFloat((int)(zeroAngle ^ 0xa7764176a5f593cfL));
        this.head.posZ = Float.intBitsToFloat((int)(restPitch ^ 0xa7764176a5f593cfL));
        this.head.posY = Float.intBitsToFloat((int)(bodyRoll ^ 0xa7764176a5f593cfL));
        // The hat copies the head's full position and rotation here, after the head position is
        // set but before the aiming offset.
        this.hat.posX = this.head.posX;
        this.hat.posY = this.head.posY;
        this.hat.posZ = this.head.posZ;
        this.hat.xRot = this.head.xRot;
        this.hat.yRot = this.head.yRot;
        this.hat.zRot = this.head.zRot;
        if (this.aiming) {
            final float scale = 1.0f;
            // armLift is also the left arm's X position below, so changing it moves both.
            this.head.posY -= Float.intBitsToFloat((int)(armLift ^ 0xa7764176a5f593cfL));
        }
        final int m = -14;
        // setPosition runs last and replaces any arm position the parent set. Both arms share Y
        // from sideOffset and Z 0, and differ only in X.
        this.rightArm.setPosition(Float.intBitsToFloat((int)(zeroAngle ^ 0xa7764176a5f593cfL)), Float.intBitsToFloat((int)(HumanoidModel2.sideOffset ^ 0xa7764176a5f593cfL)), 0.0f);
        this.leftArm.setPosition(Float.intBitsToFloat((int)(armLift ^ 0xa7764176a5f593cfL)), Float.intBitsToFloat((int)(HumanoidModel2.sideOffset ^ 0xa7764176a5f593cfL)), 0.0f);
    }
}
