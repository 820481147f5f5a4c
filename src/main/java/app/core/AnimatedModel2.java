/*
 * Extends the rabbit model with a pose, a tail blend, a head turn and a sitting state for an
 * entity type bounded by Cat. animateBase captures three amounts from the entity, resets posed
 * parts when the pose is off, runs the parent, then applies sitting values. animate runs the
 * parent and then applies the pose and head turn from the captured amounts, so it depends on
 * animateBase having run before it. Every constant is recovered by XOR-ing an encoded field with a
 * key and reading the low 32 bits of the result as a float.
 */
package app.core;

public class AnimatedModel2<T extends Cat> extends RabbitModel<T> {

	// Float constants of the poses are stored XOR-encoded in these fields.
	public static volatile long encodedLongK = 1896218936945578232L;
	public static volatile long encodedLongZ = -1896218938248088712L;
	public static volatile long encodedLongF = -1896218936933449803L;
	public static volatile long encodedLongJ = 1896218936938063407L;
	public static volatile long encodedLongO = 1896218936946884533L;
	public static volatile long encodedLongS = -1896218938252558411L;
	public static volatile long encodedLongA = 1896218936942965624L;
	public static volatile long encodedLongI2 = 1896218936934577016L;
	public static volatile long encodedLongE = 1896218936943801229L;
	public static volatile long encodedLongY = -1896218938242181439L;
	public static volatile long encodedLongHH = 1896218936957261505L;
	public static volatile long encodedLongR = 3946063984857355304L;
	public static volatile long encodedLongB = -3946063984884212749L;
	public static volatile long encodedLongN = -3946063982750952408L;
	public static volatile long encodedLongX = 3946063984855767269L;
	public static volatile long encodedLongD = -3946063984852316844L;
	public static volatile long encodedLongP = 3946063984882381628L;
	public static volatile long encodedLongV = 3946063982738521891L;
	public static volatile long encodedLongG = -3946063984875644699L;
	public static volatile long encodedLongH = -3946063982740466648L;
	public static volatile long encodedLongT = 3946063984864171048L;
	public static volatile long encodedLongL = -3946063982743673061L;
	public static volatile long encodedLongU = 3946063984874656808L;
	public static volatile long encodedLongC = -3946063982748855256L;
	public static volatile long encodedLongI = 3946063982745590771L;
	public static volatile long encodedLongM = 3946063984856831016L;
	public static volatile long encodedLongW = -3946063984879839003L;
	public static volatile long encodedLongQ = -3946063984879006286L;

	/**
	 * These three are written only by animateBase and read by animate. They start at 0, so animate
	 * applies no pose, tail or head-turn blend until animateBase has run.
	 */
	private float poseAmount;
	private float tailAmount;
	private float headTurnAmount;

	public AnimatedModel2(ModelPart root) {
		super(root);
	}

	@Override
	public void animateBase(T extension, float limbAngle, float limbDistance, float animationProgress) {
		this.poseAmount = extension.getPoseAmount(animationProgress);
		this.tailAmount = extension.getTailAmount(animationProgress);
		this.headTurnAmount = extension.getHeadTurnAmount(animationProgress);
		// Fires only when the pose is fully off. While posed, animate writes these same leg
		// rotations and positions outright, so this is where they go back to rest values.
		if (poseAmount <= 0.0F) {
			this.head.xRot = 0.0F;
			this.head.zRot = 0.0F;
			this.leftFrontLeg.xRot = 0.0F;
			this.leftFrontLeg.zRot = 0.0F;
			this.rightFrontLeg.xRot = 0.0F;
			this.rightFrontLeg.zRot = 0.0F;
			this.rightFrontLeg.posX = Float.intBitsToFloat((int) (encodedLongQ ^ 0x36c33c493fca9428L));
			this.leftHindLeg.xRot = 0.0F;
			this.rightHindLeg.xRot = 0.0F;
			this.rightHindLeg.zRot = 0.0F;
			this.rightHindLeg.posX = Float.intBitsToFloat((int) (encodedLongW ^ 0x36c33c493fca9428L));
			this.rightHindLeg.posY = Float.intBitsToFloat((int) (encodedLongM ^ 0x36c33c493fca9428L));
		}

		// Runs after the reset so the parent animation starts from neutral values, and before the
		// sitting block so that block's assignments take precedence.
		super.animateBase(extension, limbAngle, limbDistance, animationProgress);
		// The sitting state sets rotations and some leg positions outright, while body, head and
		// tail positions are offset with += from the parent's result.
		if (extension.isInSittingPose()) {
			this.body.xRot = Float.intBitsToFloat((int) (encodedLongI ^ 0x36c33c493fca9428L));
			this.body.posY += Float.intBitsToFloat((int) (encodedLongC ^ 0x36c33c493fca9428L));
			this.body.posZ += Float.intBitsToFloat((int) (encodedLongU ^ 0x36c33c493fca9428L));
			this.head.posY += Float.intBitsToFloat((int) (encodedLongL ^ 0x36c33c493fca9428L));
			this.head.posZ += 1.0F;
			this.tail1.posY += Float.intBitsToFloat((int) (encodedLongT ^ 0x36c33c493fca9428L));
			this.tail1.posZ += Float.intBitsToFloat((int) (encodedLongH ^ 0x36c33c493fca9428L));
			this.tail2.posY += 2.0F;
			this.tail2.posZ += Float.intBitsToFloat((int) (encodedLongG ^ 0x36c33c493fca9428L));
			this.tail1.xRot = Float.intBitsToFloat((int) (encodedLongV ^ 0x36c33c493fca9428L));
			this.tail2.xRot = Float.intBitsToFloat((int) (encodedLongP ^ 0x36c33c493fca9428L));
			// Both front legs share the D, X and N values and both hind legs share B and R, so the
			// sitting legs are symmetric.
			this.leftFrontLeg.xRot = Float.intBitsToFloat((int) (encodedLongD ^ 0x36c33c493fca9428L));
			this.leftFrontLeg.posY = Float.intBitsToFloat((int) (encodedLongX ^ 0x36c33c493fca9428L));
			this.leftFrontLeg.posZ = Float.intBitsToFloat((int) (encodedLongN ^ 0x36c33c493fca9428L));
			this.rightFrontLeg.xRot = Float.intBitsToFloat((int) (encodedLongD ^ 0x36c33c493fca9428L));
			this.rightFrontLeg.posY = Float.intBitsToFloat((int) (encodedLongX ^ 0x36c33c493fca9428L));
			this.rightFrontLeg.posZ = Float.intBitsToFloat((int) (encodedLongN ^ 0x36c33c493fca9428L));
			this.leftHindLeg.xRot = Float.intBitsToFloat((int) (encodedLongB ^ 0x36c33c493fca9428L));
			this.leftHindLeg.posY = Float.intBitsToFloat((int) (encodedLongR ^ 0x36c33c493fca9428L));
			this.leftHindLeg.posZ = 1.0F;
			this.rightHindLeg.xRot = Float.intBitsToFloat((int) (encodedLongB ^ 0x36c33c493fca9428L));
			this.rightHindLeg.posY = Float.intBitsToFloat((int) (encodedLongR ^ 0x36c33c493fca9428L));
			this.rightHindLeg.posZ = 1.0F;
			this.animationState = 3;
		}
	}

