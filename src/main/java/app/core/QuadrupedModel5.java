/*
 * Defines and poses a model made of shoulders, a ribcage, a tail and three heads. createBodyLayer
 * builds the part tree with its boxes and rest poses. The constructor fetches five of those parts
 * by name from the baked root, and animate and animateBase then rewrite their rotations and the
 * tail's position on each call. Every non-trivial number is taken from a public static volatile
 * long field, XORed with a mask that is fixed per method, truncated to its low 32 bits and read as
 * float bits, so each field only means something with its paired mask.
 */
package app.core;

public class QuadrupedModel5<T extends WitherBoss> extends DelegatingRenderer<T> {
    private static final String RIBCAGE_KEY = "ribcage";
    private static final String CENTER_HEAD_KEY = "center_head";
    private static final String RIGHT_HEAD_KEY = "right_head";
    private static final String LEFT_HEAD_KEY = "left_head";
    private static final float OFFSET_SMALL = 0.065F;
    private static final float OFFSET_LARGE = 0.265F;
    /**
     * Returned by getDelegate; the other part fields are children of it.
     */
    private final ModelPart root;
    private final ModelPart centerHead;
    private final ModelPart rightHead;
    private final ModelPart tail;
    private final ModelPart ribcage;
    private final ModelPart leftHead;

    /**
     * The names passed to getChild must match the branch names added in createBodyLayer. The
     * shoulders branch is not fetched, so it keeps its rest pose.
     */
    public QuadrupedModel5(ModelPart paramModelPart) {
        this.root = paramModelPart;
        this.ribcage = paramModelPart.getChild("ribcage");
        this.tail = paramModelPart.getChild("tail");
        this.centerHead = paramModelPart.getChild("center_head");
        this.rightHead = paramModelPart.getChild("right_head");
        this.leftHead = paramModelPart.getChild("left_head");
    }

