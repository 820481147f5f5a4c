/*
 * Defines a boat mesh and poses its paddles for each frame. createBodyLayer builds a tree of named
 * parts: five hull panels, two paddles made of two boxes each, and a water patch, on a 128 by 64
 * texture. The constructor looks those parts up again by the same names, so both lists of names
 * must stay in step. getChildren returns the hull panels and paddles but not the water patch,
 * which callers reach only through getWaterPatch. animate rotates the paddles on every call from
 * the boat's rowing angle, writing straight into the shared paddle parts.
 */
package app.core;

import com.google.common.collect.ImmutableList;

public class BoatModel extends RenderableGroup2<Boat> {
    private static final String LEFT_PADDLE = "left_paddle";
    private static final String RIGHT_PADDLE = "right_paddle";
    private static final String WATER_PATCH = "water_patch";
    private static final String BOTTOM = "bottom";
    private static final String BACK = "back";
    private static final String FRONT = "front";
    private static final String RIGHT = "right";
    private static final String LEFT = "left";
    private final ModelPart leftPaddle;
    private final ModelPart rightPaddle;
    private final ModelPart waterPatch;
    private final ImmutableList<ModelPart> parts;

  /**
   * Each getChild name must match a branch added in createBodyLayer. The paddle fields are the
   * same objects placed in the parts list, so rotations written by animate show up when the list
   * is rendered.
   */
  public BoatModel(ModelPart pRoot) {
    this.leftPaddle = pRoot.getChild("left_paddle");
    this.rightPaddle = pRoot.getChild("right_paddle");
    this.waterPatch = pRoot.getChild("water_patch");
    this.parts = ImmutableList.of(pRoot.getChild("bottom"), pRoot.getChild("back"), pRoot.getChild("front"), pRoot.getChild("right"), pRoot.getChild("left"), this.leftPaddle, this.rightPaddle);
  }

