/*
 * Builds and poses a small four-legged model with a head, two ears, a nose, a body, a tail and
 * four legs. createBodyLayer lays out the part tree on a 48 by 32 texture, and the constructor
 * looks the baked parts up by the same branch names, so a rename must change in both places.
 * animateBase sets a default pose on each call and then lays one of a jumping, sitting or
 * crouching pose over it. animate adds head look, a sideways hop sway and a walking gait driven by
 * the walkTime field. Many box and pose numbers come from public static volatile long fields: the
 * low 32 bits of each, XORed with a key, are read as float bits.
 */
package app.core;

import com.google.common.collect.ImmutableList;

/**
 * T is bounded by LivingEntity3 so that the posing methods can call isJumping, isSitting,
 * isCrouching, isWalking, getHeadPitch and getHopHeight on the entity they receive.
 */
public class RabbitModel2<T extends LivingEntity3>
extends RenderableGroup<T> {
    /**
     * The head is the only part that is public. All the other parts are private and are changed
     * only by the two posing methods.
     */
    public final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;
    /**
     * The tail is fetched from the body rather than from the root, because createBodyLayer
     * attaches it to the body branch.
     */
    private final ModelPart tail;
    private static final int HEAD_PART_COUNT = 6;
    private static final float BASE_HEIGHT = 16.5f;
    private static final float BASE_DEPTH = 17.5f;
    /**
     * walkTime is the gait phase. animate advances it only while the entity is walking, and it is
     * never reset, so a new walk starts from the phase where the last one stopped.
     */
    private float walkTime;

    public RabbitModel2(ModelPart root) {
        // Each encoded field is XORed with the key of the method it belongs to; animateBase also
        // reads the tail position fields of createBodyLayer with that method's key. A new
        // value must be encoded with the key of the method that reads it. The (int) cast keeps
        // only the low 32 bits, so the high halves of field and key never reach the float.
        super(true, Float.intBitsToFloat(
            (int) (RabbitModel2.encodedFloat01 ^ 0x88bd45511e79ead2L)),
                Float.intBitsToFloat(
            (int) (RabbitModel2.encodedFloat02 ^ 0x88bd45511e79ead2L)));
        // Each name must match a branch added in createBodyLayer. The tail lookup must come after
        // body is assigned, because it reads this.body.
        this.head = root.getChild("head");
        this.body = root.getChild("body");
        this.rightHindLeg = root.getChild("right_hind_leg");
        this.leftHindLeg = root.getChild("left_hind_leg");
        this.rightFrontLeg = root.getChild("right_front_leg");
        this.leftFrontLeg = root.getChild("left_front_leg");
        this.tail = this.body.getChild("tail");
    }

    /**
     * Each call builds a fresh mesh. Because the box fields are read at call time, a change to
     * fields 03 to 28 affects only meshes built after that change.
     */
    public static FeatureAtPos createBodyLayer() {
        ContainerHolder mesh = new ContainerHolder();
        TreeNode root = mesh.getRoot();
        // The head box decodes encodedFloat07 for both of its last two sizes, so those two sizes
        // are always equal. Its rotation reuses encodedFloat03, which is also the box's first
        // coordinate.
        TreeNode headPart = root.addBranch("head", CuboidBuilder.create()
            .setTexOffset(1, 5)
                .addBox(Float.intBitsToFloat((int) (encodedFloat03 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat04 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat05 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat06 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat07 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat07 ^ 0x6c8e12af68aaa060L))),
            FloatBounds.rotation(
                Float.intBitsToFloat((int) (encodedFloat08 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat09 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat03 ^ 0x6c8e12af68aaa060L))));
        // The two ears are the same 2 by 2 by 1 box on different texture offsets (8,1 and 15,1).
        // Only their first coordinate differs: encodedFloat03 on the right and encodedFloat11 on
        // the left.
        headPart.addBranch("right_ear", CuboidBuilder.create()
            .setTexOffset(8, 1)
                .addBox(Float.intBitsToFloat((int) (encodedFloat03 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat10 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat10 ^ 0x6c8e12af68aaa060L)), 2.0f, 2.0f,
                1.0f),
            FloatBounds.ZERO);
        // Like the right ear and the nose, the left ear takes FloatBounds.ZERO rather than a
        // rotation of its own.
        headPart.addBranch("left_ear", CuboidBuilder.create()
            .setTexOffset(15, 1)
                .addBox(Float.intBitsToFloat((int) (encodedFloat11 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat10 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat10 ^ 0x6c8e12af68aaa060L)), 2.0f, 2.0f,
                1.0f),
            FloatBounds.ZERO);
        // The nose's last size reuses encodedFloat11, the same field as the left ear's x offset,
        // so changing that field moves the ear and resizes the nose together.
        headPart.addBranch("nose", CuboidBuilder.create()
            .setTexOffset(6, 18)
                .addBox(Float.intBitsToFloat((int) (encodedFloat08 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat12 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat13 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat14 ^ 0x6c8e12af68aaa060L)), 2.0f,
                Float.intBitsToFloat((int) (encodedFloat11 ^ 0x6c8e12af68aaa060L))),
            FloatBounds.ZERO);
        // The body's six-value FloatBounds.of takes three decoded values followed by two literal
        // zeros. Its box width and depth both decode encodedFloat07, the same field the head uses.
        TreeNode bodyPart = root.addBranch("body", CuboidBuilder.create()
            .setTexOffset(24, 15)
                .addBox(Float.intBitsToFloat((int) (encodedFloat03 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat15 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat16 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat07 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat17 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat07 ^ 0x6c8e12af68aaa060L))),
            FloatBounds.of(0.0f, Float.intBitsToFloat((int) (encodedFloat18 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat19 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat20 ^ 0x6c8e12af68aaa060L)), 0.0f, 0.0f));
        // A single legDeformation instance is passed to both leg builders, so all four leg boxes
        // share one deformation value.
        Vector3f legDeformation = new Vector3f(
            Float.intBitsToFloat((int) (encodedFloat21 ^ 0x6c8e12af68aaa060L)));
        // Each side's builder serves two legs. leftLegCubes is used by left_hind_leg and
        // left_front_leg, so changing this box reshapes both left legs at once.
        CuboidBuilder leftLegCubes = CuboidBuilder.create()
            .setTexOffset(4, 24)
                .addBox(2.0f, Float.intBitsToFloat((int) (encodedFloat22 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat08 ^ 0x6c8e12af68aaa060L)), 2.0f,
                Float.intBitsToFloat((int) (encodedFloat07 ^ 0x6c8e12af68aaa060L)), 2.0f, legDeformation);
        CuboidBuilder rightLegCubes = CuboidBuilder.create()
            .setTexOffset(13, 24)
                .addBox(2.0f, Float.intBitsToFloat((int) (encodedFloat22 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat08 ^ 0x6c8e12af68aaa060L)), 2.0f,
                Float.intBitsToFloat((int) (encodedFloat07 ^ 0x6c8e12af68aaa060L)), 2.0f, legDeformation);
        // The hind legs take encodedFloat24 as the third rotation value, while the front legs use
        // 0.0f. The right legs take encodedFloat05 as the first value and the left legs take
        // encodedFloat08, which gives the left and right placement.
        root.addBranch("right_hind_leg", rightLegCubes,
            FloatBounds.rotation(Float.intBitsToFloat((int) (encodedFloat05 ^ 0x6c8e12af68aaa060L)),
        Float.intBitsToFloat((int) (encodedFloat23 ^ 0x6c8e12af68aaa060L)),
        Float.intBitsToFloat((int) (encodedFloat24 ^ 0x6c8e12af68aaa060L))));
        root.addBranch("left_hind_leg", leftLegCubes,
            FloatBounds.rotation(Float.intBitsToFloat((int) (encodedFloat08 ^ 0x6c8e12af68aaa060L)),
        Float.intBitsToFloat((int) (encodedFloat23 ^ 0x6c8e12af68aaa060L)),
        Float.intBitsToFloat((int) (encodedFloat24 ^ 0x6c8e12af68aaa060L))));
        root.addBranch("right_front_leg", rightLegCubes,
            FloatBounds.rotation(Float.intBitsToFloat((int) (encodedFloat05 ^ 0x6c8e12af68aaa060L)),
        Float.intBitsToFloat((int) (encodedFloat23 ^ 0x6c8e12af68aaa060L)), 0.0f));
        root.addBranch("left_front_leg", leftLegCubes,
            FloatBounds.rotation(Float.intBitsToFloat((int) (encodedFloat08 ^ 0x6c8e12af68aaa060L)),
        Float.intBitsToFloat((int) (encodedFloat23 ^ 0x6c8e12af68aaa060L)), 0.0f));
        // The tail's box starts at the literal 2.0f, 0.0f. Its first three FloatBounds values are
        // the same fields animateBase passes to tail.setPosition, so the per-frame reset puts the
        // tail back at its built position.
        bodyPart.addBranch("tail",
            CuboidBuilder.create()
                .setTexOffset(30, 0)
                    .addBox(2.0f, 0.0f, Float.intBitsToFloat((int) (encodedFloat08 ^ 0x6c8e12af68aaa060L)),
                    Float.intBitsToFloat((int) (encodedFloat14 ^ 0x6c8e12af68aaa060L)),
                    Float.intBitsToFloat((int) (encodedFloat25 ^ 0x6c8e12af68aaa060L)),
                    Float.intBitsToFloat((int) (encodedFloat26 ^ 0x6c8e12af68aaa060L))),
            FloatBounds.of(Float.intBitsToFloat((int) (encodedFloat10 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat27 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat08 ^ 0x6c8e12af68aaa060L)),
                Float.intBitsToFloat((int) (encodedFloat28 ^ 0x6c8e12af68aaa060L)),
                0.0f, 0.0f));
        // The texture offsets above, such as (30,0) for the tail, must lie inside this 48 by 32
        // texture.
        return FeatureAtPos.of(mesh, 48, 32);
    }

    /**
     * Each call first writes a complete default pose and then lays at most one state over it. The
     * states form an else-if chain, so jumping wins over sitting and sitting wins over crouching.
     * Leg swing depends on f and g, and hop height and head pitch depend on h.
     */
    @Override
    public void animateBase(T entity, float f, float g, float h) {
        // These defaults are rewritten on every call because the state branches below overwrite
        // body and tail rotation. Without them a pose would remain after its state ends.
        this.body.xRot = Float.intBitsToFloat(
            (int) (encodedFloat29 ^ 0xe7edcce45842c59fL));
        this.tail.xRot = Float.intBitsToFloat(
            (int) (encodedFloat30 ^ 0xe7edcce45842c59fL));
        // This puts the tail back after the crouching branch has moved it. Without it, the
        // crouched tail position would stay once crouching stops.
        this.tail.setPosition(Float.intBitsToFloat((int) (encodedFloat10 ^ 0x6c8e12af68aaa060L)),
            Float.intBitsToFloat((int) (encodedFloat27 ^ 0x6c8e12af68aaa060L)),
            Float.intBitsToFloat((int) (encodedFloat08 ^ 0x6c8e12af68aaa060L)));
        // The swing is cos(f * rate) * amplitude * g, so g scales it linearly. When g is 0 all
        // four legs stay at xRot 0, and doubling g doubles the swing.
        this.rightHindLeg.xRot = MathHelper.cos(
            f * Float.intBitsToFloat(
                (int) (encodedFloat31 ^ 0xe7edcce45842c59fL))) * Float.intBitsToFloat(
            (int) (encodedFloat32 ^ 0xe7edcce45842c59fL)) * g;
        // encodedFloat33 shifts the phase of the left hind and right front legs. The right hind
        // and left front legs share the unshifted phase, so the legs move in diagonal pairs.
        this.leftHindLeg.xRot = MathHelper.cos(f * Float.intBitsToFloat(
            (int) (encodedFloat31 ^ 0xe7edcce45842c59fL)) + Float.intBitsToFloat(
            (int) (encodedFloat33 ^ 0xe7edcce45842c59fL))) * Float.intBitsToFloat(
            (int) (encodedFloat32 ^ 0xe7edcce45842c59fL)) * g;
        this.rightFrontLeg.xRot = MathHelper.cos(f * Float.intBitsToFloat(
            (int) (encodedFloat31 ^ 0xe7edcce45842c59fL)) + Float.intBitsToFloat(
            (int) (encodedFloat33 ^ 0xe7edcce45842c59fL))) * Float.intBitsToFloat(
            (int) (encodedFloat32 ^ 0xe7edcce45842c59fL)) * g;
        this.leftFrontLeg.xRot = MathHelper.cos(
            f * Float.intBitsToFloat(
                (int) (encodedFloat31 ^ 0xe7edcce45842c59fL))) * Float.intBitsToFloat(
            (int) (encodedFloat32 ^ 0xe7edcce45842c59fL)) * g;
        // The head's position is rebuilt each call because the jumping, sitting and crouching
        // branches all move it.
        this.head.setPosition(Float.intBitsToFloat(
            (int) (encodedFloat34 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
            (int) (encodedFloat35 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
            (int) (encodedFloat36 ^ 0xe7edcce45842c59fL)));
        this.head.yRot = 0.0f;
        // head.zRot is driven by getHeadPitch(h). The sitting branch later sets zRot to zero.
        this.head.zRot = entity.getHeadPitch(h);
        // Visibility is restored every call because the sitting branch hides all four legs.
        // Without this, the legs would stay hidden after the entity stops sitting.
        this.rightHindLeg.visible = true;
        this.leftHindLeg.visible = true;
        this.rightFrontLeg.visible = true;
        this.leftFrontLeg.visible = true;
        this.body.setPosition(0.0f, Float.intBitsToFloat(
            (int) (encodedFloat37 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
            (int) (encodedFloat38 ^ 0xe7edcce45842c59fL)));
        this.body.zRot = 0.0f;
        // Only the hind legs get a default position here. The front legs are never positioned in
        // this method, and crouching also moves only the hind legs. Both hind legs use
        // legRotationY as the second setPosition value.
        this.rightHindLeg.setPosition(Float.intBitsToFloat(
            (int) (encodedFloat39 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
            (int) (legRotationY ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
            (int) (encodedFloat41 ^ 0xe7edcce45842c59fL)));
        this.leftHindLeg.setPosition(Float.intBitsToFloat(
            (int) (encodedFloat34 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
            (int) (legRotationY ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
            (int) (encodedFloat41 ^ 0xe7edcce45842c59fL)));
        // The jump pose adds the hop height to the default y of both the body and the head, so the
        // two rise by the same amount. For example, a hop height of 2 lifts both by 2 from their
        // defaults.
        if (entity.isJumping()) {
            this.body.xRot = Float.intBitsToFloat(
                (int) (encodedFloat42 ^ 0xe7edcce45842c59fL));
            float i = entity.getHopHeight(h);
            this.body.setPosition(0.0f, Float.intBitsToFloat(
                (int) (encodedFloat37 ^ 0xe7edcce45842c59fL)) + entity.getHopHeight(h), Float.intBitsToFloat(
                (int) (encodedFloat38 ^ 0xe7edcce45842c59fL)));
            this.head.setPosition(Float.intBitsToFloat(
                (int) (encodedFloat34 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                (int) (encodedFloat35 ^ 0xe7edcce45842c59fL)) + i, Float.intBitsToFloat(
                (int) (encodedFloat36 ^ 0xe7edcce45842c59fL)));
            this.head.yRot = 0.0f;
        } else if (entity.isSitting()) {
            // Sitting tilts the body through zRot instead of xRot and lowers it to encodedFloat44.
            // The depth encodedFloat38 is the same one used in the default pose.
            this.body.zRot = Float.intBitsToFloat(
                (int) (encodedFloat43 ^ 0xe7edcce45842c59fL));
            this.body.setPosition(0.0f, Float.intBitsToFloat(
            (int) (encodedFloat44 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                (int) (encodedFloat38 ^ 0xe7edcce45842c59fL)));
            this.tail.xRot = Float.intBitsToFloat(
                (int) (encodedFloat45 ^ 0xe7edcce45842c59fL));
            // While playing, the sitting tail gets a second xRot value, and the body moves to
            // depth encodedFloat47 but keeps the sitting height.
            if (this.playing) {
                this.tail.xRot = Float.intBitsToFloat(
                    (int) (encodedFloat46 ^ 0xe7edcce45842c59fL));
                this.body.setPosition(0.0f, Float.intBitsToFloat(
                    (int) (encodedFloat44 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                    (int) (encodedFloat47 ^ 0xe7edcce45842c59fL)));
            }
            // The sitting head uses the literal x of 1.0f where the other poses use
            // encodedFloat34, and it clears xRot and zRot while setting a fixed yRot.
            this.head.setPosition(1.0f, Float.intBitsToFloat(
                (int) (encodedFloat48 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                (int) (encodedFloat36 ^ 0xe7edcce45842c59fL)));
            this.head.xRot = 0.0f;
            this.head.yRot = Float.intBitsToFloat(
                (int) (encodedFloat49 ^ 0xe7edcce45842c59fL));
            this.head.zRot = 0.0f;
            // All four legs are hidden only in the sitting pose. The visibility reset at the top
            // of the method shows them again on the next call.
            this.rightHindLeg.visible = false;
            this.leftHindLeg.visible = false;
            this.rightFrontLeg.visible = false;
            this.leftFrontLeg.visible = false;
        } else if (entity.isCrouching()) {
            // Crouching sets fixed values for body tilt and height, for the tail's rotation and
            // position, and for the head position. It does not use the default cosine leg swing.
            this.body.xRot = Float.intBitsToFloat(
                (int) (encodedFloat50 ^ 0xe7edcce45842c59fL));
            this.body.setPosition(0.0f, Float.intBitsToFloat(
                (int) (encodedFloat51 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                (int) (encodedFloat36 ^ 0xe7edcce45842c59fL)));
            this.tail.xRot = Float.intBitsToFloat(
                (int) (encodedFloat52 ^ 0xe7edcce45842c59fL));
            this.tail.setPosition(Float.intBitsToFloat(
                (int) (encodedFloat53 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                (int) (encodedFloat54 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                (int) (encodedFloat47 ^ 0xe7edcce45842c59fL)));
            this.head.setPosition(Float.intBitsToFloat(
                (int) (encodedFloat34 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                (int) (encodedFloat55 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                (int) (encodedFloat56 ^ 0xe7edcce45842c59fL)));
            this.head.xRot = 0.0f;
            this.head.yRot = 0.0f;
            // While playing, the crouched head moves to encodedFloat57 and encodedFloat58 in place
            // of the crouch values just set. The x value encodedFloat34 stays the same.
            if (this.playing) {
                this.head.setPosition(Float.intBitsToFloat(
                    (int) (encodedFloat34 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                    (int) (encodedFloat57 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                    (int) (encodedFloat58 ^ 0xe7edcce45842c59fL)));
            }
            // Both crouched hind legs get the same fixed xRot and move to new y and z values,
            // while their x values stay the same as in the default pose. The front legs change
            // only their xRot.
            this.rightHindLeg.xRot = Float.intBitsToFloat(
                (int) (encodedFloat59 ^ 0xe7edcce45842c59fL));
            this.rightHindLeg.setPosition(Float.intBitsToFloat(
                (int) (encodedFloat39 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                (int) (encodedFloat60 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                (int) (encodedFloat61 ^ 0xe7edcce45842c59fL)));
            this.leftHindLeg.xRot = Float.intBitsToFloat(
                (int) (encodedFloat59 ^ 0xe7edcce45842c59fL));
            this.leftHindLeg.setPosition(Float.intBitsToFloat(
                (int) (encodedFloat34 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                (int) (encodedFloat60 ^ 0xe7edcce45842c59fL)), Float.intBitsToFloat(
                (int) (encodedFloat61 ^ 0xe7edcce45842c59fL)));
            this.rightFrontLeg.xRot = Float.intBitsToFloat(
                (int) (encodedFloat62 ^ 0xe7edcce45842c59fL));
            this.leftFrontLeg.xRot = Float.intBitsToFloat(
                (int) (encodedFloat62 ^ 0xe7edcce45842c59fL));
        }
    }

    /**
     * The head is the only part in this list. The body and legs are returned by getSecondChildren,
     * so every part built in createBodyLayer's root appears in exactly one of the two lists.
     */
    @Override
    protected Iterable<ModelPart> getPredicates() {
        return ImmutableList.of(this.head);
    }

    /**
     * The tail is not listed here, because it is reached as a child of the body.
     */
    @Override
    protected Iterable<ModelPart> getSecondChildren() {
        return ImmutableList.of(this.body, this.rightHindLeg, this.leftHindLeg, this.rightFrontLeg,
            this.leftFrontLeg);
    }

    /**
     * These adjustments run on top of whatever rotations the parts already hold. Each of the three
     * states is checked on its own, so the effects of walking and jumping can appear together in
     * one call.
     */
    @Override
    public void animate(T entity, float f, float g, float h, float i, float j) {
        if (!entity.isSitting() && !entity.isWalking() && !entity.isJumping()) {
            // i and j are scaled by the same decoded encodedFloat63. For example, if that value
            // were 0.5, a j of 0.4 would give head.xRot 0.2.
            this.head.xRot = j * Float.intBitsToFloat(
                (int) (encodedFloat63 ^ 0xe0dcb8939c98bd3dL));
            this.head.yRot = i * Float.intBitsToFloat(
                (int) (encodedFloat63 ^ 0xe0dcb8939c98bd3dL));
        }
        // These are separate ifs, not else-ifs, so a state can combine with another. Walking runs
        // last and overwrites leg xRot, while jumping only touches zRot and body
        // yRot.
        if (entity.isSitting()) {
            this.head.xRot = 0.0f;
            // In the sitting pose the head zRot bobs with cos(h * rate) divided by
            // encodedFloat66, while xRot is held at zero.
            this.head.yRot = Float.intBitsToFloat(
                (int) (encodedFloat64 ^ 0xe0dcb8939c98bd3dL));
            this.head.zRot = MathHelper.cos(h * Float.intBitsToFloat(
                (int) (encodedFloat65 ^ 0xe0dcb8939c98bd3dL))) / Float.intBitsToFloat(
                (int) (encodedFloat66 ^ 0xe0dcb8939c98bd3dL));
        }
        // The sway rotations are cleared on every call before the jumping check, so the sway
        // disappears as soon as jumping stops instead of staying at its last value.
        this.body.yRot = 0.0f;
        this.rightHindLeg.zRot = 0.0f;
        this.leftHindLeg.zRot = 0.0f;
        this.rightFrontLeg.zRot = 0.0f;
        this.leftFrontLeg.zRot = 0.0f;
        if (entity.isJumping()) {
            // k is cos(h) times a fixed amplitude. The front legs get half of it, so a k of 0.4
            // gives the body and hind legs 0.4 and the front legs 0.2.
            float k = MathHelper.cos(h) * Float.intBitsToFloat(
                (int) (encodedFloat67 ^ 0xe0dcb8939c98bd3dL));
            this.body.yRot = k;
            this.rightHindLeg.zRot = k;
            this.leftHindLeg.zRot = k;
            this.rightFrontLeg.zRot = k / 2.0f;
            this.leftFrontLeg.zRot = k / 2.0f;
        }
        if (entity.isWalking()) {
            float l = Float.intBitsToFloat(
                (int) (encodedFloat68 ^ 0xe0dcb8939c98bd3dL));
            // walkTime grows by a fixed step on each walking call and is independent of f and g.
            // The walking gait therefore runs at the same speed no matter how those arguments
            // change.
            this.walkTime += Float.intBitsToFloat(
                (int) (encodedFloat69 ^ 0xe0dcb8939c98bd3dL));
            // The walking swing uses a constant amplitude, encodedFloat68, rather than g. Its
            // diagonal pairing matches animateBase, with encodedFloat71 as the phase offset.
            this.rightHindLeg.xRot = MathHelper.cos(
                this.walkTime * Float.intBitsToFloat(
                    (int) (encodedFloat70 ^ 0xe0dcb8939c98bd3dL))) * Float.intBitsToFloat(
                (int) (encodedFloat68 ^ 0xe0dcb8939c98bd3dL));
            this.leftHindLeg.xRot = MathHelper.cos(this.walkTime * Float.intBitsToFloat(
                    (int) (encodedFloat70 ^ 0xe0dcb8939c98bd3dL)) + Float.intBitsToFloat(
                    (int) (encodedFloat71 ^ 0xe0dcb8939c98bd3dL))) * Float.intBitsToFloat(
                (int) (encodedFloat68 ^ 0xe0dcb8939c98bd3dL));
            this.rightFrontLeg.xRot = MathHelper.cos(
                this.walkTime * Float.intBitsToFloat(
                    (int) (encodedFloat70 ^ 0xe0dcb8939c98bd3dL)) + Float.intBitsToFloat(
                    (int) (encodedFloat71 ^ 0xe0dcb8939c98bd3dL))) * Float.intBitsToFloat(
                (int) (encodedFloat68 ^ 0xe0dcb8939c98bd3dL));
            this.leftFrontLeg.xRot = MathHelper.cos(
                this.walkTime * Float.intBitsToFloat(
                    (int) (encodedFloat70 ^ 0xe0dcb8939c98bd3dL))) * Float.intBitsToFloat(
                (int) (encodedFloat68 ^ 0xe0dcb8939c98bd3dL));
        }
    }

        // XOR-encoded float bit patterns, decoded with a per-method key at each use.
        public static volatile long encodedFloat01 = -8593636298156545326L;
        /**
         * The fields are public, static, volatile and not final, and they are read on every use. A
         * new value written from anywhere is therefore seen by the next call that decodes that
         * field.
         */
        public static volatile long encodedFloat02 = -8593636298178196300L;
        public static volatile long encodedFloat03 = -7822210147078725536L;
        public static volatile long encodedFloat04 = -7822210147082919840L;
        public static volatile long encodedFloat05 = -7822210147093405600L;
        public static volatile long encodedFloat06 = 7822210146316755040L;
        public static volatile long encodedFloat07 = 7822210146295783520L;
        public static volatile long encodedFloat08 = -7822210146302779296L;
        public static volatile long encodedFloat09 = 7822210146308628576L;
        public static volatile long encodedFloat10 = -7822210147091308448L;
        public static volatile long encodedFloat11 = 7822210146304172128L;
        public static volatile long encodedFloat12 = 7822210146299937719L;
        public static volatile long encodedFloat13 = -7822210147066142624L;
        public static volatile long encodedFloat14 = 7822210146291589216L;
        public static volatile long encodedFloat15 = 7822210146302775294L;
        public static volatile long encodedFloat16 = -7822210147080822688L;
        public static volatile long encodedFloat17 = 7822210146315706464L;
        public static volatile long encodedFloat18 = 7822210146308366432L;
        public static volatile long encodedFloat19 = -7822210147087114144L;
        public static volatile long encodedFloat20 = 7822210147083857851L;
        public static volatile long encodedFloat21 = 7822210146996171279L;
        public static volatile long encodedFloat22 = 7822210147088506976L;
        public static volatile long encodedFloat23 = 7822210146308104288L;
        public static volatile long encodedFloat24 = 7822210146293686368L;
        public static volatile long encodedFloat25 = 7822210146317803616L;
        public static volatile long encodedFloat26 = 7822210146289492064L;
        public static volatile long encodedFloat27 = 7822210146319900768L;
        public static volatile long encodedFloat28 = -7822210146322557136L;
        /**
         * Fields 29 to 62 are decoded with animateBase's key. A value moved to or from another
         * method must be re-encoded with the key of the method that now reads it.
         */
        public static volatile long encodedFloat29 = -1734505000105948604L;
        public static volatile long encodedFloat30 = 1734505001391534799L;
        public static volatile long encodedFloat31 = -1734505000108275318L;
        public static volatile long encodedFloat32 = -1734505000099252564L;
        public static volatile long encodedFloat33 = -1734505001439737276L;
        public static volatile long encodedFloat34 = 1734505001436497311L;
        public static volatile long encodedFloat35 = -1734505001410706017L;
        public static volatile long encodedFloat36 = 1734505000098514335L;
        public static volatile long encodedFloat37 = -1734505001410968161L;
        public static volatile long encodedFloat38 = 1734505000106902943L;
        public static volatile long encodedFloat39 = 1734505000113194399L;
        /**
         * Despite its name, this field is decoded as the second setPosition value of both hind
         * legs in the default pose.
         */
        public static volatile long legRotationY = -1734505001410181729L;
        public static volatile long encodedFloat41 = -1734505001429842529L;
        public static volatile long encodedFloat42 = -1734505000105364785L;
        public static volatile long encodedFloat43 = 1734505001432894020L;
        public static volatile long encodedFloat44 = -1734505001408346721L;
        public static volatile long encodedFloat45 = 1734505000104970409L;
        public static volatile long encodedFloat46 = 1734505000103142855L;
        public static volatile long encodedFloat47 = 1734505000102708639L;
        public static volatile long encodedFloat48 = -1734505001409499622L;
        public static volatile long encodedFloat49 = 1734505000102842125L;
        public static volatile long encodedFloat50 = -1734505000110600435L;
        public static volatile long encodedFloat51 = -1734505001418308193L;
        public static volatile long encodedFloat52 = -1734505000114337212L;
        public static volatile long encodedFloat53 = 1734505000111097247L;
        public static volatile long encodedFloat54 = -1734505001420405345L;
        public static volatile long encodedFloat55 = -1734505001417259617L;
        public static volatile long encodedFloat56 = 1734505001419720095L;
        public static volatile long encodedFloat57 = -1734505001422502497L;
        public static volatile long encodedFloat58 = 1734505000101660063L;
        public static volatile long encodedFloat59 = 1734505001438759081L;
        public static volatile long encodedFloat60 = -1734505001408084577L;
        public static volatile long encodedFloat61 = -1734505001430366817L;
        public static volatile long encodedFloat62 = 1734505001419853581L;
        /**
         * Fields 63 to 71 belong to animate and are decoded with that method's own key, which none
         * of the other methods use.
         */
        public static volatile long encodedFloat63 = -2243715570151831800L;
        public static volatile long encodedFloat64 = 2243715570096584623L;
        public static volatile long encodedFloat65 = -2243715570148732378L;
        public static volatile long encodedFloat66 = -2243715569127211715L;
        public static volatile long encodedFloat67 = -2243715570141009353L;
        public static volatile long encodedFloat68 = -2243715570130980368L;
        public static volatile long encodedFloat69 = -2243715570091214814L;
        public static volatile long encodedFloat70 = -2243715570112000775L;
        public static volatile long encodedFloat71 = -2243715569132915994L;
}
