/*
 * Defines a jointed model with a head, a body, two arms and two legs, and poses it for an
 * IronGolemEntity. createBodyLayer builds the part tree, taking its sizes and poses from static
 * longs: each long is XORed with a key, narrowed to its low 32 bits and read as float bits. The
 * constructor then expects a root holding the same child names. animate sets head turn and leg
 * swing, animateBase sets arm swing from the attack or offer tick counters, and getDelegate and
 * getRightArm hand out the parts those methods rotate.
 */
package app.core;

public class PlayerModel4<T extends IronGolemEntity> extends DelegatingRenderer<T> {
	/**
	 * Root of the tree returned by getDelegate; the five fields below are its children, looked up
	 * once so the pose methods write rotations without name lookups.
	 */
	private final ModelPart root;
	private final ModelPart head;
	private final ModelPart rightArm;
	private final ModelPart leftArm;
	private final ModelPart rightLeg;
	private final ModelPart leftLeg;

    /**
     * XOR-encoded float bit patterns used by the model geometry and
     * animations.
     */
    public static volatile long encodedValue1;
    public static volatile long encodedValue2;
    public static volatile long encodedValue3;
    public static volatile long encodedValue4;
    public static volatile long encodedValue5;
    public static volatile long encodedValue6;
    public static volatile long encodedValue7;
    public static volatile long encodedValue8;
    public static volatile long encodedValue9;
    public static volatile long encodedValue10;
    public static volatile long encodedValue11;
    public static volatile long encodedValue12;
    public static volatile long encodedValue13;
    public static volatile long encodedValue14;
    public static volatile long encodedValue15;
    public static volatile long encodedValue16;
    public static volatile long encodedValue17;
    public static volatile long encodedValue18;
    public static volatile long encodedValue19;
    public static volatile long encodedValue20;
    public static volatile long encodedValue21;
    public static volatile long encodedValue22;
    public static volatile long encodedValue23;
    public static volatile long encodedValue24;
    public static volatile long encodedValue25;
    public static volatile long encodedValue26;
    public static volatile long encodedValue27;
    public static volatile long encodedValue28;
    public static volatile long encodedValue29;
    public static volatile long encodedValue30;
    public static volatile long encodedValue31;
    public static volatile long encodedValue32;
    public static volatile long encodedValue33;
    public static volatile long encodedValue34;
    public static volatile long encodedValue35;
    public static volatile long encodedValue36;
    public static volatile long encodedValue37;
    public static volatile long encodedValue38;
    /**
     * Set by its initializer, which runs before the static block; class initialization finishes
     * both before createBodyLayer or any pose method reads a value. These fields are public and
     * non-final, so a write to one changes every later decode that reads it.
     */
    public static volatile long encodedValue39 = 8751700446242332471L;

    static {
        // encodedValue1 to 27 are read in createBodyLayer with key 0x50f89086551eff4e, 28 to 31 in
        // animate with 0x551ae049ba2c1227, and 32 to 39 in animateBase with 0x7974492fb7b6df37;
        // editing a value means re-encoding it with the key of the method that reads it.
        encodedValue38 = -8751700446227590150L;
        encodedValue37 = 8751700446214283063L;
        encodedValue36 = 8751700444440040442L;
        encodedValue35 = -8751700446244367366L;
        encodedValue34 = 8751700446237089591L;
        encodedValue33 = 8751700444389498679L;
        encodedValue32 = -8751700444386500809L;
        encodedValue31 = 6132460449002426919L;
        encodedValue30 = 6132460450974798375L;
        encodedValue29 = -6132460450951196121L;
        encodedValue28 = 6132460449014409234L;
        encodedValue27 = 5834572222804459342L;
        encodedValue26 = -5834572224245334194L;
        encodedValue25 = 5834572222809702222L;
        encodedValue24 = -5834572224249528498L;
        encodedValue23 = -5834572224265257138L;
        encodedValue22 = 5834572224238911310L;
        encodedValue21 = 5834572222825430862L;
        encodedValue20 = 5834572222823333710L;
        encodedValue19 = 5834572222795022158L;
        encodedValue18 = -5834572224247431346L;
        encodedValue17 = -5834572224244285618L;
        encodedValue16 = 5834572222797119310L;
        encodedValue15 = 5834572222800265038L;
        encodedValue14 = 5834572222803410766L;
        encodedValue13 = -5834572224239042738L;
        encodedValue12 = -5834572224269451442L;
        encodedValue11 = -5834572224251625650L;
        encodedValue10 = -5834572224236945586L;
        encodedValue9 = 5834572222821236558L;
        encodedValue8 = -5834572224237994162L;
        encodedValue7 = -5834572224241139890L;
        encodedValue6 = -5834572222817173682L;
        encodedValue5 = 5834572222798167886L;
        encodedValue4 = 5834572222796070734L;
        encodedValue3 = -5834572224242188466L;
        encodedValue2 = -5834572224264208562L;
        encodedValue1 = -5834572224243237042L;
    }

