/*
 * Builds and poses a chicken-shaped model of eight named parts. createBodyLayer adds each part to
 * a fresh tree, giving each one a box, a texture offset and a placement, and returns the tree with
 * the values 64 and 32. The constructor then looks up the same names under a root part, so the two
 * lists of names must stay in step. The two getters hand the parts to the superclass as a group of
 * three head pieces and a group of five body pieces. On each call, animate overwrites the parts'
 * rotation fields from the movement and look arguments, using constants decoded from the static
 * mask fields.
 */
package app.core;

import com.google.common.collect.ImmutableList;

public class ChickenModel<T extends Entity2> extends RenderableGroup<T> {
    /**
     * Holds the same child name that createBodyLayer and the constructor spell out as literals.
     */
    public static final String RED_THING = "red_thing";
    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart rightWing;
    private final ModelPart leftWing;
    private final ModelPart beak;
    private final ModelPart redThing;

   /**
    * Each name passed to getChild must match a name passed to addBranch in createBodyLayer.
    */
   public ChickenModel(ModelPart root) {

      this.head = root.getChild("head");
      this.beak = root.getChild("beak");
      this.redThing = root.getChild("red_thing");
      this.body = root.getChild("body");
      this.rightLeg = root.getChild("right_leg");
      this.leftLeg = root.getChild("left_leg");
      this.rightWing = root.getChild("right_wing");
      this.leftWing = root.getChild("left_wing");
   }