    // Float constants are decoded at call time from the XOR-masked packedFloat fields.
    public static FeatureAtPos createBodyLayer(Vector3f paramCubeDeformation) {
        ContainerHolder localMeshDefinition = new ContainerHolder();
        TreeNode localPartDefinition = localMeshDefinition.getRoot();

        // The shoulders use a zero pose, so the box alone sets their placement. The fifth and
        // sixth box values both decode from packedFloat05.
        localPartDefinition.addBranch("shoulders",
            CuboidBuilder.create().setTexOffset(0, 16).addBox(
                Float.intBitsToFloat((int) (packedFloat01 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat02 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat03 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat04 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat05 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat05 ^ 0x5c0d373d51f4fa94L)), paramCubeDeformation), FloatBounds.ZERO);

        Float.intBitsToFloat((int) (packedFloat06 ^ 0x5c0d373d51f4fa94L));
        // Four boxes share the ribcage part. The last three reuse texture offset (24, 22) and
        // differ only in the value decoded from packedFloat09, packedFloat12 or packedFloat13.
        localPartDefinition.addBranch("ribcage",
            CuboidBuilder.create()
                .setTexOffset(0, 22)
                .addBox(0.0F, 0.0F, 0.0F, Float.intBitsToFloat((int) (packedFloat05 ^ 0x5c0d373d51f4fa94L)),
                    Float.intBitsToFloat((int) (packedFloat07 ^ 0x5c0d373d51f4fa94L)),
                    Float.intBitsToFloat((int) (packedFloat05 ^ 0x5c0d373d51f4fa94L)), paramCubeDeformation)
                .setTexOffset(24, 22)
                .addBox(Float.intBitsToFloat((int) (packedFloat08 ^ 0x5c0d373d51f4fa94L)),
                    Float.intBitsToFloat((int) (packedFloat09 ^ 0x5c0d373d51f4fa94L)),
                    Float.intBitsToFloat((int) (packedFloat10 ^ 0x5c0d373d51f4fa94L)),
                    Float.intBitsToFloat((int) (packedFloat11 ^ 0x5c0d373d51f4fa94L)), 2.0F, 2.0F, paramCubeDeformation).setTexOffset(24, 22)
                .addBox(Float.intBitsToFloat((int) (packedFloat08 ^ 0x5c0d373d51f4fa94L)),
                    Float.intBitsToFloat((int) (packedFloat12 ^ 0x5c0d373d51f4fa94L)),
                    Float.intBitsToFloat((int) (packedFloat10 ^ 0x5c0d373d51f4fa94L)),
                    Float.intBitsToFloat((int) (packedFloat11 ^ 0x5c0d373d51f4fa94L)), 2.0F, 2.0F, paramCubeDeformation).setTexOffset(24, 22)
                .addBox(Float.intBitsToFloat((int) (packedFloat08 ^ 0x5c0d373d51f4fa94L)),
                    Float.intBitsToFloat((int) (packedFloat13 ^ 0x5c0d373d51f4fa94L)),
                    Float.intBitsToFloat((int) (packedFloat10 ^ 0x5c0d373d51f4fa94L)),
                    Float.intBitsToFloat((int) (packedFloat11 ^ 0x5c0d373d51f4fa94L)), 2.0F, 2.0F, paramCubeDeformation),
            FloatBounds.of(Float.intBitsToFloat((int) (packedFloat14 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat15 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat03 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat06 ^ 0x5c0d373d51f4fa94L)), 0.0F, 0.0F));

        // The tail pivot starts at the ribcage pivot's first three values and is pushed out by the
        // packedFloat07 distance along the angle from packedFloat06. That angle is the same value
        // the ribcage pose takes as its fourth argument. This is the static form of the placement
        // that animate recomputes from the live ribcage.xRot.
        localPartDefinition.addBranch("tail", CuboidBuilder.create()
            .setTexOffset(12, 22).addBox(0.0F, 0.0F, 0.0F, Float.intBitsToFloat((int) (packedFloat05 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat16 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat05 ^ 0x5c0d373d51f4fa94L)), paramCubeDeformation),
            FloatBounds.of(Float.intBitsToFloat((int) (packedFloat14 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat15 ^ 0x5c0d373d51f4fa94L)) + MathHelper.cos(Float.intBitsToFloat((int) (packedFloat06
                    ^ 0x5c0d373d51f4fa94L))) * Float.intBitsToFloat((int) (packedFloat07 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat03 ^ 0x5c0d373d51f4fa94L)) + MathHelper.sin(Float.intBitsToFloat((int) (packedFloat06
                    ^ 0x5c0d373d51f4fa94L))) * Float.intBitsToFloat((int) (packedFloat07 ^ 0x5c0d373d51f4fa94L)),
                Float.intBitsToFloat((int) (packedFloat17 ^ 0x5c0d373d51f4fa94L)), 0.0F, 0.0F));

        localPartDefinition.addBranch("center_head", CuboidBuilder.create().setTexOffset(0, 0).addBox(
            Float.intBitsToFloat((int) (packedFloat08 ^ 0x5c0d373d51f4fa94L)),
            Float.intBitsToFloat((int) (packedFloat08 ^ 0x5c0d373d51f4fa94L)),
            Float.intBitsToFloat((int) (packedFloat08 ^ 0x5c0d373d51f4fa94L)),
            Float.intBitsToFloat((int) (packedFloat18 ^ 0x5c0d373d51f4fa94L)),
            Float.intBitsToFloat((int) (packedFloat18 ^ 0x5c0d373d51f4fa94L)),
            Float.intBitsToFloat((int) (packedFloat18 ^ 0x5c0d373d51f4fa94L)), paramCubeDeformation), FloatBounds.ZERO);

        // A single builder serves both side heads, so they get identical boxes and differ only in
        // the poses given below.
        CuboidBuilder localCubeListBuilder = CuboidBuilder.create().setTexOffset(32, 0).addBox(
            Float.intBitsToFloat((int) (packedFloat08 ^ 0x5c0d373d51f4fa94L)),
            Float.intBitsToFloat((int) (packedFloat08 ^ 0x5c0d373d51f4fa94L)),
            Float.intBitsToFloat((int) (packedFloat08 ^ 0x5c0d373d51f4fa94L)),
            Float.intBitsToFloat((int) (packedFloat16 ^ 0x5c0d373d51f4fa94L)),
            Float.intBitsToFloat((int) (packedFloat16 ^ 0x5c0d373d51f4fa94L)),
            Float.intBitsToFloat((int) (packedFloat16 ^ 0x5c0d373d51f4fa94L)), paramCubeDeformation);
        // The right and left heads share the second pose value, from packedFloat12, and differ
        // only in the first.
        localPartDefinition.addBranch("right_head", localCubeListBuilder, FloatBounds.rotation(
            Float.intBitsToFloat((int) (packedFloat19 ^ 0x5c0d373d51f4fa94L)),
            Float.intBitsToFloat((int) (packedFloat12 ^ 0x5c0d373d51f4fa94L)), 0.0F));
        localPartDefinition.addBranch("left_head", localCubeListBuilder, FloatBounds.rotation(
            Float.intBitsToFloat((int) (packedFloat07 ^ 0x5c0d373d51f4fa94L)),
            Float.intBitsToFloat((int) (packedFloat12 ^ 0x5c0d373d51f4fa94L)), 0.0F));

        // All texture offsets used above, the largest being (32, 0) and (24, 22), fall below the
        // two 64 values passed here.
        return FeatureAtPos.of(localMeshDefinition, 64, 64);
    }