	/**
	 * Requires root to have children named head, right_arm, left_arm, right_leg and left_leg, the
	 * names createBodyLayer registers; body is registered there too but is reached only through
	 * root.
	 */
	public PlayerModel4(ModelPart root) {
		this.root = root;
		this.head = root.getChild("head");
		this.rightArm = root.getChild("right_arm");
		this.leftArm = root.getChild("left_arm");
		this.rightLeg = root.getChild("right_leg");
		this.leftLeg = root.getChild("left_leg");
	}

	public static FeatureAtPos createBodyLayer() {
		ContainerHolder modelData = new ContainerHolder();
		TreeNode partDefinition = modelData.getRoot();
		// h stays 0 and fills the rotation slots that have no decoded value.
		float h = 0.0f;
		// The head gets two boxes, at texture offsets (0,0) and (24,0); encodedValue4 fills both
		// the fourth and the sixth argument of the first box, and the second box takes 2.0f in
		// those two slots.
		partDefinition.addBranch("head", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int)(encodedValue1 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue2 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue3 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue4 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue5 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue4 ^ 0x50f89086551eff4eL))).setTexOffset(24, 0).addBox(Float.intBitsToFloat((int)(encodedValue6 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue7 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue8 ^ 0x50f89086551eff4eL)), 2.0f,
		        Float.intBitsToFloat((int)(encodedValue9 ^ 0x50f89086551eff4eL)), 2.0f),
                FloatBounds.rotation(h, Float.intBitsToFloat((int)(encodedValue10 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue11 ^ 0x50f89086551eff4eL))));
        // The body gets two boxes, at texture offsets (0,40) and (0,70); the second box takes an
        // extra Vector3f built from encodedValue22, and the pose has h in its first and third
        // slots.
        partDefinition.addBranch("body", CuboidBuilder.create().setTexOffset(0, 40)
                .addBox(Float.intBitsToFloat((int)(encodedValue12 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue11 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue13 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue14 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue15 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue16 ^ 0x50f89086551eff4eL)))
                .setTexOffset(0, 70)
                .addBox(Float.intBitsToFloat((int)(encodedValue17 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue5 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue18 ^ 0x50f89086551eff4eL)),
                Float.intBitsToFloat((int)(encodedValue19 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue20 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue21 ^ 0x50f89086551eff4eL)),
                new Vector3f(Float.intBitsToFloat((int)(encodedValue22 ^ 0x50f89086551eff4eL)))),
                FloatBounds.rotation(h, Float.intBitsToFloat((int)(encodedValue10 ^ 0x50f89086551eff4eL)), h));
        // The right arm differs from left_arm only in texture offset and in the first box
        // argument, encodedValue23 here against encodedValue19, so both arms share size and pose.
        partDefinition.addBranch("right_arm",
                CuboidBuilder.create().setTexOffset(60, 21)
                .addBox(Float.intBitsToFloat((int)(encodedValue23 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue24 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue18 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue9 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue25 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue21 ^ 0x50f89086551eff4eL))),
                FloatBounds.rotation(h, Float.intBitsToFloat((int)(encodedValue10 ^ 0x50f89086551eff4eL)), h));
        partDefinition.addBranch("left_arm",
                CuboidBuilder.create().setTexOffset(60, 58)
                .addBox(Float.intBitsToFloat((int)(encodedValue19 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue24 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue18 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue9 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue25 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue21 ^ 0x50f89086551eff4eL))),
                FloatBounds.rotation(h, Float.intBitsToFloat((int)(encodedValue10 ^ 0x50f89086551eff4eL)), h));
        // The two legs share every box argument; they differ in texture offset, in left_leg's
        // mirror() call and in the first rotation argument, encodedValue1 here against
        // encodedValue20.
        partDefinition.addBranch("right_leg",
                CuboidBuilder.create().setTexOffset(37, 0)
                .addBox(Float.intBitsToFloat((int)(encodedValue26 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue18 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue18 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue21 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue27 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue20 ^ 0x50f89086551eff4eL))),
                FloatBounds.rotation(Float.intBitsToFloat((int)(encodedValue1 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue16 ^ 0x50f89086551eff4eL)), h));
        partDefinition.addBranch("left_leg",
                CuboidBuilder.create().setTexOffset(60, 0).mirror()
                .addBox(Float.intBitsToFloat((int)(encodedValue26 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue18 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue18 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue21 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue27 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue20 ^ 0x50f89086551eff4eL))),
                FloatBounds.rotation(Float.intBitsToFloat((int)(encodedValue20 ^ 0x50f89086551eff4eL)),
		        Float.intBitsToFloat((int)(encodedValue16 ^ 0x50f89086551eff4eL)), h));
		return FeatureAtPos.of(modelData, 128, 128);
	}

	@Override
	public ModelPart getDelegate() {
		// Returns the same root the constructor was given, so callers of getDelegate see the
		// rotations the pose methods write on its children.
		return this.root;
	}

	@Override
	public void animate(T abstractIronGolemEntity, float f, float g, float h, float i, float j) {
		// Head yaw and pitch are i and j, each scaled by the one shared factor from
		// encodedValue28; h is not read here.
		this.head.yRot = i * Float.intBitsToFloat((int)(encodedValue28 ^ 0x551ae049ba2c1227L));
		this.head.xRot = j * Float.intBitsToFloat((int)(encodedValue28 ^ 0x551ae049ba2c1227L));
		// Both leg swings are multiplied by g, so with g at 0 both legs rest at xRot 0; they share
		// the triangleWave of f and differ only in their leading factor.
		this.rightLeg.xRot = Float.intBitsToFloat((int)(encodedValue29 ^ 0x551ae049ba2c1227L)) * MathHelper.triangleWave(f, Float.intBitsToFloat((int)(encodedValue30 ^ 0x551ae049ba2c1227L))) * g;
		this.leftLeg.xRot = Float.intBitsToFloat((int)(encodedValue31 ^ 0x551ae049ba2c1227L)) * MathHelper.triangleWave(f, Float.intBitsToFloat((int)(encodedValue30 ^ 0x551ae049ba2c1227L))) * g;
		// Yaw is reset on every call, so no leg twist carries over from an earlier pose.
		this.rightLeg.yRot = 0.0f;
		this.leftLeg.yRot = 0.0f;
	}

	@Override
	public void animateBase(T abstractIronGolemEntity, float f, float g, float h) {
		// Attack ticks are checked first, and offer ticks are read only when attack ticks are 0 or
		// less, so an attack always overrides an offer pose.
		int i = IronGolemEntity.getAttackTicks(abstractIronGolemEntity);
		if (i > 0) {
			// Both arms get the same angle, driven by the tick count minus h, a float that can
			// fall between whole ticks.
			this.rightArm.xRot = Float.intBitsToFloat((int)(encodedValue32 ^ 0x7974492fb7b6df37L)) + Float.intBitsToFloat((int)(encodedValue33 ^ 0x7974492fb7b6df37L)) * MathHelper.triangleWave((float)i - h, Float.intBitsToFloat((int)(encodedValue34 ^ 0x7974492fb7b6df37L)));
			this.leftArm.xRot = Float.intBitsToFloat((int)(encodedValue32 ^ 0x7974492fb7b6df37L)) + Float.intBitsToFloat((int)(encodedValue33 ^ 0x7974492fb7b6df37L)) * MathHelper.triangleWave((float)i - h, Float.intBitsToFloat((int)(encodedValue34 ^ 0x7974492fb7b6df37L)));
		} else {
			int j = IronGolemEntity.getOfferTicks(abstractIronGolemEntity);
			if (j > 0) {
				// Only the right arm moves while offer ticks are positive; its wave uses the whole
				// tick count with no h, and the left arm is held at 0.
				this.rightArm.xRot = Float.intBitsToFloat((int)(encodedValue35 ^ 0x7974492fb7b6df37L)) + Float.intBitsToFloat((int)(encodedValue36 ^ 0x7974492fb7b6df37L)) * MathHelper.triangleWave((float)j, Float.intBitsToFloat((int)(encodedValue37 ^ 0x7974492fb7b6df37L)));
				this.leftArm.xRot = 0.0f;
			} else {
				// Idle swing: both arms share the base from encodedValue38 and add or subtract the
				// same wave term, so they move opposite ways, and with g at 0 both end at 0.
				this.rightArm.xRot = (Float.intBitsToFloat((int)(encodedValue38 ^ 0x7974492fb7b6df37L)) + Float.intBitsToFloat((int)(encodedValue33 ^ 0x7974492fb7b6df37L)) * MathHelper.triangleWave(f, Float.intBitsToFloat((int)(encodedValue39 ^ 0x7974492fb7b6df37L)))) * g;
				this.leftArm.xRot = (Float.intBitsToFloat((int)(encodedValue38 ^ 0x7974492fb7b6df37L)) - Float.intBitsToFloat((int)(encodedValue33 ^ 0x7974492fb7b6df37L)) * MathHelper.triangleWave(f, Float.intBitsToFloat((int)(encodedValue39 ^ 0x7974492fb7b6df37L)))) * g;
			}
		}
	}

	/**
	 * Returns the part animateBase rotates, so callers read the angle set by the latest
	 * animateBase call.
	 */
	public ModelPart getRightArm() {
		return this.rightArm;
	}
}