    // Float constants are stored as XOR-encoded bit patterns in the mask fields.
    public  static FeatureAtPos createBodyLayer() {
        ContainerHolder meshDefinition = new ContainerHolder();
        TreeNode partDefinition = meshDefinition.getRoot();
        int i = 16;
        // Each term XORs a mask with the shared geometry key. The int cast keeps only the low 32
        // bits, and Float.intBitsToFloat reads those bits as a float, so the upper half of a mask
        // never affects the value. Head, beak and red_thing get the same rotation arguments (zero,
        // maskD, maskN), which keeps them aligned when animate copies the head's angles onto the
        // other two.
        partDefinition.addBranch("head",
                CuboidBuilder.create().setTexOffset(0, 0)
                .addBox(Float.intBitsToFloat((int) (maskE ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskH ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskE ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskP ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskR ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskG ^ 0x9c9453bbd4e842ceL))),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (maskD ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskN ^ 0x9c9453bbd4e842ceL))));
        partDefinition.addBranch("beak",
                CuboidBuilder.create().setTexOffset(14, 0)
                .addBox(Float.intBitsToFloat((int) (maskE ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskN ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskN ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskP ^ 0x9c9453bbd4e842ceL)), 2.0F, 2.0F),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (maskD ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskN ^ 0x9c9453bbd4e842ceL))));
        partDefinition.addBranch("red_thing",
                CuboidBuilder.create().setTexOffset(14, 4)
                .addBox(Float.intBitsToFloat((int) (maskJ ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskE ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskI ^ 0x9c9453bbd4e842ceL)), 2.0F, 2.0F, 2.0F),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (maskD ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskN ^ 0x9c9453bbd4e842ceL))));
        // The body is the only part placed with FloatBounds.of and six values instead of a
        // three-value rotation.
        partDefinition.addBranch("body",
                CuboidBuilder.create().setTexOffset(0, 9)
                .addBox(Float.intBitsToFloat((int) (maskI ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskN ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskI ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskR ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskL ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskR ^ 0x9c9453bbd4e842ceL))),
                FloatBounds.of(0.0F, Float.intBitsToFloat((int) (maskQ ^ 0x9c9453bbd4e842ceL)), 0.0F,
                Float.intBitsToFloat((int) (maskF ^ 0x9c9453bbd4e842ceL)), 0.0F, 0.0F));
        // One builder serves both legs, so a change to this box changes both of them. The legs
        // differ only in the first placement value: maskE for the right leg and 1.0F for the left.
        CuboidBuilder cuboidbuilder = CuboidBuilder.create().setTexOffset(26, 0)
                .addBox(Float.intBitsToFloat((int) (maskJ ^ 0x9c9453bbd4e842ceL)), 0.0F,
                Float.intBitsToFloat((int) (maskI ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskG ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskS ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskG ^ 0x9c9453bbd4e842ceL)));
        partDefinition.addBranch("right_leg", cuboidbuilder,
                FloatBounds.rotation(Float.intBitsToFloat((int) (maskE ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskB ^ 0x9c9453bbd4e842ceL)), 1.0F));
        partDefinition.addBranch("left_leg", cuboidbuilder, FloatBounds.rotation(1.0F, Float.intBitsToFloat((int) (maskB ^ 0x9c9453bbd4e842ceL)), 1.0F));
        // Both wings use texture offset 24, 13 and the same last five box values. They differ in
        // the box's first coordinate and in the first placement value.
        partDefinition.addBranch("right_wing",
                CuboidBuilder.create().setTexOffset(24, 13)
                .addBox(0.0F, 0.0F, Float.intBitsToFloat((int) (maskI ^ 0x9c9453bbd4e842ceL)), 1.0F,
                Float.intBitsToFloat((int) (maskP ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskR ^ 0x9c9453bbd4e842ceL))),
                FloatBounds.rotation(Float.intBitsToFloat((int) (maskN ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskK ^ 0x9c9453bbd4e842ceL)), 0.0F));
        partDefinition.addBranch("left_wing",
                CuboidBuilder.create().setTexOffset(24, 13)
                .addBox(Float.intBitsToFloat((int) (maskJ ^ 0x9c9453bbd4e842ceL)), 0.0F,
                Float.intBitsToFloat((int) (maskI ^ 0x9c9453bbd4e842ceL)), 1.0F,
                Float.intBitsToFloat((int) (maskP ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskR ^ 0x9c9453bbd4e842ceL))),
                FloatBounds.rotation(Float.intBitsToFloat((int) (maskP ^ 0x9c9453bbd4e842ceL)),
                Float.intBitsToFloat((int) (maskK ^ 0x9c9453bbd4e842ceL)), 0.0F));
        return FeatureAtPos.of(meshDefinition, 64, 32);
    }

    /**
     * Head, beak and red_thing form the first group. getSecondChildren returns the other five
     * parts, so each of the eight fields appears in exactly one list.
     */
    @Override
    protected Iterable<ModelPart> getPredicates() {
        return ImmutableList.of(this.head, this.beak, this.redThing);
    }

    @Override
    protected Iterable<ModelPart> getSecondChildren() {
        return ImmutableList.of(this.body, this.rightLeg, this.leftLeg, this.rightWing, this.leftWing);
    }

    @Override
    public void animate(T livingEntity, float limbSwing, float limbSwingAmount, float wingAngle, float headYaw, float headPitch) {
        // Both look values are scaled by the same animation constant: headPitch feeds zRot and
        // headYaw feeds xRot. Animation constants are decoded with a second XOR key, separate from
        // the geometry key.
        this.head.zRot = headPitch * Float.intBitsToFloat((int) (maskA ^ 0x1856ac0710838b49L));
        this.head.xRot = headYaw * Float.intBitsToFloat((int) (maskA ^ 0x1856ac0710838b49L));
        // Beak and red_thing copy the angles the head has just been given, so these lines must
        // stay after the head's two lines.
        this.beak.zRot = this.head.zRot;
        this.beak.xRot = this.head.xRot;
        this.redThing.zRot = this.head.zRot;
        this.redThing.xRot = this.head.xRot;
        // A leg's zRot is the cosine of scaled limbSwing, times a constant and limbSwingAmount.
        // With limbSwingAmount 0, both legs settle at 0 whatever limbSwing is.
        this.rightLeg.zRot = MathHelper.cos(limbSwing * Float.intBitsToFloat((int) (maskM ^ 0x1856ac0710838b49L)))
                * Float.intBitsToFloat((int) (maskC ^ 0x1856ac0710838b49L)) * limbSwingAmount;
        // The only difference from the right leg is maskO's decoded value added inside the cosine,
        // which shifts this leg's phase.
        this.leftLeg.zRot = MathHelper.cos(limbSwing * Float.intBitsToFloat((int) (maskM ^ 0x1856ac0710838b49L))
                + Float.intBitsToFloat((int) (maskO ^ 0x1856ac0710838b49L)))
                * Float.intBitsToFloat((int) (maskC ^ 0x1856ac0710838b49L)) * limbSwingAmount;
        // The wings mirror each other: a wingAngle of 0.3 gives the right wing 0.3 and the left
        // wing -0.3 about y.
        this.rightWing.yRot = wingAngle;
        this.leftWing.yRot = -wingAngle;
    }
    /**
     * Class initialization assigns maskO's declared value and then runs both static blocks in
     * textual order. All of that finishes before createBodyLayer or animate can read any mask.
     */
    public static volatile long maskE, maskH, maskP, maskR, maskG, maskD, maskN, maskJ, maskI, maskL, maskQ, maskF;
    /**
     * In this declaration the initializer binds only to maskO; the other names here get their
     * values in the static blocks.
     */
    public static volatile long maskS, maskB, maskK, maskA, maskM, maskC, maskO = 1753778252327584914L;

    static {
        // These masks are decoded with the geometry key in createBodyLayer.
        maskE = 7164009040671425230L;
        maskH = 7164009040658842318L;
        maskP = -7164009042125765938L;
        maskR = -7164009042129960242L;
        maskG = -7164009042121571634L;
        maskD = -7164009042105842994L;
        maskN = 7164009040663036622L;
        maskJ = 7164009042122654414L;
        maskI = 7164009040667230926L;
        maskL = -7164009042100600114L;
        maskQ = -7164009042108988722L;
        maskF = -7164009040670798571L;
        maskS = -7164009042127863090L;
    }

    static {
        // maskB and maskK also pair with the geometry key, while maskA, maskM and maskC pair with
        // the animation key in animate.
        maskB = -7164009042108464434L;
        maskK = -7164009042103745842L;
        maskA = 1753778251711213948L;
        maskM = 1753778251771742044L;
        maskC = 1753778251763857530L;
    }
}