  /**
   * Returns a fresh definition on each call. Every cuboid's sizes and each pose's values come from
   * unmasking ENC fields with the key written here, so editing a field changes the model built by
   * later calls.
   */
  public static FeatureAtPos createBodyLayer() {
    ContainerHolder meshdefinition = new ContainerHolder();
    TreeNode partdefinition = meshdefinition.getRoot();
    int i = 32;
    int j = 6;
    int k = 20;
    int l = 4;
    int i1 = 28;
    // Each branch pairs a cuboid builder, whose texture offset picks the region of the 128 by 64
    // sheet, with a FloatBounds pose that places the part relative to the root.
    partdefinition.addBranch("bottom", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int) (ENC_1 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_2 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_3 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_4 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_5 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_6 ^ 0x3f59d20cd76ff526L))), FloatBounds.of(0.0F, Float.intBitsToFloat((int) (ENC_6 ^ 0x3f59d20cd76ff526L)), 1.0F, Float.intBitsToFloat((int) (ENC_7 ^ 0x3f59d20cd76ff526L)), 0.0F, 0.0F));
    partdefinition.addBranch("back", CuboidBuilder.create().setTexOffset(0, 19).addBox(Float.intBitsToFloat((int) (ENC_8 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_9 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_10 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_11 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_12 ^ 0x3f59d20cd76ff526L)), 2.0F), FloatBounds.of(Float.intBitsToFloat((int) (ENC_13 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_14 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_14 ^ 0x3f59d20cd76ff526L)), 0.0F, Float.intBitsToFloat((int) (ENC_15 ^ 0x3f59d20cd76ff526L)), 0.0F));
    partdefinition.addBranch("front", CuboidBuilder.create().setTexOffset(0, 27).addBox(Float.intBitsToFloat((int) (ENC_16 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_9 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_10 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_5 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_12 ^ 0x3f59d20cd76ff526L)), 2.0F), FloatBounds.of(Float.intBitsToFloat((int) (ENC_17 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_14 ^ 0x3f59d20cd76ff526L)), 0.0F, 0.0F, Float.intBitsToFloat((int) (ENC_7 ^ 0x3f59d20cd76ff526L)), 0.0F));
    partdefinition.addBranch("right", CuboidBuilder.create().setTexOffset(0, 35).addBox(Float.intBitsToFloat((int) (ENC_1 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_9 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_10 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_4 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_12 ^ 0x3f59d20cd76ff526L)), 2.0F), FloatBounds.of(0.0F, Float.intBitsToFloat((int) (ENC_14 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_2 ^ 0x3f59d20cd76ff526L)), 0.0F, Float.intBitsToFloat((int) (ENC_18 ^ 0x3f59d20cd76ff526L)), 0.0F));
    // Unlike the other panels, this pose is built with the three-argument FloatBounds.rotation
    // rather than the six-argument FloatBounds.of.
    partdefinition.addBranch("left", CuboidBuilder.create().setTexOffset(0, 43).addBox(Float.intBitsToFloat((int) (ENC_1 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_9 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_10 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_4 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_12 ^ 0x3f59d20cd76ff526L)), 2.0F), FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (ENC_14 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_19 ^ 0x3f59d20cd76ff526L))));
    int j1 = 20;
    int k1 = 7;
    int l1 = 6;
    float f = Float.intBitsToFloat((int) (ENC_20 ^ 0x3f59d20cd76ff526L));
    // The paddle chains two addBox calls, so one part carries both boxes. Both paddles share box
    // arguments apart from the second box's first value (ENC_21 here, ENC_25 on the right), and
    // sit at texture rows 0 and 20 of column 62.
    partdefinition.addBranch("left_paddle", CuboidBuilder.create().setTexOffset(62, 0).addBox(Float.intBitsToFloat((int) (ENC_10 ^ 0x3f59d20cd76ff526L)), 0.0F, Float.intBitsToFloat((int) (ENC_20 ^ 0x3f59d20cd76ff526L)), 2.0F, 2.0F, Float.intBitsToFloat((int) (ENC_11 ^ 0x3f59d20cd76ff526L))).addBox(Float.intBitsToFloat((int) (ENC_21 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_3 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_22 ^ 0x3f59d20cd76ff526L)), 1.0F, Float.intBitsToFloat((int) (ENC_12 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_23 ^ 0x3f59d20cd76ff526L))), FloatBounds.of(Float.intBitsToFloat((int) (ENC_6 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_20 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_19 ^ 0x3f59d20cd76ff526L)), 0.0F, 0.0F, Float.intBitsToFloat((int) (ENC_24 ^ 0x3f59d20cd76ff526L))));
    partdefinition.addBranch("right_paddle", CuboidBuilder.create().setTexOffset(62, 20).addBox(Float.intBitsToFloat((int) (ENC_10 ^ 0x3f59d20cd76ff526L)), 0.0F, Float.intBitsToFloat((int) (ENC_20 ^ 0x3f59d20cd76ff526L)), 2.0F, 2.0F, Float.intBitsToFloat((int) (ENC_11 ^ 0x3f59d20cd76ff526L))).addBox(Float.intBitsToFloat((int) (ENC_25 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_3 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_22 ^ 0x3f59d20cd76ff526L)), 1.0F, Float.intBitsToFloat((int) (ENC_12 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_23 ^ 0x3f59d20cd76ff526L))), FloatBounds.of(Float.intBitsToFloat((int) (ENC_6 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_20 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_2 ^ 0x3f59d20cd76ff526L)), 0.0F, Float.intBitsToFloat((int) (ENC_18 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_24 ^ 0x3f59d20cd76ff526L))));
    // This reuses exactly the bottom panel's texture offset and box arguments; its pose differs
    // only in its second value (ENC_3 instead of ENC_6). Being left out of parts, it is drawn only
    // where a caller fetches it.
    partdefinition.addBranch("water_patch", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int) (ENC_1 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_2 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_3 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_4 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_5 ^ 0x3f59d20cd76ff526L)), Float.intBitsToFloat((int) (ENC_6 ^ 0x3f59d20cd76ff526L))), FloatBounds.of(0.0F, Float.intBitsToFloat((int) (ENC_3 ^ 0x3f59d20cd76ff526L)), 1.0F, Float.intBitsToFloat((int) (ENC_7 ^ 0x3f59d20cd76ff526L)), 0.0F, 0.0F));
    return FeatureAtPos.of(meshdefinition, 128, 64);
  }

    @Override
    public void animate(Boat pEntity, float pLimbSwing, float pLimbSwingAmount, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
    animatePaddle(pEntity, 0, this.leftPaddle, pLimbSwing);
    animatePaddle(pEntity, 1, this.rightPaddle, pLimbSwing);
  }

  @Override
  public ImmutableList<ModelPart> getChildren() {
    return this.parts;
  }

  public ModelPart getWaterPatch() {
    return this.waterPatch;
  }

    /**
     * Both rotations are set afresh from the rowing angle on each call, so no earlier pose carries
     * over.
     */
    private static void animatePaddle(Boat pBoat, int pSide, ModelPart pPaddle, float pLimbSwing) {
    float f = pBoat.getRowingAngle(pSide, pLimbSwing);
   // sin returns a value in [-1, 1], so (sin + 1) / 2 is a fraction in [0, 1] used to interpolate
   // between two constants. For f = 0, sin(0) = 0 and the fraction is 0.5, the midpoint.
   pPaddle.xRot = MathHelper.lerp(Float.intBitsToFloat((int) (ENC_29 ^ 0xd20098e21ccaadb5L)), Float.intBitsToFloat((int) (ENC_28 ^ 0xd20098e21ccaadb5L)), (MathHelper.sin(-f) + 1.0F) / 2.0F);
   // The yaw fraction takes its sine one radian ahead of the pitch fraction, so the two do not
   // peak together.
   pPaddle.yRot = MathHelper.lerp(Float.intBitsToFloat((int) (ENC_27 ^ 0xd20098e21ccaadb5L)), Float.intBitsToFloat((int) (ENC_26 ^ 0xd20098e21ccaadb5L)), (MathHelper.sin(-f + 1.0F) + 1.0F) / 2.0F);
    if (pSide == 1) {
        // Mirrors the right paddle's yaw by subtracting it from a constant, so one curve serves
        // both sides.
        pPaddle.yRot = Float.intBitsToFloat((int) (ENC_30 ^ 0xd20098e21ccaadb5L)) - pPaddle.yRot;
    }

  }

	// XOR-masked float bit patterns, unmasked where they are used
	public static volatile long ENC_1 = -4564910650222971610L;
	public static volatile long ENC_2 = -4564910650215631578L;
	public static volatile long ENC_3 = -4564910650204097242L;
	public static volatile long ENC_4 = 4564910648824165670L;
	public static volatile long ENC_5 = 4564910648830457126L;
	public static volatile long ENC_6 = 4564910648834651430L;
	public static volatile long ENC_7 = 4564910650201406205L;
	public static volatile long ENC_8 = -4564910650219825882L;
	public static volatile long ENC_9 = -4564910650197805786L;
	public static volatile long ENC_10 = -4564910648832559834L;
	public static volatile long ENC_11 = 4564910648831505702L;
	public static volatile long ENC_12 = 4564910648843040038L;
	public static volatile long ENC_13 = -4564910650221923034L;
	public static volatile long ENC_14 = 4564910648847234342L;
	public static volatile long ENC_15 = 4564910648847843010L;
	public static volatile long ENC_16 = -4564910650216680154L;
	public static volatile long ENC_17 = 4564910648816825638L;
	public static volatile long ENC_18 = 4564910648834063101L;
	public static volatile long ENC_19 = 4564910648823117094L;
	public static volatile long ENC_20 = -4564910650193611482L;
	public static volatile long ENC_21 = -4564910648832567837L;
	public static volatile long ENC_22 = 4564910648822068518L;
	public static volatile long ENC_23 = 4564910648840942886L;
	public static volatile long ENC_24 = 4564910650209794813L;
	public static volatile long ENC_25 = 4564910650289874761L;
	/**
	 * ENC_26 to ENC_30 are unmasked with the key used in animatePaddle, not the one in
	 * createBodyLayer. Being volatile, each is reread at every use, so a write takes effect on the
	 * next animation frame or the next layer built.
	 */
	public static volatile long ENC_26 = -3314481228718824850L;
	public static volatile long ENC_27 = 3314481227762999918L;
	public static volatile long ENC_28 = 3314481227742619431L;
	public static volatile long ENC_29 = 3314481227759396647L;
	public static volatile long ENC_30 = -3314481227762523538L;
}
