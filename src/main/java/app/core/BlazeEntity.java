/*
 * A short-lived attack entity. On the server it counts down a warmup, damages nearby living
 * entities once, and sends clients entity event 4. It then removes itself once its attack timer
 * runs below zero. On the client, event 4 sets the attacking state, which drives a countdown, a
 * particle burst and a 0-to-1 progress value. Apart from the constructor and the field
 * initializer, the int state fields are read and written only through the static get/set helpers,
 * so new code touching them must use those helpers too.
 */
package app.core;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class BlazeEntity extends Entity2 {
	public static final int SPAWN_TICKS = 20;
	public static final int ATTACK_TICK = 14;
	public static final int ATTACK_DETECTION_RANGE = 2;
	// State fields hold their values XOR-ed with a per-run random key.
	private int warmup;
	private int flags;

	private int attackTimer;
	/**
	 * xorKey is static, so it is already set when any instance is built. Storing 0 here makes
	 * isAttacking report false until setAttacking is called.
	 */
	private int state = (int) (0 ^ xorKey);
	@Nullable
	private LivingEntity owner;
	@Nullable
	private UUID ownerUuid;
	/**
	 * Drawn once per class load, so the stored bits of the same value differ from run to run.
	 * Saved data goes through getWarmup, so the key itself never needs to persist.
	 */
	private static final long xorKey = ThreadLocalRandom.current().nextLong();

	public static volatile long sizeScale;
	public static volatile long jitterRange;
	public static volatile long spreadFactor;
	public static volatile long verticalOffset;
	public static volatile long particleSpeed;
	public static volatile long horizontalRange;
	public static volatile long damageAmount;
	public static volatile long speedFactor;
	public static volatile long soundVolume;
	public static volatile long ringRadius;
	/**
	 * The ten constants below are encoded sources. The static block derives the ten fields above
	 * from them.
	 */
	public static volatile long particleMotion = (long) -6180147100378487018L;
	public static volatile long sideSpread = (long) -1476131770555646388L;
	public static volatile long particleDensity = (long) -1476131770540102885L;
	public static volatile long particleOffset = (long) 1290024319094487002L;
	public static volatile long particleSpread = (long) -4561076398799384729L;
	public static volatile long particleVelocity = (long) -4564002926526224946L;
	public static volatile long particleStep = (long) -4552069199544643737L;
	public static volatile long upwardSpeed = (long) -4568245723673618691L;
	public static volatile long randomRange = (long) -4649310516966287619L;
	public static volatile long baseSeed = (long) -3935163539217849482L;

	static {
		// Each derived field is its paired constant XOR-ed with one shared mask. At each use site
		// the result is XOR-ed again with another mask and reinterpreted as float or double bits,
		// so changing a tuning number means re-encoding it through both masks.
		ringRadius = particleMotion ^ 0x7BF83E8DFA3AC947L;
		soundVolume = sideSpread ^ 0x7BF83E8DFA3AC947L;
		speedFactor = particleDensity ^ 0x7BF83E8DFA3AC947L;
		damageAmount = particleOffset ^ 0x7BF83E8DFA3AC947L;
		horizontalRange = particleSpread ^ 0x7BF83E8DFA3AC947L;
		particleSpeed = particleVelocity ^ 0x7BF83E8DFA3AC947L;
		verticalOffset = particleStep ^ 0x7BF83E8DFA3AC947L;
		spreadFactor = upwardSpeed ^ 0x7BF83E8DFA3AC947L;
		jitterRange = randomRange ^ 0x7BF83E8DFA3AC947L;
		sizeScale = baseSeed ^ 0x7BF83E8DFA3AC947L;
	}

	/**
	 * Warmup and the flags start at 0, and the attack timer starts at 22 (20 +
	 * ATTACK_DETECTION_RANGE). Both constructors pass through here, so every instance starts with
	 * the same timer.
	 */
	public BlazeEntity(EntityType<? extends BlazeEntity> type, Level level) {
		super(type, level);
		this.attackTimer = (int) (0 ^ xorKey);
		this.flags = (int) (0 ^ xorKey);
		this.warmup = (int) (0 ^ xorKey);
		setAttackTimer(this, 20 + ATTACK_DETECTION_RANGE);
	}

	public BlazeEntity(Level level, double x, double y, double z, float rotation, int warmup, LivingEntity owner) {
		// The entity type is fixed to EVOKER_FANGS whatever type this class would otherwise use.
		// Warmup and owner are applied after the base setup has zeroed the fields.
		this(EntityType.EVOKER_FANGS, level);
		setWarmup(this, warmup);
		this.setOwner(owner);
		this.setYRot(rotation * Float.intBitsToFloat((int) (sizeScale ^ 0xB29B4311FF8604D1L)));
		this.setPos(x, y, z);
	}

	@Override
	protected void initDataTracker() {
	}

	public void setOwner(@Nullable LivingEntity owner) {
		this.owner = owner;
		this.ownerUuid = owner == null ? null : owner.getUuid();
	}

	/**
	 * The owner is resolved lazily from the stored UUID, and only on a ServerLevel. On the client,
	 * or when the UUID matches no living entity, this returns null, and the lookup is retried on
	 * the next call.
	 */
	@Nullable
	public LivingEntity getOwner() {
		if (this.owner == null && this.ownerUuid != null && this.level instanceof ServerLevel) {
			Entity2 entity = ((ServerLevel) this.level).getEntity(this.ownerUuid);
			if (entity instanceof LivingEntity) {
				this.owner = (LivingEntity) entity;
			}
		}

		return this.owner;
	}

	/**
	 * (abstract) Protected helper method to read subclass entity data from NBT.
	 */
	@Override
	protected void readAdditionalSaveData(NbtCompound tag) {
		// Only the owner's UUID is restored. The live reference is filled in later by getOwner.
		setWarmup(this, tag.getInt("Warmup"));
		if (tag.hasUUID("Owner")) {
			this.ownerUuid = tag.getUUID("Owner");
		}

	}

	/**
	 * (abstract) Protected helper method to write subclass entity data to NBT.
	 */
	@Override
	protected void addAdditionalSaveData(NbtCompound tag) {
		// The attack timer and the firing and attacking flags are not written, so they are not
		// restored from this tag.
		tag.setInt("Warmup", getWarmup(this));
		if (this.ownerUuid != null) {
			tag.setUUID("Owner", this.ownerUuid);
		}

	}

	/**
	 * Called to update the entity's position/logic.
	 */
	@Override
	public void tick() {
		super.tick();
		if (this.level.isClientSide) {
			// The client countdown starts only after handleStatus has received event 4. From 22 it
			// reaches ATTACK_TICK (14) after 8 ticks, which lines up with the server's damage at
			// warmup -8.
			if (isAttacking(this)) {
				setAttackTimer(this, getAttackTimer(this) - 1);
				if (getAttackTimer(this) == ATTACK_TICK) {
					// Spawns 12 particles at random positions scaled by the bounding-box width,
					// each lifted 1.0 above its computed Y, with random horizontal speed and
					// positive-biased vertical speed.
					for (int i = 0; i < 12; ++i) {
						double particleX = this.getX() + (this.random.nextDouble() * Double.longBitsToDouble(jitterRange ^ 0x84826A3A33865FBAL) - 1.0D) * this.getBbWidth() * Double.longBitsToDouble(spreadFactor ^ 0x84826A3A33865FBAL);
						double particleY = this.getY() + Double.longBitsToDouble(verticalOffset ^ 0x84826A3A33865FBAL) + this.random.nextDouble();
						double particleZ = this.getZ() + (this.random.nextDouble() * Double.longBitsToDouble(jitterRange ^ 0x84826A3A33865FBAL) - 1.0D) * this.getBbWidth() * Double.longBitsToDouble(spreadFactor ^ 0x84826A3A33865FBAL);
						double xSpeed = (this.random.nextDouble() * Double.longBitsToDouble(jitterRange ^ 0x84826A3A33865FBAL) - 1.0D) * Double.longBitsToDouble(particleSpeed ^ 0x84826A3A33865FBAL);
						double ySpeed = Double.longBitsToDouble(particleSpeed ^ 0x84826A3A33865FBAL) + this.random.nextDouble() * Double.longBitsToDouble(particleSpeed ^ 0x84826A3A33865FBAL);
						double zSpeed = (this.random.nextDouble() * Double.longBitsToDouble(jitterRange ^ 0x84826A3A33865FBAL) - 1.0D) * Double.longBitsToDouble(particleSpeed ^ 0x84826A3A33865FBAL);
						this.level.addParticle(ParticleTypes.ATTACK_PARTICLE, particleX, particleY + 1.0D, particleZ, xSpeed, ySpeed, zSpeed);
					}
				}
			}
		} else {
			// Trace with warmup 0. Tick 1 gives -1, sends event 4 and drops the timer to 21. Tick
			// 8 reaches -8 and deals damage. On tick 23 the timer reaches -1, and the entity is
			// discarded.
			int i = getWarmup(this) - 1;
			setWarmup(this, i);
			if (i < 0) {
				if (getWarmup(this) == -8) {
					// The box is inflated horizontally only (0.0 vertical), so targets must
					// overlap the entity's own height band.
					for (LivingEntity livingentity : this.level.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(Double.longBitsToDouble(horizontalRange ^ 0x84826A3A33865FBAL), 0.0D, Double.longBitsToDouble(horizontalRange ^ 0x84826A3A33865FBAL)))) {
						this.attackEntity(livingentity);
					}
				}

				// The firing flag makes sure event 4 is broadcast only once per entity, even
				// though this branch runs on every tick after warmup.
				if (!isFiring(this)) {
					this.level.broadcastEntityEvent(this, (byte) 4);
					setFiring(this, true);
				}

				int k = getAttackTimer(this) - 1;
				setAttackTimer(this, k);
				if (k < 0) {
					this.discard();
				}
			}

		}
	}

	/**
	 * Skips dead targets, invulnerable targets and the owner itself. With no owner, plain magic
	 * damage is dealt. With an owner, allies of the owner take nothing, and others take indirect
	 * magic damage attributed to this entity and the owner.
	 */
	private void attackEntity(LivingEntity target) {
		LivingEntity livingentity = this.getOwner();
		if (target.isAlive() && !target.isInvulnerable() && target != livingentity) {
			if (livingentity == null) {
				target.hurt(DamageContext.MAGIC, Float.intBitsToFloat((int) (damageAmount ^ 0x6A1F28C531C73E9DL)));
			} else {
				if (livingentity.isAlliedTo(target)) {
					return;
				}

				target.hurt(DamageContext.indirectMagic((Entity2) this, (Entity2) livingentity), Float.intBitsToFloat((int) (damageAmount ^ 0x6A1F28C531C73E9DL)));
			}

		}
	}

	@Override
	public void handleStatus(byte status) {
		super.handleStatus(status);
		// Event 4 is the one the server sends from tick. Besides starting the client countdown, it
		// plays the attack sound unless the entity is silent, with a random component in the
		// second float argument.
		if (status == 4) {
			setAttacking(this, true);
			if (!this.isSilent()) {
				this.level.playLocalSound(this.getX(), this.getY(), this.getZ(), SoundEvents.FANGS_ATTACK, this.getSoundSource(), 1.0F, this.random.nextFloat() * Float.intBitsToFloat((int) (speedFactor ^ 0x907B87747B3FEE91L)) + Float.intBitsToFloat((int) (soundVolume ^ 0x907B87747B3FEE91L)), false);
			}
		}

	}

	/**
	 * Returns 0 before event 4. After that, i = timer - 2: at timer 22, i is 20, and the result
	 * climbs as the timer falls, clamping to 1 once the timer is 2 or less. partialTick smooths it
	 * between ticks.
	 */
	public float getSwellProgress(float partialTick) {
		if (!isAttacking(this)) {
			return 0.0F;
		} else {
			int i = getAttackTimer(this) - ATTACK_DETECTION_RANGE;
			return i <= 0 ? 1.0F : 1.0F - (i - partialTick) / Float.intBitsToFloat((int) (ringRadius ^ 0xD1C38A7905DD6E51L));
		}
	}

	@Override
	public Packet<?> createNavigation() {
		// Builds the spawn packet that carries this entity to clients.
		return new SpawnEntityPacket(this);
	}

	public static int getWarmup(BlazeEntity entity) {
		return (int) (entity.warmup ^ xorKey);
	}

	public static void setWarmup(BlazeEntity entity, int value) {
		entity.warmup = (int) (value ^ xorKey);
	}

	public static boolean isFiring(BlazeEntity entity) {
		return ((int) (entity.flags ^ xorKey) & 1) != 0;
	}

	public static void setFiring(BlazeEntity entity, boolean value) {
		// Overwrites the whole flags word with 0 or 1, so only bit 0 is ever meaningful.
		entity.flags = (int) ((value ? 1 : 0) ^ xorKey);
	}

	public static int getAttackTimer(BlazeEntity entity) {
		return (int) (entity.attackTimer ^ xorKey);
	}

	public static void setAttackTimer(BlazeEntity entity, int value) {
		entity.attackTimer = (int) (value ^ xorKey);
	}

	public static boolean isAttacking(BlazeEntity entity) {
		return ((int) (entity.state ^ xorKey) & 1) != 0;
	}

	public static void setAttacking(BlazeEntity entity, boolean value) {
		// Same scheme as setFiring: the whole state word becomes 0 or 1 before masking.
		entity.state = (int) ((value ? 1 : 0) ^ xorKey);
	}
}
