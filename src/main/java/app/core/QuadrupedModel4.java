/*
 * Quadruped model for Panda entities. createBodyLayer builds the part tree: a head with nose and
 * ears, a body and four legs. animateBase and then animate pose those parts each frame. Nearly
 * every dimension and angle lives in a public volatile long that is decoded where it is used: XOR
 * with a mask, keep the low 32 bits, read them as float bits. The constructor, createBodyLayer and
 * animate each use their own mask, so a field decodes correctly only under the mask of the method
 * that reads it. animateBase stores three amounts in instance fields that animate reads later.
 */
package app.core;

public class QuadrupedModel4<T extends Panda> extends QuadrupedModel3<T> {
    // Model constants are stored XOR-encoded as float bits in the static fields below.
    public QuadrupedModel4(ModelPart obtainNetherBrick) {
        // Forwards true, four decoded floats and 49 to QuadrupedModel3. The four fields read here
        // use this constructor's mask, not createBodyLayer's, and are read once per instance.
        super(obtainNetherBrick, true, Float.intBitsToFloat((int)(bodyWidth ^ 0xC9B9BE8F625FFDE9L)), Float.intBitsToFloat((int)(bodyOffset2 ^ 0xC9B9BE8F625FFDE9L)), Float.intBitsToFloat((int)(bodyDepth ^ 0xC9B9BE8F625FFDE9L)), Float.intBitsToFloat((int)(bodyHeight ^ 0xC9B9BE8F625FFDE9L)), 49);
    }

