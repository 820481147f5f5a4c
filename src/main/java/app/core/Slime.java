/*
 * Defines a slime mob whose integer size, held in synced entity data and clamped to 1..127, drives
 * its health, damage, speed, hitbox, sounds, landing particles and its split into smaller slimes
 * on death. Movement runs through SlimeMoveControl. The goals registered in registerGoals either
 * choose a facing angle with setMoveTarget or request motion with moveTo, and the control's tick
 * turns the mob and hops it after a random delay. Several instance fields, here and in the nested
 * classes, are stored XOR-ed with a per-class random key and are read and written only through the
 * static accessors. The tuning numbers are rebuilt from masked long literals each time they are
 * used.
 */
package app.core;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

public class Slime extends MobEntity implements XpRewards {
	/**
	 * Synced size value, written only by setSize and defined as 1 in defineSynchedData. A change
	 * to it reaches onDataChanged on every side.
	 */
	private static final EntityDataKey<Integer> SIZE_DATA = SynchedEntityData.defineId(Slime.class, DataSerializers.INTEGER);
	public static final int MIN_SIZE = 1;
	public static final int MAX_SIZE = 127;
	/**
	 * The three squish fields hold masked bits, not the real float. Read and write them through
	 * getSquish/setSquish and the matching accessors, or the result is meaningless.
	 */
	public float squish;
	public float prevSquish;
	public float targetSquish;
	/**
	 * Bit 0 of the unmasked value is the wasOnGround flag. The raw field differs between runs
	 * because xorKey is drawn randomly when the class initializes.
	 */
	private int slimeFlags = (int) (0 ^ xorKey);
	/**
	 * Per-class mask for squish and slimeFlags. Only the low 32 bits reach these int and float
	 * fields, because each accessor casts the XOR result to int.
	 */
	private static final long xorKey = java.util.concurrent.ThreadLocalRandom.current().nextLong();

