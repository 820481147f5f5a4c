/*
 * Builds the part tree for a four-legged mount and poses it each frame. createBodyLayer creates a
 * ContainerHolder whose root holds the body (with tail and saddle), a head_parts group (head,
 * ears, mane, upper mouth and head tack) and eight legs, four adult and four baby. The constructor
 * fetches those parts back by the same names into fields. animate sets tack visibility from the
 * entity's saddled and rearing flags. animateBase blends head, body, leg and tail poses from three
 * weights read off the horse, copies adult leg poses onto the baby legs and shows one leg set.
 * Every geometry and pose number comes from the public static long fields at the bottom, turned
 * into floats through Float.intBitsToFloat.
 */
package app.core;

import com.google.common.collect.ImmutableList;

public class HorseModel<T extends AbstractHorse> extends RenderableGroup<T> {
    private static final float ANGLE_125 = 2.1816616f;
    private static final float ANGLE_60 = 1.0471976f;
    private static final float ANGLE_45 = 0.7853982f;
    private static final float ANGLE_30 = 0.5235988f;
    private static final float ANGLE_15 = 0.2617994f;
    /**
     * These name strings are shared by createBodyLayer, which adds branches under them, and the
     * constructor, which fetches those branches. Parts named by a literal instead (body, tail, the
     * adult legs) must be spelled identically in both places. HEAD_PARTS_NAME is protected, so
     * subclasses can reach the same group.
     */
    protected static final String HEAD_PARTS_NAME = "head_parts";
    private static final String LEFT_HIND_BABY_LEG_NAME = "left_hind_baby_leg";
    private static final String RIGHT_HIND_BABY_LEG_NAME = "right_hind_baby_leg";
    private static final String LEFT_FRONT_BABY_LEG_NAME = "left_front_baby_leg";
    private static final String RIGHT_FRONT_BABY_LEG_NAME = "right_front_baby_leg";
    private static final String SADDLE_NAME = "saddle";
    private static final String LEFT_SADDLE_MOUTH_NAME = "left_saddle_mouth";
    private static final String LEFT_SADDLE_LINE_NAME = "left_saddle_line";
    private static final String RIGHT_SADDLE_MOUTH_NAME = "right_saddle_mouth";
    private static final String RIGHT_SADDLE_LINE_NAME = "right_saddle_line";
    private static final String HEAD_SADDLE_NAME = "head_saddle";
    private static final String MOUTH_SADDLE_WRAP_NAME = "mouth_saddle_wrap";
    /**
     * The root-level body branch. Its children tail and saddle move with it, and animateBase sets
     * its posY and xRot.
     */
    protected final ModelPart body;
    /**
     * Holds the head_parts group, not the inner head branch. Posing it therefore carries the head,
     * ears, mane, upper mouth and all head tack together.
     */
    protected final ModelPart head;
    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;
    /**
     * Baby legs share box, texture offset and placement with the adult legs and differ only in
     * deformation. animateBase shows either these four or the adult four each frame.
     */
    private final ModelPart rightHindBabyLeg;
    private final ModelPart leftHindBabyLeg;
    private final ModelPart rightFrontBabyLeg;
    private final ModelPart leftFrontBabyLeg;
    private final ModelPart tail;
    /**
     * animate shows or hides these two groups. The lines need one extra condition, so they are
     * kept apart from the other saddle parts.
     */
    private final ModelPart[] saddleParts;
    private final ModelPart[] saddleLines;

    /**
     * Every lookup must match a name and parent used in createBodyLayer. Tail and saddle are
     * children of body, the saddle mouths, lines, head saddle and mouth wrap are children of
     * head_parts, and all other parts are children of root.
     */
    public HorseModel(ModelPart root) {
        // The arguments after the first come from the CTOR_ fields, each combined with the same
        // long. Those fields are set in the static initializer, which runs during class
        // initialisation, before any constructor.
        super(true, Float.intBitsToFloat((int) (CTOR_16_2 ^ 0x2f716ab67a94d905L)), Float.intBitsToFloat((int) (CTOR_1_36 ^ 0x2f716ab67a94d905L)), Float.intBitsToFloat((int) (CTOR_2_7272 ^ 0x2f716ab67a94d905L)), 2.0f, Float.intBitsToFloat((int) (CTOR_20 ^ 0x2f716ab67a94d905L)));
        this.body = root.getChild("body");
        this.head = root.getChild(HEAD_PARTS_NAME);
        this.rightHindLeg = root.getChild("right_hind_leg");
        this.leftHindLeg = root.getChild("left_hind_leg");
        this.rightFrontLeg = root.getChild("right_front_leg");
        this.leftFrontLeg = root.getChild("left_front_leg");
        this.rightHindBabyLeg = root.getChild(RIGHT_HIND_BABY_LEG_NAME);
        this.leftHindBabyLeg = root.getChild(LEFT_HIND_BABY_LEG_NAME);
        this.rightFrontBabyLeg = root.getChild(RIGHT_FRONT_BABY_LEG_NAME);
        this.leftFrontBabyLeg = root.getChild(LEFT_FRONT_BABY_LEG_NAME);
        // tail and saddle are fetched from this.body, so body must be assigned before these lines.
        this.tail = this.body.getChild("tail");
        ModelPart saddle = this.body.getChild(SADDLE_NAME);
        // The head tack lookups go through this.head, set earlier from head_parts, because
        // createBodyLayer adds these branches to head_parts.
        ModelPart leftSaddleMouth = this.head.getChild(LEFT_SADDLE_MOUTH_NAME);
        ModelPart rightSaddleMouth = this.head.getChild(RIGHT_SADDLE_MOUTH_NAME);
        ModelPart leftSaddleLine = this.head.getChild(LEFT_SADDLE_LINE_NAME);
        ModelPart rightSaddleLine = this.head.getChild(RIGHT_SADDLE_LINE_NAME);
        ModelPart headSaddle = this.head.getChild(HEAD_SADDLE_NAME);
        ModelPart mouthSaddleWrap = this.head.getChild(MOUTH_SADDLE_WRAP_NAME);
        // saddleParts holds five pieces: the body saddle plus four pieces on the head group. The
        // two lines go into their own array.
        this.saddleParts = new ModelPart[]{saddle, leftSaddleMouth, rightSaddleMouth, headSaddle, mouthSaddleWrap};
        this.saddleLines = new ModelPart[]{leftSaddleLine, rightSaddleLine};
    }