    @Override
    public ModelPart getDelegate() {
        return this.root;
    }

    @Override
    public void animate(T paramWither, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5) {
        // f is a cosine, so it swings between -1 and 1 as paramFloat3 advances. With ribcage value
        // a, amplitude b and scale c, ribcage.xRot therefore ranges from (a - b) * c to (a + b) *
        // c.
        float f = MathHelper.cos(paramFloat3 * Float.intBitsToFloat((int) (packedFloat20 ^ 0xe316dc8b4b182341L)));
        this.ribcage.xRot = (Float.intBitsToFloat((int) (packedFloat21 ^ 0xe316dc8b4b182341L))
            + Float.intBitsToFloat((int) (packedFloat22 ^ 0xe316dc8b4b182341L)) * f)
            * Float.intBitsToFloat((int) (packedFloat23 ^ 0xe316dc8b4b182341L));
        // This must run after ribcage.xRot is set above, because the tail pivot follows the
        // ribcage's new angle. Swapping the order would place the tail using the previous call's
        // angle.
        this.tail.setPosition(Float.intBitsToFloat((int) (packedFloat24 ^ 0xe316dc8b4b182341L)),
            Float.intBitsToFloat((int) (packedFloat25 ^ 0xe316dc8b4b182341L))
                + MathHelper.cos(this.ribcage.xRot) * Float.intBitsToFloat((int) (packedFloat26 ^ 0xe316dc8b4b182341L)),
            Float.intBitsToFloat((int) (packedFloat27 ^ 0xe316dc8b4b182341L))
                + MathHelper.sin(this.ribcage.xRot) * Float.intBitsToFloat((int) (packedFloat26 ^ 0xe316dc8b4b182341L)));
        // The tail swings with the same f, with packedFloat20 giving the amplitude as well as the
        // frequency used above.
        this.tail.xRot = (Float.intBitsToFloat((int) (packedFloat28 ^ 0xe316dc8b4b182341L))
            + Float.intBitsToFloat((int) (packedFloat20 ^ 0xe316dc8b4b182341L)) * f)
            * Float.intBitsToFloat((int) (packedFloat23 ^ 0xe316dc8b4b182341L));
        // Head yaw and pitch come directly from paramFloat4 and paramFloat5 and share one scale
        // factor.
        this.centerHead.yRot = paramFloat4 * Float.intBitsToFloat((int) (packedFloat29 ^ 0xe316dc8b4b182341L));
        this.centerHead.xRot = paramFloat5 * Float.intBitsToFloat((int) (packedFloat29 ^ 0xe316dc8b4b182341L));
    }

