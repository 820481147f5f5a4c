/*
 * Defines an eight-part quadruped model: createBodyLayer builds a mesh tree of named parts, the
 * constructor fetches those parts by the same names, and two per-frame methods pose them.
 * animateBase resets every part's position, applies crouch or sprint offsets and records the
 * result in animationState; animate turns the head and, unless animationState is 3, swings body,
 * legs and tail2 in a pattern picked by that state. Nearly every float comes from a masked long
 * field at the end of the class and is decoded where it is used, so each read sees the field's
 * value at that moment.
 */
package app.core;

import com.google.common.collect.ImmutableList;

public class RabbitModel<T extends Entity2> extends RenderableGroup<T> {
    /**
     * animate and animateBase compare against and assign the literal values rather than these
     * names: animateBase stores 0 when crouching, 2 when sprinting and 1 otherwise, and animate
     * treats 3 as leaving all but the head untouched.
     */
    private static final int STATE_AIRBORNE = 0;
    private static final int STATE_GROUNDED = 1;
    private static final int STATE_SITTING = 2;
    protected static final int STATE_NONE = 3;
    private static final float ORIGIN = 0.0F;
    private static final float BODY_HEIGHT = 16.0F;
    private static final float HEAD_Y = -9.0F;
    private static final float EAR_Y = 15.0F;
    private static final float LEG_Y = -9.0F;
    private static final float BODY_Z = 12.0F;
    private static final float TAIL_Y = -10.0F;
    private static final float EAR_TOP = 15.0F;
    private static final float NOSE_Z = 8.0F;
    private static final float BODY_DEPTH = 20.0F;
    private static final float FRONT_LEG_Y = 14.0F;
    protected static final float HIND_LEG_Y = 18.0F;
    protected static final float LEG_OFFSET = 5.0F;
    protected static final float SWING_SCALE = 14.1F;
    private static final float TAIL_Z = -5.0F;
    private static final String TAIL1_NAME = "tail1";
    private static final String TAIL2_NAME = "tail2";
    protected final ModelPart leftHindLeg;
    protected final ModelPart rightHindLeg;
    protected final ModelPart leftFrontLeg;
    protected final ModelPart rightFrontLeg;
    protected final ModelPart tail1;
    protected final ModelPart tail2;
    protected final ModelPart head;
    protected final ModelPart body;
    /**
     * Starts at 1, so animate uses the default leg and tail pattern until animateBase first stores
     * a state.
     */
    protected int animationState = 1;

    // float values below are kept as masked bit patterns in the long fields at the end of the class
    public RabbitModel(ModelPart root) {
        // Each size is decoded by XOR-ing its long with the mask, casting to int to keep the low
        // 32 bits, and reinterpreting those bits as a float.
        super(true, Float.intBitsToFloat((int)(encodedWidth ^ 0x74cccb41d21a229fL)), Float.intBitsToFloat((int)(encodedHeight ^ 0x74cccb41d21a229fL)));
        // These eight strings are the branch names createBodyLayer adds, so renaming a part on one
        // side means renaming it on the other.
        this.head = root.getChild("head");
        this.body = root.getChild("body");
        this.tail1 = root.getChild("tail1");
        this.tail2 = root.getChild("tail2");
        this.leftHindLeg = root.getChild("left_hind_leg");
        this.rightHindLeg = root.getChild("right_hind_leg");
        this.leftFrontLeg = root.getChild("left_front_leg");
        this.rightFrontLeg = root.getChild("right_front_leg");
    }

