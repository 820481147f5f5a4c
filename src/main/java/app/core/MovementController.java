/*
 * Tracks a point a mob should turn toward and steers its rotation there a little each tick. lookAt
 * records the target and per-tick step limits and arms a two-tick countdown. tick rotates toward
 * the target while the countdown lasts, drifts back toward the mob's own rotation once it ends,
 * and finally calls settle to bound the result while navigating. The look parameters live only in
 * the masked fields, which lookAt and tick share.
 */
package app.core;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class MovementController implements Marker6 {
	protected final MobEntity mob;
	// State fields hold their values XOR-masked with MASK; use the static accessors below.
	protected float pitch;
	protected float yaw;
	protected int ticks;
	protected double posX;
	protected double posZ;
	/**
	 * Stored already masked, so getPosY returns 0.0 until lookAt runs; the constructor does the
	 * same for the other fields.
	 */
	protected double posY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ MASK);
	/**
	 * Drawn once per class load from ThreadLocalRandom, so the stored bit patterns differ between
	 * runs while getter and setter results stay the same.
	 */
	private static final long MASK = ThreadLocalRandom.current().nextLong();
	/**
	 * Only resetStepSeed takes the initializer in this list; the other fields start at zero and
	 * are filled by the static block below.
	 */
	public static volatile long resetStepBits, pitchThresholdBits, pitchScaleBits, yawThresholdBits, yawScaleBits, yawOffsetBits, halfDivisorBits, halfDivisorSeed, yawOffsetSeed, yawScaleSeed, yawThresholdSeed, pitchScaleSeed, pitchThresholdSeed, resetStepSeed = -3172096175276993757L;

	static {
		pitchThresholdSeed = -8616631018828321060L;
		pitchScaleSeed = -665460908882907428L;
		yawThresholdSeed = 6209974411958809397L;
		yawScaleSeed = 2920056296030991157L;
		yawOffsetSeed = 7551052675369268021L;
		halfDivisorSeed = -3585869737813996108L;
		// Each Bits field is its seed XORed with one shared constant; the readers below apply a
		// second XOR before turning the bits into a number.
		halfDivisorBits = halfDivisorSeed ^ 0xbe82353b2fdb6bc6L;
		yawOffsetBits = yawOffsetSeed ^ 0xbe82353b2fdb6bc6L;
		yawScaleBits = yawScaleSeed ^ 0xbe82353b2fdb6bc6L;
		yawThresholdBits = yawThresholdSeed ^ 0xbe82353b2fdb6bc6L;
		pitchScaleBits = pitchScaleSeed ^ 0xbe82353b2fdb6bc6L;
		pitchThresholdBits = pitchThresholdSeed ^ 0xbe82353b2fdb6bc6L;
		resetStepBits = resetStepSeed ^ 0xbe82353b2fdb6bc6L;
	}

	public MovementController(MobEntity mob) {
		posZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ MASK);
		posX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ MASK);
		ticks = 0 ^ (int) MASK;
		yaw = Float.intBitsToFloat(Float.floatToRawIntBits(0.0F) ^ (int) MASK);
		pitch = Float.intBitsToFloat(Float.floatToRawIntBits(0.0F) ^ (int) MASK);
		this.mob = mob;
	}

	public void lookAt(Vec32 vec33) {
		this.lookAt(vec33.x, vec33.y, vec33.z);
	}

	public void lookAt(Entity2 entity) {
		this.lookAt(entity.getX(), getEntityCenter(entity), entity.getZ());
	}

	public void lookAt(Entity2 entity, float yawStep, float pitchStep) {
		this.lookAt(entity.getX(), getEntityCenter(entity), entity.getZ(), yawStep, pitchStep);
	}

	public void lookAt(double x, double y, double z) {
		this.lookAt(x, y, z, mob.getHeadRotSpeed(), mob.getMaxHeadXRot());
	}

	/**
	 * The y coordinate is kept in posZ and z in posY; getTargetY and getTargetZ read them back the
	 * same way, so the swap cancels out. Setting ticks to 2 keeps the target active for two tick
	 * calls unless lookAt is called again.
	 */
	public void lookAt(double x, double y, double z, float yawStep, float pitchStep) {
		setPosX(this, x);
		setPosZ(this, y);
		setPosY(this, z);
		setYaw(this, yawStep);
		setPitch(this, pitchStep);
		setTicks(this, 2);
	}

	/**
	 * canStop is true here, so setPitch(0) runs each tick before any turning; a subclass returning
	 * false keeps the current pitch.
	 */
	public void tick() {
		if (this.canStop()) {
			this.mob.setPitch(0.0F);
		}

		// Each tick with a count left decrements it and turns both angles toward the target by at
		// most the stored yaw and pitch steps; an empty Optional leaves that angle alone.
		if (getTicks(this) > 0) {
			setTicks(this, getTicks(this) - 1);
			this.findFrontForce().ifPresent((f) -> LivingEntity.setPrevBodyYaw(mob, this.clampStep(LivingEntity.getPrevBodyYaw(mob),
					f.floatValue(), getYaw(this))));
			this.findSideForce().ifPresent((f) -> mob.setPitch(this.clampStep(mob.getXRot(), f.floatValue(), getPitch(this))));
		} else {
			// With no target left, the value set through setPrevBodyYaw moves back toward
			// getRotationPitch by a fixed step read from resetStepBits.
			LivingEntity.setPrevBodyYaw(mob, this.clampStep(LivingEntity.getPrevBodyYaw(mob),
					LivingEntity.getRotationPitch(mob), Float.intBitsToFloat((int) (resetStepBits ^ 0x6d78466ea9c638e5L))));
		}

		this.settle();
	}

	/**
	 * Runs every tick after the turning; while navigation is still in progress, the value is held
	 * within getMaxHeadYRot of getRotationPitch via clampAngleAround.
	 */
	protected void settle() {
		if (!this.mob.getNavigation().isDone()) {
			LivingEntity.setPrevBodyYaw(mob, MathHelper.clampAngleAround(LivingEntity.getPrevBodyYaw(mob),
					LivingEntity.getRotationPitch(mob), this.mob.getMaxHeadYRot()));
		}

	}

	protected boolean canStop() {
		return true;
	}

	/**
	 * True for the two ticks after lookAt, false once the countdown reaches zero.
	 */
	public boolean isLookingAtTarget() {
		return getTicks(this) > 0;
	}

	public double getTargetX() {
		return getPosX(this);
	}

	public double getTargetY() {
		return getPosZ(this);
	}

	public double getTargetZ() {
		return getPosY(this);
	}

	protected Optional<Float> findSideForce() {
		double dx = getPosX(this) - mob.getX();
		double dy = getPosZ(this) - mob.getEyeY();
		double dz = getPosY(this) - mob.getZ();
		// Horizontal distance on the x–z plane, used with dy in atan2 for the vertical angle.
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		// Returns empty when the target is within the threshold on both the vertical and
		// horizontal axes, leaving pitch unchanged; otherwise it returns the negated atan2 result
		// times the scale read from pitchScaleBits.
		return !(Math.abs(dy) > Double.longBitsToDouble(pitchThresholdBits ^ 0x80d5e336dfb451aL))
				&& !(Math.abs(horizontal) > Double.longBitsToDouble(pitchThresholdBits ^ 0x80d5e336dfb451aL)) ? Optional.empty()
						: Optional.of((float) (-(MathHelper
								.atan2(dy, horizontal) * Double.longBitsToDouble(pitchScaleBits ^ 0x80d5e336dfb451aL))));
	}

	protected Optional<Float> findFrontForce() {
		double dx = getPosX(this) - mob.getX();
		double dz = getPosY(this) - mob.getZ();
		// The same threshold test runs on the x and z offsets, so a target almost straight above
		// or below gives no yaw; otherwise atan2(dz, dx) is scaled and shifted by values read from
		// yawScaleBits and yawOffsetBits.
		return !(Math.abs(dz) > Double.longBitsToDouble(yawThresholdBits ^ 0xd6488f5dc6ca98f3L))
				&& !(Math.abs(dx) > Double.longBitsToDouble(yawThresholdBits ^ 0xd6488f5dc6ca98f3L)) ? Optional.empty()
						: Optional
								.of((float) (MathHelper.atan2(dz, dx) * Double.longBitsToDouble(yawScaleBits ^ 0xd6488f5dc6ca98f3L))
										- Float.intBitsToFloat((int) (yawOffsetBits ^ 0xd6488f5dc6ca98f3L)));
	}

	/**
	 * Moves current toward target by at most maxStep in either direction; if degreesDifference
	 * returns 40 and maxStep is 10, step clamps to 10 and the result is current + 10, while a
	 * difference of −4 is used whole.
	 */
	protected float clampStep(float current, float target, float maxStep) {
		float delta = MathHelper.degreesDifference(current, target);
		float step = MathHelper.clamp(delta, -maxStep, maxStep);
		return current + step;
	}

	private static double getEntityCenter(Entity2 entity) {
		// Living entities are aimed at their eye height, anything else at its bounding box's top
		// plus bottom divided by the value read from halfDivisorBits.
		return entity instanceof LivingEntity ? entity.getEyeY()
				: (entity.getBoundingBox().maxY
						+ entity.getBoundingBox().minY) / Double.longBitsToDouble(halfDivisorBits ^ 0x30be5b43cd1d6672L);
	}

	public static float getYaw(MovementController controller) {
		// The float's raw bits are XORed with the low 32 bits of MASK, the same cut the setter
		// uses, so a set followed by a get returns the original value, NaN payloads included.
		return Float.intBitsToFloat((int) (Float.floatToRawIntBits(controller.yaw) ^ MASK));
	}

	public static void setYaw(MovementController controller, float f) {
		controller.yaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(f) ^ MASK));
	}

	public static float getPitch(MovementController controller) {
		return Float.intBitsToFloat((int) (Float.floatToRawIntBits(controller.pitch) ^ MASK));
	}

	public static void setPitch(MovementController controller, float f) {
		controller.pitch = Float.intBitsToFloat((int) (Float.floatToRawIntBits(f) ^ MASK));
	}

	public static int getTicks(MovementController controller) {
		// ticks is promoted to long for the XOR and cut back to int, matching setTicks, so any int
		// survives the round trip.
		return (int) (controller.ticks ^ MASK);
	}

	public static void setTicks(MovementController controller, int i) {
		controller.ticks = (int) (i ^ MASK);
	}

	public static double getPosX(MovementController controller) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(controller.posX) ^ MASK);
	}

	public static void setPosX(MovementController controller, double d) {
		controller.posX = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ MASK);
	}

	public static double getPosZ(MovementController controller) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(controller.posZ) ^ MASK);
	}

	public static void setPosZ(MovementController controller, double d) {
		controller.posZ = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ MASK);
	}

	public static double getPosY(MovementController controller) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(controller.posY) ^ MASK);
	}

	public static void setPosY(MovementController controller, double d) {
		controller.posY = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ MASK);
	}

	/** setLookAt = lookAt: the name most callers use. */
	public void setLookAt(Entity2 entity, float yawStep, float pitchStep) {
		this.lookAt(entity, yawStep, pitchStep);
	}

	public void setLookAt(double x, double y, double z) {
		this.lookAt(x, y, z);
	}

	public void setLookAt(double x, double y, double z, float yawStep, float pitchStep) {
		this.lookAt(x, y, z, yawStep, pitchStep);
	}
}