    /**
     * Builds a fresh mesh on each call. The seeds are read now and passed on as primitive floats,
     * so later changes to the fields do not reach a layer that was already returned.
     */
    public static FeatureAtPos createBodyLayer() {
        ContainerHolder mesh = new ContainerHolder();
        TreeNode root = mesh.getRoot();
        // The head gets one unnamed box and three named ones, and both ears share texture offset
        // 52, 25. The ears also share earTopY, leftEarZ, earY and earPivotX, so editing one of
        // these moves both ears; only the right ear's first coordinate comes from earPivotZ
        // instead of leftEarX.
        root.addBranch("head", CuboidBuilder.create().setTexOffset(0, 6)
                .addBox(Float.intBitsToFloat((int)(headOriginX ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(headOriginY ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(headFrontZ ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(headTopY ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(headBackZ ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(headRightX ^ 0x1ECDCEB43CB140AFL))).setTexOffset(45, 16)
                .addBox("nose", Float.intBitsToFloat((int)(noseX ^ 0x1ECDCEB43CB140AFL)), 0.0F, Float.intBitsToFloat((int)(headBottomY ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(noseZ ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(earY ^ 0x1ECDCEB43CB140AFL)), 2.0F).setTexOffset(52, 25)
                .addBox("left_ear", Float.intBitsToFloat((int)(leftEarX ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(earTopY ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(leftEarZ ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(earY ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(earPivotX ^ 0x1ECDCEB43CB140AFL)), 1.0F).setTexOffset(52, 25)
                .addBox("right_ear", Float.intBitsToFloat((int)(earPivotZ ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(earTopY ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(leftEarZ ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(earY ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(earPivotX ^ 0x1ECDCEB43CB140AFL)), 1.0F),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int)(rightEarX ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(headLeftX ^ 0x1ECDCEB43CB140AFL))));
        // The body box reuses headOriginX and headTopY from the head box, so those two fields
        // reshape both parts.
        root.addBranch("body", CuboidBuilder.create().setTexOffset(0, 25)
                .addBox(Float.intBitsToFloat((int)(bodyX ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(noseY ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(headOriginX ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(bodyZ ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(bodyOffset ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(headTopY ^ 0x1ECDCEB43CB140AFL))),
                FloatBounds.of(0.0F, Float.intBitsToFloat((int)(headBackZ ^ 0x1ECDCEB43CB140AFL)), 0.0F, Float.intBitsToFloat((int)(bodyRotY ^ 0x1ECDCEB43CB140AFL)), 0.0F, 0.0F));
        int legHeight = 9;
        int legSize = 6;
        // This single CuboidBuilder instance is attached to all four legs, so any change to it
        // reshapes every leg. headRightX is read here too, shared with the head box and the hind
        // legs' pose.
        CuboidBuilder leg = CuboidBuilder.create().setTexOffset(40, 0).addBox(Float.intBitsToFloat((int)(legWidth ^ 0x1ECDCEB43CB140AFL)), 0.0F, Float.intBitsToFloat((int)(legWidth ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(legDepth ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(headRightX ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(legDepth ^ 0x1ECDCEB43CB140AFL)));
        // The legs differ only in pose: hind legs take headRightX as the third value and front
        // legs take frontLegZ, right legs take rightLegX and left legs take leftLegX as the first,
        // and legY is common to all four.
        root.addBranch("right_hind_leg", leg, FloatBounds.rotation(Float.intBitsToFloat((int)(rightLegX ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(legY ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(headRightX ^ 0x1ECDCEB43CB140AFL))));
        root.addBranch("left_hind_leg", leg, FloatBounds.rotation(Float.intBitsToFloat((int)(leftLegX ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(legY ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(headRightX ^ 0x1ECDCEB43CB140AFL))));
        root.addBranch("right_front_leg", leg, FloatBounds.rotation(Float.intBitsToFloat((int)(rightLegX ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(legY ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(frontLegZ ^ 0x1ECDCEB43CB140AFL))));
        root.addBranch("left_front_leg", leg, FloatBounds.rotation(Float.intBitsToFloat((int)(leftLegX ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(legY ^ 0x1ECDCEB43CB140AFL)), Float.intBitsToFloat((int)(frontLegZ ^ 0x1ECDCEB43CB140AFL))));
        return FeatureAtPos.of(mesh, 64, 64);
    }

    /**
     * The fields from here through crouchStep are read only in animate, under its mask
     * 0xF53E973F2A180B60L. A replacement must be the float's raw bits XORed with that mask,
     * because the int cast keeps only the low 32 bits.
     */
    public static volatile long angryHeadY = -775015787242220591L;
    public static volatile long angryLegA = 775015787228826464L;
    public static volatile long angryLegB = -775015788668515488L;
    public static volatile long legSwingC = -775015788664321184L;
    public static volatile long legSwingB = -775015788678376710L;
    public static volatile long legSwingA = 775015787233020768L;
    public static volatile long restLegY = 775015787224418221L;
    public static volatile long sitLegY = 775015787235536134L;
    public static volatile long sitHeadY = -775015787242789580L;
    public static volatile long attackLegC = 775015787218965242L;
    public static volatile long attackLegB = -775015788676904096L;
    public static volatile long attackLegA = 775015787227353850L;
    public static volatile long attackSpeed = -775015788686765318L;
    public static volatile long bobAmplitude = -775015788681312339L;
    public static volatile long walkScale = -775015788669988102L;
    public static volatile long walkSpeed = -775015788675647405L;
    public static volatile long tailAngleB = -775015788677255500L;
    public static volatile long tailAngleA = 775015787220086452L;
    public static volatile long earAngleB = 775015787227911382L;
    public static volatile long earAngleA = -775015788669430570L;
    public static volatile long headBobBase = -775015788656393029L;
    public static volatile long headBobA = -775015788657059574L;
    public static volatile long crouchBodyY = 775015787232560315L;
    public static volatile long crouchDivisor = -775015787219383456L;
    public static volatile long crouchStep = -775015788664781637L;
    /**
     * The fields from headFrontZ through headOriginY are read in createBodyLayer under its mask
     * 0x1ECDCEB43CB140AFL.
     */
    public static volatile long headFrontZ = -2219657463916838737L;
    public static volatile long headBackZ = 2219657465959628975L;
    public static volatile long noseX = -2219657463906352977L;
    public static volatile long leftEarX = 2219657465947046063L;
    public static volatile long rightEarX = 2219657465959104687L;
    public static volatile long leftEarZ = -2219657465946881873L;

    public static volatile long headLeftX = -2219657463899537233L;
    public static volatile long headRightX = 2219657465960677551L;
    public static volatile long bodyOffset = 2219657465956483247L;
    public static volatile long noseY = -2219657463888527185L;
    public static volatile long leftLegX = 2219657465933414575L;
    public static volatile long legDepth = 2219657465940754607L;
    public static volatile long legWidth = -2219657463904255825L;
    public static volatile long legY = 2219657465962774703L;
    public static volatile long rightLegX = -2219657463919984465L;
    public static volatile long frontLegZ = -2219657463892721489L;
    public static volatile long bodyZ = 2219657465952813231L;


    public static volatile long bodyRotY = 2219657463911174004L;
    public static volatile long bodyX = -2219657463892197201L;
    public static volatile long noseZ = 2219657465938657455L;
    public static volatile long earY = 2219657465934463151L;
    public static volatile long earTopY = -2219657463891672913L;
    public static volatile long earPivotX = 2219657465936560303L;
    public static volatile long earPivotZ = -2219657463891148625L;

    public static volatile long headTopY = 2219657465964871855L;
    public static volatile long headBottomY = -2219657463912644433L;
    public static volatile long headOriginX = -2219657463913693009L;
    public static volatile long headOriginY = -2219657463918935889L;
    /**
     * These last four long fields are read only by the constructor, under 0xC9B9BE8F625FFDE9L.
     */
    public static volatile long bodyDepth = -3910885279426989788L;
    public static volatile long bodyHeight = -3910885279432442391L;
    public static volatile long bodyWidth = -3910885279402557975L;
    public static volatile long bodyOffset2 = -3910885279421537165L;
    /**
     * Instance state carried from animateBase to animate. If one model instance serves several
     * entities, animate sees the values stored by the most recent animateBase call.
     */
    private float hurtAnim;
    private float attackAnim;
    private float rollAnim;
    /**
     * Samples three amounts at partialTick and keeps them for animate. rollAnim is forced to 0
     * while isUsingItemFreely is true, which makes animate skip its roll block.
     */
    @Override
    public void animateBase(T entity, float limbSwing, float limbSwingAmount, float partialTick) {
        super.animateBase(entity, limbSwing, limbSwingAmount, partialTick);
        this.hurtAnim = entity.getSitAmount(partialTick);
        this.attackAnim = entity.getLieOnBackAmount(partialTick);
        this.rollAnim = entity.isUsingItemFreely() ? 0.0F : entity.getRollAmount(partialTick);
    }
    /**
     * Runs after the superclass pose, and its blocks run in a fixed order where later ones
     * overwrite earlier ones. Sneezing replaces the head pitch, the hurtAnim block blends from the
     * result, eating and then scared override inside that block, and the attackAnim and rollAnim
     * blocks run last. With rollAnim above 0, its leg swings therefore win over every earlier leg
     * xRot.
     */
    @Override
    public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.animate(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        boolean unhappy = entity.getUnhappyCounter() > 0;
        boolean sneezing = entity.isSneezing();
        int sneezeTime = entity.getSneezeCounter();
        boolean eating = entity.isEating();
        boolean scared = entity.isScared();
        if (unhappy) {
            // Head yaw and roll use the same expression, so they move together with amplitude
            // walkSpeed and frequency walkScale per tick of age.
            this.head.yRot = Float.intBitsToFloat((int)(walkSpeed ^ 0xF53E973F2A180B60L)) * MathHelper.sin(Float.intBitsToFloat((int)(walkScale ^ 0xF53E973F2A180B60L)) * ageInTicks);
            this.head.zRot = Float.intBitsToFloat((int)(walkSpeed ^ 0xF53E973F2A180B60L)) * MathHelper.sin(Float.intBitsToFloat((int)(walkScale ^ 0xF53E973F2A180B60L)) * ageInTicks);
            // Both front legs share frequency legSwingB but take separate amplitudes, legSwingA
            // and legSwingC.
            this.rightFrontLeg.xRot = Float.intBitsToFloat((int)(legSwingA ^ 0xF53E973F2A180B60L)) * MathHelper.sin(Float.intBitsToFloat((int)(legSwingB ^ 0xF53E973F2A180B60L)) * ageInTicks);
            this.leftFrontLeg.xRot = Float.intBitsToFloat((int)(legSwingC ^ 0xF53E973F2A180B60L)) * MathHelper.sin(Float.intBitsToFloat((int)(legSwingB ^ 0xF53E973F2A180B60L)) * ageInTicks);
        } else {
            // Only zRot is reset when not unhappy; yRot keeps whatever the superclass set.
            this.head.zRot = 0.0F;
        }
        if (sneezing) {
            // For ticks 0 to 14 the pitch is crouchBodyY times sneezeTime divided by
            // crouchDivisor, growing by the same step each tick. From tick 20 on neither branch
            // runs, and the pitch keeps any earlier value.
            if (sneezeTime < 15) {
                this.head.xRot = Float.intBitsToFloat((int)(crouchBodyY ^ 0xF53E973F2A180B60L)) * (float)sneezeTime / Float.intBitsToFloat((int)(crouchDivisor ^ 0xF53E973F2A180B60L));
            } else if (sneezeTime < 20) {
                // For ticks 15 to 19, f runs 0, 0.2, 0.4, 0.6, 0.8. The pitch starts at
                // crouchBodyY at tick 15 and reaches crouchBodyY plus 0.8 times crouchStep at tick
                // 19.
                float f = (float)(sneezeTime - 15) / 5.0F;
                this.head.xRot = Float.intBitsToFloat((int)(crouchBodyY ^ 0xF53E973F2A180B60L)) + Float.intBitsToFloat((int)(crouchStep ^ 0xF53E973F2A180B60L)) * f;
            }
        }
        if (this.hurtAnim > 0.0F) {
            // Body and head pitch go through AngleUtil.lerpAngle with hurtAnim as the weight,
            // starting from the pitch already set above.
            this.body.xRot = AngleUtil.lerpAngle(this.body.xRot, Float.intBitsToFloat((int)(headBobA ^ 0xF53E973F2A180B60L)), this.hurtAnim);
            this.head.xRot = AngleUtil.lerpAngle(this.head.xRot, Float.intBitsToFloat((int)(headBobBase ^ 0xF53E973F2A180B60L)), this.hurtAnim);
            // While hurtAnim is above 0 the four leg rolls take fixed decoded values. The else
            // branch zeroes them, so no roll lingers once hurtAnim reaches 0.
            this.rightFrontLeg.zRot = Float.intBitsToFloat((int)(tailAngleA ^ 0xF53E973F2A180B60L));
            this.leftFrontLeg.zRot = Float.intBitsToFloat((int)(tailAngleB ^ 0xF53E973F2A180B60L));
            this.rightHindLeg.zRot = Float.intBitsToFloat((int)(earAngleA ^ 0xF53E973F2A180B60L));
            this.leftHindLeg.zRot = Float.intBitsToFloat((int)(earAngleB ^ 0xF53E973F2A180B60L));
            if (eating) {
                // Eating adds one sine term to the head and subtracts the same term from both
                // front legs, so the head and front legs move in opposite directions.
                this.head.xRot = Float.intBitsToFloat((int)(headBobBase ^ 0xF53E973F2A180B60L)) + Float.intBitsToFloat((int)(bobAmplitude ^ 0xF53E973F2A180B60L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(walkScale ^ 0xF53E973F2A180B60L)));
                this.rightFrontLeg.xRot = Float.intBitsToFloat((int)(restLegY ^ 0xF53E973F2A180B60L)) - Float.intBitsToFloat((int)(bobAmplitude ^ 0xF53E973F2A180B60L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(walkScale ^ 0xF53E973F2A180B60L)));
                this.leftFrontLeg.xRot = Float.intBitsToFloat((int)(restLegY ^ 0xF53E973F2A180B60L)) - Float.intBitsToFloat((int)(bobAmplitude ^ 0xF53E973F2A180B60L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(walkScale ^ 0xF53E973F2A180B60L)));
            }
            if (scared) {
                // Scared runs after eating and replaces the same three rotations with fixed
                // values.
                this.head.xRot = Float.intBitsToFloat((int)(sitHeadY ^ 0xF53E973F2A180B60L));
                this.rightFrontLeg.xRot = Float.intBitsToFloat((int)(sitLegY ^ 0xF53E973F2A180B60L));
                this.leftFrontLeg.xRot = Float.intBitsToFloat((int)(sitLegY ^ 0xF53E973F2A180B60L));
            }
        } else {
            this.rightHindLeg.zRot = 0.0F;
            this.leftHindLeg.zRot = 0.0F;
            this.rightFrontLeg.zRot = 0.0F;
            this.leftFrontLeg.zRot = 0.0F;
        }
        if (this.attackAnim > 0.0F) {
            // The hind legs share frequency attackSpeed and the front legs share attackLegB, each
            // leg with its own amplitude. The head pitch is then weighted toward headBobBase by
            // attackAnim.
            this.rightHindLeg.xRot = Float.intBitsToFloat((int)(attackLegA ^ 0xF53E973F2A180B60L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(attackSpeed ^ 0xF53E973F2A180B60L)));
            this.leftHindLeg.xRot = Float.intBitsToFloat((int)(walkScale ^ 0xF53E973F2A180B60L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(attackSpeed ^ 0xF53E973F2A180B60L)));
            this.rightFrontLeg.xRot = Float.intBitsToFloat((int)(legSwingB ^ 0xF53E973F2A180B60L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(attackLegB ^ 0xF53E973F2A180B60L)));
            this.leftFrontLeg.xRot = Float.intBitsToFloat((int)(attackLegC ^ 0xF53E973F2A180B60L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(attackLegB ^ 0xF53E973F2A180B60L)));
            this.head.xRot = AngleUtil.lerpAngle(this.head.xRot, Float.intBitsToFloat((int)(headBobBase ^ 0xF53E973F2A180B60L)), this.attackAnim);
        }
        if (this.rollAnim > 0.0F) {
            this.head.xRot = AngleUtil.lerpAngle(this.head.xRot, Float.intBitsToFloat((int)(angryHeadY ^ 0xF53E973F2A180B60L)), this.rollAnim);
            // All four legs use angryLegB as frequency. The right hind and left front legs take
            // amplitude angryLegA and the other two take angryLegB, so diagonal pairs swing alike.
            this.rightHindLeg.xRot = Float.intBitsToFloat((int)(angryLegA ^ 0xF53E973F2A180B60L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(angryLegB ^ 0xF53E973F2A180B60L)));
            this.leftHindLeg.xRot = Float.intBitsToFloat((int)(angryLegB ^ 0xF53E973F2A180B60L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(angryLegB ^ 0xF53E973F2A180B60L)));
            this.rightFrontLeg.xRot = Float.intBitsToFloat((int)(angryLegB ^ 0xF53E973F2A180B60L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(angryLegB ^ 0xF53E973F2A180B60L)));
            this.leftFrontLeg.xRot = Float.intBitsToFloat((int)(angryLegA ^ 0xF53E973F2A180B60L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(angryLegB ^ 0xF53E973F2A180B60L)));
        }
    }
}
