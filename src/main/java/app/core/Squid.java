/*
 * A squid mob whose swimming and animation come from a swirl phase that grows each tick by a rate
 * chosen per squid. When the phase passes a threshold, the server wraps it, sometimes picks a new
 * rate, and broadcasts event 19; clients reset the phase to zero when they handle that event. In
 * water, the phase drives spin, pulse and drift, and the server moves the squid along a stored
 * direction scaled by drift. Out of water, only vertical motion from gravity or levitation is
 * applied. Two inner goals set that direction through setVelocity. All instance float state is
 * kept with its bits masked, so it must be read and written through the static accessors.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class Squid extends AquaticMob2 {
	/**
	 * These public floats hold masked bits, not real values, so code that reads or assigns them
	 * directly gets wrong numbers; use the matching static get/set methods instead.
	 */
	public float bodyPitch;
	public float bodyYaw2;
	public float tentacleAngle;
	public float prevTentacleAngle;
	public float swirlSpeed;
	public float tailAngle;
	public float spinRate;
	public float flutter;
	private float drift;
	private float prevDrift;
	private float pulse;
	private float thrust;
	private float depth;
	/**
	 * The default 0.0f would read back through the mask as a nonzero value, so offset starts as a
	 * masked zero; the constructor does the same for each other float field.
	 */
	private float offset = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
	// Per-run key that masks the raw bits of the float fields above
	private static final long xorKey7;
	/**
	 * Keyed constants: each holds the bits of a float or double XOR-ed with a fixed mask, and each
	 * use site XORs it again with another mask to get the working value.
	 */
	public static volatile long spawnScale;
	public static volatile long healthAttribute;
	public static volatile long swimMultiplier;
	public static volatile long swimSpeedKey;
	public static volatile long keyA;
	public static volatile long keyB;
	public static volatile long keyC;
	public static volatile long keyD;
	public static volatile long keyE;
	public static volatile long keyF;
	public static volatile long keyG;
	public static volatile long keyH;
	public static volatile long keyI;
	public static volatile long keyJ;
	public static volatile long keyK;
	public static volatile long keyL;
	public static volatile long keyM;
	public static volatile long keyN;
	public static volatile long keyO;
	public static volatile long keyP;
	public static volatile long keyQ;
	public static volatile long keyR;
	public static volatile long keyS;
	public static volatile long keyT;
	public static volatile long keyU;
	public static volatile long keyV;
	public static volatile long keyW;
	public static volatile long keyX;
	public static volatile long keyY;
	public static volatile long keyZ;
	public static volatile long keyAa;
	public static volatile long keyAb;
	public static volatile long keyAc;
	public static volatile long keyAd;
	public static volatile long keyAe;
	public static volatile long keyAf;
	public static volatile long keyAg;
	public static volatile long keyAh;
	public static volatile long keyAi;
	public static volatile long keyAj;
	public static volatile long keyAk;
	public static volatile long keyAl;
	public static volatile long keyAm;
	public static volatile long keyAn;
	public static volatile long keyAo;
	public static volatile long keyAp;
	public static volatile long keyAq;
	public static volatile long keyAr;
	public static volatile long keyAs;
	public static volatile long keyAt;
	public static volatile long keyAu;
	public static volatile long keyAv;
	public static volatile long keyAw;
	public static volatile long keyAx;
	public static volatile long keyAy;
	public static volatile long seedKey = 1951177396701202133L;
	
	static {
		// Order matters: the literals are set first, then each derived key XORs one of them;
		// seedKey is already set by its own initializer, which runs before this block because
		// static initializers run in textual order.
		keyAy = -4250287293016870981L;
		keyAx = 6125689582273116209L;
		keyAw = -1300095258583913424L;
		keyAv = 2304409926769378810L;
		keyAu = 6909587690714572601L;
		keyAt = 6909587689347081263L;
		keyAs = 6909587690722961209L;
		keyAr = 6909587689335236834L;
		keyAq = 6920846688714041570L;
		keyAp = 6909587689330304047L;
		keyAo = 6909587689328823940L;
		keyAn = 6909587689327056966L;
		keyAm = 6909587690754672130L;
		keyAl = 6909587689288361007L;
		keyAk = 2299906327142008314L;
		keyAj = 6925350288341412066L;
		keyAi = 6938447222134845816L;
		keyAh = 6942214731978718361L;
		keyAg = 6921070881711925474L;
		keyAf = -6909587689297073950L;
		keyAe = 6951221931233459353L;
		keyAd = 6980858474262741608L;
		keyAc = -1742841180664696084L;
		keyAb = 7476850718012195295L;
		keyAa = 7490361516894306783L;
		keyZ = 7476027256562709228L;
		keyY = 7465198757635617516L;
		keyX = keyY ^ 0x932cd866d27e202dL;
		keyW = keyZ ^ 0x932cd866d27e202dL;
		keyV = keyAa ^ 0x932cd866d27e202dL;
		keyU = keyAb ^ 0x932cd866d27e202dL;
		keyT = keyAc ^ 0x932cd866d27e202dL;
		keyS = keyAd ^ 0x932cd866d27e202dL;
		keyR = keyAe ^ 0x932cd866d27e202dL;
		keyQ = keyAf ^ 0x932cd866d27e202dL;
		keyP = keyAg ^ 0x932cd866d27e202dL;
		keyO = keyAh ^ 0x932cd866d27e202dL;
		keyN = keyAi ^ 0x932cd866d27e202dL;
		keyM = keyAj ^ 0x932cd866d27e202dL;
		keyL = keyAk ^ 0x932cd866d27e202dL;
		keyK = keyAl ^ 0x932cd866d27e202dL;
		keyJ = keyAm ^ 0x932cd866d27e202dL;
		keyI = keyAn ^ 0x932cd866d27e202dL;
		keyH = keyAo ^ 0x932cd866d27e202dL;
		keyG = keyAp ^ 0x932cd866d27e202dL;
		keyF = keyAq ^ 0x932cd866d27e202dL;
		keyE = keyAr ^ 0x932cd866d27e202dL;
		keyD = keyAs ^ 0x932cd866d27e202dL;
		keyC = keyAt ^ 0x932cd866d27e202dL;
		keyB = keyAu ^ 0x932cd866d27e202dL;
		keyA = keyAv ^ 0x932cd866d27e202dL;
		swimSpeedKey = keyAw ^ 0x932cd866d27e202dL;
		swimMultiplier = keyAx ^ 0x932cd866d27e202dL;
		healthAttribute = keyAy ^ 0x932cd866d27e202dL;
		spawnScale = seedKey ^ 0x932cd866d27e202dL;
		// Chosen fresh for each run, so the stored field bits differ from run to run while the
		// values the accessors return stay the same.
		xorKey7 = ThreadLocalRandom.current().nextLong();
	}

	/**
	 * Every masked field is re-zeroed through the mask before any accessor reads it.
	 */
	public Squid(EntityType<? extends Squid> entityType, Level world) {
		super(entityType, world);
		depth = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		thrust = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		pulse = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		prevDrift = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		drift = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		flutter = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		spinRate = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		tailAngle = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		swirlSpeed = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		prevTentacleAngle = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		tentacleAngle = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		bodyYaw2 = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		bodyPitch = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ xorKey7));
		// Seeding with the entity id makes the first rate pick repeat for the same id.
		random.setSeed(getId());
		// The per-tick phase increment is 1/(r+1) times a keyed scale, with r in [0,1), so the
		// factor lies in (0.5, 1]; for example, r = 0.25 gives 0.8 of the scale.
		setPrevDrift(this, 1.0f / (random.nextFloat() + 1.0F) * Float.intBitsToFloat((int)(spawnScale ^ 0x883f21e7c4176a35L)));
	}

	@Override
	protected void registerGoals() {
		// Random swimming is registered at priority 0 and target following at priority 1.
		goalSelector.addGoal(0, new RandomSwimGoal(this));
		goalSelector.addGoal(1, new FollowTargetGoal2());
	}

	public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
		// The max-health value is read from keyed bits as a double.
		return MobEntity.createMobAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(healthAttribute ^ 0x160b2a5f08214f96L));
	}

	@Override
	protected float getEyeHeight(Pose pose, BoxSize dimensions) {
		// The eye height is the box height times a keyed factor.
		return BoxSize.getHeight(dimensions) * Float.intBitsToFloat((int)(swimMultiplier ^ 0xc62e0a5eaecd181cL));
	}

	@Override
	protected IdentifierHolder getIdleSound() {
		return SoundEvents.SQUID_AMBIENT;
	}

	@Override
	protected IdentifierHolder getHurtSound(DamageContext damageSource) {
		return SoundEvents.SQUID_HURT;
	}

	@Override
	protected IdentifierHolder getDeathSound() {
		return SoundEvents.SQUID_DEATH;
	}

	protected IdentifierHolder getSquirtSound() {
		return SoundEvents.SQUID_SQUIRT;
	}

	@Override
	public boolean canBeLeashed(PlayerEntity player) {
		// The player is not checked; a squid can be leashed whenever it is not already leashed.
		return !isLeashed();
	}

	@Override
	protected float getVoiceVolume() {
		// This volume also sets how loud the squirt is in spawnParticles.
		return Float.intBitsToFloat((int)(swimSpeedKey ^ 0x7ed9fa26cd5d40d0L));
	}

	@Override
	protected Entity2.MovementEmission getMovementEmission() {
		return Entity2.MovementEmission.EVENTS;
	}

	@Override
	public void tickLiving() {
		// Runs the base living tick first, then advances the swirl animation and sets motion.
		super.tickLiving();
		// These four lines save last tick's values (bodyPitch, tentacleAngle, swirlSpeed,
		// spinRate) into their companion fields before any of them change this tick.
		setBodyYaw(this, getBodyPitch(this));
		setPrevTentacleAngle(this, getTentacleAngle(this));
		setTailAngle(this, getSwirlSpeed(this));
		setFlutter(this, getSpinRate(this));
		// The phase grows by the rate stored in prevDrift, not by drift.
		setSwirlSpeed(this, getSwirlSpeed(this) + getPrevDrift(this));
		// Wraps the phase once it passes the keyed threshold.
		if ((double)getSwirlSpeed(this) > Double.longBitsToDouble(keyA ^ 0xcccf1103fbc308cfL)) {
			// The client jumps straight to a keyed value; the event-19 handler later sets it to
			// zero.
			if (level.isClientSide) {
				setSwirlSpeed(this, Float.intBitsToFloat((int)(keyB ^ 0xcccf1103fbc308cfL)));
			} else {
				// The server keeps the overshoot; for a threshold T and a phase of T+0.1, the
				// phase becomes 0.1.
				setSwirlSpeed(this, (float) ((double)getSwirlSpeed(this) - Double.longBitsToDouble(keyA ^ 0xcccf1103fbc308cfL)));
				// There is a one-in-ten chance per wrap of a new rate, drawn with the same 1/(r+1)
				// form as in the constructor.
				if (random.nextInt(10) == 0) {
					setPrevDrift(this, 1.0f / (random.nextFloat() + 1.0F) * Float.intBitsToFloat((int)(keyC ^ 0xcccf1103fbc308cfL)));
				}
				// Handled by handleEntityEvent, which zeroes the phase on receivers.
				level.broadcastEntityEvent(this, (byte)19);
			}
		}
		if (isInWater()) {
			// Early in the cycle, while the phase is below the keyed bound, spin follows sin of
			// the squared phase fraction.
			if (getSwirlSpeed(this) < Float.intBitsToFloat((int)(keyD ^ 0xcccf1103fbc308cfL))) {
				// f is the fraction of that bound already covered, so it lies in [0, 1) in this
				// branch.
				float f = getSwirlSpeed(this) / Float.intBitsToFloat((int)(keyD ^ 0xcccf1103fbc308cfL));
				setSpinRate(this, MathHelper.sin(f * f * Float.intBitsToFloat((int)(keyD ^ 0xcccf1103fbc308cfL))) * Float.intBitsToFloat((int)(keyD ^ 0xcccf1103fbc308cfL)) * Float.intBitsToFloat((int)(keyE ^ 0xcccf1103fbc308cfL)));
				// Past a keyed fraction, the stroke restarts at full drift and pulse; otherwise
				// pulse decays by a keyed factor each tick.
				if ((double)f > Double.longBitsToDouble(keyF ^ 0xcccf1103fbc308cfL)) {
					setDrift(this, 1.0f);
					setPulse(this, 1.0f);
				} else {
					setPulse(this, getPulse(this) * Float.intBitsToFloat((int)(keyG ^ 0xcccf1103fbc308cfL)));
				}
			} else {
				// Later in the cycle there is no spin, and drift and pulse both decay by keyed
				// factors.
				setSpinRate(this, 0.0f);
				setDrift(this, getDrift(this) * Float.intBitsToFloat((int)(keyH ^ 0xcccf1103fbc308cfL)));
				setPulse(this, getPulse(this) * Float.intBitsToFloat((int)(keyI ^ 0xcccf1103fbc308cfL)));
			}
			if (!level.isClientSide) {
				// Motion is set only on the server: the stored direction from setVelocity (thrust,
				// depth, offset mapped to x, y, z) times the current drift.
				setDeltaMovement(getThrust(this) * getDrift(this), getDepth(this) * getDrift(this), getOffset(this) * getDrift(this));
			}
			Vec32 vec3d = getDeltaMovement();
			double d = vec3d.horizontalLength();
			// An easing step: the value moves a keyed fraction of the way toward the heading given
			// by atan2 of the motion, so the gap shrinks by the same ratio each tick instead of
			// snapping.
			LivingEntity.setRotationPitch(this, LivingEntity.getRotationPitch(this) + (-(float)MathHelper.atan2(vec3d.x, vec3d.z) * Float.intBitsToFloat((int)(keyJ ^ 0xcccf1103fbc308cfL)) - LivingEntity.getRotationPitch(this)) * Float.intBitsToFloat((int)(keyK ^ 0xcccf1103fbc308cfL)));
			// The Y rotation copies that eased value.
			setYRot(LivingEntity.getRotationPitch(this));
			// Tentacle angle builds up in proportion to pulse, so it stops rising as pulse decays.
			setTentacleAngle(this, (float) ((double)getTentacleAngle(this) + (Double.longBitsToDouble(keyL ^ 0xcccf1103fbc308cfL) * getPulse(this) * Double.longBitsToDouble(keyM ^ 0xcccf1103fbc308cfL))));
			// Body pitch eases toward the angle between the horizontal and vertical parts of the
			// motion, using the same keyed step as the heading.
			setBodyPitch(this, getBodyPitch(this) + (-(float)MathHelper.atan2(d, vec3d.y) * Float.intBitsToFloat((int)(keyJ ^ 0xcccf1103fbc308cfL)) - getBodyPitch(this)) * Float.intBitsToFloat((int)(keyK ^ 0xcccf1103fbc308cfL)));
		} else {
			// On land, spin follows the absolute sine of the phase.
			setSpinRate(this, MathHelper.abs(MathHelper.sin(getSwirlSpeed(this))) * Float.intBitsToFloat((int)(keyD ^ 0xcccf1103fbc308cfL)) * Float.intBitsToFloat((int)(keyE ^ 0xcccf1103fbc308cfL)));
			if (!level.isClientSide) {
				// Only the vertical speed is carried over; both horizontal parts are set to zero
				// below.
				double d = getDeltaMovement().y;
				// Levitation replaces gravity, scaled by amplifier + 1: amplifier 0 gives 1× the
				// keyed rate and amplifier 2 gives 3×.
				if (hasEffect(MobEffects.LEVITATION)) {
					d = Double.longBitsToDouble(keyN ^ 0xcccf1103fbc308cfL) * (double)(getEffect(MobEffects.LEVITATION).getAmplifier() + 1);
				} else if (!isNoGravity()) {
					// Gravity subtracts a keyed amount unless the entity has no gravity.
					d -= Double.longBitsToDouble(keyO ^ 0xcccf1103fbc308cfL);
				}
				// The vertical speed is damped by a keyed factor each tick.
				setDeltaMovement(0.0, d * Double.longBitsToDouble(keyP ^ 0xcccf1103fbc308cfL), 0.0);
			}
			// Out of water, body pitch eases toward a fixed keyed angle.
			setBodyPitch(this, (float) ((double)getBodyPitch(this) + (Float.intBitsToFloat((int)(keyQ ^ 0xcccf1103fbc308cfL)) - getBodyPitch(this)) * Double.longBitsToDouble(keyR ^ 0xcccf1103fbc308cfL)));
		}
	}

	@Override
	public boolean hurt(DamageContext damageSource, float f) {
		// Returns true only when the base class applied damage and a target is set; ink is
		// released only then.
		if (super.hurt(damageSource, f) && getTarget() != null) {
			spawnParticles();
			return true;
		}
		return false;
	}

	/**
	 * Tilts a local offset by the previous body pitch about the X axis, then turns it by the negated
	 * previous body yaw about the Y axis. The tilt comes first, and swapping the two gives a
	 * different vector.
	 */
	private Vec32 rotateOffset(Vec32 offset) {
		// Both angles are turned into radians-like units by the same keyed factor before the two
		// rotations.
		return offset.rotateX(getBodyYaw(this) * Float.intBitsToFloat((int)(keyS ^ 0xf3cc25ad3f441870L))).rotateY(-LivingEntity.getPrevRotationPitch(this) * Float.intBitsToFloat((int)(keyS ^ 0xf3cc25ad3f441870L)));
	}

	private void spawnParticles() {
		// Plays the squirt sound, then sends 30 ink particles from a point offset along the
		// squid's tilted body axis.
		playSound(getSquirtSound(), getVoiceVolume(), getVoicePitch());
		// The origin is a keyed offset straight up the body, rotated with the body and added to
		// the entity's position.
		Vec32 vec3d = rotateOffset(new Vec32(0.0, Double.longBitsToDouble(keyT ^ 0xcb0cf748ccf0d2c1L), 0.0)).add(getX(), getY(), getZ());
		for (int i = 0; i < 30; ++i) {
			// Each particle vector has random x and z of nextFloat·U − V around the body axis; it
			// is rotated the same way and scaled by V + 2r, so its length varies per particle.
			Vec32 vec3d2 = rotateOffset(new Vec32((double)random.nextFloat() * Double.longBitsToDouble(keyU ^ 0xcb0cf748ccf0d2c1L) - Double.longBitsToDouble(keyV ^ 0xcb0cf748ccf0d2c1L), Double.longBitsToDouble(keyT ^ 0xcb0cf748ccf0d2c1L), (double)random.nextFloat() * Double.longBitsToDouble(keyU ^ 0xcb0cf748ccf0d2c1L) - Double.longBitsToDouble(keyV ^ 0xcb0cf748ccf0d2c1L))).scale(Double.longBitsToDouble(keyV ^ 0xcb0cf748ccf0d2c1L) + random.nextFloat() * 2.0f);
			((ServerLevel)level).sendParticles(getParticleType(), vec3d.x, vec3d.y + Double.longBitsToDouble(keyW ^ 0xcb0cf748ccf0d2c1L), vec3d.z, 0, vec3d2.x, vec3d2.y, vec3d2.z, Double.longBitsToDouble(keyX ^ 0xcb0cf748ccf0d2c1L));
		}
	}

	/**
	 * A protected, non-final hook, so a subclass can emit another particle type.
	 */
	protected ArgumentTypes getParticleType() {
		return ParticleTypes.SQUID_INK;
	}

	@Override
	public void travel(Vec32 movementInput) {
		// The input vector is ignored; each move uses the delta movement that tickLiving set.
		move(TargetType.SELF, getDeltaMovement());
	}

	@Override
	public void handleEntityEvent(byte status) {
		// Pairs with the server broadcast in tickLiving: clients restart the swirl phase at zero.
		if (status == 19) {
			setSwirlSpeed(this, 0.0f);
		} else {
			super.handleEntityEvent(status);
		}
	}

	/**
	 * Stores only a direction; tickLiving multiplies it by drift each tick to get the actual
	 * motion.
	 */
	public void setVelocity(float sidewaysSpeed, float upwardSpeed, float forwardSpeed) {
		setThrust(this, sidewaysSpeed);
		setDepth(this, upwardSpeed);
		setOffset(this, forwardSpeed);
	}

	public boolean hasVelocity() {
		// True when any stored component is nonzero; RandomSwimGoal picks a new direction when
		// this is false.
		return getThrust(this) != 0.0f || getDepth(this) != 0.0f || getOffset(this) != 0.0f;
	}

	public static boolean inWater(Squid squid) {
		// A static form so the goals can query water contact for a given squid.
		return Entity2.touchingWater(squid);
	}

	// Masked accessors: each value is stored with its raw bits XOR-ed with xorKey7
	public static float getBodyPitch(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.bodyPitch) ^ xorKey7));
	}

	/**
	 * XOR with the int-truncated key twice cancels out, so a set followed by a get returns the
	 * same float.
	 */
	public static void setBodyPitch(Squid squid, float value) {
		squid.bodyPitch = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	/**
	 * Holds the previous tick's bodyPitch, copied at the start of tickLiving and read by
	 * rotateOffset.
	 */
	public static float getBodyYaw(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.bodyYaw2) ^ xorKey7));
	}

	public static void setBodyYaw(Squid squid, float value) {
		squid.bodyYaw2 = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	public static float getTentacleAngle(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.tentacleAngle) ^ xorKey7));
	}

	public static void setTentacleAngle(Squid squid, float value) {
		squid.tentacleAngle = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	public static float getPrevTentacleAngle(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.prevTentacleAngle) ^ xorKey7));
	}

	public static void setPrevTentacleAngle(Squid squid, float value) {
		squid.prevTentacleAngle = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	public static float getSwirlSpeed(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.swirlSpeed) ^ xorKey7));
	}

	public static void setSwirlSpeed(Squid squid, float value) {
		squid.swirlSpeed = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	/**
	 * Holds the previous tick's swirlSpeed.
	 */
	public static float getTailAngle(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.tailAngle) ^ xorKey7));
	}

	public static void setTailAngle(Squid squid, float value) {
		squid.tailAngle = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	public static float getSpinRate(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.spinRate) ^ xorKey7));
	}

	public static void setSpinRate(Squid squid, float value) {
		squid.spinRate = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	/**
	 * Holds the previous tick's spinRate.
	 */
	public static float getFlutter(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.flutter) ^ xorKey7));
	}

	public static void setFlutter(Squid squid, float value) {
		squid.flutter = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	public static float getDrift(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.drift) ^ xorKey7));
	}

	public static void setDrift(Squid squid, float value) {
		squid.drift = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	/**
	 * The per-tick increment added to the swirl phase.
	 */
	public static float getPrevDrift(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.prevDrift) ^ xorKey7));
	}

	public static void setPrevDrift(Squid squid, float value) {
		squid.prevDrift = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	public static float getPulse(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.pulse) ^ xorKey7));
	}

	public static void setPulse(Squid squid, float value) {
		squid.pulse = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	/**
	 * thrust, depth and offset are the x, y and z direction that setVelocity stores.
	 */
	public static float getThrust(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.thrust) ^ xorKey7));
	}

	public static void setThrust(Squid squid, float value) {
		squid.thrust = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	public static float getDepth(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.depth) ^ xorKey7));
	}

	public static void setDepth(Squid squid, float value) {
		squid.depth = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	public static float getOffset(Squid squid) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(squid.offset) ^ xorKey7));
	}

	public static void setOffset(Squid squid, float value) {
		squid.offset = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey7));
	}

	/**
	 * A non-static inner class, so getTarget, isInWater, getX and level refer to the enclosing
	 * squid; it steers along the vector from the target to the squid.
	 */
	class FollowTargetGoal2 extends Goal {
		private static final float followDistance = 3.0F;
		private static final float stopDistance = 5.0F;
		private static final float maxDistance = 10.0F;
		/**
		 * The tick counter is kept XOR-masked with goalKeyI and accessed only through getTicks and
		 * setTicks.
		 */
		private int ticks = (int)(0 ^ goalKeyI);
		private static final long goalKeyI;
		public static volatile long goalKeyA;
		public static volatile long goalKeyB;
		public static volatile long goalKeyC;
		public static volatile long goalKeyD;
		public static volatile long goalKeyE;
		public static volatile long goalKeyF;
		public static volatile long goalKeyG;
		public static volatile long goalKeyH = 7006495889287202145L;
		
		static {
			goalKeyG = 262540064934479844L;
			goalKeyF = 4877603782012848100L;
			goalKeyE = 262540064911411172L;
			goalKeyD = goalKeyE ^ 0xa8210ec88f340e25L;
			goalKeyC = goalKeyF ^ 0xa8210ec88f340e25L;
			goalKeyB = goalKeyG ^ 0xa8210ec88f340e25L;
			goalKeyA = goalKeyH ^ 0xa8210ec88f340e25L;
			goalKeyI = ThreadLocalRandom.current().nextLong();
		}

		public FollowTargetGoal2() {
		}

		@Override
		public boolean canUse() {
			// The goal is usable only in water, with a target, and when the squared distance is
			// under a keyed squared limit.
			LivingEntity livingEntity = getTarget();
			if (isInWater() && livingEntity != null) {
				return distanceToSqr(livingEntity) < Double.longBitsToDouble(goalKeyA ^ 0x89441c2b2606cb44L);
			}
			return false;
		}

		@Override
		public void start() {
			// Restarts the counter so the bubble timing in tick is measured from each activation.
			setTicks(this, 0);
		}

		@Override
		public boolean requiresUpdateEveryTick() {
			// The goal needs tick on every game tick, so the steering and the bubble count advance
			// each tick.
			return true;
		}

		@Override
		public void tick() {
			// The counter advances before the null check, so ticks without a target still count.
			setTicks(this, getTicks(this) + 1);
			LivingEntity livingEntity = getTarget();
			if (livingEntity == null) {
				return;
			}
			// Points from the target to the squid.
			Vec32 vec3d = new Vec32(getX() - livingEntity.getX(), getY() - livingEntity.getY(), getZ() - livingEntity.getZ());
			// Probes the block one such vector farther out from the squid; steering happens only
			// if that spot is water or air.
			CachedBlockState blockState = level.getBlockState(new BlockPos(getX() + vec3d.x, getY() + vec3d.y, getZ() + vec3d.z));
			if (level.getFluidState(new BlockPos(getX() + vec3d.x, getY() + vec3d.y, getZ() + vec3d.z)).is(FluidTags.WATER) || blockState.isAir()) {
				double d = vec3d.length();
				// A zero-length vector is left as is, so the squid gets zero direction.
				if (d > 0.0) {
					vec3d = vec3d.normalize();
					// The base speed factor is keyed.
					float f = Float.intBitsToFloat((int)(goalKeyB ^ 0xab85b40482ce49c1L));
					if (d > Double.longBitsToDouble(goalKeyC ^ 0xab85b40482ce49c1L)) {
						// Beyond a keyed distance C, the factor drops by (d − C)/C; at d = 2C it
						// is one less than the base.
						f = (float)((double)f - (d - Double.longBitsToDouble(goalKeyC ^ 0xab85b40482ce49c1L)) / Double.longBitsToDouble(goalKeyC ^ 0xab85b40482ce49c1L));
					}
					// If the factor falls to zero or below, the vector keeps unit length instead
					// of being scaled.
					if (f > 0.0f) {
						vec3d = vec3d.scale(f);
					}
				}
				if (blockState.isAir()) {
					// Toward open air, only horizontal motion is kept.
					vec3d = vec3d.subtract(0.0, vec3d.y, 0.0);
				}
				// Each component is divided by the same keyed divisor before it is stored as the
				// squid's direction.
				Squid.this.setVelocity((float)vec3d.x / Float.intBitsToFloat((int)(goalKeyD ^ 0xab85b40482ce49c1L)), (float)vec3d.y / Float.intBitsToFloat((int)(goalKeyD ^ 0xab85b40482ce49c1L)), (float)vec3d.z / Float.intBitsToFloat((int)(goalKeyD ^ 0xab85b40482ce49c1L)));
			}
			// With counts 5, 15, 25 and so on, one bubble appears every 10 ticks.
			if (getTicks(this) % 10 == 5) {
				Squid.this.level.addParticle(ParticleTypes.BUBBLE, Squid.this.getX(), Squid.this.getY(), Squid.this.getZ(), 0.0, 0.0, 0.0);
			}
		}

		public static int getTicks(FollowTargetGoal2 squidFollowTargetGoal) {
			// The int cast keeps only the low 32 bits of the key; the setter uses the same
			// truncation, so values round-trip.
			return (int)(squidFollowTargetGoal.ticks ^ goalKeyI);
		}

		public static void setTicks(FollowTargetGoal2 squidFollowTargetGoal, int i) {
			squidFollowTargetGoal.ticks = (int)((long)i ^ goalKeyI);
		}
	}

	/**
	 * Always usable; it picks random swim directions for the owner it was built with.
	 */
	class RandomSwimGoal extends Goal {
		private final Squid owner;
		public static volatile long randomKeyB;
		public static volatile long randomKeyA;
		public static volatile long turnBias = -2355159646104128666L;

		static {
			randomKeyA = 2355159645630296934L;
			randomKeyB = 2355159646075170928L;
		}

		public RandomSwimGoal(Squid squidEntity) {
			owner = squidEntity;
		}

		@Override
		public boolean canUse() {
			return true;
		}

		@Override
		public void tick() {
			// Once the death time passes 100, the squid's direction is set to zero.
			if (owner.getDeathTime() > 100) {
				owner.setVelocity(0.0f, 0.0f, 0.0f);
			} else if (owner.getRandomSource().nextInt(reducedTick(50)) == 0 || !Squid.inWater(owner) || !owner.hasVelocity()) {
				// f is a random angle in [0, B) for a keyed B.
				float f = owner.getRandomSource().nextFloat() * Float.intBitsToFloat((int)(randomKeyB ^ 0x20af35380d6c3fabL));
				// Since cos²+sin² = 1, the horizontal speed is always |A|; only its heading varies
				// with f.
				float g = MathHelper.cos(f) * Float.intBitsToFloat((int)(randomKeyA ^ 0x20af35380d6c3fabL));
				// The vertical part is a keyed bias plus a random share of A.
				float h = Float.intBitsToFloat((int)(turnBias ^ 0x20af35380d6c3fabL)) + owner.getRandomSource().nextFloat() * Float.intBitsToFloat((int)(randomKeyA ^ 0x20af35380d6c3fabL));
				float i = MathHelper.sin(f) * Float.intBitsToFloat((int)(randomKeyA ^ 0x20af35380d6c3fabL));
				// Stores the direction; tickLiving applies it scaled by drift.
				owner.setVelocity(g, h, i);
			}
		}
	}
}