    /**
     * Builds a new tree on each call. Each addBranch pairs a box (texture offset, origin, size,
     * inflation) with a placement from FloatBounds, where FloatBounds.ZERO means none. Most boxes
     * are inflated by the caller's deformation. The body, saddle, head saddle, mouth wrap and ears
     * instead take a fixed Vector3f built from a MESH_ field, so they do not follow the argument.
     */
    public static ContainerHolder createBodyLayer(Vector3f deformation) {
        ContainerHolder mesh = new ContainerHolder();
        TreeNode root = mesh.getRoot();
        // Body is the only root branch that receives children; tail and saddle are added to it
        // further down.
        TreeNode body = root.addBranch("body", CuboidBuilder.create().setTexOffset(0, 32).addBox(Float.intBitsToFloat((int) (MESH_NEG_5 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_8 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_17 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_10 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_10 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_22 ^ 0xa82cbcfc88fdaf57L)), new Vector3f(Float.intBitsToFloat((int) (MESH_0_05 ^ 0xa82cbcfc88fdaf57L)))), FloatBounds.rotation(0.0f, Float.intBitsToFloat((int) (MESH_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_5 ^ 0xa82cbcfc88fdaf57L))));
        // head_parts is placed with FloatBounds.of and six values, the fourth read from
        // MESH_30_DEG. The head, mane, upper mouth and all head tack hang from it.
        TreeNode headParts = root.addBranch(HEAD_PARTS_NAME, CuboidBuilder.create().setTexOffset(0, 35).addBox(Float.intBitsToFloat((int) (MESH_NEG_2_05 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_6 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_2 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_12 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_7 ^ 0xa82cbcfc88fdaf57L))), FloatBounds.of(0.0f, Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_12 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_30_DEG ^ 0xa82cbcfc88fdaf57L)), 0.0f, 0.0f));
        // The head branch's only children are the two ears, added at the end.
        TreeNode head = headParts.addBranch("head", CuboidBuilder.create().setTexOffset(0, 13).addBox(Float.intBitsToFloat((int) (MESH_NEG_3 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_2 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_6 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_5 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_7 ^ 0xa82cbcfc88fdaf57L)), deformation), FloatBounds.ZERO);
        headParts.addBranch("mane", CuboidBuilder.create().setTexOffset(56, 36).addBox(Float.intBitsToFloat((int) (MESH_NEG_1 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_5_01 ^ 0xa82cbcfc88fdaf57L)), 2.0f, Float.intBitsToFloat((int) (MESH_16 ^ 0xa82cbcfc88fdaf57L)), 2.0f, deformation), FloatBounds.ZERO);
        headParts.addBranch("upper_mouth", CuboidBuilder.create().setTexOffset(0, 25).addBox(Float.intBitsToFloat((int) (MESH_NEG_2 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_7 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_5 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_5 ^ 0xa82cbcfc88fdaf57L)), deformation), FloatBounds.ZERO);
        // Left legs call mirror() and start their box at MESH_NEG_3 on x, where right legs start
        // at MESH_NEG_1. All eight legs share texture offset 48, 21. Hind and front legs differ in
        // the z origin of the box and in the last placement value.
        root.addBranch("left_hind_leg", CuboidBuilder.create().setTexOffset(48, 21).mirror().addBox(Float.intBitsToFloat((int) (MESH_NEG_3 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_01 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), deformation), FloatBounds.rotation(Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_14 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_7 ^ 0xa82cbcfc88fdaf57L))));
        root.addBranch("right_hind_leg", CuboidBuilder.create().setTexOffset(48, 21).addBox(Float.intBitsToFloat((int) (MESH_NEG_1 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_01 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), deformation), FloatBounds.rotation(Float.intBitsToFloat((int) (MESH_NEG_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_14 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_7 ^ 0xa82cbcfc88fdaf57L))));
        root.addBranch("left_front_leg", CuboidBuilder.create().setTexOffset(48, 21).mirror().addBox(Float.intBitsToFloat((int) (MESH_NEG_3 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_01 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_9 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), deformation), FloatBounds.rotation(Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_14 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_12 ^ 0xa82cbcfc88fdaf57L))));
        root.addBranch("right_front_leg", CuboidBuilder.create().setTexOffset(48, 21).addBox(Float.intBitsToFloat((int) (MESH_NEG_1 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_01 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_9 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), deformation), FloatBounds.rotation(Float.intBitsToFloat((int) (MESH_NEG_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_14 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_12 ^ 0xa82cbcfc88fdaf57L))));
        // Only the y component is added to, so baby leg boxes differ from adult leg boxes in
        // vertical inflation alone.
        Vector3f babyDeformation = deformation.add(0.0f, Float.intBitsToFloat((int) (MESH_5_5 ^ 0xa82cbcfc88fdaf57L)), 0.0f);
        // Each baby leg repeats its adult leg's texture offset, mirror flag, box and placement
        // exactly. animateBase relies on this when it copies only posY, posZ and xRot across.
        root.addBranch(LEFT_HIND_BABY_LEG_NAME, CuboidBuilder.create().setTexOffset(48, 21).mirror().addBox(Float.intBitsToFloat((int) (MESH_NEG_3 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_01 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), babyDeformation), FloatBounds.rotation(Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_14 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_7 ^ 0xa82cbcfc88fdaf57L))));
        root.addBranch(RIGHT_HIND_BABY_LEG_NAME, CuboidBuilder.create().setTexOffset(48, 21).addBox(Float.intBitsToFloat((int) (MESH_NEG_1 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_01 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), babyDeformation), FloatBounds.rotation(Float.intBitsToFloat((int) (MESH_NEG_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_14 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_7 ^ 0xa82cbcfc88fdaf57L))));
        root.addBranch(LEFT_FRONT_BABY_LEG_NAME, CuboidBuilder.create().setTexOffset(48, 21).mirror().addBox(Float.intBitsToFloat((int) (MESH_NEG_3 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_01 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_9 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), babyDeformation), FloatBounds.rotation(Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_14 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_12 ^ 0xa82cbcfc88fdaf57L))));
        root.addBranch(RIGHT_FRONT_BABY_LEG_NAME, CuboidBuilder.create().setTexOffset(48, 21).addBox(Float.intBitsToFloat((int) (MESH_NEG_1 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_01 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_9 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), babyDeformation), FloatBounds.rotation(Float.intBitsToFloat((int) (MESH_NEG_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_14 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_12 ^ 0xa82cbcfc88fdaf57L))));
        // The tail is a child of body, so the tail pose values animateBase writes are relative to
        // the body's pose.
        body.addBranch("tail", CuboidBuilder.create().setTexOffset(42, 36).addBox(Float.intBitsToFloat((int) (MESH_NEG_1_5 ^ 0xa82cbcfc88fdaf57L)), 0.0f, 0.0f, Float.intBitsToFloat((int) (MESH_3 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_14 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), deformation), FloatBounds.of(0.0f, Float.intBitsToFloat((int) (MESH_NEG_5 ^ 0xa82cbcfc88fdaf57L)), 2.0f, Float.intBitsToFloat((int) (MESH_30_DEG ^ 0xa82cbcfc88fdaf57L)), 0.0f, 0.0f));
        // The saddle box starts at the same x and y origin as the body box and has the same width,
        // and it uses its own fixed inflation from MESH_0_5.
        body.addBranch(SADDLE_NAME, CuboidBuilder.create().setTexOffset(26, 0).addBox(Float.intBitsToFloat((int) (MESH_NEG_5 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_8 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_9 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_10 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_9 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_9 ^ 0xa82cbcfc88fdaf57L)), new Vector3f(Float.intBitsToFloat((int) (MESH_0_5 ^ 0xa82cbcfc88fdaf57L)))), FloatBounds.ZERO);
        headParts.addBranch(LEFT_SADDLE_MOUTH_NAME, CuboidBuilder.create().setTexOffset(29, 5).addBox(2.0f, Float.intBitsToFloat((int) (MESH_NEG_9 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_6 ^ 0xa82cbcfc88fdaf57L)), 1.0f, 2.0f, 2.0f, deformation), FloatBounds.ZERO);
        headParts.addBranch(RIGHT_SADDLE_MOUTH_NAME, CuboidBuilder.create().setTexOffset(29, 5).addBox(Float.intBitsToFloat((int) (MESH_NEG_3 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_9 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_6 ^ 0xa82cbcfc88fdaf57L)), 1.0f, 2.0f, 2.0f, deformation), FloatBounds.ZERO);
        // The two saddle lines have zero size on x and share the same placement. They differ only
        // in the sign of their x origin, MESH_3_1 against MESH_NEG_3_1.
        headParts.addBranch(LEFT_SADDLE_LINE_NAME, CuboidBuilder.create().setTexOffset(32, 2).addBox(Float.intBitsToFloat((int) (MESH_3_1 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_6 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_8 ^ 0xa82cbcfc88fdaf57L)), 0.0f, Float.intBitsToFloat((int) (MESH_3 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_16 ^ 0xa82cbcfc88fdaf57L)), deformation), FloatBounds.rotation(Float.intBitsToFloat((int) (MESH_NEG_30_DEG ^ 0xa82cbcfc88fdaf57L)), 0.0f, 0.0f));
        headParts.addBranch(RIGHT_SADDLE_LINE_NAME, CuboidBuilder.create().setTexOffset(32, 2).addBox(Float.intBitsToFloat((int) (MESH_NEG_3_1 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_6 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_8 ^ 0xa82cbcfc88fdaf57L)), 0.0f, Float.intBitsToFloat((int) (MESH_3 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_16 ^ 0xa82cbcfc88fdaf57L)), deformation), FloatBounds.rotation(Float.intBitsToFloat((int) (MESH_NEG_30_DEG ^ 0xa82cbcfc88fdaf57L)), 0.0f, 0.0f));
        headParts.addBranch(HEAD_SADDLE_NAME, CuboidBuilder.create().setTexOffset(1, 1).addBox(Float.intBitsToFloat((int) (MESH_NEG_3 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_1_9 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_6 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_5 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_6 ^ 0xa82cbcfc88fdaf57L)), new Vector3f(Float.intBitsToFloat((int) (MESH_0_2 ^ 0xa82cbcfc88fdaf57L)))), FloatBounds.ZERO);
        headParts.addBranch(MOUTH_SADDLE_WRAP_NAME, CuboidBuilder.create().setTexOffset(19, 0).addBox(Float.intBitsToFloat((int) (MESH_NEG_2 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_11 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_5 ^ 0xa82cbcfc88fdaf57L)), 2.0f, new Vector3f(Float.intBitsToFloat((int) (MESH_0_2 ^ 0xa82cbcfc88fdaf57L)))), FloatBounds.ZERO);
        // The ears have mirrored x origins (MESH_0_55 and MESH_NEG_2_55) and otherwise identical
        // boxes, both with a fixed inflation built from MESH_NEG_0_001.
        head.addBranch("left_ear", CuboidBuilder.create().setTexOffset(19, 16).addBox(Float.intBitsToFloat((int) (MESH_0_55 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_13 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), 2.0f, Float.intBitsToFloat((int) (MESH_3 ^ 0xa82cbcfc88fdaf57L)), 1.0f, new Vector3f(Float.intBitsToFloat((int) (MESH_NEG_0_001 ^ 0xa82cbcfc88fdaf57L)))), FloatBounds.ZERO);
        head.addBranch("right_ear", CuboidBuilder.create().setTexOffset(19, 16).addBox(Float.intBitsToFloat((int) (MESH_NEG_2_55 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_NEG_13 ^ 0xa82cbcfc88fdaf57L)), Float.intBitsToFloat((int) (MESH_4 ^ 0xa82cbcfc88fdaf57L)), 2.0f, Float.intBitsToFloat((int) (MESH_3 ^ 0xa82cbcfc88fdaf57L)), 1.0f, new Vector3f(Float.intBitsToFloat((int) (MESH_NEG_0_001 ^ 0xa82cbcfc88fdaf57L)))), FloatBounds.ZERO);
        return mesh;
    }

    /**
     * Touches only tack visibility and body.posY; limb poses are left to animateBase.
     * setupAttackAnimation holds isSaddled() and isSitting holds isRearing(), whatever their names
     * suggest.
     */
    @Override
    public void animate(T livingEntity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        boolean setupAttackAnimation = livingEntity.isSaddled();
        boolean isSitting = livingEntity.isRearing();
        for (ModelPart modelPart : this.saddleParts) {
            modelPart.visible = setupAttackAnimation;
        }
        // A saddled horse that is not rearing shows the five saddle parts but neither line. An
        // unsaddled horse shows none of the seven, rearing or not.
        for (ModelPart saddleLine : this.saddleLines) {
            saddleLine.visible = isSitting && setupAttackAnimation;
        }
        // animateBase also writes body.posY at its end, so whichever of the two runs later in a
        // frame sets the final value.
        this.body.posY = Float.intBitsToFloat((int) (ANIM_11 ^ 0x4174dbef64487ecaL));
    }

    /**
     * Every root-level branch from createBodyLayer appears in exactly one of this list and
     * getSecondChildren: head_parts here, the other nine there. Nested parts such as the ears,
     * tail and saddle are not listed themselves; they belong to one of those ten.
     */
    @Override
    public Iterable<ModelPart> getPredicates() {
        return ImmutableList.of(this.head);
    }

    /**
     * Lists body and all eight legs, adult and baby, in a fixed order. Legs stay in the list
     * whatever visible flag animateBase gives them.
     */
    @Override
    protected Iterable<ModelPart> getSecondChildren() {
        return ImmutableList.of(this.body, this.rightHindLeg, this.leftHindLeg, this.rightFrontLeg, this.leftFrontLeg, this.rightHindBabyLeg, this.leftHindBabyLeg, this.rightFrontBabyLeg, this.leftFrontBabyLeg);
    }

    /**
     * Calls the superclass first, then overwrites pose fields on head, body, legs and tail, so its
     * values win over any the superclass sets on those fields. Three weights from the horse drive
     * the blends: ageAtCurrentStepHalladded, ageAtCurrentStep_z and ageAtCurrentStep_zz. Rest-pose
     * terms are weighted by 1 - max of the first two.
     */
    @Override
    public void animateBase(T horse, float headPitch, float netHeadYaw, float ageInTicks) {
        super.animateBase(horse, headPitch, netHeadYaw, ageInTicks);
        // bodyRotation and headRotation are each blended between two entity angles, with
        // ageInTicks as the factor.
        float bodyRotation = MathHelper.lerpAngle(ageInTicks, LivingEntity.getPrevRotationPitch(horse), LivingEntity.getRotationPitch(horse));
        float headRotation = MathHelper.lerpAngle(ageInTicks, LivingEntity.getPrevHeadYaw(horse), LivingEntity.getPrevBodyYaw(horse));
        // Mth.lerp takes the blend factor first, as the lerpAngle calls above do.
        float tickCount = MathHelper.lerp(ageInTicks, Entity2.getXRotO(horse), horse.getXRot());
        // maxYaw is headRotation minus bodyRotation. It is clamped next, then multiplied by
        // POSE_DEG_TO_RAD wherever it reaches head.yRot.
        float maxYaw = headRotation - bodyRotation;
        // lerpPitch is the blended pitch scaled by POSE_DEG_TO_RAD, the same factor applied to
        // maxYaw.
        float lerpPitch = tickCount * Float.intBitsToFloat((int) (POSE_DEG_TO_RAD ^ 0xd38bdca1e7274922L));
        // The two checks are independent. A value above the POSE_20 bound becomes that bound, one
        // below the POSE_NEG_20 bound becomes that bound, and anything between passes unchanged.
        if (maxYaw > Float.intBitsToFloat((int) (POSE_20 ^ 0xd38bdca1e7274922L))) {
            maxYaw = Float.intBitsToFloat((int) (POSE_20 ^ 0xd38bdca1e7274922L));
        }
        if (maxYaw < Float.intBitsToFloat((int) (POSE_NEG_20 ^ 0xd38bdca1e7274922L))) {
            maxYaw = Float.intBitsToFloat((int) (POSE_NEG_20 ^ 0xd38bdca1e7274922L));
        }
        // The sine term is added only when netHeadYaw is above POSE_0_2; otherwise lerpPitch is
        // the pitch alone. The term grows linearly with netHeadYaw, so doubling netHeadYaw doubles
        // what is added.
        if (netHeadYaw > Float.intBitsToFloat((int) (POSE_0_2 ^ 0xd38bdca1e7274922L))) {
            lerpPitch += MathHelper.sin(headPitch * Float.intBitsToFloat((int) (POSE_0_4 ^ 0xd38bdca1e7274922L))) * Float.intBitsToFloat((int) (POSE_0_15 ^ 0xd38bdca1e7274922L)) * netHeadYaw;
        }
        // These three values are sampled from the horse at ageInTicks. The head and body lines
        // below use the first two as competing pose weights, and the third scales the head's
        // cosine term.
        float ageAtCurrentStep_z = horse.getInterpolatedRearAngle(ageInTicks);
        float ageAtCurrentStepHalladded = horse.getInterpolatedRearAmount(ageInTicks);
        // ageStepSquare is the complement of ageAtCurrentStepHalladded: 0.25 gives 0.75. It
        // weights the body tilt, the front leg positions and the walk swing, so at
        // ageAtCurrentStepHalladded 1 the swing from netHeadYaw drops out of those lines.
        float ageStepSquare = 1.0f - ageAtCurrentStepHalladded;
        float ageAtCurrentStep_zz = horse.getInterpolatedRearProgress(ageInTicks);
        // flag is true for any nonzero idle timer, negative values included. It decides only the
        // tail's yaw near the end.
        boolean flag = AbstractHorse.getIdleTimer(horse) != 0;
        // ageInTicksZombifies adds the fractional ageInTicks to the whole tick count, giving a
        // time that advances smoothly between ticks. The head cosine, sin2 and the tail sway all
        // use it as their phase.
        float ageInTicksZombifies = Entity2.getTickCount(horse) + ageInTicks;

        // These assignments seed the rest-pose terms that the blends below read back: head.posY,
        // head.posZ, head.yRot and body.xRot. They must stay ahead of those lines, or
        // last frame's blended value would feed into this frame's blend.
        head.posY = Float.intBitsToFloat((int) (POSE_4 ^ 0xd38bdca1e7274922L));
        head.posZ = Float.intBitsToFloat((int) (POSE_NEG_12 ^ 0xd38bdca1e7274922L));
        body.xRot = 0.0f;
        head.xRot = Float.intBitsToFloat((int) (POSE_30_DEG ^ 0xd38bdca1e7274922L)) + lerpPitch;
        head.yRot = maxYaw * Float.intBitsToFloat((int) (POSE_DEG_TO_RAD ^ 0xd38bdca1e7274922L));
        // The walk phase is headPitch times POSE_0_6662, times POSE_0_2 while horse.isMoving() is
        // true or 1 otherwise, plus POSE_PI. Its sine feeds both cos and the hind leg swing, with
        // netHeadYaw setting the amplitude in each.
        float timeAddSinTimesHalfPIDivisInhalfTimeTimesTwoPowi = MathHelper.sin((horse.isMoving() ? Float.intBitsToFloat((int) (POSE_0_2 ^ 0xd38bdca1e7274922L)) : 1.0f) * headPitch * Float.intBitsToFloat((int) (POSE_0_6662 ^ 0xd38bdca1e7274922L)) + Float.intBitsToFloat((int) (POSE_PI ^ 0xd38bdca1e7274922L)));
        // cos holds that sine scaled by POSE_0_8 and netHeadYaw, not a cosine. With netHeadYaw 0
        // the front legs get no swing from it.
        float cos = timeAddSinTimesHalfPIDivisInhalfTimeTimesTwoPowi * Float.intBitsToFloat((int) (POSE_0_8 ^ 0xd38bdca1e7274922L)) * netHeadYaw;
        // idleHeadRotation is the rest-pose pitch weighted by 1 - max(ageAtCurrentStepHalladded,
        // ageAtCurrentStep_z). With weights 0.3 and 0.6 that factor is 0.4; with either at 1 it is
        // 0. The cosine term inside is also scaled by ageAtCurrentStep_zz, so it disappears when
        // that weight is 0.
        float idleHeadRotation = (1.0f - Math.max(ageAtCurrentStepHalladded, ageAtCurrentStep_z)) * (Float.intBitsToFloat((int) (POSE_30_DEG ^ 0xd38bdca1e7274922L)) + lerpPitch + (ageAtCurrentStep_zz * MathHelper.cos(ageInTicksZombifies) * Float.intBitsToFloat((int) (POSE_0_05 ^ 0xd38bdca1e7274922L))));
        // head.xRot sums three terms. The first is ageAtCurrentStepHalladded times the POSE_15_DEG
        // pitch plus lerpPitch. The second is ageAtCurrentStep_z times the POSE_125_DEG pitch plus
        // a cosine term. The third is idleHeadRotation.
        head.xRot = (ageAtCurrentStepHalladded * (Float.intBitsToFloat((int) (POSE_15_DEG ^ 0xd38bdca1e7274922L)) + lerpPitch)) + (ageAtCurrentStep_z * (Float.intBitsToFloat((int) (POSE_125_DEG ^ 0xd38bdca1e7274922L)) + (MathHelper.cos(ageInTicksZombifies) * Float.intBitsToFloat((int) (POSE_0_05 ^ 0xd38bdca1e7274922L))))) + idleHeadRotation;
        // Both terms carry the same maxYaw times POSE_DEG_TO_RAD, so the result is that yaw times
        // (ageAtCurrentStepHalladded + 1 - max). Weights 0 and 1 give 0, weights 0.5 and 0.5 give
        // the full yaw, and weights 0 and 0 also give the full yaw.
        head.yRot = (ageAtCurrentStepHalladded * maxYaw * Float.intBitsToFloat((int) (POSE_DEG_TO_RAD ^ 0xd38bdca1e7274922L))) + ((1.0f - Math.max(ageAtCurrentStepHalladded, ageAtCurrentStep_z)) * head.yRot);
        // head.posY and head.posZ mix three targets the same way. POSE_NEG_4 is weighted by
        // ageAtCurrentStepHalladded, POSE_11 or POSE_NEG_12 by ageAtCurrentStep_z, and the seeded
        // rest value by 1 - max. With ageAtCurrentStep_z 1 and the other weight 0, posY is just
        // the POSE_11 value.
        head.posY = (ageAtCurrentStepHalladded * Float.intBitsToFloat((int) (POSE_NEG_4 ^ 0xd38bdca1e7274922L))) + (ageAtCurrentStep_z * Float.intBitsToFloat((int) (POSE_11 ^ 0xd38bdca1e7274922L))) + ((1.0f - Math.max(ageAtCurrentStepHalladded, ageAtCurrentStep_z)) * head.posY);
        head.posZ = (ageAtCurrentStepHalladded * Float.intBitsToFloat((int) (POSE_NEG_4 ^ 0xd38bdca1e7274922L))) + (ageAtCurrentStep_z * Float.intBitsToFloat((int) (POSE_NEG_12 ^ 0xd38bdca1e7274922L))) + ((1.0f - Math.max(ageAtCurrentStepHalladded, ageAtCurrentStep_z)) * head.posZ);
        // The body tilt weight is 1 - ageAtCurrentStepHalladded, not 1 - max(...), so standing
        // alone leaves the body unrotated. body.xRot was zeroed above, so the second term
        // adds nothing.
        body.xRot = (ageAtCurrentStepHalladded * Float.intBitsToFloat((int) (POSE_NEG_45_DEG ^ 0xd38bdca1e7274922L))) + (ageStepSquare * body.xRot);
        // hindLegRotation is the pitch shared by both hind legs: 0 when ageAtCurrentStepHalladded
        // is 0, the full POSE_15_DEG value when it is 1.
        float hindLegRotation = Float.intBitsToFloat((int) (POSE_15_DEG ^ 0xd38bdca1e7274922L)) * ageAtCurrentStepHalladded;
        // sin2 is a time-driven wave on ageInTicksZombifies times POSE_0_6, offset by POSE_PI. The
        // front legs add it with opposite signs, so they move against each other during the
        // ageAtCurrentStepHalladded pose.
        float sin2 = MathHelper.sin((ageInTicksZombifies * Float.intBitsToFloat((int) (POSE_0_6 ^ 0xd38bdca1e7274922L))) + Float.intBitsToFloat((int) (POSE_PI ^ 0xd38bdca1e7274922L)));

        // Front leg position blends two targets whose weights, ageAtCurrentStepHalladded and
        // ageStepSquare, sum to 1. At weight 0, posY is the POSE_14 value and posZ is the negated
        // POSE_10 value. At weight 1 they are 2 and the POSE_NEG_6 value.
        leftFrontLeg.posY = (ageAtCurrentStepHalladded * 2.0f) + (Float.intBitsToFloat((int) (POSE_14 ^ 0xd38bdca1e7274922L)) * ageStepSquare);
        leftFrontLeg.posZ = (ageAtCurrentStepHalladded * Float.intBitsToFloat((int) (POSE_NEG_6 ^ 0xd38bdca1e7274922L))) - (Float.intBitsToFloat((int) (POSE_10 ^ 0xd38bdca1e7274922L)) * ageStepSquare);
        // The right front leg copies the left's position, so the left must be computed first.
        rightFrontLeg.posY = leftFrontLeg.posY;
        rightFrontLeg.posZ = leftFrontLeg.posZ;
        // The two front rotations differ only in the signs of sin2 and cos. At
        // ageAtCurrentStepHalladded 0, left is cos and right is -cos. At 1 they are
        // POSE_NEG_60_DEG plus sin2 and POSE_NEG_60_DEG minus sin2.
        float leftFrontLegRotation = (ageAtCurrentStepHalladded * (Float.intBitsToFloat((int) (POSE_NEG_60_DEG ^ 0xd38bdca1e7274922L)) + sin2)) + (cos * ageStepSquare);
        float rightFrontLegRotation = (ageAtCurrentStepHalladded * (Float.intBitsToFloat((int) (POSE_NEG_60_DEG ^ 0xd38bdca1e7274922L)) - sin2)) - (cos * ageStepSquare);

        // The hind legs swing with opposite signs around hindLegRotation. The swing is the walk
        // sine times POSE_0_5, netHeadYaw and ageStepSquare, so it is 0 when netHeadYaw is 0 or
        // ageAtCurrentStepHalladded is 1.
        leftHindLeg.xRot = hindLegRotation - (timeAddSinTimesHalfPIDivisInhalfTimeTimesTwoPowi * Float.intBitsToFloat((int) (POSE_0_5 ^ 0xd38bdca1e7274922L)) * netHeadYaw * ageStepSquare);
        rightHindLeg.xRot = hindLegRotation + (timeAddSinTimesHalfPIDivisInhalfTimeTimesTwoPowi * Float.intBitsToFloat((int) (POSE_0_5 ^ 0xd38bdca1e7274922L)) * netHeadYaw * ageStepSquare);
        leftFrontLeg.xRot = leftFrontLegRotation;
        rightFrontLeg.xRot = rightFrontLegRotation;
        // Tail pitch, height and depth all grow linearly with netHeadYaw. At netHeadYaw 0,
        // tail.posZ is 2; at 1 it is 4. tail.posY moves one unit per unit of netHeadYaw away from
        // the POSE_NEG_5 value.
        tail.xRot = Float.intBitsToFloat((int) (POSE_30_DEG ^ 0xd38bdca1e7274922L)) + (netHeadYaw * Float.intBitsToFloat((int) (POSE_0_75 ^ 0xd38bdca1e7274922L)));
        tail.posY = Float.intBitsToFloat((int) (POSE_NEG_5 ^ 0xd38bdca1e7274922L)) + netHeadYaw;
        tail.posZ = 2.0f + (netHeadYaw * 2.0f);
        // When flag is false the tail yaw is written as 0, rather than left at its previous sway.
        if (flag) {
            // The sway is the sine of ageInTicksZombifies times POSE_0_7, so it stays between -1
            // and 1. It does not depend on netHeadYaw or the blend weights.
            tail.yRot = MathHelper.sin(ageInTicksZombifies * Float.intBitsToFloat((int) (POSE_0_7 ^ 0xd38bdca1e7274922L)));
        } else {
            tail.yRot = 0.0f;
        }
        // Baby legs copy the adult legs' final posY, posZ and xRot, so this block must stay
        // after every adult leg write. posX and the other rotations are not copied; each baby leg
        // keeps the offset from its own mesh entry, which matches its adult leg. The hind legs'
        // posY and posZ are not set in this method, so the baby hind legs get whatever those
        // already hold.
        rightHindBabyLeg.posY = rightHindLeg.posY;
        rightHindBabyLeg.posZ = rightHindLeg.posZ;
        rightHindBabyLeg.xRot = rightHindLeg.xRot;
        leftHindBabyLeg.posY = leftHindLeg.posY;
        leftHindBabyLeg.posZ = leftHindLeg.posZ;
        leftHindBabyLeg.xRot = leftHindLeg.xRot;
        rightFrontBabyLeg.posY = rightFrontLeg.posY;
        rightFrontBabyLeg.posZ = rightFrontLeg.posZ;
        rightFrontBabyLeg.xRot = rightFrontLeg.xRot;
        leftFrontBabyLeg.posY = leftFrontLeg.posY;
        leftFrontBabyLeg.posZ = leftFrontLeg.posZ;
        leftFrontBabyLeg.xRot = leftFrontLeg.xRot;
        // Leg visibility follows horse.isUsingItemFreely(). True shows the four baby legs and
        // hides the adult four, false does the reverse, so exactly one set is visible after this
        // method. body.posY follows the same flag: the POSE_10_8 value when true, 0 when false.
        boolean isBaby = horse.isUsingItemFreely();
        rightHindLeg.visible = !isBaby;
        leftHindLeg.visible = !isBaby;
        rightFrontLeg.visible = !isBaby;
        leftFrontLeg.visible = !isBaby;
        rightHindBabyLeg.visible = isBaby;
        leftHindBabyLeg.visible = isBaby;
        rightFrontBabyLeg.visible = isBaby;
        leftFrontBabyLeg.visible = isBaby;
        this.body.posY = isBaby ? Float.intBitsToFloat((int) (POSE_10_8 ^ 0xd38bdca1e7274922L)) : 0.0f;
    }

    // Float constants kept as XOR-masked bit patterns; each name gives the float the field decodes to
    // with the mask used at its call sites.
    public static volatile long CTOR_16_2;
    public static volatile long CTOR_1_36;
    public static volatile long CTOR_2_7272;
    public static volatile long CTOR_20;
    /**
     * MESH_ fields are read only by createBodyLayer, each combined with the same long at every
     * call site.
     */
    public static volatile long MESH_NEG_5;
    public static volatile long MESH_NEG_8;
    public static volatile long MESH_NEG_17;
    public static volatile long MESH_10;
    public static volatile long MESH_22;
    public static volatile long MESH_0_05;
    public static volatile long MESH_11;
    public static volatile long MESH_5;
    public static volatile long MESH_NEG_2_05;
    public static volatile long MESH_NEG_6;
    public static volatile long MESH_NEG_2;
    public static volatile long MESH_4;
    public static volatile long MESH_12;
    public static volatile long MESH_7;
    public static volatile long MESH_NEG_12;
    public static volatile long MESH_30_DEG;
    public static volatile long MESH_NEG_3;
    public static volatile long MESH_NEG_11;
    public static volatile long MESH_6;
    public static volatile long MESH_NEG_1;
    public static volatile long MESH_5_01;
    public static volatile long MESH_16;
    public static volatile long MESH_NEG_7;
    public static volatile long MESH_NEG_1_01;
    public static volatile long MESH_14;
    public static volatile long MESH_NEG_4;
    public static volatile long MESH_NEG_1_9;
    public static volatile long MESH_5_5;
    public static volatile long MESH_NEG_1_5;
    public static volatile long MESH_3;
    public static volatile long MESH_NEG_9;
    public static volatile long MESH_9;
    public static volatile long MESH_0_5;
    public static volatile long MESH_3_1;
    public static volatile long MESH_NEG_30_DEG;
    public static volatile long MESH_NEG_3_1;
    public static volatile long MESH_0_2;
    public static volatile long MESH_0_55;
    public static volatile long MESH_NEG_13;
    public static volatile long MESH_NEG_0_001;
    public static volatile long MESH_NEG_2_55;
    /**
     * ANIM_11 is read only by animate, with its own long.
     */
    public static volatile long ANIM_11;
    /**
     * POSE_ fields are read only by animateBase, each combined with the same long at every call
     * site.
     */
    public static volatile long POSE_DEG_TO_RAD;
    public static volatile long POSE_20;
    public static volatile long POSE_NEG_20;
    public static volatile long POSE_0_2;
    public static volatile long POSE_0_4;
    public static volatile long POSE_0_15;
    public static volatile long POSE_4;
    public static volatile long POSE_NEG_12;
    public static volatile long POSE_30_DEG;
    public static volatile long POSE_0_6662;
    public static volatile long POSE_PI;
    public static volatile long POSE_0_8;
    public static volatile long POSE_0_05;
    public static volatile long POSE_15_DEG;
    public static volatile long POSE_125_DEG;
    public static volatile long POSE_NEG_4;
    public static volatile long POSE_11;
    public static volatile long POSE_NEG_45_DEG;
    public static volatile long POSE_0_6;
    public static volatile long POSE_14;
    public static volatile long POSE_NEG_6;
    public static volatile long POSE_10;
    public static volatile long POSE_NEG_60_DEG;
    public static volatile long POSE_0_5;
    public static volatile long POSE_0_75;
    public static volatile long POSE_NEG_5;
    public static volatile long POSE_0_7;
    /**
     * POSE_10_8 is the only field given a value at its declaration. The others are assigned in the
     * static block below, which runs during class initialisation, before the constructor or
     * createBodyLayer reads them.
     */
    public static volatile long POSE_10_8 = -3203224123110357521L;

    static {
        // The CTOR_, MESH_, ANIM_ and POSE_ groups are each combined with their own long at the
        // call sites, so a value set here only works where fields of its own prefix are used. The
        // fields are public, static, volatile and not final, so any code can reassign one.
        // createBodyLayer and animateBase read them on every call, so a change shows up on the
        // next call.
        POSE_0_7 = -3203224122270909935L;
        POSE_NEG_5 = 3203224122264340770L;
        POSE_0_75 = -3203224122265482974L;
        POSE_0_5 = -3203224122269677278L;
        POSE_NEG_60_DEG = 3203224123088126896L;
        POSE_10 = -3203224123110635230L;
        POSE_NEG_6 = 3203224122270632226L;
        POSE_14 = -3203224123106440926L;
        POSE_0_6 = -3203224122268135240L;
        POSE_NEG_45_DEG = 3203224123084785401L;
        POSE_11 = -3203224123109586654L;
        POSE_NEG_4 = 3203224122266437922L;
        POSE_125_DEG = -3203224123091392134L;
        POSE_15_DEG = -3203224122244906064L;
        POSE_0_05 = -3203224122231650833L;
        POSE_0_8 = -3203224122265205265L;
        POSE_PI = -3203224123087108359L;
        POSE_0_6662 = -3203224122271349449L;
        POSE_30_DEG = -3203224122270071888L;
        POSE_NEG_12 = 3203224122245466402L;
        POSE_4 = -3203224123083372254L;
        POSE_0_15 = -3203224122251358024L;
        POSE_0_4 = -3203224122240039441L;
        POSE_0_2 = -3203224122248428049L;
        POSE_NEG_20 = 3203224122247563554L;
        POSE_20 = -3203224123102246622L;
        POSE_DEG_TO_RAD = -3203224122210798825L;
        ANIM_11 = 4716636529936072394L;
        MESH_NEG_2_55 = 6328475582772190308L;
        MESH_NEG_0_001 = 6328475582396808504L;
        MESH_NEG_13 = 6328475582785761111L;
        MESH_0_55 = -6328475582758558822L;
        MESH_0_2 = -6328475582779530342L;
        MESH_NEG_3_1 = 6328475582769908017L;
        MESH_NEG_30_DEG = 6328475582488880581L;
        MESH_3_1 = -6328475582476859087L;
        MESH_0_5 = -6328475582757753001L;
        MESH_9 = -6328475582456811689L;
        MESH_NEG_9 = 6328475582789955415L;
        MESH_3 = -6328475582476734633L;
        MESH_NEG_1_5 = 6328475582476431191L;
        MESH_5_5 = -6328475582484074665L;
        MESH_NEG_1_9 = 6328475582473346148L;
        MESH_NEG_4 = 6328475582765838167L;
        MESH_14 = -6328475582462054569L;
        MESH_NEG_1_01 = 6328475582480574713L;
        MESH_NEG_7 = 6328475582759546711L;
        MESH_16 = -6328475582464151721L;
        MESH_5_01 = -6328475582483005765L;
        MESH_NEG_1 = 6328475582480625495L;
        MESH_6 = -6328475582485123241L;
        MESH_NEG_11 = 6328475582787858263L;
        MESH_NEG_3 = 6328475582770032471L;
        MESH_30_DEG = -6328475582757886523L;
        MESH_NEG_12 = 6328475582786809687L;
        MESH_7 = -6328475582487220393L;
        MESH_12 = -6328475582459957417L;
        MESH_4 = -6328475582480928937L;
        MESH_NEG_2 = 6328475582774226775L;
        MESH_NEG_6 = 6328475582761643863L;
        MESH_NEG_2_05 = 6328475582774287460L;
        MESH_5 = -6328475582483026089L;
        MESH_11 = -6328475582458908841L;
        MESH_0_05 = -6328475582796307558L;
        MESH_22 = -6328475582467297449L;
        MESH_10 = -6328475582457860265L;
        MESH_NEG_17 = 6328475582782091095L;
        MESH_NEG_8 = 6328475582791003991L;
        MESH_NEG_5 = 6328475582763741015L;
        CTOR_20 = 3418630923060828421L;
        CTOR_2_7272 = 3418630923052798839L;
        CTOR_1_36 = 3418630923228990846L;
        CTOR_16_2 = 3418630923058757791L;
    }
}