	@Override
	public void animate(T living, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		super.animate(living, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
		if (poseAmount > 0.0F) {
			// Head and tail angles go through AngleUtil.lerpAngle with an amount as the last
			// argument. The leg values below are set outright whatever poseAmount is, so the legs
			// jump to the pose as soon as the amount is above 0.
			this.head.zRot = AngleUtil.lerpAngle(this.head.zRot, Float.intBitsToFloat((int) (encodedLongHH ^ 0xe5af46ec26167fb5L)), this.poseAmount);
			this.head.yRot = AngleUtil.lerpAngle(this.head.yRot, Float.intBitsToFloat((int) (encodedLongY ^ 0xe5af46ec26167fb5L)), this.poseAmount);
			// HH is also the head.zRot target, and I2 below feeds both a rotation and a position,
			// so editing one shared field moves every part that reads it.
			this.leftFrontLeg.xRot = Float.intBitsToFloat((int) (encodedLongHH ^ 0xe5af46ec26167fb5L));
			this.rightFrontLeg.xRot = Float.intBitsToFloat((int) (encodedLongE ^ 0xe5af46ec26167fb5L));
			this.rightFrontLeg.zRot = Float.intBitsToFloat((int) (encodedLongI2 ^ 0xe5af46ec26167fb5L));
			this.rightFrontLeg.posX = Float.intBitsToFloat((int) (encodedLongI2 ^ 0xe5af46ec26167fb5L));
			this.leftHindLeg.xRot = Float.intBitsToFloat((int) (encodedLongA ^ 0xe5af46ec26167fb5L));
			this.rightHindLeg.xRot = Float.intBitsToFloat((int) (encodedLongS ^ 0xe5af46ec26167fb5L));
			this.rightHindLeg.zRot = Float.intBitsToFloat((int) (encodedLongO ^ 0xe5af46ec26167fb5L));
			this.rightHindLeg.posX = Float.intBitsToFloat((int) (encodedLongJ ^ 0xe5af46ec26167fb5L));
			this.rightHindLeg.posY = Float.intBitsToFloat((int) (encodedLongF ^ 0xe5af46ec26167fb5L));
			// Tail blending is weighted by tailAmount but sits inside the poseAmount check, so a
			// positive tailAmount does nothing while poseAmount is 0.
			this.tail1.xRot = AngleUtil.lerpAngle(this.tail1.xRot, Float.intBitsToFloat((int) (encodedLongZ ^ 0xe5af46ec26167fb5L)), this.tailAmount);
			this.tail2.xRot = AngleUtil.lerpAngle(this.tail2.xRot, Float.intBitsToFloat((int) (encodedLongA ^ 0xe5af46ec26167fb5L)), this.tailAmount);
		}

		// Unlike the tail, the head turn is outside the pose check and applies whenever
		// headTurnAmount is positive, even with poseAmount at 0.
		if (this.headTurnAmount > 0.0F) {
			this.head.xRot = AngleUtil.lerpAngle(this.head.xRot, Float.intBitsToFloat((int) (encodedLongK ^ 0xe5af46ec26167fb5L)), this.headTurnAmount);
		}
	}
	/**
	 * Reuses RabbitModel's body layer built with a zero offset vector instead of defining its own
	 * geometry.
	 */
	public static FeatureAtPos createLayer() {
		return FeatureAtPos.of(RabbitModel.createBodyLayer(Vector3f.ZERO), 64, 32);
	}
}
