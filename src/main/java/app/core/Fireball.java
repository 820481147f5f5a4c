/*
 * Base projectile that speeds up each tick by a power vector and leaves particles behind. The
 * three power components are held in fields whose raw bits are XORed with SEED_KEY. Apart from
 * their initial zero values, the class reads and writes them only through the static getters and
 * setters, which apply the same XOR. Tuning factors are stored as long keys; at each use they are
 * XORed again and the bits read as a double or a float. tick handles owner checks, hit detection,
 * motion and particles, while saving, the spawn packet and hurt carry or reset the decoded power
 * vector.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public abstract class Fireball extends AbstractProjectile {

	/**
	 * Chosen once per class load, so the stored bits of the power fields differ from run to run;
	 * only decoded values are saved or sent.
	 */
	private static final long SEED_KEY = ThreadLocalRandom.current()
			.nextLong();
	public double           powerX;
	public double           powerY;
	/**
	 * Holds the masked form of 0.0, so getPowerZ returns zero until set; the constructor masks
	 * powerX and powerY in the same way.
	 */
	public double           powerZ = Double.longBitsToDouble(Double
			.doubleToRawLongBits(0.0D)
			^ SEED_KEY);

	public static volatile long POWER_KEY;
	public static volatile long RANGE_KEY;
	public static volatile long RANGE_FACTOR_KEY;
	public static volatile long CLIP_KEY;
	public static volatile long PARTICLE_KEY;
	public static volatile long PARTICLE_OFFSET_KEY;
	public static volatile long INERTIA_KEY;
	public static volatile long Y_OFFSET_KEY;
	public static volatile long SCALE_KEY;
	public static volatile long DAMAGE_KEY;
	public static volatile long VELOCITY_KEY;

	public static volatile long VELOCITY_SEED;
	public static volatile long DAMAGE_SEED;
	public static volatile long SCALE_SEED;
	public static volatile long Y_OFFSET_SEED;
	public static volatile long INERTIA_SEED;
	public static volatile long PARTICLE_OFFSET_SEED;
	public static volatile long PARTICLE_SEED;
	public static volatile long CLIP_SEED;
	public static volatile long RANGE_FACTOR_SEED;
	public static volatile long RANGE_SEED;
	public static volatile long POWER_SEED = 2368839788938299619L;

	static {
		RANGE_SEED = 4966290624372609530L;
		RANGE_FACTOR_SEED = 4948276225863127546L;
		CLIP_SEED = 221069669938453436L;
		PARTICLE_SEED = 221069669942400881L;
		PARTICLE_OFFSET_SEED = 4377892126701623153L;
		INERTIA_SEED = 221069669921676220L;
		Y_OFFSET_SEED = 4391402925583734641L;
		SCALE_SEED = -1149568458445021588L;
		DAMAGE_SEED = -3723287410743286346L;
		VELOCITY_SEED = -6487404432015779702L;

		// Each key is its seed XORed with one shared mask. Every use site XORs it again with
		// another constant before reading the bits as a number.
		VELOCITY_KEY = VELOCITY_SEED ^ 0xaea934f238f7af3cL;
		DAMAGE_KEY = DAMAGE_SEED ^ 0xaea934f238f7af3cL;

		SCALE_KEY = SCALE_SEED ^ 0xaea934f238f7af3cL;
		Y_OFFSET_KEY = Y_OFFSET_SEED ^ 0xaea934f238f7af3cL;
		INERTIA_KEY = INERTIA_SEED ^ 0xaea934f238f7af3cL;
		
		PARTICLE_OFFSET_KEY = PARTICLE_OFFSET_SEED ^ 0xaea934f238f7af3cL;
		PARTICLE_KEY = PARTICLE_SEED ^ 0xaea934f238f7af3cL;
		CLIP_KEY = CLIP_SEED ^ 0xaea934f238f7af3cL;
		
		RANGE_FACTOR_KEY = RANGE_FACTOR_SEED ^ 0xaea934f238f7af3cL;
		RANGE_KEY = RANGE_SEED ^ 0xaea934f238f7af3cL;
		
		POWER_KEY = POWER_SEED ^ 0xaea934f238f7af3cL;
	}

	protected Fireball(EntityType<? extends Fireball> type, Level level) {
		super(type, level);
		this.powerY = Double
				.longBitsToDouble(Double
						.doubleToRawLongBits(0.0D)
						^ SEED_KEY);
		this.powerX = Double.longBitsToDouble(Double
				.doubleToRawLongBits(0.0D) ^ SEED_KEY);
	}

	public Fireball(EntityType<? extends Fireball> type, double x, double y,
			double z, double accelX, double accelY, double accelZ,
			Level level) {
		this(type, level);
		this.moveTo(x, y, z, this.getYRot(),
				this.getXRot());
		this.refreshDimensions();
		double accelLength = Math.sqrt(accelX * accelX
				+ accelY * accelY + accelZ * accelZ);
		// A zero acceleration would divide by zero, so in that case power stays at its initial
		// zero. Otherwise the vector is normalised and scaled by one factor: (3, 0, 4) has length
		// 5 and becomes (0.6, 0, 0.8) times that factor.
		if (accelLength != 0.0D) {
			setPowerX(this, accelX / accelLength
					* Double.longBitsToDouble(POWER_KEY
							^ 0xb1cf62576414be45L));
			setPowerY(this, accelY / accelLength
					* Double.longBitsToDouble(POWER_KEY
							^ 0xb1cf62576414be45L));
			setPowerZ(this, accelZ / accelLength
					* Double.longBitsToDouble(POWER_KEY
							^ 0xb1cf62576414be45L));
		}
	}

	public Fireball(EntityType<? extends Fireball> type,
			LivingEntity shooter, double accelX, double accelY,
			double accelZ, Level world) {
		// Starts at the shooter's position; owner and rotation are set after the delegated
		// constructor has already placed the projectile and set its power.
		this(type, shooter.getX(), shooter.getY(),
				shooter.getZ(), accelX, accelY, accelZ, world);
		this.setOwner(shooter);
		this.setRot(shooter.getYRot(), shooter.getXRot());
	}

	@Override
	protected void tickAfterBlockHit() {}

	@Override
	public boolean isWithinRange(double distance) {
		
		// The limit scales with the bounding box size. A NaN product falls back to the bare
		// factor, and then a second factor is applied. The argument is compared with the square of
		// the limit.
		double limit = this.getBoundingBox().getSize()
				* Double.longBitsToDouble(RANGE_KEY
						^ 0xaa52fbf09de2bec6L);
		
		if (Double.isNaN(limit)) {

			limit = Double.longBitsToDouble(RANGE_KEY
					^ 0xaa52fbf09de2bec6L);
		}

		limit = limit
				* Double.longBitsToDouble(RANGE_FACTOR_KEY
						^ 0xaa52fbf09de2bec6L);
		return distance < limit * limit;
	}

	@Override
	public void tick() {
		Entity2 entity = this.getOwner();
		
		// && binds tighter than ||, so on the server the projectile is discarded when it has an
		// owner that is no longer alive, or when its block position is not loaded. On the client
		// it is never discarded here.
		if (!this.level.isClientSide
				&& (entity != null && !entity.isAlive() || !this.level
						.isLoaded(this.blockPosition()))) {
			this.discard();
		} else {
			super.tick();
			if (this.shouldBurn()) {
				this.setSecondsOnFire(1);
			}

			// The hit test runs before the move, and any result other than MISS is passed to
			// onHit.
			HitResult raytraceresult = ProjectileUtil.getHitResult(this,
					this::canHitTarget);
			if (raytraceresult.getType() != HitResult.Type2.MISS) {
				this.onHit(raytraceresult);
			}

			this.checkInsideBlocks();
			Vec32 vector3d = this.getDeltaMovement();
			// The next position uses the motion from before this tick's power is added, so a
			// change in power shows up in position one tick later.
			double nextX = this.getX() + vector3d.x;
			double nextY = this.getY() + vector3d.y;
			double nextZ = this.getZ() + vector3d.z;
			ProjectileUtil.rotateTowardsMovement(this,
					Float.intBitsToFloat((int) (CLIP_KEY ^ 0xadb851438df0384dL)));
			
			float f = this.getParticleScale();
			
			// In water, four smoke particles are spawned behind the next position, offset back
			// along the motion. The inertia value then replaces the getParticleScale value as the
			// motion multiplier.
			if (this.isInWater()) {
				
				for (int i = 0; i < 4; ++i) {
					float f1 = Float
							.intBitsToFloat((int) (PARTICLE_KEY
									^ 0xadb851438df0384dL));
					this.level
							.addParticle(
									ParticleTypes.SMOKE,
									nextX
											- vector3d.x
											* Double.longBitsToDouble(PARTICLE_OFFSET_KEY
													^ 0xadb851438df0384dL),
									nextY
											- vector3d.y
											* Double.longBitsToDouble(PARTICLE_OFFSET_KEY
													^ 0xadb851438df0384dL),
									nextZ
											- vector3d.z
											* Double.longBitsToDouble(PARTICLE_OFFSET_KEY
													^ 0xadb851438df0384dL),
									vector3d.x, vector3d.y, vector3d.z);
				}

				f = Float
						.intBitsToFloat((int) (INERTIA_KEY
								^ 0xadb851438df0384dL));
			}

			// New motion is (old motion + power) scaled by f. For example, motion (1, 0, 0), power
			// (0.1, 0, 0) and f 0.5 give (0.55, 0, 0).
			this.setDeltaMovement(vector3d.add(getPowerX(this),
					getPowerY(this),
					getPowerZ(this)).scale((double) f));
			this.level.addParticle(
					this.getParticle(),
					nextX,
					nextY
							+ Double.longBitsToDouble(Y_OFFSET_KEY
									^ 0xadb851438df0384dL),
					nextZ, 0.0D, 0.0D, 0.0D);
			// The position advances last, after hit detection has run from the old position.
			this.setPos(nextX, nextY, nextZ);
		}
	}

	@Override
	protected boolean canHitTarget(Entity2 target) {
		// Spectators are excluded on top of the parent's target rules.
		return super.canHitTarget(target)
				&& !target.isSpectator();
	}

	protected boolean shouldBurn() {
		return true;
	}

	protected ArgumentTypes getParticle() {
		return ParticleTypes.FLAME;
	}

	protected float getParticleScale() {
		// Default motion multiplier for tick. Subclasses may override it, and in water tick uses
		// the inertia value instead.
		return Float.intBitsToFloat((int) (SCALE_KEY
				^ 0x5ea2dd61e2e08263L));
	}

	@Override
	public void addAdditionalSaveData(NbtCompound tag) {
		super.addAdditionalSaveData(tag);
		// Stores the decoded components, so saved data does not depend on the SEED_KEY of the
		// current run.
		tag
				.put("power",
						(Tag) this.newDoubleList(getPowerX(this),
								getPowerY(this),
								getPowerZ(this)));
	}

	@Override
	public void readAdditionalSaveData(NbtCompound tag) {
		super.readAdditionalSaveData(tag);
		// Power is replaced only when the entry passes the type check and holds exactly three
		// values; otherwise the current power is kept.
		if (tag.hasTagOfType("power", 9)) {
			ListTag listnbt = tag.getList("power", 6);
			if (listnbt.size() == 3) {
				setPowerX(this, listnbt.getDouble(0));
				setPowerY(this, listnbt.getDouble(1));
				setPowerZ(this, listnbt.getDouble(2));
			}
		}

	}

	@Override
	public boolean isPickable() {
		return true;
	}

	@Override
	public float getBrightness() {
		return 1.0F;
	}

	@Override
	public boolean hurt(DamageContext source, float amount) {
		// Invulnerability is checked first, so markHurt is skipped for such sources.
		if (this.isInvulnerableTo(source)) {
			return false;
		} else {
			this.markHurt();
			// Damage never harms the projectile. With a source entity it takes new motion and
			// power from that entity's look direction and changes owner. Without one it returns
			// false and nothing changes.
			Entity2 entity = source.getEntity();
			
			if (entity != null) {
				Vec32 vector3d = entity.getLookAngle();
				this.setDeltaMovement(vector3d);
				setPowerX(this, vector3d.x
						* Double.longBitsToDouble(DAMAGE_KEY
								^ 0x5d4494b804985310L));
				setPowerY(this, vector3d.y
						* Double.longBitsToDouble(DAMAGE_KEY
								^ 0x5d4494b804985310L));
				setPowerZ(this, vector3d.z
						* Double.longBitsToDouble(DAMAGE_KEY
								^ 0x5d4494b804985310L));
				this.setOwner(entity);
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public float getShadowRadius() {
		return 1.0F;
	}

	@Override
	public Packet<?> createSpawnPacket() {
		Entity2 entity = this.getOwner();
		
		// The owner id is 0 when there is no owner, and the velocity slot carries the decoded
		// power vector rather than the motion.
		return new SpawnEntityPacket(
				this.getId(),
				this.getUuid(),
				this.getX(),
				this.getY(),
				this.getZ(),
				this.getXRot(),
				this.getYRot(),
				this.getType(),
				entity == null ? 0 : entity.getId(),
				new Vec32(getPowerX(this), getPowerY(this), getPowerZ(this)));
	}

	@Override
	public void recreateFromPacket(SpawnEntityPacket packet) {
		super.recreateFromPacket(packet);
		double d0 = packet.getVelocityX();
		double d1 = packet.getVelocityY();
		double d2 = packet.getVelocityZ();
		double d3 = Math.sqrt(d0 * d0 + d1 * d1 + d2 * d2);
		// The received vector keeps only its direction, and its length is replaced by a fixed
		// factor. A zero vector leaves power unchanged.
		if (d3 != 0.0D) {
			setPowerX(this, d0 / d3
					* Double.longBitsToDouble(VELOCITY_KEY
							^ 0x34e8b161d209ae2cL));
			setPowerY(this, d1 / d3
					* Double.longBitsToDouble(VELOCITY_KEY
							^ 0x34e8b161d209ae2cL));
			setPowerZ(this, d2 / d3
					* Double.longBitsToDouble(VELOCITY_KEY
							^ 0x34e8b161d209ae2cL));
		}

	}

	public static double getPowerX(Fireball fireball) {
		// XOR is its own inverse, so getPowerX after setPowerX(f, v) returns v bit for bit; the Y
		// and Z pairs below work the same way.
		return Double.longBitsToDouble(Double
				.doubleToRawLongBits(fireball.powerX) ^ SEED_KEY);
	}

	public static void setPowerX(Fireball fireball,
			double value) {
		fireball.powerX = Double.longBitsToDouble(Double
				.doubleToRawLongBits(value) ^ SEED_KEY);
	}

	public static double getPowerY(Fireball fireball) {
		return Double.longBitsToDouble(Double
				.doubleToRawLongBits(fireball.powerY) ^ SEED_KEY);
	}

	public static void setPowerY(Fireball fireball,
			double value) {
		fireball.powerY = Double.longBitsToDouble(Double
				.doubleToRawLongBits(value) ^ SEED_KEY);
	}

	public static double getPowerZ(Fireball fireball) {
		return Double.longBitsToDouble(Double
				.doubleToRawLongBits(fireball.powerZ) ^ SEED_KEY);
	}

	public static void setPowerZ(Fireball fireball,
			double value) {
		fireball.powerZ = Double.longBitsToDouble(Double
				.doubleToRawLongBits(value) ^ SEED_KEY);
	}
}
