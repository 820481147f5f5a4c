package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class SmoothDamper {
	
	// Every stored value is XOR-masked with this per-run key.
	private static final long key=ThreadLocalRandom.current().nextLong();
	/**
	 * dencode is computed once from dencodeSeed when the class initializes, so assigning
	 * dencodeSeed later does not change dencode. The blend factor in advance depends on dencode.
	 */
	public static volatile long dencodeSeed=-1103132603028917388L;
	public static volatile long dencode=dencodeSeed^0xDB4BCC6D8ED7D028L;
    
	
	private double target;
	private double position;
	/**
	 * The zero is stored masked, so getVelocity returns 0.0 before the first advance.
	 */
	private double velocity=Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D)^key);
	
	public SmoothDamper() {
		position=Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D)^key);
		target=Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D)^key);
	}

	/**
	 * Moves the target by <i>targetStep</i> and steps the position toward it with a damped velocity.
	 * When the remaining distance exceeds the current velocity in its direction, the smoothed
	 * velocity is used as the step instead.
	 * @param targetStep amount added to the target
	 * @param tickDelta factor the step is scaled by
	 * @return the change applied to the position
	 */
	public double advance(double targetStep, double tickDelta) {
		setTarget(this, getTarget(this) + targetStep);
		double requestedDistance = getTarget(this) - getPosition(this);
		double newVelocity = MathHelper.lerp(Double.longBitsToDouble(0x141B2ED38E98E35CL^dencode), this.getVelocity(this), requestedDistance);
		double direction = Math.signum(requestedDistance);
        // With zero distance, direction is 0 and the test is false, so the step stays 0.
        if (direction * requestedDistance > direction * getVelocity(this)) {
           requestedDistance = newVelocity;
        }
        // The velocity is stored whichever step was chosen.
        setVelocity(this, newVelocity);
		setPosition(this, getPosition(this)+tickDelta*requestedDistance);
		// This equals the exact change just added to the position.
		return requestedDistance * tickDelta;
	}
	
	public void reset() {
		// Reset goes through the setters so the fields stay masked. Writing 0 to a field directly
		// would decode to the key's bits.
		setTarget(this, 0);
		setPosition(this, 0);
		setVelocity(this, 0);
	}
	
	/**
	 * All access to target, position and velocity must go through these static accessors. The raw
	 * fields hold masked bits.
	 */
	public static double getTarget(SmoothDamper damper) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(damper.target) ^ key);
	}
	
	public static void setTarget(SmoothDamper damper, double d) {
		damper.target = Double.longBitsToDouble(Double.doubleToRawLongBits(d)^key);
	}
	
	public static double getPosition(SmoothDamper damper) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(damper.position) ^ key);
	}
	
	public static void setPosition(SmoothDamper damper, double d) {
		damper.position = Double.longBitsToDouble(Double.doubleToRawLongBits(d)^key);
	}
	
	public static double getVelocity(SmoothDamper damper) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(damper.velocity) ^ key);
	}
	
	public static void setVelocity(SmoothDamper damper, double d) {
		damper.velocity = Double.longBitsToDouble(Double.doubleToRawLongBits(d)^key);
	}
	
	
}
