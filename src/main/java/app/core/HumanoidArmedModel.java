/*
 * Poses a seven-part humanoid model (head, hat, body, two arms, two legs) from a living entity's
 * state, and builds the matching part layout. createBodyLayer defines named boxes that the
 * constructor then fetches by the same names. animate reads swingProgress, which within this class
 * is set in animateBase. It resets pivots and rotations, then layers walking, riding, hand poses,
 * the attack turn from animateItemUse, sneaking, bobbing and a blended swim stroke, and finally
 * copies the head pose onto the hat. Numeric constants are kept as static longs that each method
 * turns into floats with its own XOR key.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.function.Function;

/**
 * Holds direct references to the seven parts plus per-frame pose state; every pose method mutates
 * these shared parts in place, so the order of calls inside animate decides which write wins.
 */
public class HumanoidArmedModel<T extends LivingEntity> extends RenderableGroup<T> implements Callback, DataSource {
	public final ModelPart head;
	public final ModelPart hat;
	public final ModelPart body;
	public final ModelPart rightArm;
	public final ModelPart leftArm;
	public final ModelPart rightLeg;
	public final ModelPart leftLeg;
	/**
	 * Both poses start as EMPTY and, apart from copyFrom, are never assigned in this class, so
	 * they stay EMPTY unless code outside writes them.
	 */
	public ArmPose mainHandPose = ArmPose.EMPTY;
	public ArmPose offHandPose = ArmPose.EMPTY;
	public boolean sneaking;
	/**
	 * Written by animateBase and read by animate; any value above zero switches the head pitch to
	 * blending and turns on the swim-stroke block.
	 */
	public float swingProgress;
	public static final float quarterScale = 0.25F;
	public static final float halfScale = 0.5F;
	private static final float crouchAngle = 0.2617994F;
	private static final float spyglassAngle = 1.9198622F;
	private static final float defaultAngle = 0.2617994F;

	/**
	 * Each long is read as Float.intBitsToFloat((int) (field ^ key)), which keeps only the low 32
	 * bits after the XOR, and attackPitchScale is the one value read whole as a double. A field
	 * must be read with the key of the method that uses it, and since the fields are public,
	 * volatile and non-final, a write from anywhere changes the value for every instance.
	 */
	public static volatile long headYOffset;
	public static volatile long bodyYOffset;
	public static volatile long headBoxOrigin;
	public static volatile long headBoxY;
	public static volatile long headBoxSize;
	public static volatile long hatDilation;
	public static volatile long limbBoxOrigin;
	public static volatile long limbBoxHeight;
	public static volatile long limbBoxWidth;
	public static volatile long rightArmBoxX;
	public static volatile long rightArmPivotX;
	public static volatile long leftArmBoxX;
	public static volatile long leftArmPivotX;
	public static volatile long rightLegPivotX;
	public static volatile long leftLegPivotX;
	public static volatile long degToRad;
	public static volatile long swimHeadPitch;
	public static volatile long rightArmOffsetX;
	public static volatile long leftArmOffsetX;
	public static volatile long speedDivisor;
	public static volatile long walkFrequency;
	public static volatile long phaseShift;
	public static volatile long armSwingScale;
	public static volatile long legSwingScale;
	public static volatile long ridingArmPitch;
	public static volatile long ridingLegPitch;
	public static volatile long ridingRightLegYaw;
	public static volatile long ridingRightLegRoll;
	public static volatile long ridingLeftLegYaw;
	public static volatile long ridingLeftLegRoll;
	public static volatile long sneakArmPitch;
	public static volatile long sneakLegZ;
	public static volatile long sneakLegY;
	public static volatile long sneakHeadY;
	public static volatile long sneakBodyY;
	public static volatile long sneakArmY;
	public static volatile long standingLegZ;
	public static volatile long standingLegY;
	public static volatile long leftArmBobDirection;
	public static volatile long swimCycle;
	public static volatile long swimPhaseOneEnd;
	public static volatile long swimArmSweep;
	public static volatile long swimPhaseTwoEnd;
	public static volatile long swimPhaseTwoLength;
	public static volatile long swimArmPitch;
	public static volatile long swimLeftArmStart;
	public static volatile long swimRightArmStart;
	public static volatile long swimLegAmplitude;
	public static volatile long swimLegFrequency;
	public static volatile long offHandPitchScale;
	public static volatile long offHandBlockPitch;
	public static volatile long offHandBlockYaw;
	public static volatile long offHandItemPitch;
	public static volatile long offHandSpearPitch;
	public static volatile long offHandBowRightYaw;
	public static volatile long offHandBowLeftYaw;
	public static volatile long offHandBowLeftYawOffset;
	public static volatile long offHandBowPitch;
	public static volatile long offHandSpyglassPitch;
	public static volatile long offHandSpyglassOffset;
	public static volatile long offHandSpyglassMin;
	public static volatile long offHandSpyglassMax;
	public static volatile long mainHandPitchScale;
	public static volatile long mainHandBlockPitch;
	public static volatile long mainHandBlockYaw;
	public static volatile long mainHandItemPitch;
	public static volatile long mainHandSpearPitch;
	public static volatile long mainHandBowRightYaw;
	public static volatile long mainHandBowRightYawOffset;
	public static volatile long mainHandBowLeftYaw;
	public static volatile long mainHandBowPitch;
	public static volatile long mainHandSpyglassPitch;
	public static volatile long mainHandSpyglassOffset;
	public static volatile long mainHandSpyglassMin;
	public static volatile long mainHandSpyglassMax;
	public static volatile long attackTurn;
	public static volatile long attackBodyYaw;
	public static volatile long leftAttackSign;
	public static volatile long armPivotDistance;
	public static volatile long attackArc;
	public static volatile long attackHeadOffset;
	public static volatile long attackHeadScale;
	public static volatile long attackPitchScale;
	public static volatile long attackRollScale;
	public static volatile long fullTurn;
	public static volatile long wrapLowerBound;
	public static volatile long wrapUpperBound;
	public static volatile long easeFactor;

