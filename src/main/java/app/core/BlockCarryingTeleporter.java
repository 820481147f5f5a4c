/*
 * Defines a hostile mob that holds at most one block, turns on players who look straight at it,
 * and teleports to dodge or close distance. The carried block, screaming flag and stared-at flag
 * live in synched entity data, so client-side onDataChanged can react to server changes, while
 * setTarget drives the screaming flag and a speed modifier. The goals added in registerGoals carry
 * the behaviour: FindCarriedTargetGoal spots a staring player, marks the mob as stared at, and
 * after a short countdown makes that player the target, while PickUpBlockGoal and PlaceBlockGoal
 * move blocks into and out of CARRIED_BLOCK. Tick counters and timers are held XOR-masked with a
 * per-class random key and read only through static accessors.
 */
package app.core;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class BlockCarryingTeleporter extends HostileMonster implements Angerable {
	private static final UUID SPEED_BOOST_ID = UUID.fromString("020E0DFB-87AE-4653-9556-831010E291A0");
	/**
	 * ADDITION on movement speed: the base 0.3 from createEndermanAttributes becomes 0.45 while a target
	 * is held.
	 */
	private static final AttributeModifier speedBoostModifier = new AttributeModifier(SPEED_BOOST_ID, "Attacking speed boost", 0.15F, AttributeModifier.Operation.ADDITION);
	/**
	 * Minimum ticks between two stare sounds in tryPlayTeleportSound; it gates only that sound,
	 * not any teleport.
	 */
	private static final int TELEPORT_COOLDOWN = 400;
	/**
	 * Ticks (600) that must pass after the last anger tick before tickCustomAi may drop the target
	 * and teleport away in daylight.
	 */
	private static final int ATTACK_COOLDOWN = 20 * 30;
	private static final EntityDataKey<Optional<CachedBlockState>> CARRIED_BLOCK = SynchedEntityData.defineId(BlockCarryingTeleporter.class, DataSerializers.OPTIONAL_BLOCK_STATE);
	private static final EntityDataKey<Boolean> IS_SCREAMING = SynchedEntityData.defineId(BlockCarryingTeleporter.class, DataSerializers.BOOLEAN);
	private static final EntityDataKey<Boolean> IS_STARED_AT = SynchedEntityData.defineId(BlockCarryingTeleporter.class, DataSerializers.BOOLEAN);
	/**
	 * Sampled by resetTarget to give a fresh anger time.
	 */
	private static final IntRange IDLE_DELAY_RANGE = IntRange.of(20, 39);
	private int lastTeleportTick;
	private int lastAngerTick;
	/**
	 * Masks zero, so getAngerTime reads 0 until set; RANDOM_KEY is already assigned, because
	 * static initialization finishes before any instance exists.
	 */
	private int angerTime = (int) (0 ^ RANDOM_KEY);

	@Nullable
	private UUID persistentAngerTarget;

	public BlockCarryingTeleporter(EntityType<? extends BlockCarryingTeleporter> entityType, Level level) {
		super(entityType, level);
		this.lastAngerTick = (int) (0 ^ RANDOM_KEY);
		this.lastTeleportTick = (int) (0 ^ RANDOM_KEY);
		// Integer.MIN_VALUE lets the first tryPlayTeleportSound pass: MIN_VALUE + 400 is
		// -2147483248, and any tick count of 0 or more is not below it.
		setLastTeleportTick(this, Integer.MIN_VALUE);
		Entity2.setMaxUpStep(this, 1.0f);
		this.setPathfindingPenalty(PathType.WATER, -1.0f);
	}

	@Override
	protected void registerGoals() {
		this.goalSelector.addGoal(0, new RandomJumpGoal(this));
		this.goalSelector.addGoal(1, new ChaseTargetGoal(this));
		this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false));
		this.goalSelector.addGoal(7, new LookAtGoal(this, 1.0, 0.0f));
		this.goalSelector.addGoal(8, new LookAtTargetGoal(this, PlayerEntity.class, 8.0f));
		this.goalSelector.addGoal(8, new WanderGoal(this));
		this.goalSelector.addGoal(10, new PlaceBlockGoal(this));
		this.goalSelector.addGoal(11, new PickUpBlockGoal(this));
		// isAngryAt goes to the base target goal as its predicate, while the staring test sits in
		// the goal's own targetConditions.
		this.targetSelector.addGoal(1, new FindCarriedTargetGoal(this, this::isAngryAt));
		this.targetSelector.addGoal(2, new TargetingGoal(this));
		this.targetSelector.addGoal(3, new NearestTargetGoal2<LifetimeMob>(this, LifetimeMob.class, true, false));
		this.targetSelector.addGoal(4, new CreeperFuseGoal(this, false));
	}

	public static AttributeSupplier.AttributeSupplierBuilder createEndermanAttributes() {
		return HostileMonster.createAttributes()
				.add(Attributes.MAX_HEALTH, 40.0)
				.add(Attributes.MOVEMENT_SPEED, 0.3F)
				.add(Attributes.ATTACK_DAMAGE, 7.0)
				.add(Attributes.FOLLOW_RANGE, 64.0);
	}

	@Override
	public void setTarget(@Nullable LivingEntity target) {
		super.setTarget(target);
		AttributeInstance speed = this.getAttributeInstance(Attributes.MOVEMENT_SPEED);
		// A null target clears the anger tick, both flags and the boost. IS_STARED_AT is only set
		// again by FindCarriedTargetGoal.start.
		if (target == null) {
			this.setLastAngerTick(this, 0);
			this.entityData.set(IS_SCREAMING, false);
			this.entityData.set(IS_STARED_AT, false);
			speed.removeModifier(speedBoostModifier);
		} else {
			this.setLastAngerTick(this, Entity2.getTickCount(this));
			this.entityData.set(IS_SCREAMING, true);
			// Checked first so a target change while one is already held does not add the same
			// modifier id a second time.
			if (!speed.hasModifier(speedBoostModifier)) {
				speed.addTransientModifier(speedBoostModifier);
			}
		}
	}

	@Override
	protected void defineSynchedData() {
		super.defineSynchedData();
		this.entityData.define(CARRIED_BLOCK, Optional.empty());
		this.entityData.define(IS_SCREAMING, false);
		this.entityData.define(IS_STARED_AT, false);
	}

	@Override
	public void resetTarget() {
		// Only picks a new anger time from IDLE_DELAY_RANGE; the target itself is left as it is.
		this.setAngerTime(IDLE_DELAY_RANGE.sample(this.random));
	}

	@Override
	public void setAngerTime(int time) {
		setAngerTime(this, time);
	}

	@Override
	public int getAngerTime() {
		return getAngerTime(this);
	}

	@Override
	public void setAngryAt(@Nullable UUID uuid) {
		this.persistentAngerTarget = uuid;
	}

	@Override
	@Nullable
	public UUID getAngryAt() {
		return this.persistentAngerTarget;
	}

	/**
	 * The cooldown stamp is taken even for a silent mob, so silence still uses up the window. For
	 * example, after a sound at tick 1000 the next can come at tick 1400 at the earliest.
	 */
	public void tryPlayTeleportSound() {
		if (Entity2.getTickCount(this) < getLastTeleportTick(this) + TELEPORT_COOLDOWN) {
			return;
		}
		setLastTeleportTick(this, Entity2.getTickCount(this));
		if (this.isSilent()) {
			return;
		}
		// A local sound, reached through onDataChanged only on the client side.
		this.level.playLocalSound(this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_STARE, this.getSoundSource(), 2.5f, 1.0f, false);
	}

	@Override
	public void onDataChanged(EntityDataKey<?> key) {
		// The sound plays only on the client, and only when the screaming flag changes while the
		// stared-at flag is already true.
		if (IS_SCREAMING.equals(key) && this.hasBeenStaredAt() && this.level.isClientSide) {
			this.tryPlayTeleportSound();
		}
		super.onDataChanged(key);
	}

	@Override
	public void addAdditionalSaveData(NbtCompound tag) {
		super.addAdditionalSaveData(tag);
		CachedBlockState blockState = this.getCarriedBlock();
		if (blockState != null) {
			// Nothing is written when no block is held, so a missing key on load means empty
			// hands.
			tag.put("carriedBlockState", NbtUtils.writeBlockState(blockState));
		}
		addAngerSaveData(tag);
	}

	@Override
	public void readAdditionalSaveData(NbtCompound tag) {
		super.readAdditionalSaveData(tag);
		CachedBlockState blockState = null;
		// The type check guards the getCompound read, and a stored air state counts as no block at
		// all.
		if (tag.hasTagOfType("carriedBlockState", 10) && (blockState = NbtUtils.readBlockState(tag.getCompound("carriedBlockState"))).isAir()) {
			blockState = null;
		}
		// Always called, so loading also clears any block held before the read.
		this.setCarriedBlock(blockState);
		readAngerSaveData(this.level, tag);
	}

	public boolean isValidTarget(PlayerEntity player) {
		// Something matching the carved pumpkin item in armor slot 3 hides the player from this
		// test entirely.
		if (player.getInventory().armor.get(3).is(Blocks.carvedPumpkin.asItem())) {
			return false;
		}
		Vec32 lv = player.getViewVector(1.0f).normalize();
		Vec32 lv2 = new Vec32(this.getX() - player.getX(), this.getEyeY() - player.getEyeY(), this.getZ() - player.getZ());
		double d = lv2.length();
		// The look vector must point within a cone around the eye-to-eye direction that narrows
		// with distance d, taken before normalizing. At d = 1 the threshold is 0.975, about 12.8
		// degrees. At d = 10 it is 0.9975, about 4 degrees. Line of sight is also required.
		return lv.dot(lv2 = lv2.normalize()) > 1.0 - 0.025 / d && player.hasLineOfSight((Entity2)this);
	}

	@Override
	protected float getEyeHeight(Pose pose, BoxSize dimensions) {
		// Fixed for every pose.
		return 2.55f;
	}

	@Override
	public void tickLiving() {
		if (this.level.isClientSide) {
			// Two portal particles per tick, on the client only.
			for (int i = 0; i < 2; ++i) {
				this.level.addParticle(ParticleTypes.PORTAL, this.getRandomX(0.5), this.getRandomY() - 0.25, this.getRandomZ(0.5), (this.random.nextDouble() - 0.5) * 2.0, -this.random.nextDouble(), (this.random.nextDouble() - 0.5) * 2.0);
			}
		}
		LivingEntity.setDead(this, false);
		if (!this.level.isClientSide) {
			// Anger is counted down only on the server, before the base living tick runs.
			this.tickAnger((ServerLevel)this.level, true);
		}
		super.tickLiving();
	}

	@Override
	public boolean canBeSpectated() {
		return true;
	}

	@Override
	protected void tickCustomAi() {
		float f;
		// Here f is brightness. Under open sky the chance per tick is (f - 0.4) * 2 / 30, so full
		// brightness 1.0 gives 4%.
		if (this.level.isDay() && Entity2.getTickCount(this) >= getLastAngerTick(this) + ATTACK_COOLDOWN && (f = this.getBrightness()) > 0.5f && this.level.canSeeSky(this.blockPosition()) && this.random.nextFloat() * 30.0f < (f - 0.4f) * 2.0f) {
			// The target is cleared first, so screaming and the speed boost are dropped before the
			// mob leaves.
			this.setTarget(null);
			this.teleportRandomly();
		}
		super.tickCustomAi();
	}

	protected boolean teleportRandomly() {
		if (!this.level.isDebug() && this.isAlive()) {
			// X and Z land within ±32 of the current spot, and Y within -32..+31 of eye height.
			// The outcome is whatever teleport decides.
			double d = this.getX() + (this.random.nextDouble() - 0.5) * 64.0;
			double e = this.getEyeY() + (this.random.nextInt(64) - 32);
			double f = this.getZ() + (this.random.nextDouble() - 0.5) * 64.0;
			return this.teleport(d, e, f);
		}
		return false;
	}

	public boolean teleportTowards(Entity2 entity) {
		// A unit vector from the entity to this mob; subtracting 16 times it moves the goal 16
		// blocks toward the entity. For example, with the mob at x=0 and the entity at x=40, lv.x
		// is -1, so the new X is about 16 plus or minus 4.
		Vec32 lv = new Vec32(this.getX() - entity.getX(), this.getY(0.5) - entity.getY(), this.getZ() - entity.getZ()).normalize();
		double d = 16.0;
		double e = this.getX() + (this.random.nextDouble() - 0.5) * 8.0 - lv.x * 16.0;
		// Vertical jitter is -8..+7 around eye height, and horizontal jitter is ±4.
		double f = this.getEyeY() + (this.random.nextInt(16) - 8) - lv.y * 16.0;
		double g = this.getZ() + (this.random.nextDouble() - 0.5) * 8.0 - lv.z * 16.0;
		return this.teleport(e, f, g);
	}

	private boolean teleport(double x, double y, double z) {
		BlockPos.MutablePos lv = new BlockPos.MutablePos(x, y, z);
		// Scans down until it finds a motion-blocking block or reaches the bottom of the world.
		// The scan only decides whether to try the teleport.
		while (lv.getY() > this.level.getMinBuildHeight() && !this.level.getBlockState(lv).getMaterial().blocksMotion()) {
			lv.moveOne(Direction.DOWN);
		}
		CachedBlockState lv2 = this.level.getBlockState(lv);
		boolean bl = lv2.getMaterial().blocksMotion();
		boolean bl2 = lv2.getFluidState().is(FluidTags.WATER);
		// The floor found must block motion and hold no water; otherwise no move is tried and
		// false is returned.
		if (bl && !bl2) {
			boolean bl3;
			// canRideCheck makes the real decision, and its result is what teleport returns.
			bl3 = this.canRideCheck(x, y, z, true);
			// Both sound calls run only when canRideCheck returned true and the mob is not silent.
			if (bl3 && !this.isSilent()) {
				this.level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, this.getSoundSource(), 1.0f, 1.0f);
				this.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0f, 1.0f);
			}
			return bl3;
		}
		return false;
	}

	@Override
	protected IdentifierHolder getIdleSound() {
		// While screaming, the idle sound switches to the scream.
		return this.isScreaming() ? SoundEvents.ENDERMAN_SCREAM : SoundEvents.ENDERMAN_AMBIENT;
	}

	@Override
	protected IdentifierHolder getHurtSound(DamageContext source) {
		return SoundEvents.ENDERMAN_HURT;
	}

	@Override
	protected IdentifierHolder getDeathSound() {
		return SoundEvents.ENDERMAN_DEATH;
	}

	@Override
	protected void dropCustomLoot(DamageContext source, int looting, boolean hitByPlayer) {
		super.dropCustomLoot(source, looting, hitByPlayer);
		CachedBlockState lv = this.getCarriedBlock();
		if (lv != null) {
			// The held block drops as an item on top of the normal loot.
			this.spawnAtLocation(lv.getBlock());
		}
	}

	public void setCarriedBlock(@Nullable CachedBlockState blockState) {
		// Null is stored as an empty Optional, and getCarriedBlock turns it back into null.
		this.entityData.set(CARRIED_BLOCK, Optional.ofNullable(blockState));
	}

	@Nullable
	public CachedBlockState getCarriedBlock() {
		return this.entityData.get(CARRIED_BLOCK).orElse(null);
	}

	@Override
	public boolean hurt(DamageContext source, float amount) {
		if (this.isInvulnerableTo(source)) {
			return false;
		}
		// Indirect damage hurts only through a water potion cloud. The mob then makes up to 64
		// random teleport attempts and reports true on the first success, even if no damage was
		// dealt; if all attempts fail it returns the damage result.
		if (source instanceof IndirectDamageSource) {
			Entity2 lv = source.getDirectEntity();
			boolean bl2;
			if (lv instanceof PotionCloudEntity) {
				bl2 = this.hurtByMob(source, (PotionCloudEntity)lv, amount);
			} else {
				bl2 = false;
			}
			for (int i = 0; i < 64; ++i) {
				if (this.teleportRandomly()) {
					return true;
				}
			}
			return bl2;
		}
		boolean bl = super.hurt(source, amount);
		// After direct damage whose source entity is not a LivingEntity, there is a 9-in-10 chance
		// (nextInt(10) != 0) of one random teleport.
		if (!this.level.isDebug() && !(source.getEntity() instanceof LivingEntity) && this.random.nextInt(10) != 0) {
			this.teleportRandomly();
		}
		return bl;
	}

	private boolean hurtByMob(DamageContext source, PotionCloudEntity potion, float amount) {
		ItemStack lv = potion.getItem();
		Potion lv2 = PotionUtils.getPotion(lv);
		List list = PotionUtils.getCustomEffects(lv);
		// Only a plain water potion with no custom effects passes on the damage.
		boolean bl = lv2 == Potions.WATER && list.isEmpty();
		return bl && super.hurt(source, amount);
	}

	public boolean isScreaming() {
		return this.entityData.get(IS_SCREAMING);
	}

	public boolean hasBeenStaredAt() {
		return this.entityData.get(IS_STARED_AT);
	}

	public void setBeingStaredAt() {
		this.entityData.set(IS_STARED_AT, true);
	}

	@Override
	public boolean isRidingEntity() {
		// Holding a block also makes this report true.
		return super.isRidingEntity() || this.getCarriedBlock() != null;
	}

	// The tick and anger fields are stored XOR-masked with RANDOM_KEY.
	public static int getLastTeleportTick(BlockCarryingTeleporter teleporter) {
		return (int) (teleporter.lastTeleportTick ^ RANDOM_KEY);
	}

	public static void setLastTeleportTick(BlockCarryingTeleporter teleporter, int value) {
		teleporter.lastTeleportTick = (int) (value ^ RANDOM_KEY);
	}

	public static int getLastAngerTick(BlockCarryingTeleporter teleporter) {
		return (int) (teleporter.lastAngerTick ^ RANDOM_KEY);
	}

	public static void setLastAngerTick(BlockCarryingTeleporter teleporter, int value) {
		teleporter.lastAngerTick = (int) (value ^ RANDOM_KEY);
	}

	public static int getAngerTime(BlockCarryingTeleporter teleporter) {
		return (int) (teleporter.angerTime ^ RANDOM_KEY);
	}

	public static void setAngerTime(BlockCarryingTeleporter teleporter, int value) {
		teleporter.angerTime = (int) (value ^ RANDOM_KEY);
	}

	/**
	 * Drawn anew with each class load, so raw field values mean nothing outside the accessors.
	 */
	private static final long RANDOM_KEY;

	public static volatile long key1;

	public static volatile long key2;

	public static volatile long key3;

	public static volatile long key4;

	public static volatile long key5;

	public static volatile long key6;

	public static volatile long key7;

	public static volatile long key8;

	public static volatile long key9;

	public static volatile long key10;

	public static volatile long key11;

	public static volatile long key12;

	public static volatile long key13;

	public static volatile long key14;

	public static volatile long key15;

	public static volatile long key16;

	public static volatile long key17;

	public static volatile long key18;

	public static volatile long key19;

	public static volatile long key20;

	public static volatile long key21;

	public static volatile long key22;

	public static volatile long key23;

	public static volatile long key24;

	public static volatile long key25;

	public static volatile long key26;

	public static volatile long key27;

	public static volatile long key28;

	public static volatile long key29;

	public static volatile long key30;

	public static volatile long key31;

	public static volatile long key32;

	public static volatile long key33;

	public static volatile long key34;

	public static volatile long key35;

	public static volatile long key36;

	public static volatile long key37;

	public static volatile long key38;

	public static volatile long key39;

	public static volatile long key40;

	public static volatile long key41;

	public static volatile long key42;

	static {
		key42 = -8489311245086637776L;

		key41 = -8489311245111803600L;

		key40 = 6844190532377255534L;

		key39 = -3781773669383547527L;

		key38 = -5470954556735629959L;

		key37 = -3757003871433009799L;

		key36 = -3778395969663019655L;

		key35 = -193284598885191928L;

		key34 = -7253151523071896963L;

		key33 = 8472071355074055648L;

		key32 = -3026139166618616037L;

		key31 = -3012628367736504549L;

		key30 = -6205680503542186213L;

		key29 = 870030710799355533L;

		key28 = 870030709544210061L;

		key27 = 870030710804349504L;

		key26 = -4128197319472270558L;

		key25 = -5114485637866409182L;

		key24 = 6263146151385339954L;

		key23 = 2971014823777507378L;

		key22 = 2966511224150136882L;

		key21 = key22 ^ 0x4ea0d0eaf3672a1eL;
		key20 = key23 ^ 0x4ea0d0eaf3672a1eL;
		key19 = key24 ^ 0x4ea0d0eaf3672a1eL;
		key18 = key25 ^ 0x4ea0d0eaf3672a1eL;
		key17 = key26 ^ 0x4ea0d0eaf3672a1eL;
		key16 = key27 ^ 0x4ea0d0eaf3672a1eL;
		key15 = key28 ^ 0x4ea0d0eaf3672a1eL;
		key14 = key29 ^ 0x4ea0d0eaf3672a1eL;
		key13 = key30 ^ 0x4ea0d0eaf3672a1eL;
		key12 = key31 ^ 0x4ea0d0eaf3672a1eL;
		key11 = key32 ^ 0x4ea0d0eaf3672a1eL;
		key10 = key33 ^ 0x4ea0d0eaf3672a1eL;
		key9 = key34 ^ 0x4ea0d0eaf3672a1eL;
		key8 = key35 ^ 0x4ea0d0eaf3672a1eL;
		key7 = key36 ^ 0x4ea0d0eaf3672a1eL;
		key6 = key37 ^ 0x4ea0d0eaf3672a1eL;
		key5 = key38 ^ 0x4ea0d0eaf3672a1eL;
		key4 = key39 ^ 0x4ea0d0eaf3672a1eL;
		key3 = key40 ^ 0x4ea0d0eaf3672a1eL;
		key2 = key41 ^ 0x4ea0d0eaf3672a1eL;
		key1 = key42 ^ 0x4ea0d0eaf3672a1eL;
		// Assigned in this static block, which runs before any constructor uses it.
		RANDOM_KEY = ThreadLocalRandom.current().nextLong();
	}

	public static volatile long SPEED_BOOST_BITS = 8170624673137502750L;

	/**
	 * While the angry-at player stares from within 16 blocks (256 squared), this goal stops
	 * navigation and keeps the head turned to that player, so the mob stands still. It claims the
	 * JUMP and MOVE flags.
	 */
	static class ChaseTargetGoal
			extends Goal {
		private final BlockCarryingTeleporter owner;
		@Nullable
		private LivingEntity targetEntity;
		public static volatile long seed = 3623775268665450437L;

		public ChaseTargetGoal(BlockCarryingTeleporter owner) {
			this.owner = owner;
			this.setFlags(EnumSet.of(Goal.GoalFlag.JUMP, Goal.GoalFlag.MOVE));
		}

		@Override
		public boolean canUse() {
			this.targetEntity = this.owner.getAngerTarget();
			if (!(this.targetEntity instanceof PlayerEntity)) {
				return false;
			}
			return !(this.targetEntity.distanceToSqr((Entity2)this.owner) > 256.0) && this.owner.isValidTarget((PlayerEntity)this.targetEntity);
		}

		@Override
		public void start() {
			this.owner.getNavigation().stop();
		}

		@Override
		public void tick() {
			// targetEntity is set in canUse, so tick relies on canUse having run first.
			this.owner.getLookControl().setLookAt(this.targetEntity.getX(), this.targetEntity.getY(), this.targetEntity.getZ());
		}
	}

	/**
	 * Only runs when a block is held and mob griefing is on, with a 1-in-reducedTick(2000) chance
	 * per check.
	 */
	static class PlaceBlockGoal
			extends Goal {
		private final BlockCarryingTeleporter owner;
		public static volatile long seed = 7013693726123828422L;

		public PlaceBlockGoal(BlockCarryingTeleporter owner) {
			this.owner = owner;
		}

		@Override
		public boolean canUse() {
			if (this.owner.getCarriedBlock() == null) {
				return false;
			}
			if (!this.owner.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
				return false;
			}
			return this.owner.getRandomSource().nextInt(Goal.reducedTick(2000)) == 0;
		}

		@Override
		public void tick() {
			Random random = this.owner.getRandomSource();
			Level lv = this.owner.level;
			// The spot is picked within about one block of the mob horizontally, and from eye
			// height up to two blocks above.
			int i = MathHelper.floor(this.owner.getX() - 1.0 + random.nextDouble() * 2.0);
			int j = MathHelper.floor(this.owner.getEyeY() + random.nextDouble() * 2.0);
			int k = MathHelper.floor(this.owner.getZ() - 1.0 + random.nextDouble() * 2.0);
			BlockPos lv2 = new BlockPos(i, j, k);
			CachedBlockState lv3 = lv.getBlockState(lv2);
			BlockPos lv4 = lv2.below();
			CachedBlockState lv5 = lv.getBlockState(lv4);
			CachedBlockState lv6 = this.owner.getCarriedBlock();
			// The held block is checked again, since it may have changed since canUse.
			if (lv6 == null) {
				return;
			}
			// The state is adjusted to its neighbours before the placement test, so the checked
			// state is the one placed.
			CachedBlockState lv7 = Block2.updateForNeighbors(lv6, (WorldAccess)this.owner.level, lv2);
			if (this.canPlaceBlock(lv, lv2, lv7, lv3, lv5, lv4)) {
				lv.setBlock(lv2, lv7, 3);
				lv.gameEvent(this.owner, GameEvent.BLOCK_PLACE, lv2);
				// The block is cleared only after a successful placement; a failed tick keeps it
				// for later tries.
				this.owner.setCarriedBlock(null);
			}
		}

		private boolean canPlaceBlock(Level world, BlockPos blockPos, CachedBlockState blockState, CachedBlockState blockState2, CachedBlockState blockState3, BlockPos blockPos2) {
			// The target must be air on top of a non-air, non-bedrock full cube, the block must
			// survive there, and no entity may sit in that unit box.
			return blockState2.isAir() && !blockState3.isAir() && !blockState3.is(Blocks.bedrock) && blockState3.isFullCube(world, blockPos2) && blockState.canSurvive(world, blockPos) && world.getEntities(this.owner, AxisAlignedBox.fromPoint(Vec32.fromPosition(blockPos))).isEmpty();
		}
	}

	/**
	 * canUse finds the closest player who passes isValidTarget. start arms a short timer and marks
	 * the mob as stared at. tick counts the timer down, then moves that player into target3 and
	 * calls super.start. After that, a still-staring player within 4 blocks makes the mob teleport
	 * away. A player who looks away and is over 16 blocks off builds up lost-sight ticks until
	 * teleportTowards succeeds.
	 */
	static class FindCarriedTargetGoal
			extends NearestTargetGoal2<PlayerEntity> {
		private final BlockCarryingTeleporter owner;
		@Nullable
		private PlayerEntity foundPlayer;
		private int timer;
		private int lostSightTicks = (int) (0 ^ RANDOM_KEY);
		private final TargetSelector targetConditions;
		private final TargetSelector ignoreWallsConditions;
		/**
		 * This class's own key, separate from the outer RANDOM_KEY, used by the timer and
		 * lostSightTicks accessors.
		 */
		private static final long RANDOM_KEY;

		public static volatile long key1;

		public static volatile long key2;

		public static volatile long key3;

		public static volatile long key4;

		public static volatile long key5;

		public static volatile long seed = 4028483104612871841L;

		static {
			key5 = -8459882091276288021L;
			key4 = -8441867692766806037L;
			key3 = key4 ^ 0xd14778cf76dc7cfaL;
			key2 = key5 ^ 0xd14778cf76dc7cfaL;
			key1 = seed ^ 0xd14778cf76dc7cfaL;
			RANDOM_KEY = ThreadLocalRandom.current().nextLong();
		}

		public FindCarriedTargetGoal(BlockCarryingTeleporter owner, @Nullable Predicate<LivingEntity> predicate) {
			super(owner, PlayerEntity.class, 10, false, false, predicate);
			this.timer = (int) (0 ^ RANDOM_KEY);
			this.ignoreWallsConditions = TargetSelector.create().ignoreWalls();
			this.owner = owner;
			// Only players passing isValidTarget, meaning staring players, within the goal's range
			// are found.
			this.targetConditions = TargetSelector.create().setRange(this.getRange()).setFilter(entity -> owner.isValidTarget((PlayerEntity)entity));
		}

		@Override
		public boolean canUse() {
			this.foundPlayer = this.owner.level.findClosestEntry(this.targetConditions, this.owner);
			return this.foundPlayer != null;
		}

		@Override
		public void start() {
			FindCarriedTargetGoal.setTimer(this, adjustedTick(5));
			FindCarriedTargetGoal.setLostSightTicks(this, 0);
			this.owner.setBeingStaredAt();
		}

		@Override
		public void stop() {
			this.foundPlayer = null;
			super.stop();
		}

		@Override
		public boolean canContinueToUse() {
			// While a player is still pending, the goal keeps running only as long as that player
			// keeps staring, and the head turns to them each check.
			if (this.foundPlayer != null) {
				if (!this.owner.isValidTarget(this.foundPlayer)) {
					return false;
				}
				this.owner.lookAt(this.foundPlayer, 10.0f, 10.0f);
				return true;
			}
			// Once the target is set, it is kept while the ignore-walls conditions hold, and the
			// base rule decides otherwise.
			if (this.target3 != null && this.ignoreWallsConditions.test(this.owner, this.target3)) {
				return true;
			}
			return super.canContinueToUse();
		}

		@Override
		public void tick() {
			// When the owner has no anger target, the base target is cleared too.
			if (this.owner.getAngerTarget() == null) {
				super.setTarget(null);
			}
			if (this.foundPlayer != null) {
				int i = FindCarriedTargetGoal.getTimer(this) - 1;
				FindCarriedTargetGoal.setTimer(this, i);
				if (i <= 0) {
					this.target3 = this.foundPlayer;
					this.foundPlayer = null;
					super.start();
				}
			} else {
				if (this.target3 != null && !this.owner.isPassenger()) {
					if (this.owner.isValidTarget((PlayerEntity)this.target3)) {
						if (this.target3.distanceToSqr((Entity2)this.owner) < 16.0) {
							this.owner.teleportRandomly();
						}
						FindCarriedTargetGoal.setLostSightTicks(this, 0);
					} else if (this.target3.distanceToSqr((Entity2)this.owner) > 256.0) {
						int i = FindCarriedTargetGoal.getLostSightTicks(this);
						FindCarriedTargetGoal.setLostSightTicks(this, i + 1);
						// i holds the count before the increment, and the counter resets only when
						// teleportTowards succeeds, so failed attempts are retried on every later
						// tick.
						if (i >= adjustedTick(30) && this.owner.teleportTowards(this.target3)) {
							FindCarriedTargetGoal.setLostSightTicks(this, 0);
						}
					}
				}
				super.tick();
			}
		}

		public static int getTimer(FindCarriedTargetGoal goal) {
			return (int) (goal.timer ^ RANDOM_KEY);
		}

		public static void setTimer(FindCarriedTargetGoal goal, int value) {
			goal.timer = (int) (value ^ RANDOM_KEY);
		}

		public static int getLostSightTicks(FindCarriedTargetGoal goal) {
			return (int) (goal.lostSightTicks ^ RANDOM_KEY);
		}

		public static void setLostSightTicks(FindCarriedTargetGoal goal, int value) {
			goal.lostSightTicks = (int) (value ^ RANDOM_KEY);
		}
	}

	/**
	 * Only runs with empty hands and mob griefing on, with a 1-in-reducedTick(20) chance per
	 * check.
	 */
	static class PickUpBlockGoal
			extends Goal {
		private final BlockCarryingTeleporter owner;

		public static volatile long key1;

		public static volatile long key2;

		public static volatile long key3;
		public static volatile long seed = 5373646778802593775L;

		static {
			key3 = 3853681904565051375L;
			key2 = 3846926505123995631L;
			key1 = 3851430104751366127L;
		}

		public PickUpBlockGoal(BlockCarryingTeleporter owner) {
			this.owner = owner;
		}

		@Override
		public boolean canUse() {
			if (this.owner.getCarriedBlock() != null) {
				return false;
			}
			if (!this.owner.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
				return false;
			}
			return this.owner.getRandomSource().nextInt(Goal.reducedTick(20)) == 0;
		}

		@Override
		public void tick() {
			Random random = this.owner.getRandomSource();
			Level lv = this.owner.level;
			// Candidates fall within ±2 blocks horizontally and from eye height up to three blocks
			// above it.
			int i = MathHelper.floor(this.owner.getX() - 2.0 + random.nextDouble() * 4.0);
			int j = MathHelper.floor(this.owner.getEyeY() + random.nextDouble() * 3.0);
			int k = MathHelper.floor(this.owner.getZ() - 2.0 + random.nextDouble() * 4.0);
			BlockPos lv2 = new BlockPos(i, j, k);
			CachedBlockState lv3 = lv.getBlockState(lv2);
			Vec32 lv4 = new Vec32((double)this.owner.getBlockX() + 0.5, (double)j + 0.5, (double)this.owner.getBlockZ() + 0.5);
			Vec32 lv5 = new Vec32((double)i + 0.5, (double)j + 0.5, (double)k + 0.5);
			// A ray from the mob's column, at the candidate's height, to the candidate's center.
			// The pickup happens only if the first outline hit is that very block, so nothing
			// stands in between.
			BlockClipContext lv6 = lv.clip(new ClipContext(lv4, lv5, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this.owner));
			boolean bl = lv6.getBlockPos().equals(lv2);
			if (lv3.is(BlockTags3.endermanHoldable) && bl) {
				lv.removeBlock(lv2, false);
				lv.gameEvent(this.owner, GameEvent.BLOCK_DESTROY, lv2);
				// The default state is stored, so any properties of the removed block are lost.
				this.owner.setCarriedBlock(lv3.getBlock().defaultBlockState());
			}
		}
	}
}
