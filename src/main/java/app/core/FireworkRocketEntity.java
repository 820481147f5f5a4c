/*
 * Flying firework projectile. It climbs on its own, flies straight when shot at an angle, or rides
 * with a shooter and boosts its glide, then explodes when its lifetime runs out, when it hits an
 * entity, or, if it carries explosion data, when it hits a block. The firework item, the attached
 * shooter's id and the angled-shot flag are synched data, so clients can use them for rendering
 * and for the burst shown on status event 17. Explosion handling runs on the server: it broadcasts
 * that event, damages living entities in the line of sight and discards the rocket. Tick count and
 * lifetime are stored XORed with xorKeyA and are accessed only through the static accessors, while
 * saves hold the plain values.
 */
package app.core;

import java.util.OptionalInt;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class FireworkRocketEntity extends AbstractProjectile implements ItemStackProvider {
	private static final EntityDataKey<ItemStack> FIREWORK_ITEM;
	private static final EntityDataKey<OptionalInt> ATTACHED_ENTITY_ID;
	private static final EntityDataKey<Boolean> SHOT_AT_ANGLE;
	/**
	 * Both fields hold values XORed with xorKeyA, so 0 ^ xorKeyA stands for zero.
	 */
	private int lifeTicks;
	private int lifeTime = (int)(0 ^ xorKeyA);
	@Nullable
	private LivingEntity attachedEntity;

	public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> entityType, Level world) {
		super(entityType, world);
		this.lifeTicks = (int)(0 ^ xorKeyA);
	}

	public FireworkRocketEntity(Level world, double x, double y, double z, ItemStack stack) {
		super(EntityType.FIREWORK_ROCKET, world);
		this.lifeTicks = (int)(0 ^ xorKeyA);
		setLifeTicks(this, 0);
		this.setPos(x, y, z);
		// Flight level: 1 plus the Flight byte from the stack's Fireworks tag, when the stack has
		// a tag.
		int i = 1;
		if (!stack.isEmpty() && stack.hasTag()) {
			// Stores a copy, so later changes to the caller's stack do not reach the rocket.
			this.entityData.set(FIREWORK_ITEM, stack.copy());
			i += stack.getOrCreateSubTag("Fireworks").getByte("Flight");
		}

		this.setDeltaMovement(
			this.random.nextGaussian() * Double.longBitsToDouble(0x677F4F2D147E0DA3L ^ velocityScaleA),
			Double.longBitsToDouble(0x677F4F2D147E0DA3L ^ velocityScaleB),
			this.random.nextGaussian() * Double.longBitsToDouble(0x677F4F2D147E0DA3L ^ velocityScaleA)
		);
		// 10 ticks per flight level plus 0 to 5 and 0 to 6 extra ticks. For example, a Flight byte
		// of 1 gives i = 2 and a lifetime of 20 to 31.
		setLifeTime(this, 10 * i + this.random.nextInt(6) + this.random.nextInt(7));
	}

	public FireworkRocketEntity(Level world, @Nullable Entity2 owner, double x, double y, double z, ItemStack stack) {
		this(world, x, y, z, stack);
		this.setOwner(owner);
	}

	public FireworkRocketEntity(Level world, ItemStack stack, LivingEntity shooter) {
		this(world, shooter, shooter.getX(), shooter.getY(), shooter.getZ(), stack);
		// Puts the shooter's id into synched data so a client can find the attached entity in
		// tick.
		this.entityData.set(ATTACHED_ENTITY_ID, OptionalInt.of(shooter.getId()));
		this.attachedEntity = shooter;
	}

	public FireworkRocketEntity(Level world, ItemStack stack, double x, double y, double z, boolean shotAtAngle) {
		this(world, x, y, z, stack);
		this.entityData.set(SHOT_AT_ANGLE, shotAtAngle);
	}

	public FireworkRocketEntity(Level world, ItemStack stack, Entity2 owner, double x, double y, double z, boolean shotAtAngle) {
		this(world, stack, x, y, z, shotAtAngle);
		this.setOwner(owner);
	}

	@Override
	protected void defineSynchedData() {
		this.entityData.define(FIREWORK_ITEM, ItemStack.EMPTY);
		this.entityData.define(ATTACHED_ENTITY_ID, OptionalInt.empty());
		this.entityData.define(SHOT_AT_ANGLE, false);
	}

	@Override
	public boolean isWithinRenderDistance(double distance) {
		// An attached rocket fails this check, as it does the position check below.
		return distance < Double.longBitsToDouble(0xBC86734BFFB3743EL ^ renderDistanceSq) && !this.isAttachedToEntity();
	}

	@Override
	public boolean isPositionInRange(double x, double y, double z) {
		return super.isPositionInRange(x, y, z) && !this.isAttachedToEntity();
	}

	@Override
	public void tick() {
		super.tick();
		if (this.isAttachedToEntity()) {
			// The reference is looked up lazily from the synched id, for example on a client copy
			// built without the shooter. It stays null if the id does not resolve to a living
			// entity.
			if (this.attachedEntity == null) {
				this.entityData.get(ATTACHED_ENTITY_ID).ifPresent(i -> {
					Entity2 entity2 = this.level.getEntity(i);
					if (entity2 instanceof LivingEntity) {
						this.attachedEntity = (LivingEntity)entity2;
					}
				});
			}

			if (this.attachedEntity != null) {
				// While the holder glides, its velocity each tick becomes motion + look * B +
				// (look * d - motion) * V: a fixed push along the look direction plus a pull
				// toward look * d.
				if (this.attachedEntity.isFallFlying()) {
					Vec32 look = this.attachedEntity.getLookAngle();
					double d = Double.longBitsToDouble(0x97A3E650E60312EEL ^ horizontalSpeedA);
					double e = Double.longBitsToDouble(0x97A3E650E60312EEL ^ horizontalSpeedB);
					Vec32 motion = this.attachedEntity.getDeltaMovement();
					this.attachedEntity
						.setDeltaMovement(
							motion.add(
								look.x * Double.longBitsToDouble(0x97A3E650E60312EEL ^ horizontalSpeedB) + (look.x * d - motion.x) * Double.longBitsToDouble(0x97A3E650E60312EEL ^ verticalSpeed),
								look.y * Double.longBitsToDouble(0x97A3E650E60312EEL ^ horizontalSpeedB) + (look.y * d - motion.y) * Double.longBitsToDouble(0x97A3E650E60312EEL ^ verticalSpeed),
								look.z * Double.longBitsToDouble(0x97A3E650E60312EEL ^ horizontalSpeedB) + (look.z * d - motion.z) * Double.longBitsToDouble(0x97A3E650E60312EEL ^ verticalSpeed)
							)
						);
				}

				// The rocket copies the holder's position and velocity so it moves along with it.
				this.setPos(this.attachedEntity.getX(), this.attachedEntity.getY(), this.attachedEntity.getZ());
				this.setDeltaMovement(this.attachedEntity.getDeltaMovement());
			}
		} else {
			if (!this.isShotAtAngle()) {
				// Unless shot at an angle, horizontal speed is scaled each tick (left as it is
				// after a horizontal collision) and a constant is added to y.
				double e = Entity2.hasHorizontalCollision(this) ? 1.0 : Double.longBitsToDouble(0x97A3E650E60312EEL ^ ascendSpeed);
				this.setDeltaMovement(this.getDeltaMovement().multiply(e, 1.0, e).add(0.0, Double.longBitsToDouble(0x97A3E650E60312EEL ^ descendSpeed), 0.0));
			}

			Vec32 movement = this.getDeltaMovement();
			this.move(TargetType.SELF, movement);
			// Puts back the velocity from before move, so the next tick starts from it whatever
			// move did.
			this.setDeltaMovement(movement);
		}

		HitResult hitResult = ProjectileUtil.getHitResult(this, this::canHitTarget);
		// The hit test runs every tick, but onHit is skipped for entities without physics.
		if (!Entity2.hasNoPhysics(this)) {
			this.onHit(hitResult);
			Entity2.setHasImpulse(this, true);
		}

		this.updateRotation();
		// The counter is still 0 only on the first tick, before the increment below, so the launch
		// sound plays once.
		if (getLifeTicks(this) == 0 && !this.isSilent()) {
			this.level
				.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.AMBIENT, Float.intBitsToFloat((int)(0x97A3E650E60312EEL ^ shootSoundVolume)), 1.0F);
		}

		setLifeTicks(this, getLifeTicks(this) + 1);
		if (this.level.isClientSide && getLifeTicks(this) % 2 < 2) {
			// On clients, firework particles trail below the rocket, moving against its vertical
			// velocity.
			this.level
				.addParticle(
					ParticleTypes.FIREWORK,
					this.getX(),
					this.getY() - Double.longBitsToDouble(0x97A3E650E60312EEL ^ hoverOffset),
					this.getZ(),
					this.random.nextGaussian() * Double.longBitsToDouble(0x97A3E650E60312EEL ^ particleSpread),
					-this.getDeltaMovement().y * Double.longBitsToDouble(0x97A3E650E60312EEL ^ verticalSpeed),
					this.random.nextGaussian() * Double.longBitsToDouble(0x97A3E650E60312EEL ^ particleSpread)
				);
		}

		// Server only: with a lifetime of 20, the rocket explodes on the tick the counter reaches
		// 21.
		if (!this.level.isClientSide && getLifeTicks(this) > getLifeTime(this)) {
			this.explode();
		}
	}

	private void explode() {
		// Status 17 is what handleStatusEvent turns into the client-side burst. Discarding comes
		// last because the damage step still needs the rocket's position and owner.
		this.level.broadcastEntityEvent(this, (byte)17);
		this.gameEvent(GameEvent.EXPLODE, this.getOwner());
		this.damageNearbyEntities();
		this.discard();
	}

	@Override
	protected void onHitEntity(EntityTargetResult entityHitResult) {
		super.onHitEntity(entityHitResult);
		if (!this.level.isClientSide) {
			this.explode();
		}
	}

	@Override
	protected void onHitBlock(BlockClipContext blockHitResult) {
		BlockPos blockPos = new BlockPos(blockHitResult.getCollisionContext());
		// Lets the hit block react to the rocket before deciding whether to explode.
		this.level.getBlockState(blockPos).entityInside(this.level, blockPos, this);
		// A rocket with no explosions does not explode on blocks; it explodes only when its
		// lifetime ends or it hits an entity.
		if (!this.level.isClientSide && !this.level.isDebug() && this.hasExplosions()) {
			this.explode();
		}

		super.onHitBlock(blockHitResult);
	}

	private boolean hasExplosions() {
		ItemStack itemStack = this.entityData.get(FIREWORK_ITEM);
		NbtCompound nbtCompound = itemStack.isEmpty() ? null : itemStack.getSubTag("Fireworks");
		// Explosions must be a list of compound tags (type 10), and a missing Fireworks tag or an
		// empty list counts as none.
		ListTag listTag = nbtCompound != null ? nbtCompound.getList("Explosions", 10) : null;
		return listTag != null && !listTag.isEmpty();
	}

	private void damageNearbyEntities() {
		float f = 0.0F;
		ItemStack itemStack = this.entityData.get(FIREWORK_ITEM);
		NbtCompound nbtCompound = itemStack.isEmpty() ? null : itemStack.getSubTag("Fireworks");
		ListTag listTag = nbtCompound != null ? nbtCompound.getList("Explosions", 10) : null;
		if (listTag != null && !listTag.isEmpty()) {
			// Base value plus 2 per explosion entry. With no explosions f stays 0 and nobody is
			// hurt.
			f = (float)(Float.intBitsToFloat((int)(0xB49F6B9C17F018EBL ^ explosionRadiusA)) + listTag.size() * 2);
		}

		if (f > 0.0F) {
			// The holder of an attached rocket takes the full amount, with no distance or sight
			// check, and is skipped in the loop below.
			if (this.attachedEntity != null) {
				this.attachedEntity.hurt(DamageContext.firework(this, this.getOwner()), Float.intBitsToFloat((int)(0xB49F6B9C17F018EBL ^ explosionRadiusA)) + listTag.size() * 2);
			}

			double d = Double.longBitsToDouble(0xB49F6B9C17F018EBL ^ explosionRadiusB);
			Vec32 rocketPos = this.position();

			for (LivingEntity livingEntity : this.level.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(d))) {
				// Only entities inside the inflated bounding box and not farther than the decoded
				// distance limit are considered.
				if (livingEntity != this.attachedEntity && !(this.distanceToSqr(livingEntity) > Double.longBitsToDouble(0xB49F6B9C17F018EBL ^ explosionMinDistance))) {
					boolean bl = false;

					// probe the target at two heights for a clear line of sight
					for (int i = 0; i < 2; i++) {
						Vec32 targetPos = new Vec32(livingEntity.getX(), livingEntity.getY(Double.longBitsToDouble(0xB49F6B9C17F018EBL ^ explosionStep) * i), livingEntity.getZ());
						HitResult hitResult = this.level.clip(new ClipContext(rocketPos, targetPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
						// A clip that hits no block collider means clear sight, and one clear
						// probe is enough.
						if (hitResult.getType() == HitResult.Type2.MISS) {
							bl = true;
							break;
						}
					}

					if (bl) {
						// Damage falls off with distance: an entity at d/2 takes f * sqrt(0.5),
						// about 0.71 f.
						float g = f * (float)Math.sqrt((d - this.distanceTo(livingEntity)) / d);
						livingEntity.hurt(DamageContext.firework(this, this.getOwner()), g);
					}
				}
			}
		}
	}

	private boolean isAttachedToEntity() {
		return this.entityData.get(ATTACHED_ENTITY_ID).isPresent();
	}

	public boolean isShotAtAngle() {
		return this.entityData.get(SHOT_AT_ANGLE);
	}

	@Override
	public void handleStatusEvent(byte status) {
		if (status == 17 && this.level.isClientSide) {
			if (!this.hasExplosions()) {
				// Without explosions this shows 2 to 4 poof particles: the bound is redrawn on
				// each pass but never falls below 2 or above 4.
				for (int i = 0; i < this.random.nextInt(3) + 2; i++) {
					this.level
						.addParticle(
							ParticleTypes.POOF,
							this.getX(),
							this.getY(),
							this.getZ(),
							this.random.nextGaussian() * Double.longBitsToDouble(0xD22ABC4094A53CE1L ^ particleSpeedA),
							Double.longBitsToDouble(0xD22ABC4094A53CE1L ^ particleSpeedB),
							this.random.nextGaussian() * Double.longBitsToDouble(0xD22ABC4094A53CE1L ^ particleSpeedA)
						);
				}
			} else {
				ItemStack itemStack = this.entityData.get(FIREWORK_ITEM);
				NbtCompound nbtCompound = itemStack.isEmpty() ? null : itemStack.getSubTag("Fireworks");
				Vec32 movement = this.getDeltaMovement();
				// With explosions the burst is built from the Fireworks tag and carries the
				// rocket's current velocity.
				this.level.createFireworks(this.getX(), this.getY(), this.getZ(), movement.x, movement.y, movement.z, nbtCompound);
			}
		}

		super.handleStatusEvent(status);
	}

	@Override
	public void addAdditionalSaveData(NbtCompound tag) {
		super.addAdditionalSaveData(tag);
		// Writes the decoded values, so saved data does not depend on xorKeyA.
		tag.setInt("Life", getLifeTicks(this));
		tag.setInt("LifeTime", getLifeTime(this));
		ItemStack itemStack = this.entityData.get(FIREWORK_ITEM);
		if (!itemStack.isEmpty()) {
			tag.put("FireworksItem", itemStack.save(new NbtCompound()));
		}

		tag.setBoolean("ShotAtAngle", this.entityData.get(SHOT_AT_ANGLE));
	}

	@Override
	public void readAdditionalSaveData(NbtCompound tag) {
		super.readAdditionalSaveData(tag);
		// Re-encodes with the key of the current run.
		setLifeTicks(this, tag.getInt("Life"));
		setLifeTime(this, tag.getInt("LifeTime"));
		// A missing FireworksItem compound gives an empty stack, which leaves the default in
		// place.
		ItemStack itemStack = ItemStack.fromTag(tag.getCompound("FireworksItem"));
		if (!itemStack.isEmpty()) {
			this.entityData.set(FIREWORK_ITEM, itemStack);
		}

		// Only overwritten when the key is present; otherwise the default of false stays.
		if (tag.contains("ShotAtAngle")) {
			this.entityData.set(SHOT_AT_ANGLE, tag.getBoolean("ShotAtAngle"));
		}
	}

	@Override
	public ItemStack getItem() {
		ItemStack itemStack = this.entityData.get(FIREWORK_ITEM);
		// Falls back to a plain firework rocket item when no stack was stored.
		return itemStack.isEmpty() ? new ItemStack(Items.fireworkRocket) : itemStack;
	}

	@Override
	public boolean isAttackable() {
		return false;
	}

	/**
	 * Random per class initialisation; it is never saved.
	 */
	private static final long xorKeyA;
	/**
	 * Decoded in the static block from the encodedValue fields and converted at each use with a
	 * second XOR constant.
	 */
	public static volatile long velocityScaleA;
	public static volatile long velocityScaleB;
	public static volatile long renderDistanceSq;
	public static volatile long horizontalSpeedA;
	public static volatile long horizontalSpeedB;
	public static volatile long verticalSpeed;
	public static volatile long ascendSpeed;
	public static volatile long descendSpeed;
	public static volatile long shootSoundVolume;
	public static volatile long hoverOffset;
	public static volatile long particleSpread;
	public static volatile long explosionRadiusA;
	public static volatile long explosionRadiusB;
	public static volatile long explosionMinDistance;
	public static volatile long explosionStep;
	public static volatile long particleSpeedA;
	public static volatile long particleSpeedB;
	public static volatile long encodedValueA = -7813514191747137618L;
	public static volatile long encodedValueB = -7832550003040603569L;
	public static volatile long encodedValueC = -742672824261734433L;
	public static volatile long encodedValueD = -8473383059619901473L;
	public static volatile long encodedValueE = -8483234683804774433L;
	public static volatile long encodedValueF = -3868170966736891937L;
	public static volatile long encodedValueG = -2971131840705749952L;
	public static volatile long encodedValueH = -2972725400653056279L;
	public static volatile long encodedValueI = -1626376928192100902L;
	public static volatile long encodedValueJ = -2969692748194115167L;
	public static volatile long encodedValueK = -2981500966771203140L;
	public static volatile long encodedValueL = -2986464016727538214L;
	public static volatile long encodedValueM = -2966628241078379456L;
	public static volatile long encodedValueN = -2984212216913852966L;
	public static volatile long encodedValueO = -9009336878657674486L;
	public static volatile long encodedValueP = 2745157453554156301L;
	public static volatile long encodedValueQ = 2801584200328983403L;

	/**
	 * Every read and write of lifeTicks and lifeTime goes through these four accessors, which
	 * apply the XOR with xorKeyA.
	 */
	public static int getLifeTicks(FireworkRocketEntity entity) {
		return (int)(entity.lifeTicks ^ xorKeyA);
	}

	public static void setLifeTicks(FireworkRocketEntity entity, int value) {
		entity.lifeTicks = (int)(value ^ xorKeyA);
	}

	public static int getLifeTime(FireworkRocketEntity entity) {
		return (int)(entity.lifeTime ^ xorKeyA);
	}

	public static void setLifeTime(FireworkRocketEntity entity, int value) {
		entity.lifeTime = (int)(value ^ xorKeyA);
	}

	static {
		// Every decoded field and xorKeyA are set here, before any instance can be built. The data
		// keys are created once per class, and defineSynchedData then gives each instance its
		// default values.
		particleSpeedB = encodedValueA ^ 0x7ECE149C5A7B1734L;
		particleSpeedA = encodedValueB ^ 0x7ECE149C5A7B1734L;
		explosionStep = encodedValueC ^ 0x7ECE149C5A7B1734L;
		explosionMinDistance = encodedValueD ^ 0x7ECE149C5A7B1734L;
		explosionRadiusB = encodedValueE ^ 0x7ECE149C5A7B1734L;
		explosionRadiusA = encodedValueF ^ 0x7ECE149C5A7B1734L;
		particleSpread = encodedValueG ^ 0x7ECE149C5A7B1734L;
		hoverOffset = encodedValueH ^ 0x7ECE149C5A7B1734L;
		shootSoundVolume = encodedValueI ^ 0x7ECE149C5A7B1734L;
		descendSpeed = encodedValueJ ^ 0x7ECE149C5A7B1734L;
		ascendSpeed = encodedValueK ^ 0x7ECE149C5A7B1734L;
		verticalSpeed = encodedValueL ^ 0x7ECE149C5A7B1734L;
		horizontalSpeedB = encodedValueM ^ 0x7ECE149C5A7B1734L;
		horizontalSpeedA = encodedValueN ^ 0x7ECE149C5A7B1734L;
		renderDistanceSq = encodedValueO ^ 0x7ECE149C5A7B1734L;
		velocityScaleB = encodedValueP ^ 0x7ECE149C5A7B1734L;
		velocityScaleA = encodedValueQ ^ 0x7ECE149C5A7B1734L;
		xorKeyA = ThreadLocalRandom.current().nextLong();
		FIREWORK_ITEM = SynchedEntityData.defineId(FireworkRocketEntity.class, DataSerializers.ITEM_STACK);
		ATTACHED_ENTITY_ID = SynchedEntityData.defineId(FireworkRocketEntity.class, DataSerializers.OPTIONAL_INT);
		SHOT_AT_ANGLE = SynchedEntityData.defineId(FireworkRocketEntity.class, DataSerializers.BOOLEAN);
	}
}