	// Encoded float constants, decoded with a per-method key where they are used.
	static {
		// Fields are grouped by the key that reads them: the constructor's two offsets, the
		// createBodyLayer box sizes, the animate group, one group per hand method, the attack
		// group, the wrap group, and easeFactor alone.
		easeFactor = -9099983029692043208L;
		wrapUpperBound = -8553906306299652606L;
		wrapLowerBound = 8553906308012119554L;
		fullTurn = -8553906306291263998L;
		attackRollScale = -4848923702251499339L;
		attackPitchScale = 8987466705796869963L;
		attackHeadScale = 4848923703362133112L;
		attackHeadOffset = 4848923703358795595L;
		attackArc = 4848923702237467555L;
		armPivotDistance = 4848923702227573880L;
		leftAttackSign = -4848923702238176136L;
		attackBodyYaw = 4848923703344615605L;
		attackTurn = 4848923702229078947L;
		mainHandSpyglassMax = 3002400029444495828L;
		mainHandSpyglassMin = -3002400028478934147L;
		mainHandSpyglassOffset = 3002400028468469877L;
		mainHandSpyglassPitch = 3002400028478133484L;
		mainHandBowPitch = -3002400029446806212L;
		mainHandBowLeftYaw = 3002400028447122986L;
		mainHandBowRightYawOffset = 3002400028463900202L;
		mainHandBowRightYaw = -3002400029480147414L;
		mainHandSpearPitch = 3002400029445154108L;
		mainHandItemPitch = 3002400028466262939L;
		mainHandBlockYaw = 3002400028493635701L;
		mainHandBlockPitch = 3002400028486216924L;
		mainHandPitchScale = 3002400028493507303L;
		offHandSpyglassMax = 8662340191147377164L;
		offHandSpyglassMin = -8662340191120824155L;
		offHandSpyglassOffset = 8662340191101975469L;
		offHandSpyglassPitch = 8662340191119953716L;
		offHandBowPitch = -8662340191140708636L;
		offHandBowLeftYawOffset = 8662340191105727986L;
		offHandBowLeftYaw = 8662340191088950770L;
		offHandBowRightYaw = -8662340191174640142L;
		offHandSpearPitch = 8662340191148048100L;
		offHandItemPitch = 8662340191100217411L;
		offHandBlockYaw = -8662340191136449619L;
		offHandBlockPitch = 8662340191128631044L;
		offHandPitchScale = 8662340191127531839L;
		swimLegFrequency = -8148721376946335853L;
		swimLegAmplitude = -8148721376949666654L;
		swimRightArmStart = -8148721376963638196L;
		swimLeftArmStart = -8148721377785839546L;
		swimArmPitch = -8148721376969561373L;
		swimPhaseTwoLength = -8148721377796299464L;
		swimPhaseTwoEnd = -8148721377803639496L;
		swimArmSweep = -8148721376967093382L;
		swimPhaseOneEnd = -8148721377798396616L;
		swimCycle = -8148721377809930952L;
		leftArmBobDirection = 8148721377781867832L;
		standingLegY = -8148721377800493768L;
		standingLegZ = -8148721376935728651L;
		sneakArmY = -8148721377785445538L;
		sneakBodyY = -8148721377782978059L;
		sneakHeadY = -8148721377787542690L;
		sneakLegY = -8148721377800432117L;
		sneakLegZ = -8148721377787910856L;
		sneakArmPitch = -8148721376952505867L;
		ridingLeftLegRoll = 8148721377817476164L;
		ridingLeftLegYaw = 8148721377800698948L;
		ridingRightLegRoll = -8148721376930218940L;
		ridingRightLegYaw = -8148721376946996156L;
		ridingLegPitch = 8148721377783124371L;
		ridingArmPitch = 8148721377792310340L;
		legSwingScale = -8148721376964717045L;
		armSwingScale = -8148721376957438664L;
		phaseShift = -8148721377783256349L;
		walkFrequency = -8148721376954717907L;
		speedDivisor = -8148721376944117259L;
		leftArmOffsetX = -8148721377785813704L;
		rightArmOffsetX = 8148721376961881400L;
		swimHeadPitch = 8148721377786522339L;
		degToRad = -8148721376914628851L;
		leftLegPivotX = 7014083365780002449L;
		rightLegPivotX = -7014083366239922543L;
		leftArmPivotX = 7014083366229648802L;
		leftArmBoxX = -7014083366241163870L;
		rightArmPivotX = -7014083365790276190L;
		rightArmBoxX = -7014083365775596126L;
		limbBoxWidth = 7014083366231745954L;
		limbBoxHeight = 7014083366227551650L;
		limbBoxOrigin = -7014083365779790430L;
		hatDilation = 7014083365787149730L;
		headBoxSize = 7014083366223357346L;
		headBoxY = -7014083365796567646L;
		headBoxOrigin = -7014083365788179038L;
		bodyYOffset = 3031028527711838699L;
		headYOffset = 3031028527707644395L;
	}

	/**
	 * Uses RenderType3::entityCutout as the layer factory; otherwise identical to the two-argument
	 * constructor.
	 */
	public HumanoidArmedModel(ModelPart root) {
		this(root, RenderType3::entityCutout);
	}

	public HumanoidArmedModel(ModelPart root, Function<ResourceLocation, RenderType3> layerFactory) {
		// The two decoded values take the constructor's own key, so they must not be re-encoded
		// with any other method's key.
		super(layerFactory, true, Float.intBitsToFloat((int) (headYOffset ^ 0x2a1060634b96e1ebL)), 0.0F, 2.0F, 2.0F, Float.intBitsToFloat((int) (bodyYOffset ^ 0x2a1060634b96e1ebL)));
		// Each getChild name must match a branch name added in createBodyLayer, or the part lookup
		// cannot find it.
		this.head = root.getChild("head");
		this.hat = root.getChild("hat");
		this.body = root.getChild("body");
		this.rightArm = root.getChild("right_arm");
		this.leftArm = root.getChild("left_arm");
		this.rightLeg = root.getChild("right_leg");
		this.leftLeg = root.getChild("left_leg");
	}