	public Slime(EntityType<? extends Slime> type, Level level) {
		super(type, level);
		// Stores a masked 0.0F, so getTargetSquish, getPrevSquish and getSquish return 0 on a new
		// slime.
		targetSquish = java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(0.0F) ^ xorKey));
		prevSquish = java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(0.0F) ^ xorKey));
		squish = java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(0.0F) ^ xorKey));
		// Replaces the inherited mover. The attack, float and random-direction goals test for this
		// type in canUse before casting getMoveControl to it.
		this.moveControl = new Slime.SlimeMoveControl(this);
	}

	@Override
	protected void registerGoals() {
		// The float goal (priority 1) and the idle goal (priority 5) both claim JUMP and MOVE, so
		// floating in water or lava wins over idling. The attack and random-direction goals claim
		// only LOOK.
		this.goalSelector.addGoal(1, new Slime.SlimeFloatGoal(this));
		this.goalSelector.addGoal(2, new Slime.SlimeAttackGoal(this));
		this.goalSelector.addGoal(3, new Slime.SlimeRandomDirectionGoal(this));
		this.goalSelector.addGoal(5, new Slime.SlimeIdleGoal(this));
		// Players qualify as targets only when their vertical distance from the slime is at most
		// the decoded TARGET_RANGE.
		this.targetSelector.addGoal(1, new NearestTargetGoal2<>(this, PlayerEntity.class, 10, true, false, target -> Math.abs(target.getY() - getY()) <= java.lang.Double.longBitsToDouble(TARGET_RANGE ^ 0x78a9d02ed6ec3e6aL)));
		this.targetSelector.addGoal(3, new NearestTargetGoal2(this, IronGolemEntity.class, true));
	}

	@Override
	protected void defineSynchedData() {
		super.defineSynchedData();
		this.entityData.define(SIZE_DATA, Integer.valueOf(1));
	}

	protected void setSize(int size, boolean resetHealth) {
		// Out-of-range requests are clamped, not rejected: 0 becomes 1 and 200 becomes 127.
		int j = MathHelper.clamp(size, 1, 127);
		this.entityData.set(SIZE_DATA, Integer.valueOf(j));
		this.refreshDimensions();
		this.setPosition();
		// Max health grows with the square of size, and attack damage grows linearly. Size 4 gives
		// 16 health and 4 damage.
		this.getAttribute(Attributes.MAX_HEALTH).setBaseValue((double)(j * j));
		this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue((double)(java.lang.Float.intBitsToFloat((int) (SPEED_BASE ^ 0x74394b735ca0fff5L)) + java.lang.Float.intBitsToFloat((int) (SQUISH_SCALE ^ 0x74394b735ca0fff5L)) * j));
		this.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(j);
		// Callers pass false when loading saved data, so the stored health is not overwritten with
		// the new maximum.
		if (resetHealth) {
			this.setHealth(this.getMaxHealth());
		}

		MobEntity.setHurtTime(this,j);
	}

	public int getSize() {
		return this.entityData.get(SIZE_DATA);
	}

	@Override
	public void addAdditionalSaveData(NbtCompound tag) {
		super.addAdditionalSaveData(tag);
		// Saved one lower than the live size and restored with +1, so size 4 is written as 3 and
		// read back as 4.
		tag.setInt("Size", this.getSize() - 1);
		// Written through the accessor, so the plain flag is saved rather than masked bits, which
		// would not decode under the next run's key.
		tag.setBoolean("wasOnGround", wasOnGround(this));
	}

	@Override
	public void readAdditionalSaveData(NbtCompound tag) {
		// Runs before the inherited read, so the size-derived attributes are already in place when
		// the remaining saved fields load.
		this.setSize(tag.getInt("Size") + 1, false);
		super.readAdditionalSaveData(tag);
		setWasOnGround(this,tag.getBoolean("wasOnGround"));
	}

	public boolean isTiny() {
		// Only size 1 counts as tiny, because setSize never stores less than 1.
		return this.getSize() <= 1;
	}

	protected ArgumentTypes getParticleType() {
		return ParticleTypes.SLIME;
	}

	@Override
	protected boolean shouldDespawnInPeaceful() {
		// Holds for every size setSize can store, since the clamp keeps it at 1 or more.
		return this.getSize() > 0;
	}

	@Override
	public void tick() {
		// Moves prevSquish a fixed fraction of the way toward squish each tick, then copies the
		// result to targetSquish, before the inherited tick runs.
		setPrevSquish(this,getPrevSquish(this) + (getSquish(this) - getPrevSquish(this)) * java.lang.Float.intBitsToFloat((int) (SQUISH_OFFSET ^ 0x44d4598af75bcc88L)));
		setTargetSquish(this,getPrevSquish(this));
		super.tick();
		// Landing is detected as on ground now but not on the previous tick. The flag is refreshed
		// below, after both branches have read it.
		if (Entity2.isOnGround(this) && !wasOnGround(this)) {
			int i = this.getSize();

			// Spawns size × 8 particles, so a size-4 slime emits 32. Each is placed at a random
			// angle f and a random radius scaled by size, using sin and cos of f for the x and z
			// offsets.
			for(int j = 0; j < i * 8; ++j) {
				float f = this.random.nextFloat() * java.lang.Float.intBitsToFloat((int) (JUMP_SCALE ^ 0x44d4598af75bcc88L));
				float g = this.random.nextFloat() * java.lang.Float.intBitsToFloat((int) (SQUISH_OFFSET ^ 0x44d4598af75bcc88L)) + java.lang.Float.intBitsToFloat((int) (SQUISH_OFFSET ^ 0x44d4598af75bcc88L));
				float h = MathHelper.sin(f) * (float)i * java.lang.Float.intBitsToFloat((int) (SQUISH_OFFSET ^ 0x44d4598af75bcc88L)) * g;
				float k = MathHelper.cos(f) * (float)i * java.lang.Float.intBitsToFloat((int) (SQUISH_OFFSET ^ 0x44d4598af75bcc88L)) * g;
				this.level.addParticle(this.getParticleType(), this.getX() + (double)h, this.getY(), this.getZ() + (double)k, 0.0, 0.0, 0.0);
			}

			this.playSound(this.getSquishSound(), this.getVoiceVolume(), ((this.random.nextFloat() - this.random.nextFloat()) * java.lang.Float.intBitsToFloat((int) (SQUISH_DECAY ^ 0x44d4598af75bcc88L)) + 1.0F) / java.lang.Float.intBitsToFloat((int) (IDLE_SCALE ^ 0x44d4598af75bcc88L)));
			// On landing, squish jumps to a fixed value. Leaving the ground sets it to 1.0, and
			// updateSquish then rescales it every tick.
			setSquish(this,java.lang.Float.intBitsToFloat((int) (SPLIT_SCALE ^ 0x44d4598af75bcc88L)));
		} else if (!Entity2.isOnGround(this) && wasOnGround(this)) {
			setSquish(this,1.0F);
		}

		setWasOnGround(this,Entity2.isOnGround(this));
		this.updateSquish();
	}

	protected void updateSquish() {
		// Multiplies the stored squish by a constant factor each tick, so squish changes
		// geometrically between landings and take-offs.
		setSquish(this,getSquish(this) * java.lang.Float.intBitsToFloat((int) (PARTICLE_SCALE ^ 0x71c976ad317e20d4L)));
	}

	protected int getJumpDelay() {
		// Returns 10 to 29 ticks. SlimeMoveControl cuts this to a third when the current move
		// target was set for an attack.
		return this.random.nextInt(20) + 10;
	}

	@Override
	public void setPosition() {
		double d = this.getX();
		double e = this.getY();
		double f = this.getZ();
		super.setPosition();
		this.setPos(d, e, f);
	}

	@Override
	public void onDataChanged(EntityDataKey<?> parameter) {
		// Only size changes trigger the reposition and rotation resync. When the slime is in
		// water, 1 in 20 such changes also plays a splash. The inherited handler always runs
		// afterward.
		if (SIZE_DATA.equals(parameter)) {
			this.setPosition();
			this.setYRot(LivingEntity.getPrevBodyYaw(this));
			LivingEntity.setRotationPitch(this,LivingEntity.getPrevBodyYaw(this));
			if (this.isInWater() && this.random.nextInt(20) == 0) {
				this.doWaterSplashEffect();
			}
		}

		super.onDataChanged(parameter);
	}

	@Override
	public EntityType<? extends Slime> getType() {
		return (EntityType<? extends Slime>)super.getType();
	}

	@Override
	public void remove(Entity2.RemovalReason reason) {
		int i = this.getSize();
		// Splitting happens only on the server, for a slime that is dying and larger than 1.
		// Size-1 slimes are removed without offspring.
		if (!this.level.isClientSide && i > 1 && this.isDeadOrDying()) {
			Component name = this.getName();
			boolean noAi = this.isNoAi();
			float f = (float)i / java.lang.Float.intBitsToFloat((int) (ROT_SCALE ^ 0x4a5e72fefbb2852dL));
			// Each child gets half the size, rounded down. Size 4 yields children of size 2, and
			// size 3 yields children of size 1.
			int j = i / 2;
			// Spawns 2 to 4 children. Indices 0..3 map through l%2 and l/2 onto the grid cells
			// (0,0), (1,0), (0,1) and (1,1), which are shifted by a constant and scaled by size.
			int k = 2 + this.random.nextInt(3);

			for(int l = 0; l < k; ++l) {
				float g = ((float)(l % 2) - java.lang.Float.intBitsToFloat((int) (SCALE_FACTOR ^ 0x4a5e72fefbb2852dL))) * f;
				float h = ((float)(l / 2) - java.lang.Float.intBitsToFloat((int) (SCALE_FACTOR ^ 0x4a5e72fefbb2852dL))) * f;
				Slime child = (Slime)this.getType().create(this.level);
				// Children inherit persistence, custom name, no-AI and invulnerability. setSize(j,
				// true) also starts each child at full health.
				if (this.isPersistent()) {
					child.makePersistent();
				}

				child.setCustomName(name);
				child.setNoAi(noAi);
				child.setInvulnerable(this.isInvulnerable());
				child.setSize(j, true);
				child.moveTo(this.getX() + (double)g, this.getY() + java.lang.Double.longBitsToDouble(SIZE_SCALE ^ 0x4a5e72fefbb2852dL), this.getZ() + (double)h, this.random.nextFloat() * java.lang.Float.intBitsToFloat((int) (SPREAD_SCALE ^ 0x4a5e72fefbb2852dL)), 0.0F);
				this.level.addFreshEntity(child);
			}
		}

		super.remove(reason);
	}

	@Override
	public void pushWithEntity(Entity2 entity) {
		super.pushWithEntity(entity);
		// Pushing deals contact damage only to iron golems. Players are hurt through playerTouch
		// instead.
		if (entity instanceof IronGolemEntity && this.canDealDamage()) {
			this.dealDamage((LivingEntity)entity);
		}
	}

	@Override
	public void playerTouch(PlayerEntity player) {
		if (this.canDealDamage()) {
			this.dealDamage(player);
		}
	}

	protected void dealDamage(LivingEntity target) {
		if (this.isAlive()) {
			int i = this.getSize();
			// The reach check compares squared distance with (c·size)², so reach grows linearly
			// with size. hurt is called only after both the range and line-of-sight checks pass,
			// and the sound and enchantment effects follow only if hurt returns true.
			if (this.distanceToSqr((Entity2)target) < java.lang.Double.longBitsToDouble(SPIN_SCALE ^ 0x73fbded6a66ca861L) * (double)i * java.lang.Double.longBitsToDouble(SPIN_SCALE ^ 0x73fbded6a66ca861L) * (double)i && this.hasLineOfSight((Entity2)target) && target.hurt(DamageContext.mobAttack(this), this.getAttackDamage())) {
				this.playSound(SoundEvents.SLIME_ATTACK, 1.0F, (this.random.nextFloat() - this.random.nextFloat()) * java.lang.Float.intBitsToFloat((int) (ATTACK_RANGE ^ 0x73fbded6a66ca861L)) + 1.0F);
				this.doEnchantDamageEffects(this, target);
			}
		}
	}

	@Override
	protected float getEyeHeight(Pose pose, BoxSize size) {
		return java.lang.Float.intBitsToFloat((int) (EYE_SCALE ^ 0x105b530820653d00L)) * BoxSize.getHeight(size);
	}

	protected boolean canDealDamage() {
		// Size-1 slimes never deal contact damage, and neither does any slime whose isServerWorld
		// is false.
		return !this.isTiny() && this.isServerWorld();
	}

	protected float getAttackDamage() {
		return (float)this.getAttributeValue(Attributes.ATTACK_DAMAGE);
	}

	@Override
	protected IdentifierHolder getHurtSound(DamageContext source) {
		return this.isTiny() ? SoundEvents.SMALL_SLIME_HURT : SoundEvents.SLIME_HURT;
	}

	@Override
	protected IdentifierHolder getDeathSound() {
		return this.isTiny() ? SoundEvents.SMALL_SLIME_DEATH : SoundEvents.SLIME_DEATH;
	}

	protected IdentifierHolder getSquishSound() {
		return this.isTiny() ? SoundEvents.SMALL_SLIME_SQUISH : SoundEvents.SLIME_SQUISH;
	}

	@Override
	protected ResourceLocation getAttackCooldownTicks() {
		// Only size-1 slimes return the type's default loot table. Larger sizes return
		// LootTables.EMPTY.
		return this.getSize() == 1 ? this.getType().getDefaultLootTable() : LootTables.EMPTY;
	}

	public static boolean checkSlimeSpawnRules(EntityType<Slime> type, WorldAccess level, MobSpawnType spawnType, BlockPos pos, Random random) {
		// No slime spawns on peaceful. Otherwise there are two routes: a swamp surface route and
		// an underground chunk route, and both end in checkMobSpawnRules.
		if (level.getDifficulty() != Difficulty.PEACEFUL) {
			// Swamp route: y must be 51 to 69, a fixed chance must pass, a roll must fall below
			// the moon brightness, and raw light must be at most a random 0 to 7.
			if (Objects.equals(level.getBiomeKey(pos), Optional.of(BiomeKeys.SWAMP)) && pos.getY() > 50 && pos.getY() < 70 && random.nextFloat() < java.lang.Float.intBitsToFloat((int) (SOUND_SCALE ^ 0xe982b066bdc351b5L)) && random.nextFloat() < level.getMoonBrightness() && level.getRawBrightness(pos) <= random.nextInt(8)) {
				return checkMobSpawnRules(type, level, spawnType, pos, random);
			}

			if (!(level instanceof WorldGenLevel)) {
				return false;
			}

			ChunkPos chunkPos = new ChunkPos(pos);
			// Chunk route: a random seeded from the chunk x and z, the level's nextSubTickCount
			// and a constant gives 1 chance in 10 per chunk. Below that, each attempt needs a
			// further 1-in-10 roll and y under 40.
			boolean slimeChunk = RandomSourceFactory.seededRandom(chunkPos.x, chunkPos.z, ((WorldGenLevel)level).nextSubTickCount(), (SPAWN_CHANCE ^ 0xe982b066bdc351b5L)).nextInt(10) == 0;
			if (random.nextInt(10) == 0 && slimeChunk && pos.getY() < 40) {
				return checkMobSpawnRules(type, level, spawnType, pos, random);
			}
		}

		return false;
	}

	@Override
	protected float getVoiceVolume() {
		// Volume scales linearly with size. It is also used for the landing squish sound and, for
		// larger slimes, the jump sound.
		return java.lang.Float.intBitsToFloat((int) (DAMAGE_SCALE ^ 0xa2541f472a686937L)) * (float)this.getSize();
	}

	@Override
	public int getMaxHeadPitch() {
		return 0;
	}

	protected boolean isBig() {
		// Holds for every size setSize can store, since the clamp keeps it at 1 or more.
		return this.getSize() > 0;
	}

	@Override
	protected void tickJumpMovement() {
		Vec32 motion = this.getDeltaMovement();
		// Replaces only the vertical velocity with getJumpPower and keeps the horizontal motion.
		this.setDeltaMovement(motion.x, this.getJumpPower(), motion.z);
		Entity2.setOnGround(this,true);
	}

	@Nullable
	@Override
	public ConfigMarker finalizeSpawn(Visitable level, LocalDifficulty difficulty, MobSpawnType spawnType, @Nullable ConfigMarker spawnData, @Nullable NbtCompound tag) {
		int i = this.random.nextInt(3);
		// The base exponent is 0 to 2. Below 2, a chance scaled by the difficulty's special factor
		// adds one more.
		if (i < 2 && this.random.nextFloat() < java.lang.Float.intBitsToFloat((int) (JUMP_BONUS ^ 0x65bbcb67266f0dbfL)) * difficulty.getSpecialFactor()) {
			++i;
		}

		// The size is 2 to the exponent, so it is 1, 2 or 4, never 3. For example, a rolled 1
		// bumped to 2 gives size 4.
		int j = 1 << i;
		this.setSize(j, true);
		return super.finalizeSpawn(level, difficulty, spawnType, spawnData, tag);
	}

	public float getJumpPower() {
		// The base power depends only on whether the slime is tiny. It is multiplied by 1 +
		// jitter·(a − b), where a − b lies in (−1, 1).
		float f = this.isTiny() ? java.lang.Float.intBitsToFloat((int) (TINY_SPEED ^ 0x315923782d90169eL)) : java.lang.Float.intBitsToFloat((int) (BIG_SPEED ^ 0x315923782d90169eL));
		return ((this.random.nextFloat() - this.random.nextFloat()) * java.lang.Float.intBitsToFloat((int) (SPEED_JITTER ^ 0x315923782d90169eL)) + 1.0F) * f;
	}

	protected IdentifierHolder getJumpSound() {
		return this.isTiny() ? SoundEvents.SMALL_SLIME_JUMP : SoundEvents.SLIME_JUMP;
	}

	@Override
	public BoxSize getEyeSizeForPose(Pose pose) {
		// The inherited box is scaled by a constant times size, so the hitbox grows linearly with
		// size.
		return super.getEyeSizeForPose(pose).scale(java.lang.Float.intBitsToFloat((int) (SPAWN_OFFSET ^ 0x73dbabae83f3f3dfL)) * (float)this.getSize());
	}

	// static accessors

	public static boolean onGround(Slime slime) { return Entity2.isOnGround(slime); }
	/**
	 * Each accessor XORs the raw float bits with the low 32 bits of xorKey. Because XOR undoes
	 * itself, the same step both masks and unmasks.
	 */
	public static float getSquish(Slime slime) { return java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(slime.squish) ^ xorKey)); }
	public static void setSquish(Slime slime, float f) { slime.squish = java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(f) ^ xorKey)); }
	public static float getPrevSquish(Slime slime) { return java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(slime.prevSquish) ^ xorKey)); }
	public static void setPrevSquish(Slime slime, float f) { slime.prevSquish = java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(f) ^ xorKey)); }
	public static float getTargetSquish(Slime slime) { return java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(slime.targetSquish) ^ xorKey)); }
	public static void setTargetSquish(Slime slime, float f) { slime.targetSquish = java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(f) ^ xorKey)); }
	/**
	 * Only bit 0 of the unmasked value is tested. setWasOnGround stores a masked 0 or 1.
	 */
	public static boolean wasOnGround(Slime slime) { return ((int) (slime.slimeFlags ^ xorKey) & 1) != 0; }
	public static void setWasOnGround(Slime slime, boolean z) { slime.slimeFlags = (int) ((long) (z ? 1 : 0) ^ xorKey); }

	/**
	 * Every tuning value here is a masked long. Its read site XORs it again with a local mask, and
	 * the low 32 bits (or all 64 for doubles) are reinterpreted as a float or double. Being public
	 * and non-final, any assignment to these changes all slimes from then on.
	 */
	public static volatile long SPEED_BASE, SQUISH_SCALE, SQUISH_OFFSET, JUMP_SCALE, SPLIT_SCALE, IDLE_SCALE, ROT_SCALE, PARTICLE_SCALE, SQUISH_DECAY, SIZE_SCALE, SPREAD_SCALE, SPIN_SCALE, ATTACK_RANGE, SOUND_SCALE, EYE_SCALE, SPAWN_CHANCE, SPAWN_OFFSET, DAMAGE_SCALE, JUMP_BONUS, TINY_SPEED, BIG_SPEED, SPEED_JITTER, SCALE_FACTOR, TARGET_RANGE, BASE_RANGE;
	public static volatile long RANGE_KEY_A, RANGE_KEY_B, RANGE_KEY_C, RANGE_KEY_D, RANGE_KEY_E, RANGE_KEY_F, RANGE_KEY_G, RANGE_KEY_H, RANGE_KEY_I, RANGE_KEY_J, RANGE_KEY_K, RANGE_KEY_L, RANGE_KEY_M, RANGE_KEY_N, RANGE_KEY_O, RANGE_KEY_P;
	public static volatile long KEY_A, KEY_C, KEY_V, KEY_G, KEY_L, KEY_BASE;
	public static volatile long BASE_SEED = -1270712252578474900L;

	static {
		// Each named value is the XOR of two literals, one here and one at its use site. Changing
		// either literal changes the decoded value.
		KEY_BASE=-1270712252553309076L; KEY_L=-2400252532184765476L; KEY_G=-2400252534327598073L; KEY_V=-2400252532205426927L; KEY_C=-2400252532188649711L; KEY_A=2400252534328732636L;
		RANGE_KEY_P=-1464311795146990054L; RANGE_KEY_O=-3442231717756378503L; RANGE_KEY_N=-3442231716036713863L; RANGE_KEY_M=-1163410305241554311L; RANGE_KEY_L=-3442231717703163271L; RANGE_KEY_K=-2991477128754529274L; RANGE_KEY_J=-1612552181370682376L; RANGE_KEY_I=-8484889951929116076L; RANGE_KEY_H=8351502084062688993L; RANGE_KEY_G=8351502083981423806L; RANGE_KEY_F=4048966705338794670L; RANGE_KEY_E=-9282196635260181L; RANGE_KEY_D=-6107463856720854279L; RANGE_KEY_C=-6107463856724755193L; RANGE_KEY_B=-6107463856741532409L; RANGE_KEY_A=-1603451696043811881L;
		BASE_RANGE=-6711174137553692354L; TARGET_RANGE=BASE_RANGE^0x9a64ce8337bee754L; SPAWN_OFFSET=RANGE_KEY_A^0x9a64ce8337bee754L; SPEED_JITTER=RANGE_KEY_B^0x9a64ce8337bee754L; BIG_SPEED=RANGE_KEY_C^0x9a64ce8337bee754L; TINY_SPEED=RANGE_KEY_D^0x9a64ce8337bee754L; JUMP_BONUS=RANGE_KEY_E^0x9a64ce8337bee754L; DAMAGE_SCALE=RANGE_KEY_F^0x9a64ce8337bee754L; SPAWN_CHANCE=RANGE_KEY_G^0x9a64ce8337bee754L; SOUND_SCALE=RANGE_KEY_H^0x9a64ce8337bee754L; EYE_SCALE=RANGE_KEY_I^0x9a64ce8337bee754L; ATTACK_RANGE=RANGE_KEY_J^0x9a64ce8337bee754L; SPIN_SCALE=RANGE_KEY_K^0x9a64ce8337bee754L; SPREAD_SCALE=RANGE_KEY_L^0x9a64ce8337bee754L; SIZE_SCALE=RANGE_KEY_M^0x9a64ce8337bee754L; SCALE_FACTOR=RANGE_KEY_N^0x9a64ce8337bee754L; ROT_SCALE=RANGE_KEY_O^0x9a64ce8337bee754L; PARTICLE_SCALE=RANGE_KEY_P^0x9a64ce8337bee754L;
		SPLIT_SCALE=KEY_A^0x9a64ce8337bee754L; IDLE_SCALE=KEY_C^0x9a64ce8337bee754L; SQUISH_DECAY=KEY_V^0x9a64ce8337bee754L; JUMP_SCALE=KEY_G^0x9a64ce8337bee754L; SQUISH_OFFSET=KEY_L^0x9a64ce8337bee754L; SQUISH_SCALE=KEY_BASE^0x9a64ce8337bee754L; SPEED_BASE=BASE_SEED^0x9a64ce8337bee754L;
	}

	/**
	 * Steers toward the current target for a limited time. Its tick turns the slime to look at the
	 * target and hands the resulting yaw to the move control.
	 */
	static class SlimeAttackGoal extends Goal {
		private final Slime slime;
		/**
		 * Masked with this class's own xorKey. Read and write it only through getAttackTimer and
		 * setAttackTimer.
		 */
		private int attackTimer = (int) (0 ^ xorKey);
		private static final long xorKey = java.util.concurrent.ThreadLocalRandom.current().nextLong();
		public SlimeAttackGoal(Slime slime) {
			this.slime = slime;
			this.setFlags(EnumSet.of(Goal.GoalFlag.LOOK));
		}

		@Override
		public boolean canUse() {
			LivingEntity target = this.slime.getTarget();
			if (target == null) {
				return false;
			} else {
				// Fails for a missing or invalid target, and also when the mob's mover is not a
				// SlimeMoveControl, so tick's cast cannot fail while the goal is running.
				return !this.slime.isValidTarget(target) ? false : this.slime.getMoveControl() instanceof Slime.SlimeMoveControl;
			}
		}

		@Override
		public void start() {
			// Starts the countdown at reducedTick(300). canContinueToUse decrements it once per
			// call.
			setAttackTimer(this,reducedTick(300));
			super.start();
		}

		@Override
		public boolean canContinueToUse() {
			LivingEntity target = this.slime.getTarget();
			if (target == null) {
				return false;
			} else if (!this.slime.isValidTarget(target)) {
				return false;
			} else {
				// The timer drops before the test, so the goal gives up once the timer reaches 0
				// even if the target is still valid.
				int i = getAttackTimer(this) - 1;
				setAttackTimer(this,i);
				return i > 0;
			}
		}

		@Override
		public boolean requiresUpdateEveryTick() {
			return true;
		}

		@Override
		public void tick() {
			LivingEntity target = this.slime.getTarget();
			if (target != null) {
				this.slime.lookAt(target, java.lang.Float.intBitsToFloat((int) (KEY_A^0xbac82abd77a769a1L)), java.lang.Float.intBitsToFloat((int) (KEY_A^0xbac82abd77a769a1L)));
			}

			((Slime.SlimeMoveControl)this.slime.getMoveControl()).setMoveTarget(this.slime.getYRot(), this.slime.canDealDamage());
		}

		// static accessors

		public static int getAttackTimer(Slime.SlimeAttackGoal goal) { return (int) (goal.attackTimer ^ xorKey); }
		/**
		 * Masks the int with the low 32 bits of this class's key. getAttackTimer reverses it.
		 */
		public static void setAttackTimer(Slime.SlimeAttackGoal goal, int i) { goal.attackTimer = (int) (i ^ xorKey); }

		/**
		 * KEY_A is the decoded value, used as both the yaw and the pitch limit in lookAt.
		 */
		public static volatile long KEY_A, KEY_C=5218630227151053896L;
		static{KEY_A=KEY_C^0xf2a46637f1f30de9L;}
	}

	/**
	 * Keeps the slime afloat in water or lava: it jumps at random and asks the move control to
	 * move every tick.
	 */
	static class SlimeFloatGoal extends Goal {
		private final Slime slime;
		public SlimeFloatGoal(Slime slime) {
			this.slime = slime;
			this.setFlags(EnumSet.of(Goal.GoalFlag.JUMP, Goal.GoalFlag.MOVE));
			// Set in the constructor, so floating is enabled on the navigation as soon as the goal
			// is created, before it ever runs.
			slime.getNavigation().setCanFloat(true);
		}

		@Override
		public boolean canUse() {
			return (this.slime.isInWater() || this.slime.isInLava()) && this.slime.getMoveControl() instanceof Slime.SlimeMoveControl;
		}

		@Override
		public boolean requiresUpdateEveryTick() {
			return true;
		}

		@Override
		public void tick() {
			// Each tick, the jump happens only when a random float falls below the decoded
			// JUMP_CHANCE.
			if (this.slime.getRandomSource().nextFloat() < java.lang.Float.intBitsToFloat((int) (JUMP_CHANCE^0xa4bd3bdf1ae6aab1L))) {
				this.slime.getJumpControl().jump();
			}

			((Slime.SlimeMoveControl)this.slime.getMoveControl()).moveTo(java.lang.Double.longBitsToDouble(MOVE_SPEED^0xa4bd3bdf1ae6aab1L));
		}

		/**
		 * Both values are masked and decoded at use with the same local constant.
		 */
		public static volatile long JUMP_CHANCE, MOVE_SPEED=-7255852139240121982L;
		static{JUMP_CHANCE=-6576034051295385988L;}
	}

	/**
	 * Lowest-priority mover. While isMoving is false, it requests motion at speed factor 1.0 every
	 * tick.
	 */
	static class SlimeIdleGoal extends Goal {
		private final Slime slime;
		public SlimeIdleGoal(Slime slime) {
			this.slime = slime;
			this.setFlags(EnumSet.of(Goal.GoalFlag.JUMP, Goal.GoalFlag.MOVE));
		}

		@Override
		public boolean canUse() {
			// Runs whenever isMoving is false.
			return !this.slime.isMoving();
		}

		/**
		 * Calls moveTo(1.0), so movement speed equals the MOVEMENT_SPEED attribute.
		 */
		@Override
		public void tick() {
			((Slime.SlimeMoveControl)this.slime.getMoveControl()).moveTo(1.0);
		}
	}

	/**
	 * Turns toward a stored angle every tick. Under MOVE_TO it hops on a countdown and keeps the
	 * mob still between hops while on the ground.
	 */
	static class SlimeMoveControl extends MobMoveController {
		/**
		 * Holds, masked, the angle passed to setMoveTarget. tick rotates the mob toward it.
		 */
		private float speed2;
		/**
		 * Masked countdown in ticks until the next hop. A new control starts at 0, so the first
		 * grounded MOVE_TO tick jumps at once.
		 */
		private int jumpDelay;
		private final Slime slime;
		/**
		 * Masked flag from setMoveTarget's second argument. When it is set, the next jump delay is
		 * divided by 3.
		 */
		private int wasJumping = (int) (0 ^ xorKey);
		/**
		 * Assigned randomly in the static block. Its low 32 bits mask speed2, jumpDelay and
		 * wasJumping.
		 */
		private static final long xorKey;
		public static volatile long KEY_E, KEY_D, KEY_F, KEY_A2, KEY_B2, KEY_C=7667581747356318876L;

		static{KEY_B2=7667581747366474567L;KEY_A2=9013414647265241766L;KEY_F=KEY_A2^0xc8362d7ebab8d219L;KEY_D=KEY_B2^0xc8362d7ebab8d219L;KEY_E=KEY_C^0xc8362d7ebab8d219L;xorKey=java.util.concurrent.ThreadLocalRandom.current().nextLong();}

		public SlimeMoveControl(Slime slime) {
			super(slime);
			this.jumpDelay = (int) (0 ^ xorKey);
			this.speed2 = java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(0.0F) ^ xorKey));
			this.slime = slime;
			// The initial target angle comes from the mob's current yaw and two decoded constants.
			setSpeed(this,java.lang.Float.intBitsToFloat((int) (KEY_E^0xa25e958778fdee85L)) * slime.getYRot()/java.lang.Float.intBitsToFloat((int) (KEY_D^0xa25e958778fdee85L)));
		}

		/**
		 * f is a yaw angle, and bl marks an attack-driven move. The attack goal passes
		 * canDealDamage, and the random-direction goal passes false.
		 */
		public void setMoveTarget(float f, boolean bl) {
			setSpeed(this,f);
			setWasJumping(this,bl);
		}

		/**
		 * Sets the inherited speed factor and arms MOVE_TO. tick consumes MOVE_TO and resets it to
		 * WAIT, so moveTo must be called every tick to keep moving.
		 */
		public void moveTo(double d) {
			MobMoveController.setSpeed(this,d);
			this.operation = MobMoveController.Operation.MOVE_TO;
		}

		@Override
		public void tick() {
			// Rotation toward the stored angle is capped per tick by a decoded limit. The body yaw
			// and pitch are then copied from the new yaw.
			this.mob.setYRot(this.rotateTowards(this.mob.getYRot(), getSpeed(this), java.lang.Float.intBitsToFloat((int) (KEY_F^0xb52039a32f80f8bfL))));
			LivingEntity.setPrevBodyYaw(this.mob, this.mob.getYRot());
			LivingEntity.setRotationPitch(this.mob, this.mob.getYRot());
			// Without a fresh moveTo, forward input is zeroed and no jump countdown runs.
			if (this.operation != MobMoveController.Operation.MOVE_TO) {
				LivingEntity.setZza(this.mob, 0.0F);
			} else {
				this.operation = MobMoveController.Operation.WAIT;
				if (this.mob.isOnGround()) {
					// On the ground, the speed factor is multiplied by the MOVEMENT_SPEED
					// attribute. With factor 1.0 and attribute v, the move speed is v.
					this.mob.setMoveSpeed((float)(MobMoveController.getSpeed(this) * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
					int i = getJumpDelay(this);
					// The old value is tested after the decrement is stored. At 0 the mob jumps
					// and the delay resets to 10 to 29, or to 3 to 9 when attacking (integer /3).
					setJumpDelay(this,i - 1);
					if (i <= 0) {
						setJumpDelay(this,this.slime.getJumpDelay());
						if (wasJumping(this)) {
							setJumpDelay(this,getJumpDelay(this) / 3);
						}

						this.slime.getJumpControl().jump();
						// Every size setSize can store passes isBig, so the jump sound plays at
						// size-scaled volume with getJumpPower as the pitch.
						if (this.slime.isBig()) {
							this.slime.playSound(this.slime.getJumpSound(), this.slime.getVoiceVolume(), this.slime.getJumpPower());
						}
					} else {
						LivingEntity.setScale(this.slime, 0.0F);
						LivingEntity.setSwingTick(this.slime, 0.0F);
						// Between hops on the ground, the move speed is forced to 0, so the slime
						// advances only while airborne.
						this.mob.setMoveSpeed(0.0F);
					}
				} else {
					// While airborne, the move speed is kept at factor × MOVEMENT_SPEED, which
					// carries the slime forward during the hop.
					this.mob.setMoveSpeed((float)(MobMoveController.getSpeed(this) * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
				}
			}
		}

		// static accessors

		public static float getSpeed(Slime.SlimeMoveControl control) { return java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(control.speed2) ^ xorKey)); }
		/**
		 * Same masking scheme as the outer class, but with this class's own key. Values cannot be
		 * shared between the two classes' fields.
		 */
		public static void setSpeed(Slime.SlimeMoveControl control, float f) { control.speed2 = java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(f) ^ xorKey)); }
		/**
		 * The int is masked and unmasked with the low 32 bits of this class's key.
		 */
		public static int getJumpDelay(Slime.SlimeMoveControl control) { return (int) (control.jumpDelay ^ xorKey); }
		public static void setJumpDelay(Slime.SlimeMoveControl control, int i) { control.jumpDelay = (int) (i ^ xorKey); }
		/**
		 * Only bit 0 of the unmasked value is tested.
		 */
		public static boolean wasJumping(Slime.SlimeMoveControl control) { return ((int) (control.wasJumping ^ xorKey) & 1) != 0; }
		public static void setWasJumping(Slime.SlimeMoveControl control, boolean z) { control.wasJumping = (int) ((long) (z ? 1 : 0) ^ xorKey); }
	}

	/**
	 * When no target exists, picks a random heading, keeps it for a random interval and feeds it
	 * to the move control each tick.
	 */
	static class SlimeRandomDirectionGoal extends Goal {
		private final Slime slime;
		private float targetYaw;
		/**
		 * Starts as masked 0, so the first tick drops it to −1 and picks a heading at once.
		 */
		private int timer = (int) (0 ^ xorKey);
		private static final long xorKey = java.util.concurrent.ThreadLocalRandom.current().nextLong();
		public SlimeRandomDirectionGoal(Slime slime) {
			this.targetYaw = java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(0.0F) ^ xorKey));
			this.slime = slime;
			this.setFlags(EnumSet.of(Goal.GoalFlag.LOOK));
		}

		@Override
		public boolean canUse() {
			// Requires no target, and the slime must be on the ground, in water or lava, or under
			// levitation. It also requires the SlimeMoveControl mover used by tick's cast.
			return this.slime.getTarget() == null && (Slime.onGround(this.slime) || this.slime.isInWater() || this.slime.isInLava() || this.slime.hasEffect(MobEffects.LEVITATION)) && this.slime.getMoveControl() instanceof Slime.SlimeMoveControl;
		}

		@Override
		public void tick() {
			int i = getTimer(this) - 1;
			setTimer(this,i);
			if (i <= 0) {
				// The next heading change comes after adjustedTick(40 to 99). The new yaw is a
				// whole degree from 0 to 359.
				setTimer(this,adjustedTick(40 + this.slime.getRandomSource().nextInt(60)));
				setTargetYaw(this,(float)this.slime.getRandomSource().nextInt(360));
			}

			((Slime.SlimeMoveControl)this.slime.getMoveControl()).setMoveTarget(getTargetYaw(this), false);
		}

		// static accessors

		public static float getTargetYaw(Slime.SlimeRandomDirectionGoal goal) { return java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(goal.targetYaw) ^ xorKey)); }
		/**
		 * Masks the float bits with the low 32 bits of this class's key.
		 */
		public static void setTargetYaw(Slime.SlimeRandomDirectionGoal goal, float f) { goal.targetYaw = java.lang.Float.intBitsToFloat((int) (java.lang.Float.floatToRawIntBits(f) ^ xorKey)); }
		/**
		 * Masked countdown. It is decremented every tick and reset when it reaches 0 or below.
		 */
		public static int getTimer(Slime.SlimeRandomDirectionGoal goal) { return (int) (goal.timer ^ xorKey); }
		public static void setTimer(Slime.SlimeRandomDirectionGoal goal, int i) { goal.timer = (int) (i ^ xorKey); }
	}
}