    @Override
    public void animateBase(T paramWither, float paramFloat1, float paramFloat2, float paramFloat3) {
        // Index 0 selects the right head's yaw and pitch from the entity, and index 1 selects the
        // left head's.
        setPartPose(paramWither, this.rightHead, 0);
        setPartPose(paramWither, this.leftHead, 1);
    }

    /**
     * yRot is the head's angle relative to the body's, so equal angles give zero. Both
     * rotations share the scale decoded from unitScaleBits.
     */
    private static <T extends WitherBoss> void setPartPose(T paramWither, ModelPart paramModelPart, int paramInt) {
        // For example, a head yaw of 40 and a body angle of 10 give 30 times the decoded scale.
        paramModelPart.yRot = (paramWither.getHeadYaw(paramInt) - LivingEntity.getRotationPitch(paramWither))
            * Float.intBitsToFloat((int) (unitScaleBits ^ 0x9a14f1df6ee388a0L));
        paramModelPart.xRot = paramWither.getHeadPitch(paramInt) * Float.intBitsToFloat((int) (unitScaleBits ^ 0x9a14f1df6ee388a0L));
    }

    /**
     * These fields are public, volatile and not final, and every use re-reads and re-decodes them,
     * so a change made at runtime affects the next build or pose. packedFloat01 through 19 pair
     * with the createBodyLayer mask, packedFloat20 through 29 with the animate mask, and
     * unitScaleBits with the setPartPose mask.
     */
    public static volatile long packedFloat01 = -6633018563184231788L;
    public static volatile long packedFloat02 = 6633018561613619982L;
    public static volatile long packedFloat03 = -6633018561605076332L;
    public static volatile long packedFloat04 = 6633018561593146004L;
    public static volatile long packedFloat05 = 6633018561616214676L;
    public static volatile long packedFloat06 = 6633018563192283182L;
    public static volatile long packedFloat07 = 6633018561601534612L;
    public static volatile long packedFloat08 = -6633018563173746028L;
    public static volatile long packedFloat09 = 6633018563168107156L;
    public static volatile long packedFloat10 = 6633018563180690068L;
    public static volatile long packedFloat11 = 6633018561600486036L;
    public static volatile long packedFloat12 = 6633018561612020372L;
    public static volatile long packedFloat13 = 6633018561606777492L;
    public static volatile long packedFloat14 = -6633018563165357420L;
    public static volatile long packedFloat15 = 6633018561606989401L;
    public static volatile long packedFloat16 = 6633018561607826068L;
    public static volatile long packedFloat17 = 6633018563175242430L;
    public static volatile long packedFloat18 = 6633018561603631764L;
    public static volatile long packedFloat19 = -6633018563182134636L;
    public static volatile long packedFloat20 = -2083235286060044404L;
    public static volatile long packedFloat21 = -2083235286063694343L;
    public static volatile long packedFloat22 = -2083235286068433012L;
    public static volatile long packedFloat23 = -2083235287863841638L;
    public static volatile long packedFloat24 = 2083235286092358465L;
    public static volatile long packedFloat25 = -2083235287856255092L;
    public static volatile long packedFloat26 = -2083235287882259647L;
    public static volatile long packedFloat27 = 2083235287853966145L;
    public static volatile long packedFloat28 = -2083235286080320171L;
    public static volatile long packedFloat29 = -2083235286047336076L;
    public static volatile long unitScaleBits = -7343979150871530859L;
}