	/**
	 * Builds a fresh part tree for each call. Every box takes the given dilation, and yOffset is
	 * added to the Y of every pivot, so the whole figure moves vertically without its parts
	 * changing relative to each other.
	 */
	public static ContainerHolder createBodyLayer(Vector3f dilation, float yOffset) {
		ContainerHolder meshDefinition = new ContainerHolder();
		TreeNode partDefinition = meshDefinition.getRoot();

		// The head box and the hat box share one origin and size; they differ only in texture
		// offset and in the extra hatDilation the hat gets.
		partDefinition.addBranch(
			"head",
			CuboidBuilder.create()
				.setTexOffset(0, 0)
				.addBox(
					Float.intBitsToFloat((int) (headBoxOrigin ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (headBoxY ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (headBoxOrigin ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (headBoxSize ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (headBoxSize ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (headBoxSize ^ 0x615707a88db825a2L)),
					dilation
				),
			FloatBounds.rotation(0.0F, 0.0F + yOffset, 0.0F)
		);
		partDefinition.addBranch(
			"hat",
			CuboidBuilder.create()
				.setTexOffset(32, 0)
				.addBox(
					Float.intBitsToFloat((int) (headBoxOrigin ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (headBoxY ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (headBoxOrigin ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (headBoxSize ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (headBoxSize ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (headBoxSize ^ 0x615707a88db825a2L)),
					dilation.add(Float.intBitsToFloat((int) (hatDilation ^ 0x615707a88db825a2L)))
				),
			FloatBounds.rotation(0.0F, 0.0F + yOffset, 0.0F)
		);
		// The body box starts at Y 0 and is limbBoxHeight tall, and the same height later sets the
		// leg pivots.
		partDefinition.addBranch(
			"body",
			CuboidBuilder.create()
				.setTexOffset(16, 16)
				.addBox(
					Float.intBitsToFloat((int) (headBoxOrigin ^ 0x615707a88db825a2L)),
					0.0F,
					Float.intBitsToFloat((int) (limbBoxOrigin ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (headBoxSize ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxHeight ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxWidth ^ 0x615707a88db825a2L)),
					dilation
				),
			FloatBounds.rotation(0.0F, 0.0F + yOffset, 0.0F)
		);
		// Both arms use texture offset (40, 16) and pivot at Y 2 + yOffset; they differ in box X,
		// pivot X, and in mirror() on the left arm so that one texture region serves both sides.
		partDefinition.addBranch(
			"right_arm",
			CuboidBuilder.create()
				.setTexOffset(40, 16)
				.addBox(
					Float.intBitsToFloat((int) (rightArmBoxX ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxOrigin ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxOrigin ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxWidth ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxHeight ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxWidth ^ 0x615707a88db825a2L)),
					dilation
				),
			FloatBounds.rotation(Float.intBitsToFloat((int) (rightArmPivotX ^ 0x615707a88db825a2L)), 2.0F + yOffset, 0.0F)
		);
		partDefinition.addBranch(
			"left_arm",
			CuboidBuilder.create()
				.setTexOffset(40, 16)
				.mirror()
				.addBox(
					Float.intBitsToFloat((int) (leftArmBoxX ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxOrigin ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxOrigin ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxWidth ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxHeight ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxWidth ^ 0x615707a88db825a2L)),
					dilation
				),
			FloatBounds.rotation(Float.intBitsToFloat((int) (leftArmPivotX ^ 0x615707a88db825a2L)), 2.0F + yOffset, 0.0F)
		);
		// The leg pivot Y is limbBoxHeight + yOffset, the bottom edge of the body box, so each leg
		// hangs from the body's lower edge. The left leg repeats this with mirror() and its own
		// pivot X.
		partDefinition.addBranch(
			"right_leg",
			CuboidBuilder.create()
				.setTexOffset(0, 16)
				.addBox(
					Float.intBitsToFloat((int) (limbBoxOrigin ^ 0x615707a88db825a2L)),
					0.0F,
					Float.intBitsToFloat((int) (limbBoxOrigin ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxWidth ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxHeight ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxWidth ^ 0x615707a88db825a2L)),
					dilation
				),
			FloatBounds.rotation(Float.intBitsToFloat((int) (rightLegPivotX ^ 0x615707a88db825a2L)), Float.intBitsToFloat((int) (limbBoxHeight ^ 0x615707a88db825a2L)) + yOffset, 0.0F)
		);
		partDefinition.addBranch(
			"left_leg",
			CuboidBuilder.create()
				.setTexOffset(0, 16)
				.mirror()
				.addBox(
					Float.intBitsToFloat((int) (limbBoxOrigin ^ 0x615707a88db825a2L)),
					0.0F,
					Float.intBitsToFloat((int) (limbBoxOrigin ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxWidth ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxHeight ^ 0x615707a88db825a2L)),
					Float.intBitsToFloat((int) (limbBoxWidth ^ 0x615707a88db825a2L)),
					dilation
				),
			FloatBounds.rotation(Float.intBitsToFloat((int) (leftLegPivotX ^ 0x615707a88db825a2L)), Float.intBitsToFloat((int) (limbBoxHeight ^ 0x615707a88db825a2L)) + yOffset, 0.0F)
		);
		return meshDefinition;
	}

	/**
	 * The head is the only member of this group; the hat goes in the second group even though
	 * animate copies its pose from the head.
	 */
	@Override
	protected Iterable<ModelPart> getPredicates() {
		return ImmutableList.of(this.head);
	}

	/**
	 * Lists the other six parts, with the hat last.
	 */
	@Override
	protected Iterable<ModelPart> getSecondChildren() {
		return ImmutableList.of(this.body, this.rightArm, this.leftArm, this.rightLeg, this.leftLeg, this.hat);
	}

	@Override
	public void animateBase(T livingEntity, float limbSwing, float limbSwingAmount, float partialTick) {
		// swingProgress is stored before the superclass call, so it is already set whatever that
		// call does, and it is ready for the next animate.
		this.swingProgress = livingEntity.clampHealth(partialTick);
		super.animateBase(livingEntity, limbSwing, limbSwingAmount, partialTick);
	}

	/**
	 * Fixed order: head, resets, walk swing, riding, hand poses, item-use turn, sneak or stand
	 * offsets, bobbing, swim blend, then the hat copy. Later steps add to or blend from what
	 * earlier ones wrote.
	 */
	@Override
	public void animate(T livingEntity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// The flag comes only from fall-flying ticks above 4. It pins the head pitch and turns on
		// the speed damping below.
		boolean idle = livingEntity.getFallFlyingTicks() > 4;
		boolean swimming = livingEntity.isSwimming();
		// The head yaw is set directly on every call and never blended, unlike the pitch below.
		this.head.yRot = netHeadYaw * Float.intBitsToFloat((int) (degToRad ^ 0x8ee9ed14e7d1e538L));
		if (idle) {
			this.head.xRot = Float.intBitsToFloat((int) (swimHeadPitch ^ 0x8ee9ed14e7d1e538L));
		} else if (this.swingProgress > 0.0F) {
			if (swimming) {
				this.head.xRot = lerpWrapped(this.swingProgress, this.head.xRot, Float.intBitsToFloat((int) (swimHeadPitch ^ 0x8ee9ed14e7d1e538L)));
			} else {
				this.head.xRot = lerpWrapped(this.swingProgress, this.head.xRot, headPitch * Float.intBitsToFloat((int) (degToRad ^ 0x8ee9ed14e7d1e538L)));
			}
		} else {
			this.head.xRot = headPitch * Float.intBitsToFloat((int) (degToRad ^ 0x8ee9ed14e7d1e538L));
		}

		// These resets matter because animateItemUse overwrites body yaw and arm pivots only while
		// animationSpeed is above zero; without them the last attack pose would stay after the
		// attack ends.
		this.body.yRot = 0.0F;
		this.rightArm.posZ = 0.0F;
		this.rightArm.posX = Float.intBitsToFloat((int) (rightArmOffsetX ^ 0x8ee9ed14e7d1e538L));
		this.leftArm.posZ = 0.0F;
		this.leftArm.posX = Float.intBitsToFloat((int) (leftArmOffsetX ^ 0x8ee9ed14e7d1e538L));
		// speedFactor divides every limb swing below, and the floor of 1 means it can only damp a
		// swing, never amplify it.
		float speedFactor = 1.0F;
		if (idle) {
			// Squared speed over speedDivisor, then cubed. Example: a ratio of 2 gives 8, so
			// swings shrink to one eighth; a ratio of 0.5 gives 0.125, which is then raised to 1.
			float speed = (float) livingEntity.getDeltaMovement().lengthSquared() / Float.intBitsToFloat((int) (speedDivisor ^ 0x8ee9ed14e7d1e538L));
			speedFactor = speed * (speed * speed);
		}

		if (speedFactor < 1.0F) {
			speedFactor = 1.0F;
		}

		// The right arm carries phaseShift and the left arm does not; the legs do the reverse, so
		// each leg moves in phase with the opposite arm.
		this.rightArm.xRot = MathHelper.cos(limbSwing * Float.intBitsToFloat((int) (walkFrequency ^ 0x8ee9ed14e7d1e538L)) + Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L)))
			* 2.0F
			* limbSwingAmount
			* Float.intBitsToFloat((int) (armSwingScale ^ 0x8ee9ed14e7d1e538L))
			/ speedFactor;
		this.leftArm.xRot = MathHelper.cos(limbSwing * Float.intBitsToFloat((int) (walkFrequency ^ 0x8ee9ed14e7d1e538L))) * 2.0F * limbSwingAmount * Float.intBitsToFloat((int) (armSwingScale ^ 0x8ee9ed14e7d1e538L)) / speedFactor;
		this.rightArm.zRot = 0.0F;
		this.leftArm.zRot = 0.0F;
		this.rightLeg.xRot = MathHelper.cos(limbSwing * Float.intBitsToFloat((int) (walkFrequency ^ 0x8ee9ed14e7d1e538L))) * Float.intBitsToFloat((int) (legSwingScale ^ 0x8ee9ed14e7d1e538L)) * limbSwingAmount / speedFactor;
		this.leftLeg.xRot = MathHelper.cos(limbSwing * Float.intBitsToFloat((int) (walkFrequency ^ 0x8ee9ed14e7d1e538L)) + Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L)))
			* Float.intBitsToFloat((int) (legSwingScale ^ 0x8ee9ed14e7d1e538L))
			* limbSwingAmount
			/ speedFactor;
		this.rightLeg.yRot = 0.0F;
		this.leftLeg.yRot = 0.0F;
		this.rightLeg.zRot = 0.0F;
		this.leftLeg.zRot = 0.0F;
		// Riding adds ridingArmPitch on top of the walk swing for the arms but replaces the leg
		// rotations outright, discarding their walk swing.
		if (this.looping) {
			this.rightArm.xRot += Float.intBitsToFloat((int) (ridingArmPitch ^ 0x8ee9ed14e7d1e538L));
			this.leftArm.xRot += Float.intBitsToFloat((int) (ridingArmPitch ^ 0x8ee9ed14e7d1e538L));
			this.rightLeg.xRot = Float.intBitsToFloat((int) (ridingLegPitch ^ 0x8ee9ed14e7d1e538L));
			this.rightLeg.yRot = Float.intBitsToFloat((int) (ridingRightLegYaw ^ 0x8ee9ed14e7d1e538L));
			this.rightLeg.zRot = Float.intBitsToFloat((int) (ridingRightLegRoll ^ 0x8ee9ed14e7d1e538L));
			this.leftLeg.xRot = Float.intBitsToFloat((int) (ridingLegPitch ^ 0x8ee9ed14e7d1e538L));
			this.leftLeg.yRot = Float.intBitsToFloat((int) (ridingLeftLegYaw ^ 0x8ee9ed14e7d1e538L));
			this.leftLeg.zRot = Float.intBitsToFloat((int) (ridingLeftLegRoll ^ 0x8ee9ed14e7d1e538L));
		}

		// Cleared before the hand poses because several pose cases set only xRot and rely on this
		// zero yaw.
		this.rightArm.yRot = 0.0F;
		this.leftArm.yRot = 0.0F;
		// Only RIGHT counts as right-handed; any other main side takes the left-handed branches.
		boolean rightHanded = livingEntity.getMainHandSide() == MainHand.RIGHT;
		if (livingEntity.isUsingItem()) {
			// Parsed as (activeHand == MAIN_HAND) == rightHanded. A right-handed entity using its
			// main hand, or a left-handed one using its off hand, gets animateOffHand alone; the
			// other two cases get animateMainHand alone.
			if (livingEntity.getActiveHand() == Hand.MAIN_HAND == rightHanded) {
				this.animateOffHand(livingEntity);
			} else {
				this.animateMainHand(livingEntity);
			}
		} else {
			// Two-handed poses write both arms, so the call that runs second wins. Example:
			// right-handed with a BOW_AND_ARROW main pose gives twoHanded true, so the off hand
			// runs first and the main-hand bow pose overwrites both arms; with a one-handed main
			// pose the main hand runs first.
			boolean twoHanded = rightHanded ? this.mainHandPose.isTwoHanded() : this.offHandPose.isTwoHanded();
			if (rightHanded == twoHanded) {
				this.animateOffHand(livingEntity);
				this.animateMainHand(livingEntity);
			} else {
				this.animateMainHand(livingEntity);
				this.animateOffHand(livingEntity);
			}
		}

		// Runs after the hand poses so that the attack turn adds onto their rotations rather than
		// being overwritten by them.
		this.animateItemUse(livingEntity, ageInTicks);
		// Sneaking adds sneakArmPitch onto the arm pitch and sets absolute pivot offsets; the
		// standing branch restores them, since nothing else in animate resets these positions.
		if (this.sneaking) {
			this.body.xRot = Float.intBitsToFloat((int) (armSwingScale ^ 0x8ee9ed14e7d1e538L));
			this.rightArm.xRot += Float.intBitsToFloat((int) (sneakArmPitch ^ 0x8ee9ed14e7d1e538L));
			this.leftArm.xRot += Float.intBitsToFloat((int) (sneakArmPitch ^ 0x8ee9ed14e7d1e538L));
			this.rightLeg.posZ = Float.intBitsToFloat((int) (sneakLegZ ^ 0x8ee9ed14e7d1e538L));
			this.leftLeg.posZ = Float.intBitsToFloat((int) (sneakLegZ ^ 0x8ee9ed14e7d1e538L));
			this.rightLeg.posY = Float.intBitsToFloat((int) (sneakLegY ^ 0x8ee9ed14e7d1e538L));
			this.leftLeg.posY = Float.intBitsToFloat((int) (sneakLegY ^ 0x8ee9ed14e7d1e538L));
			this.head.posY = Float.intBitsToFloat((int) (sneakHeadY ^ 0x8ee9ed14e7d1e538L));
			this.body.posY = Float.intBitsToFloat((int) (sneakBodyY ^ 0x8ee9ed14e7d1e538L));
			this.leftArm.posY = Float.intBitsToFloat((int) (sneakArmY ^ 0x8ee9ed14e7d1e538L));
			this.rightArm.posY = Float.intBitsToFloat((int) (sneakArmY ^ 0x8ee9ed14e7d1e538L));
		} else {
			this.body.xRot = 0.0F;
			this.rightLeg.posZ = Float.intBitsToFloat((int) (standingLegZ ^ 0x8ee9ed14e7d1e538L));
			this.leftLeg.posZ = Float.intBitsToFloat((int) (standingLegZ ^ 0x8ee9ed14e7d1e538L));
			this.rightLeg.posY = Float.intBitsToFloat((int) (standingLegY ^ 0x8ee9ed14e7d1e538L));
			this.leftLeg.posY = Float.intBitsToFloat((int) (standingLegY ^ 0x8ee9ed14e7d1e538L));
			this.head.posY = 0.0F;
			this.body.posY = 0.0F;
			this.leftArm.posY = 2.0F;
			this.rightArm.posY = 2.0F;
		}

		// An arm is skipped while the pose that drives it is SPYGLASS, so a raised spyglass arm
		// stays still. rightArm follows offHandPose and leftArm follows mainHandPose.
		if (this.offHandPose != ArmPose.SPYGLASS) {
			ArmAnimations.bobArm(this.rightArm, ageInTicks, 1.0F);
		}

		if (this.mainHandPose != ArmPose.SPYGLASS) {
			ArmAnimations.bobArm(this.leftArm, ageInTicks, Float.intBitsToFloat((int) (leftArmBobDirection ^ 0x8ee9ed14e7d1e538L)));
		}

		if (this.swingProgress > 0.0F) {
			// Java's % keeps the sign of limbSwing, and the three branches below split this
			// remainder by swimPhaseOneEnd, swimPhaseTwoEnd and swimCycle.
			float cycle = limbSwing % Float.intBitsToFloat((int) (swimCycle ^ 0x8ee9ed14e7d1e538L));
			MainHand arm = this.getAttackArm(livingEntity);
			// An arm weight drops to 0 while that arm is the attack arm and animationSpeed is
			// above zero, so the stroke leaves the attacking arm's pose alone.
			float rightWeight = arm == MainHand.RIGHT && this.animationSpeed > 0.0F ? 0.0F : this.swingProgress;
			float leftWeight = arm == MainHand.LEFT && this.animationSpeed > 0.0F ? 0.0F : this.swingProgress;
			// Arm strokes are skipped while an item is in use; the leg kick further down still
			// blends in.
			if (!livingEntity.isUsingItem()) {
				// The left arm blends with lerpWrapped and the right arm with plain lerp, so only
				// the left arm's target is wrapped through lerpWrapped's turn window.
				if (cycle < Float.intBitsToFloat((int) (swimPhaseOneEnd ^ 0x8ee9ed14e7d1e538L))) {
					this.leftArm.xRot = lerpWrapped(leftWeight, this.leftArm.xRot, 0.0F);
					this.rightArm.xRot = MathHelper.lerp(rightWeight, this.rightArm.xRot, 0.0F);
					this.leftArm.yRot = lerpWrapped(leftWeight, this.leftArm.yRot, Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L)));
					this.rightArm.yRot = MathHelper.lerp(rightWeight, this.rightArm.yRot, Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L)));
					this.leftArm.zRot = lerpWrapped(
						leftWeight,
						this.leftArm.zRot,
						Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L)) + Float.intBitsToFloat((int) (swimArmSweep ^ 0x8ee9ed14e7d1e538L)) * swingEase(cycle) / swingEase(Float.intBitsToFloat((int) (swimPhaseOneEnd ^ 0x8ee9ed14e7d1e538L)))
					);
					this.rightArm.zRot = MathHelper.lerp(
						rightWeight,
						this.rightArm.zRot,
						Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L)) - Float.intBitsToFloat((int) (swimArmSweep ^ 0x8ee9ed14e7d1e538L)) * swingEase(cycle) / swingEase(Float.intBitsToFloat((int) (swimPhaseOneEnd ^ 0x8ee9ed14e7d1e538L)))
					);
				} else if (cycle >= Float.intBitsToFloat((int) (swimPhaseOneEnd ^ 0x8ee9ed14e7d1e538L))
					&& cycle < Float.intBitsToFloat((int) (swimPhaseTwoEnd ^ 0x8ee9ed14e7d1e538L))) {
					// progress is the fraction of the way through the second phase, 0 at
					// swimPhaseOneEnd and rising as cycle nears swimPhaseTwoEnd.
					float progress = (cycle - Float.intBitsToFloat((int) (swimPhaseOneEnd ^ 0x8ee9ed14e7d1e538L)))
						/ Float.intBitsToFloat((int) (swimPhaseTwoLength ^ 0x8ee9ed14e7d1e538L));
					this.leftArm.xRot = lerpWrapped(leftWeight, this.leftArm.xRot, Float.intBitsToFloat((int) (swimArmPitch ^ 0x8ee9ed14e7d1e538L)) * progress);
					this.rightArm.xRot = MathHelper.lerp(rightWeight, this.rightArm.xRot, Float.intBitsToFloat((int) (swimArmPitch ^ 0x8ee9ed14e7d1e538L)) * progress);
					this.leftArm.yRot = lerpWrapped(leftWeight, this.leftArm.yRot, Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L)));
					this.rightArm.yRot = MathHelper.lerp(rightWeight, this.rightArm.yRot, Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L)));
					this.leftArm.zRot = lerpWrapped(
						leftWeight, this.leftArm.zRot, Float.intBitsToFloat((int) (swimLeftArmStart ^ 0x8ee9ed14e7d1e538L)) - Float.intBitsToFloat((int) (swimArmSweep ^ 0x8ee9ed14e7d1e538L)) * progress
					);
					this.rightArm.zRot = MathHelper.lerp(rightWeight, this.rightArm.zRot, Float.intBitsToFloat((int) (swimRightArmStart ^ 0x8ee9ed14e7d1e538L)) + Float.intBitsToFloat((int) (swimArmSweep ^ 0x8ee9ed14e7d1e538L)) * progress);
				} else if (cycle >= Float.intBitsToFloat((int) (swimPhaseTwoEnd ^ 0x8ee9ed14e7d1e538L))
					&& cycle < Float.intBitsToFloat((int) (swimCycle ^ 0x8ee9ed14e7d1e538L))) {
					// Third phase: the pitch target falls from swimArmPitch as progress grows, and
					// yaw and roll targets settle on the phaseShift value.
					float progress = (cycle - Float.intBitsToFloat((int) (swimPhaseTwoEnd ^ 0x8ee9ed14e7d1e538L)))
						/ Float.intBitsToFloat((int) (sneakLegZ ^ 0x8ee9ed14e7d1e538L));
					this.leftArm.xRot = lerpWrapped(
						leftWeight,
						this.leftArm.xRot,
						Float.intBitsToFloat((int) (swimArmPitch ^ 0x8ee9ed14e7d1e538L)) - Float.intBitsToFloat((int) (swimArmPitch ^ 0x8ee9ed14e7d1e538L)) * progress
					);
					this.rightArm.xRot = MathHelper.lerp(
						rightWeight,
						this.rightArm.xRot,
						Float.intBitsToFloat((int) (swimArmPitch ^ 0x8ee9ed14e7d1e538L)) - Float.intBitsToFloat((int) (swimArmPitch ^ 0x8ee9ed14e7d1e538L)) * progress
					);
					this.leftArm.yRot = lerpWrapped(leftWeight, this.leftArm.yRot, Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L)));
					this.rightArm.yRot = MathHelper.lerp(rightWeight, this.rightArm.yRot, Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L)));
					this.leftArm.zRot = lerpWrapped(leftWeight, this.leftArm.zRot, Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L)));
					this.rightArm.zRot = MathHelper.lerp(rightWeight, this.rightArm.zRot, Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L)));
				}
			}

			// The kick targets are cosines at legFrequency, with phaseShift on the left leg only,
			// blended by swingProgress itself rather than the per-arm weights.
			float legAmplitude = Float.intBitsToFloat((int) (swimLegAmplitude ^ 0x8ee9ed14e7d1e538L));
			float legFrequency = Float.intBitsToFloat((int) (swimLegFrequency ^ 0x8ee9ed14e7d1e538L));
			this.leftLeg.xRot = MathHelper.lerp(this.swingProgress, this.leftLeg.xRot, legAmplitude * MathHelper.cos(limbSwing * legFrequency + Float.intBitsToFloat((int) (phaseShift ^ 0x8ee9ed14e7d1e538L))));
			this.rightLeg.xRot = MathHelper.lerp(this.swingProgress, this.rightLeg.xRot, legAmplitude * MathHelper.cos(limbSwing * legFrequency));
		}

		// Must come last so the hat matches the head's final rotation and sneak offset.
		this.hat.copyPoseFrom(this.head);
	}

	/**
	 * Drives the right arm from offHandPose. Two-handed cases also write the left arm, which is
	 * why the call order in animate matters.
	 */
	private void animateOffHand(T livingEntity) {
		switch (this.offHandPose) {
			case EMPTY:
				this.rightArm.yRot = 0.0F;
				break;
			// BLOCK, ITEM and THROW_SPEAR scale the walk pitch by offHandPitchScale and subtract a
			// pose-specific pitch, so some walk swing remains under the held pose.
			case BLOCK:
				this.rightArm.xRot = this.rightArm.xRot * Float.intBitsToFloat((int) (offHandPitchScale ^ 0x7836d08200bef13fL)) - Float.intBitsToFloat((int) (offHandBlockPitch ^ 0x7836d08200bef13fL));
				this.rightArm.yRot = Float.intBitsToFloat((int) (offHandBlockYaw ^ 0x7836d08200bef13fL));
				break;
			case ITEM:
				this.rightArm.xRot = this.rightArm.xRot * Float.intBitsToFloat((int) (offHandPitchScale ^ 0x7836d08200bef13fL))
					- Float.intBitsToFloat((int) (offHandItemPitch ^ 0x7836d08200bef13fL));
				this.rightArm.yRot = 0.0F;
				break;
			case THROW_SPEAR:
				this.rightArm.xRot = this.rightArm.xRot * Float.intBitsToFloat((int) (offHandPitchScale ^ 0x7836d08200bef13fL)) - Float.intBitsToFloat((int) (offHandSpearPitch ^ 0x7836d08200bef13fL));
				this.rightArm.yRot = 0.0F;
				break;
			// The bow pose aims both arms relative to the head, adding head yaw and pitch to fixed
			// offsets.
			case BOW_AND_ARROW:
				this.rightArm.yRot = Float.intBitsToFloat((int) (offHandBowRightYaw ^ 0x7836d08200bef13fL)) + this.head.yRot;
				this.leftArm.yRot = Float.intBitsToFloat((int) (offHandBowLeftYaw ^ 0x7836d08200bef13fL)) + this.head.yRot + Float.intBitsToFloat((int) (offHandBowLeftYawOffset ^ 0x7836d08200bef13fL));
				this.rightArm.xRot = Float.intBitsToFloat((int) (offHandBowPitch ^ 0x7836d08200bef13fL)) + this.head.xRot;
				this.leftArm.xRot = Float.intBitsToFloat((int) (offHandBowPitch ^ 0x7836d08200bef13fL)) + this.head.xRot;
				break;
			// The crossbow cases hand both arms to ArmAnimations with true; animateMainHand passes
			// false for the same poses.
			case CROSSBOW_CHARGE:
				ArmAnimations.animateCrossbowCharge(this.rightArm, this.leftArm, livingEntity, true);
				break;
			case CROSSBOW_HOLD:
				ArmAnimations.animateCrossbowHold(this.rightArm, this.leftArm, this.head, true);
				break;
			// The arm pitch follows the head minus an offset, with a further offsetSpyglassOffset
			// taken off while crouching, clamped between the spyglass min and max.
			case SPYGLASS:
				this.rightArm.xRot = MathHelper.clamp(
					this.head.xRot
						- Float.intBitsToFloat((int) (offHandSpyglassPitch ^ 0x7836d08200bef13fL))
						- (livingEntity.isCrouching() ? Float.intBitsToFloat((int) (offHandSpyglassOffset ^ 0x7836d08200bef13fL)) : 0.0F),
					Float.intBitsToFloat((int) (offHandSpyglassMin ^ 0x7836d08200bef13fL)),
					Float.intBitsToFloat((int) (offHandSpyglassMax ^ 0x7836d08200bef13fL))
				);
				this.rightArm.yRot = this.head.yRot - Float.intBitsToFloat((int) (offHandSpyglassOffset ^ 0x7836d08200bef13fL));
				break;
			default:
				break;
		}
	}

	/**
	 * Mirrors animateOffHand for the left arm and mainHandPose, with its own key and constants;
	 * the bow case subtracts its offset on the right-arm yaw instead of adding one on the left.
	 */
	private void animateMainHand(T livingEntity) {
		switch (this.mainHandPose) {
			case EMPTY:
				this.leftArm.yRot = 0.0F;
				break;
			case BLOCK:
				this.leftArm.xRot = this.leftArm.xRot * Float.intBitsToFloat((int) (mainHandPitchScale ^ 0x29aaaaeb1cfa6ae7L)) - Float.intBitsToFloat((int) (mainHandBlockPitch ^ 0x29aaaaeb1cfa6ae7L));
				this.leftArm.yRot = Float.intBitsToFloat((int) (mainHandBlockYaw ^ 0x29aaaaeb1cfa6ae7L));
				break;
			case ITEM:
				this.leftArm.xRot = this.leftArm.xRot * Float.intBitsToFloat((int) (mainHandPitchScale ^ 0x29aaaaeb1cfa6ae7L)) - Float.intBitsToFloat((int) (mainHandItemPitch ^ 0x29aaaaeb1cfa6ae7L));
				this.leftArm.yRot = 0.0F;
				break;
			case THROW_SPEAR:
				this.leftArm.xRot = this.leftArm.xRot * Float.intBitsToFloat((int) (mainHandPitchScale ^ 0x29aaaaeb1cfa6ae7L))
					- Float.intBitsToFloat((int) (mainHandSpearPitch ^ 0x29aaaaeb1cfa6ae7L));
				this.leftArm.yRot = 0.0F;
				break;
			case BOW_AND_ARROW:
				this.rightArm.yRot = Float.intBitsToFloat((int) (mainHandBowRightYaw ^ 0x29aaaaeb1cfa6ae7L)) + this.head.yRot - Float.intBitsToFloat((int) (mainHandBowRightYawOffset ^ 0x29aaaaeb1cfa6ae7L));
				this.leftArm.yRot = Float.intBitsToFloat((int) (mainHandBowLeftYaw ^ 0x29aaaaeb1cfa6ae7L)) + this.head.yRot;
				this.rightArm.xRot = Float.intBitsToFloat((int) (mainHandBowPitch ^ 0x29aaaaeb1cfa6ae7L)) + this.head.xRot;
				this.leftArm.xRot = Float.intBitsToFloat((int) (mainHandBowPitch ^ 0x29aaaaeb1cfa6ae7L)) + this.head.xRot;
				break;
			case CROSSBOW_CHARGE:
				ArmAnimations.animateCrossbowCharge(this.rightArm, this.leftArm, livingEntity, false);
				break;
			case CROSSBOW_HOLD:
				ArmAnimations.animateCrossbowHold(this.rightArm, this.leftArm, this.head, false);
				break;
			// Same clamp as the off-hand spyglass, but here the spyglass offset is added to the
			// head yaw instead of subtracted.
			case SPYGLASS:
				this.leftArm.xRot = MathHelper.clamp(
					this.head.xRot
						- Float.intBitsToFloat((int) (mainHandSpyglassPitch ^ 0x29aaaaeb1cfa6ae7L))
						- (livingEntity.isCrouching() ? Float.intBitsToFloat((int) (mainHandSpyglassOffset ^ 0x29aaaaeb1cfa6ae7L)) : 0.0F),
					Float.intBitsToFloat((int) (mainHandSpyglassMin ^ 0x29aaaaeb1cfa6ae7L)),
					Float.intBitsToFloat((int) (mainHandSpyglassMax ^ 0x29aaaaeb1cfa6ae7L))
				);
				this.leftArm.yRot = this.head.yRot + Float.intBitsToFloat((int) (mainHandSpyglassOffset ^ 0x29aaaaeb1cfa6ae7L));
				break;
			default:
				break;
		}
	}

	/**
	 * Applies the attack turn scaled by animationSpeed to the body, both arm pivots and the
	 * attacking arm; when animationSpeed is zero or below, nothing is touched.
	 */
	protected void animateItemUse(T livingEntity, float ageInTicks) {
		if (!(this.animationSpeed <= 0.0F)) {
			MainHand arm = this.getAttackArm(livingEntity);
			ModelPart modelPart = this.getArm(arm);
			float progress = this.animationSpeed;
			// Body yaw grows with the square root of progress, so the turn rises quickly early in
			// the animation.
			this.body.yRot = MathHelper.sin(MathHelper.sqrt(progress) * Float.intBitsToFloat((int) (attackTurn ^ 0x434ad66ade9f1c78L))) * Float.intBitsToFloat((int) (attackBodyYaw ^ 0x434ad66ade9f1c78L));
			// leftAttackSign flips or scales the yaw for a left attack arm, so the body turns the
			// other way.
			if (arm == MainHand.LEFT) {
				this.body.yRot *= Float.intBitsToFloat((int) (leftAttackSign ^ 0x434ad66ade9f1c78L));
			}

			// Places the arm pivots on a circle of radius armPivotDistance turned by body yaw. At
			// yaw 0 the right arm sits at X -distance and the left at +distance, both at Z 0,
			// replacing the offsets set in animate.
			this.rightArm.posZ = MathHelper.sin(this.body.yRot) * Float.intBitsToFloat((int) (armPivotDistance ^ 0x434ad66ade9f1c78L));
			this.rightArm.posX = -MathHelper.cos(this.body.yRot) * Float.intBitsToFloat((int) (armPivotDistance ^ 0x434ad66ade9f1c78L));
			this.leftArm.posZ = -MathHelper.sin(this.body.yRot) * Float.intBitsToFloat((int) (armPivotDistance ^ 0x434ad66ade9f1c78L));
			this.leftArm.posX = MathHelper.cos(this.body.yRot) * Float.intBitsToFloat((int) (armPivotDistance ^ 0x434ad66ade9f1c78L));
			// Only the left arm also gets body yaw added to its pitch; the right arm's pitch is
			// left as it was.
			this.rightArm.yRot += this.body.yRot;
			this.leftArm.yRot += this.body.yRot;
			this.leftArm.xRot += this.body.yRot;
			// lift uses 1 - (1 - p)^4. Example p = 0.5: remaining 0.5, squared 0.25, squared again
			// 0.0625, so the sine argument is 0.9375 × attackArc.
			float remaining = 1.0F - this.animationSpeed;
			float remainingSquared = remaining * remaining;
			float lift = MathHelper.sin((1.0F - remainingSquared * remainingSquared) * Float.intBitsToFloat((int) (attackArc ^ 0x434ad66ade9f1c78L)));
			// The tilt scales with how far the head pitch sits from attackHeadOffset, so the swing
			// follows where the head is looking.
			float headTilt = MathHelper.sin(this.animationSpeed * Float.intBitsToFloat((int) (attackArc ^ 0x434ad66ade9f1c78L)))
				* -(this.head.xRot - Float.intBitsToFloat((int) (attackHeadOffset ^ 0x434ad66ade9f1c78L)))
				* Float.intBitsToFloat((int) (attackHeadScale ^ 0x434ad66ade9f1c78L));
			// attackPitchScale is read as a full 64-bit double, so this sum is done in double and
			// cast back to float.
			modelPart.xRot = (float) (modelPart.xRot
				- (lift * Double.longBitsToDouble(attackPitchScale ^ 0x434ad66ade9f1c78L) + headTilt));
			// The attacking arm gets the body yaw once more here, on top of the share added to
			// both arms above.
			modelPart.yRot += this.body.yRot * 2.0F;
			modelPart.zRot += MathHelper.sin(this.animationSpeed * Float.intBitsToFloat((int) (attackArc ^ 0x434ad66ade9f1c78L)))
				* Float.intBitsToFloat((int) (attackRollScale ^ 0x434ad66ade9f1c78L));
		}
	}

	/**
	 * Blends from current toward target by delta, after wrapping the difference: the remainder
	 * with fullTurn, then one shift by fullTurn if it lies below wrapLowerBound or at or above
	 * wrapUpperBound. Example: a wrapped difference of 2 with current 1 and delta 0.5 returns 2.
	 */
	protected float lerpWrapped(float delta, float current, float target) {
		// Java's float % keeps the sign of target - current, so the difference is strictly less
		// than one fullTurn in size before the bound checks.
		float difference = (target - current) % Float.intBitsToFloat((int) (fullTurn ^ 0x894a6b88b34019d9L));
		if (difference < Float.intBitsToFloat((int) (wrapLowerBound ^ 0x894a6b88b34019d9L))) {
			difference += Float.intBitsToFloat((int) (fullTurn ^ 0x894a6b88b34019d9L));
		}

		if (difference >= Float.intBitsToFloat((int) (wrapUpperBound ^ 0x894a6b88b34019d9L))) {
			difference -= Float.intBitsToFloat((int) (fullTurn ^ 0x894a6b88b34019d9L));
		}

		return current + delta * difference;
	}

	/**
	 * Returns easeFactor × value + value². animate divides by its value at swimPhaseOneEnd, so
	 * that must not be zero.
	 */
	private float swingEase(float value) {
		return Float.intBitsToFloat((int) (easeFactor ^ 0x7e49a25a379d7038L)) * value + value * value;
	}

	/**
	 * Copies from this model into the argument despite the name: superclass state through copyTo,
	 * both hand poses, the sneak flag and all seven part poses. swingProgress is not among the
	 * copied fields.
	 */
	public void copyFrom(HumanoidArmedModel<T> humanoidArmedModel) {
		super.copyTo(humanoidArmedModel);
		humanoidArmedModel.mainHandPose = this.mainHandPose;
		humanoidArmedModel.offHandPose = this.offHandPose;
		humanoidArmedModel.sneaking = this.sneaking;
		humanoidArmedModel.head.copyPoseFrom(this.head);
		humanoidArmedModel.hat.copyPoseFrom(this.hat);
		humanoidArmedModel.body.copyPoseFrom(this.body);
		humanoidArmedModel.rightArm.copyPoseFrom(this.rightArm);
		humanoidArmedModel.leftArm.copyPoseFrom(this.leftArm);
		humanoidArmedModel.rightLeg.copyPoseFrom(this.rightLeg);
		humanoidArmedModel.leftLeg.copyPoseFrom(this.leftLeg);
	}

	/**
	 * Sets the same flag on all seven parts, the hat included.
	 */
	public void setAllVisible(boolean visible) {
		this.head.visible = visible;
		this.hat.visible = visible;
		this.body.visible = visible;
		this.rightArm.visible = visible;
		this.leftArm.visible = visible;
		this.rightLeg.visible = visible;
		this.leftLeg.visible = visible;
	}

	/**
	 * Applies the chosen arm's transform to the given pose stack, so anything drawn next follows
	 * that arm.
	 */
	@Override
	public void handle(MainHand arm, PoseStack poseStack) {
		this.getArm(arm).applyTransform(poseStack);
	}

	/**
	 * Only LEFT selects the left arm; RIGHT and any other value give the right arm.
	 */
	protected ModelPart getArm(MainHand arm) {
		return arm == MainHand.LEFT ? this.leftArm : this.rightArm;
	}

	/**
	 * Returns the head part.
	 */
	@Override
	public ModelPart getSource() {
		return this.head;
	}

	/**
	 * Reads the activeHand field directly, whereas animate calls getActiveHand(); a main-hand use
	 * maps to the main side and anything else to the opposite side.
	 */
	private MainHand getAttackArm(T livingEntity) {
		MainHand mainArm = livingEntity.getMainHandSide();
		return livingEntity.activeHand == Hand.MAIN_HAND ? mainArm : mainArm.getOpposite();
	}

	/**
	 * twoHanded is true for BOW_AND_ARROW, CROSSBOW_CHARGE and CROSSBOW_HOLD, the poses whose
	 * handlers write both arms.
	 */
	public static enum ArmPose {
		EMPTY(false),
		ITEM(false),
		BLOCK(false),
		BOW_AND_ARROW(true),
		THROW_SPEAR(false),
		CROSSBOW_CHARGE(true),
		CROSSBOW_HOLD(true),
		SPYGLASS(false);

		private final boolean twoHanded;

		private ArmPose(boolean twoHanded) {
			this.twoHanded = twoHanded;
		}

		/**
		 * animate uses this to pick which hand method runs second, so that its pose wins.
		 */
		public boolean isTwoHanded() {
			return this.twoHanded;
		}
	}
}