    /**
     * Builds a fresh mesh on each call, decoding every field with one shared mask, and passes the
     * deformation vector to every box. Several fields are reused across parts: commonZ sizes the
     * head box and places both hind legs, headRotX poses both head and tail1, and tailX and
     * tailPoseY shape both tails, so editing one moves more than one part.
     */
    public static ContainerHolder createBodyLayer(Vector3f deformation) {
        ContainerHolder meshdefinition = new ContainerHolder();
        TreeNode partdefinition = meshdefinition.getRoot();
        // ear1 and ear2 differ only in x (the headMainY field versus a fixed 1.0) and texture
        // offset (0, 10 versus 6, 10), so they share size and height.
        partdefinition.addBranch(
                "head",
                CuboidBuilder.create()
                    .addBox("main", Float.intBitsToFloat((int)(headMainX ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(headMainY ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(headMainZ ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(commonZ ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(headSizeY ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(commonZ ^ 0xa263f2ff51a50781L)), deformation)
                    .addBox("nose", Float.intBitsToFloat((int)(noseX ^ 0xa263f2ff51a50781L)), 0.0F, Float.intBitsToFloat((int)(noseZ ^ 0xa263f2ff51a50781L)), 3, 2, 2, deformation, 0, 24)
                    .addBox("ear1", Float.intBitsToFloat((int)(headMainY ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(headMainZ ^ 0xa263f2ff51a50781L)), 0.0F, 1, 1, 2, deformation, 0, 10)
                    .addBox("ear2", 1.0F, Float.intBitsToFloat((int)(headMainZ ^ 0xa263f2ff51a50781L)), 0.0F, 1, 1, 2, deformation, 6, 10),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int)(headRotX ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(headRotZ ^ 0xa263f2ff51a50781L)))
        );
        // Body and tail1 are posed with FloatBounds.of and six values whose first and last two are
        // zero; the other parts use FloatBounds.rotation with three.
        partdefinition.addBranch(
                "body",
                CuboidBuilder.create().setTexOffset(20, 0).addBox(Float.intBitsToFloat((int)(headMainY ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(bodyX ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(bodyZ ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(headSizeY ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(bodySizeY ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(bodySizeZ ^ 0xa263f2ff51a50781L)), deformation),
                FloatBounds.of(0.0F, Float.intBitsToFloat((int)(bodyRotX ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(bodyRotY ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(bodyRotZ ^ 0xa263f2ff51a50781L)), 0.0F, 0.0F)
        );
        // tail1 and tail2 have identical boxes and differ only in texture offset (0, 15 versus 4,
        // 15) and pose.
        partdefinition.addBranch(
                "tail1",
                CuboidBuilder.create().setTexOffset(0, 15).addBox(Float.intBitsToFloat((int)(tailX ^ 0xa263f2ff51a50781L)), 0.0F, 0.0F, 1.0F, Float.intBitsToFloat((int)(tailPoseY ^ 0xa263f2ff51a50781L)), 1.0F, deformation),
                FloatBounds.of(0.0F, Float.intBitsToFloat((int)(headRotX ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(tailPoseY ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(tailPoseZ ^ 0xa263f2ff51a50781L)), 0.0F, 0.0F)
        );
        partdefinition.addBranch(
                "tail2",
                CuboidBuilder.create().setTexOffset(4, 15).addBox(Float.intBitsToFloat((int)(tailX ^ 0xa263f2ff51a50781L)), 0.0F, 0.0F, 1.0F, Float.intBitsToFloat((int)(tailPoseY ^ 0xa263f2ff51a50781L)), 1.0F, deformation),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int)(tail2RotX ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(tail2RotZ ^ 0xa263f2ff51a50781L)))
        );
        // One builder is shared by both hind legs and another by both front legs, so each pair has
        // identical geometry; only the pose's first value differs between left and right
        // (leftHindX versus rightHindX, leftFrontX versus rightFrontX).
        CuboidBuilder cubedeformation = CuboidBuilder.create()
            .setTexOffset(8, 13)
            .addBox(Float.intBitsToFloat((int)(legSizeX ^ 0xa263f2ff51a50781L)), 0.0F, 1.0F, 2.0F, Float.intBitsToFloat((int)(bodySizeZ ^ 0xa263f2ff51a50781L)), 2.0F, deformation);
        partdefinition.addBranch(
                "left_hind_leg",
                cubedeformation,
                FloatBounds.rotation(Float.intBitsToFloat((int)(leftHindX ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(hindLegY ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(commonZ ^ 0xa263f2ff51a50781L)))
        );
        partdefinition.addBranch(
                "right_hind_leg", cubedeformation, FloatBounds.rotation(Float.intBitsToFloat((int)(rightHindX ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(hindLegY ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(commonZ ^ 0xa263f2ff51a50781L)))
        );
        CuboidBuilder cubedeformation1 = CuboidBuilder.create()
            .setTexOffset(40, 0)
            .addBox(Float.intBitsToFloat((int)(legSizeX ^ 0xa263f2ff51a50781L)), 0.0F, 0.0F, 2.0F, Float.intBitsToFloat((int)(frontLegSizeY ^ 0xa263f2ff51a50781L)), 2.0F, deformation);
        partdefinition.addBranch(
                "left_front_leg",
                cubedeformation1,
                FloatBounds.rotation(Float.intBitsToFloat((int)(leftFrontX ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(frontLegY ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(leftFrontZ ^ 0xa263f2ff51a50781L)))
        );
        partdefinition.addBranch(
                "right_front_leg",
                cubedeformation1,
                FloatBounds.rotation(Float.intBitsToFloat((int)(rightFrontX ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(frontLegY ^ 0xa263f2ff51a50781L)), Float.intBitsToFloat((int)(leftFrontZ ^ 0xa263f2ff51a50781L)))
        );
        return meshdefinition;
    }

    /**
     * The head is the only part returned here and the other seven come from getSecondChildren, so
     * the two lists together cover each part fetched in the constructor once.
     */
    @Override
    protected Iterable<ModelPart> getPredicates() {
        return ImmutableList.of(this.head);
    }

    @Override
    protected Iterable<ModelPart> getSecondChildren() {
        return ImmutableList.of(this.body, this.leftHindLeg, this.rightHindLeg, this.leftFrontLeg, this.rightFrontLeg, this.tail1, this.tail2);
    }

    /**
     * Reads the animationState last stored by animateBase: 3 leaves body, legs and tail2 alone, 2
     * gives each leg its own phase, and 0 or 1 move diagonal legs in pairs.
     */
    @Override
    public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
        // Both head angles use the same scale; headPitch drives xRot and headYaw drives
        // yRot.
        this.head.xRot = headPitch * Float.intBitsToFloat((int)(headRotFactor ^ 0x121df6aa57444e95L));
        this.head.yRot = headYaw * Float.intBitsToFloat((int)(headRotFactor ^ 0x121df6aa57444e95L));
        // With state 3 only the head changes, so body, leg and tail2 angles keep whatever an
        // earlier call set.
        if (this.animationState != 3) {
            this.body.xRot = Float.intBitsToFloat((int)(bodyRestRotation ^ 0x121df6aa57444e95L));
            // For any state but 3, a limbSwingAmount of 0 sets every leg xRot to 0 and tail2.xRot
            // to the decoded tailBaseRotation, since each swing term is multiplied by
            // limbSwingAmount.
            if (this.animationState == 2) {
                // Left hind has no phase shift, right hind adds hindLegPhase, right front adds
                // legPhaseOffset, and left front adds both.
                this.leftHindLeg.xRot = MathHelper.wave(limbSwing * Float.intBitsToFloat((int)(limbSwingFrequency ^ 0x121df6aa57444e95L))) * limbSwingAmount;
                this.rightHindLeg.xRot = MathHelper.wave(limbSwing * Float.intBitsToFloat((int)(limbSwingFrequency ^ 0x121df6aa57444e95L)) + Float.intBitsToFloat((int)(hindLegPhase ^ 0x121df6aa57444e95L))) * limbSwingAmount;
                this.leftFrontLeg.xRot = MathHelper.wave(limbSwing * Float.intBitsToFloat((int)(limbSwingFrequency ^ 0x121df6aa57444e95L)) + Float.intBitsToFloat((int)(legPhaseOffset ^ 0x121df6aa57444e95L)) + Float.intBitsToFloat((int)(hindLegPhase ^ 0x121df6aa57444e95L)))
                    * limbSwingAmount;
                this.rightFrontLeg.xRot = MathHelper.wave(limbSwing * Float.intBitsToFloat((int)(limbSwingFrequency ^ 0x121df6aa57444e95L)) + Float.intBitsToFloat((int)(legPhaseOffset ^ 0x121df6aa57444e95L)))
                    * limbSwingAmount;
                // State 2 scales the tail swing by tailSwingScale; states 1 and 0 use
                // tailSwingAmplitude and tailSwingAmplitudeAlt instead, all around the same
                // tailBaseRotation.
                this.tail2.xRot = Float.intBitsToFloat((int)(tailBaseRotation ^ 0x121df6aa57444e95L)) + Float.intBitsToFloat((int)(tailSwingScale ^ 0x121df6aa57444e95L)) * MathHelper.wave(limbSwing) * limbSwingAmount;
            } else {
                // Left hind and right front share one phase, and right hind and left front share
                // another shifted by legPhaseOffset.
                this.leftHindLeg.xRot = MathHelper.wave(limbSwing * Float.intBitsToFloat((int)(limbSwingFrequency ^ 0x121df6aa57444e95L))) * limbSwingAmount;
                this.rightHindLeg.xRot = MathHelper.wave(limbSwing * Float.intBitsToFloat((int)(limbSwingFrequency ^ 0x121df6aa57444e95L)) + Float.intBitsToFloat((int)(legPhaseOffset ^ 0x121df6aa57444e95L))) * limbSwingAmount;
                this.leftFrontLeg.xRot = MathHelper.wave(limbSwing * Float.intBitsToFloat((int)(limbSwingFrequency ^ 0x121df6aa57444e95L)) + Float.intBitsToFloat((int)(legPhaseOffset ^ 0x121df6aa57444e95L))) * limbSwingAmount;
                this.rightFrontLeg.xRot = MathHelper.wave(limbSwing * Float.intBitsToFloat((int)(limbSwingFrequency ^ 0x121df6aa57444e95L))) * limbSwingAmount;
                // The else branch covers state 0, which animateBase stores when the entity is
                // crouching.
                if (this.animationState == 1) {
                    this.tail2.xRot = Float.intBitsToFloat((int)(tailBaseRotation ^ 0x121df6aa57444e95L)) + Float.intBitsToFloat((int)(tailSwingAmplitude ^ 0x121df6aa57444e95L)) * MathHelper.wave(limbSwing) * limbSwingAmount;
                } else {
                    this.tail2.xRot = Float.intBitsToFloat((int)(tailBaseRotation ^ 0x121df6aa57444e95L)) + Float.intBitsToFloat((int)(tailSwingAmplitudeAlt ^ 0x121df6aa57444e95L)) * MathHelper.wave(limbSwing) * limbSwingAmount;
                }
            }
        }
    }

    /**
     * Every position and tail1's angle are reset to base values first, so the += steps below add
     * to fresh values on each call instead of piling up across frames.
     */
    @Override
    public void animateBase(T entityIn, float limbSwing, float limbSwingAmount, float ageInTicks) {
        this.body.posY = Float.intBitsToFloat((int)(bodyPosY ^ 0x7e03afd22c156611L));
        this.body.posZ = Float.intBitsToFloat((int)(bodyPosZ ^ 0x7e03afd22c156611L));
        // head and tail1 share upperPosY for their y, and the legs of each pair share their y and
        // z fields, so paired parts start level.
        this.head.posY = Float.intBitsToFloat((int)(upperPosY ^ 0x7e03afd22c156611L));
        this.head.posZ = Float.intBitsToFloat((int)(headPosZ ^ 0x7e03afd22c156611L));
        this.tail1.posY = Float.intBitsToFloat((int)(upperPosY ^ 0x7e03afd22c156611L));
        this.tail1.posZ = Float.intBitsToFloat((int)(tail1PosZ ^ 0x7e03afd22c156611L));
        this.tail2.posY = Float.intBitsToFloat((int)(tail2PosY ^ 0x7e03afd22c156611L));
        this.tail2.posZ = Float.intBitsToFloat((int)(tail2PosZ ^ 0x7e03afd22c156611L));
        this.leftFrontLeg.posY = Float.intBitsToFloat((int)(frontLegPosY ^ 0x7e03afd22c156611L));
        this.leftFrontLeg.posZ = Float.intBitsToFloat((int)(frontLegPosZ ^ 0x7e03afd22c156611L));
        this.rightFrontLeg.posY = Float.intBitsToFloat((int)(frontLegPosY ^ 0x7e03afd22c156611L));
        this.rightFrontLeg.posZ = Float.intBitsToFloat((int)(frontLegPosZ ^ 0x7e03afd22c156611L));
        this.leftHindLeg.posY = Float.intBitsToFloat((int)(hindLegPosY ^ 0x7e03afd22c156611L));
        this.leftHindLeg.posZ = Float.intBitsToFloat((int)(hindLegPosZ ^ 0x7e03afd22c156611L));
        this.rightHindLeg.posY = Float.intBitsToFloat((int)(hindLegPosY ^ 0x7e03afd22c156611L));
        this.rightHindLeg.posZ = Float.intBitsToFloat((int)(hindLegPosZ ^ 0x7e03afd22c156611L));
        this.tail1.xRot = Float.intBitsToFloat((int)(tail1RotX ^ 0x7e03afd22c156611L));
        // Crouching is tested first, so an entity that is both crouching and sprinting gets the
        // crouch offsets and state 0.
        if (entityIn.isCrouching()) {
            // If body.posY decodes to b, a crouching entity's body sits at b + 1 and its head 2
            // above its own base for this frame only, since the next call resets both.
            this.body.posY += 1.0F;
            this.head.posY += 2.0F;
            this.tail1.posY += 1.0F;
            this.tail2.posY += Float.intBitsToFloat((int)(tailJumpOffset ^ 0x7e03afd22c156611L));
            this.tail2.posZ += 2.0F;
            this.tail1.xRot = Float.intBitsToFloat((int)(tailJumpRotation ^ 0x7e03afd22c156611L));
            this.tail2.xRot = Float.intBitsToFloat((int)(tailJumpRotation ^ 0x7e03afd22c156611L));
            this.animationState = 0;
        } else if (entityIn.isSprinting()) {
            // Copies tail1's freshly reset y, which is the upperPosY value because tail1 is not
            // offset in this branch.
            this.tail2.posY = this.tail1.posY;
            this.tail2.posZ += 2.0F;
            this.tail1.xRot = Float.intBitsToFloat((int)(tailJumpRotation ^ 0x7e03afd22c156611L));
            this.tail2.xRot = Float.intBitsToFloat((int)(tailJumpRotation ^ 0x7e03afd22c156611L));
            this.animationState = 2;
        } else {
            this.animationState = 1;
        }
    }

    /**
     * Fields grouped by reader: these two feed the constructor, the next run feeds
     * createBodyLayer, the run from headRotFactor feeds animate and the run from bodyPosY feeds
     * animateBase. Each group has its own mask, so a value is stored by writing a long whose low
     * 32 bits equal Float.floatToIntBits of the value XOR-ed with the low 32 bits of its reader's
     * mask; the high 32 bits are dropped by the cast.
     */
    public static volatile long encodedWidth = 8416325286151987871L;
    public static volatile long encodedHeight = 8416325286141502111L;
    /**
     * Read only while createBodyLayer runs, so a change here does not alter a mesh already built.
     */
    public static volatile long headMainX = 6745280637986736001L;
    public static volatile long headMainY = 6745280637988833153L;
    public static volatile long headMainZ = 6745280637993027457L;
    public static volatile long commonZ = -6745280639554746495L;
    public static volatile long headSizeY = -6745280639552649343L;
    public static volatile long noseX = 6745280639544919937L;
    public static volatile long noseZ = 6745280637980444545L;
    public static volatile long headRotX = -6745280639557892223L;
    public static volatile long headRotZ = 6745280637973104513L;
    public static volatile long bodyX = -6745280639540066431L;
    public static volatile long bodyZ = 6745280637972055937L;
    public static volatile long bodySizeY = -6745280639569426559L;
    public static volatile long bodySizeZ = -6745280639548455039L;
    public static volatile long bodyRotX = -6745280639556843647L;
    public static volatile long bodyRotY = 6745280637969958785L;
    public static volatile long bodyRotZ = -6745280637987714982L;
    public static volatile long tailX = 6745280639549114241L;
    public static volatile long tailPoseY = -6745280639561037951L;
    public static volatile long tailPoseZ = -6745280637981990425L;
    public static volatile long tail2RotX = -6745280639571523711L;
    public static volatile long tail2RotZ = -6745280639558940799L;
    public static volatile long legSizeX = 6745280639540725633L;
    public static volatile long leftHindX = -6745280637992055988L;
    public static volatile long hindLegY = -6745280639568377983L;
    public static volatile long rightHindX = 6745280639541037900L;
    public static volatile long frontLegSizeY = -6745280639563135103L;
    public static volatile long leftFrontX = -6745280637990822373L;
    public static volatile long frontLegY = -6745280639558967781L;
    public static volatile long leftFrontZ = 6745280637978347393L;
    public static volatile long rightFrontX = 6745280639542271515L;
    /**
     * Being public, static and volatile, a write here reaches every instance on its next animate
     * call, since each value is decoded at the point of use.
     */
    public static volatile long headRotFactor = 1305470678820631712L;
    public static volatile long bodyRestRotation = 1305470678766272846L;
    public static volatile long limbSwingFrequency = 1305470678764274304L;
    public static volatile long hindLegPhase = 1305470678788331279L;
    public static volatile long legPhaseOffset = 1305470677398929742L;
    public static volatile long tailBaseRotation = 1305470678767068574L;
    public static volatile long tailSwingScale = 1305470678788773865L;
    public static volatile long tailSwingAmplitude = 1305470678757884238L;
    public static volatile long tailSwingAmplitudeAlt = 1305470678785657006L;
    public static volatile long bodyPosY = 9080294592021358097L;
    public static volatile long bodyPosZ = -9080294590502312431L;
    public static volatile long upperPosY = 9080294592022406673L;
    public static volatile long headPosZ = -9080294590505458159L;
    public static volatile long tail1PosZ = 9080294592017163793L;
    public static volatile long tail2PosY = 9080294592027649553L;
    public static volatile long tail2PosZ = 9080294592023455249L;
    public static volatile long frontLegPosY = 9080294592023429003L;
    public static volatile long frontLegPosZ = -9080294590510701039L;
    public static volatile long hindLegPosY = 9080294592024503825L;
    public static volatile long hindLegPosZ = 9080294592010872337L;
    public static volatile long tail1RotX = 9080294590513348727L;
    public static volatile long tailJumpOffset = -9080294590512798191L;
    public static volatile long tailJumpRotation = 9080294590520256970L;
}
