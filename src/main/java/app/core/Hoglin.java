/*
 * Defines a breedable hostile mob whose server tick runs its brain, counts ticks spent where
 * conversion is allowed and, past 300, replaces itself with a Zoglin. An attack sets a 10-tick
 * cooldown on the server, and entity event 4 sets the same cooldown on the client; tickLiving
 * counts it back down. The cooldown, the conversion counter and the hunt-immunity bit are stored
 * XORed with a per-run salt, so they must be read and written through the static getters and
 * setters. Numeric tuning values sit in public long fields filled by the static block. They are
 * turned back into floats or doubles at each use.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Dynamic;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class Hoglin
extends BreedableAnimal
implements XpRewards,
AttackHelper {
	/**
	 * Synced flag, false by default and set from saved data or setImmuneToZombification. While it
	 * is true canConvert is false, so the overworld counter stays at 0.
	 */
	private static final EntityDataKey<Boolean> IMMUNE_TO_ZOMBIFICATION = SynchedEntityData.defineId(Hoglin.class, DataSerializers.BOOLEAN);
	private static final float SPEED_MODIFIER = 0.2f;
	private static final int DEFAULT_TIMER = 40;
	private static final float WALK_SPEED = 0.3f;
	private static final int RETREAT_DURATION = 1;
	private static final float CHARGE_SPEED = 0.6f;
	private static final int MAX_NEARBY_COUNT = 6;
	private static final float KNOCKBACK_FACTOR = 0.5f;
	private static final int ZOMBIFY_DELAY = 300;
	/**
	 * Masked fields hold (int)(value ^ RANDOM_SALT), so reading or writing them directly gives
	 * wrong numbers.
	 */
	private int attackCooldown;
	private int timeInOverworld;
	/**
	 * Bit 0 of the unmasked value is the cannot-be-hunted flag; it starts as masked 0, meaning the
	 * mob can be hunted.
	 */
	private int huntImmunityFlags = (int)(0 ^ RANDOM_SALT);
	/**
	 * Sensor and memory types that makeBrainCodec passes together to Brain.create.
	 */
	protected static final ImmutableList<? extends SensorType<? extends TimedTask2<? super Hoglin>>> SENSORS = ImmutableList.of(SensorType.NEAREST_LIVING_ENTITIES, SensorType.NEAREST_PLAYERS, SensorType.HOGLIN_SPECIFIC_SENSOR, SensorType.NEAREST_ADULT);
	/**
	 * Guava's ImmutableList.of takes twelve single elements before a varargs array, so the
	 * remaining memory types go in the trailing array.
	 */
	protected static final ImmutableList<? extends ComponentTypes<?>> MEMORY_MODULES = ImmutableList.of(ComponentTypes.NEAREST_LIVING_ENTITIES, ComponentTypes.NEAREST_VISIBLE_PLAYER, ComponentTypes.LOOK_TARGET, ComponentTypes.WALK_TARGET, ComponentTypes.CANT_REACH_WALK_TARGET_SINCE, ComponentTypes.PATH, ComponentTypes.BREED_TARGET, ComponentTypes.INTERACTABLE_DOORS, ComponentTypes.HURT_BY, ComponentTypes.HURT_BY_ENTITY, ComponentTypes.ANGRY_AT, ComponentTypes.NEAREST_REPELLENT, new ComponentTypes<?>[]{ComponentTypes.ATTACK_TARGET, ComponentTypes.ATTACK_COOLDOWN, ComponentTypes.NEAREST_HOSTILE, ComponentTypes.AVOID_TARGET, ComponentTypes.HUNTED_RECENTLY, ComponentTypes.NEAREST_VISIBLE_ADULT_HOGLIN, ComponentTypes.HOME});
	/**
	 * Drawn once per class load, so masked values differ between runs. This is why
	 * addAdditionalSaveData writes the unmasked counter.
	 */
	private static final long RANDOM_SALT = ThreadLocalRandom.current().nextLong();
	/**
	 * Encoded values set in the static block. Each use XORs one of them with a key and
	 * reinterprets the bits through Double.longBitsToDouble or Float.intBitsToFloat. They are
	 * public and volatile, so storing a new encoded value changes every later read.
	 */
	public static volatile long BASE_MAX_HEALTH;
	public static volatile long BASE_ATTACK_DAMAGE;
	public static volatile long BASE_ATTACK_KNOCKBACK;
	public static volatile long BASE_MOVEMENT_SPEED;
	public static volatile long ATTACK_MODE_SPEED;
	public static volatile long NORMAL_MOVEMENT_SPEED;
	public static volatile long ZOMBIFY_CHANCE;
	public static volatile long PREFERRED_PATH_MALUS;
	public static volatile long OTHER_PATH_MALUS;
	public static volatile long EYE_OFFSET_ATTACKING;
	public static volatile long EYE_OFFSET_NORMAL;
	public static volatile long STEP_VOLUME;
	public static volatile long HUNT_TICKS;
	public static volatile long HUNT_RANGE;
	public static volatile long FLEE_TICKS;
	public static volatile long FLEE_SPEED_MODIFIER;
	public static volatile long BRAIN_TICK_RATE;
	public static volatile long ATTACK_SPEED;
	public static volatile long AVOID_DISTANCE;
	public static volatile long REGEN_AMOUNT;
	public static volatile long PANIC_SPEED;
	public static volatile long STUN_DURATION;
	public static volatile long ATTACK_STRENGTH;
	public static volatile long TIME_SINCE_ADULT;

	/**
	 * Both counters start as masked zero before the first tick. Hurt time starts at 5, the same
	 * value updateMovementSpeed sets when isUsingItemFreely is false.
	 */
	public Hoglin(EntityType<? extends Hoglin> entityType, Level level) {
		super(entityType, level);
		this.timeInOverworld = (int)(0 ^ RANDOM_SALT);
		this.attackCooldown = (int)(0 ^ RANDOM_SALT);
		MobEntity.setHurtTime(this, 5);
	}

	@Override
	public boolean canBeLeashed(PlayerEntity player) {
		return !this.isLeashed();
	}

	/**
	 * Starts from HostileMonster's attribute set and overrides health, damage, knockback and speed
	 * with values decoded from the BASE_ fields, plus a fixed follow range of 1.0.
	 */
	public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
		return HostileMonster.createAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(BASE_MAX_HEALTH ^ 0x92B78D6BE3EC3879L)).add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(BASE_ATTACK_DAMAGE ^ 0x92B78D6BE3EC3879L)).add(Attributes.ATTACK_KNOCKBACK, Double.longBitsToDouble(BASE_ATTACK_KNOCKBACK ^ 0x92B78D6BE3EC3879L)).add(Attributes.FOLLOW_RANGE, 1.0).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(BASE_MOVEMENT_SPEED ^ 0x92B78D6BE3EC3879L));
	}

	/**
	 * A non-living target is rejected before any side effect. Otherwise this sets the 10-tick
	 * cooldown, broadcasts event 4 so clients mirror it in handleEntityEvent, plays the attack
	 * sound and notifies VillagerTasks, all before AttackHelper deals the hit.
	 */
	@Override
	public boolean tryAttack(Entity2 entity) {
		if (!(entity instanceof LivingEntity)) {
			return false;
		}
		Hoglin.setAttackCooldown(this, 10);
		this.level.broadcastEntityEvent(this, (byte)4);
		this.playSound(SoundEvents.hoglinAttack, 1.0f, this.getVoicePitch());
		VillagerTasks.tickActivities(this, (LivingEntity)entity);
		return AttackHelper.tryAttack(this, (LivingEntity)entity);
	}

	/**
	 * Knockback is applied only while canAttack holds, that is, while isUsingItemFreely is false.
	 */
	@Override
	protected void knockbackTarget(LivingEntity livingEntity) {
		if (this.canAttack()) {
			AttackHelper.applyKnockback(this, livingEntity);
		}
	}

	/**
	 * super.hurt runs on both sides, but only the server reports the attacker to VillagerTasks. On
	 * the client this returns false even when damage was taken, and a failed hit or a non-living
	 * source reports nothing.
	 */
	@Override
	public boolean hurt(DamageContext damageSource, float f) {
		boolean bl = super.hurt(damageSource, f);
		if (this.level.isClientSide) {
			return false;
		}
		if (bl && damageSource.getEntity() instanceof LivingEntity) {
			VillagerTasks.tickMemories(this, (LivingEntity)damageSource.getEntity());
		}
		return bl;
	}

	@Override
	protected Brain.Provider<Hoglin> makeBrainCodec() {
		return Brain.create(MEMORY_MODULES, SENSORS);
	}

	/**
	 * Loads saved memories through the codec from makeBrainCodec, then hands the result to
	 * VillagerTasks to finish the brain.
	 */
	@Override
	protected Brain<?> makeBrain(Dynamic<?> dynamic) {
		return VillagerTasks.buildBrain(this.makeBrainCodec().load(dynamic));
	}

	@Override
	public Brain<Hoglin> getBrainCache() {
		return (Brain<Hoglin>)super.getBrainCache();
	}

	/**
	 * Runs on the server, since the level is cast to ServerLevel. It ticks the brain inside a
	 * profiler section, refreshes the activity, then advances the conversion counter. Each tick
	 * that canConvert holds adds 1, and when the count reaches 301 the mob plays the converted
	 * sound and becomes a Zoglin. Any tick where canConvert fails resets the count to 0, so the
	 * ticks must be consecutive.
	 */
	@Override
	protected void tickCustomAi() {
		this.level.getProfiler().push("hoglinBrain");
		this.getBrainCache().tickBrain((ServerLevel)this.level, this);
		this.level.getProfiler().pop();
		VillagerTasks.updateActivity(this);
		if (this.canConvert()) {
			Hoglin.setTimeInOverworld(this, Hoglin.getTimeInOverworld(this) + 1);
			if (Hoglin.getTimeInOverworld(this) > 300) {
				this.playSound(SoundEvents.hoglinConverted);
				this.convertToZombie((ServerLevel)this.level);
			}
		} else {
			Hoglin.setTimeInOverworld(this, 0);
		}
	}

	@Override
	public void tickLiving() {
		// The cooldown is decremented only while it is positive, so a cooldown of 10 set by an
		// attack reaches 0 after ten ticks and stays there.
		if (Hoglin.getAttackCooldown(this) > 0) {
			Hoglin.setAttackCooldown(this, Hoglin.getAttackCooldown(this) - 1);
		}
		super.tickLiving();
	}

	/**
	 * Switches between two settings. When isUsingItemFreely is true, hurt time is 3 and speed
	 * comes from ATTACK_MODE_SPEED; otherwise hurt time is 5 and speed comes from
	 * NORMAL_MOVEMENT_SPEED. Both speeds are decoded with the same key.
	 */
	@Override
	protected void updateMovementSpeed() {
		if (this.isUsingItemFreely()) {
			MobEntity.setHurtTime(this, 3);
			this.getAttributeInstance(Attributes.MOVEMENT_SPEED).setBaseValue(Double.longBitsToDouble(ATTACK_MODE_SPEED ^ 0xB982A9EB01375E00L));
		} else {
			MobEntity.setHurtTime(this, 5);
			this.getAttributeInstance(Attributes.MOVEMENT_SPEED).setBaseValue(Double.longBitsToDouble(NORMAL_MOVEMENT_SPEED ^ 0xB982A9EB01375E00L));
		}
	}

	/**
	 * Looks only at the block below the spawn position: any block except a nether wart block
	 * allows the spawn. The type, spawn reason and random are ignored.
	 */
	public static boolean checkSpawn(EntityType<Hoglin> entityType, WorldAccess levelAccessor, MobSpawnType mobSpawnType, BlockPos blockPos, Random random) {
		return !levelAccessor.getBlockState(blockPos.below()).is(Blocks.netherWartBlock);
	}

	@Nullable
	@Override
	public ConfigMarker finalizeSpawn(Visitable levelAccessor, LocalDifficulty difficultyInstance, MobSpawnType mobSpawnType, @Nullable ConfigMarker spawnGroupData, @Nullable NbtCompound compoundTag) {
		// A spawn whose random float falls below the decoded chance is made a baby.
		if (levelAccessor.getRandom().nextFloat() < Float.intBitsToFloat((int)(ZOMBIFY_CHANCE ^ 0xDC26D2E8934E1959L))) {
			this.setUsingItemFreely(true);
		}
		return super.finalizeSpawn(levelAccessor, difficultyInstance, mobSpawnType, spawnGroupData, compoundTag);
	}

	/**
	 * The distance is ignored, so removal depends only on the persistence flag, which successful
	 * feeding and breeding set.
	 */
	@Override
	public boolean canRemoveWhenFarAway(double distance) {
		return !this.isPersistent();
	}

	/**
	 * Pathing weight. Positions VillagerTasks reports as near a target get the preferred value;
	 * otherwise crimson nylium underfoot gets the other value, and every remaining position gets
	 * 0.
	 */
	@Override
	public float getWalkTargetValue(BlockPos blockPos, WorldReader levelReader) {
		if (VillagerTasks.isNearTarget(this, blockPos)) {
			return Float.intBitsToFloat((int)(PREFERRED_PATH_MALUS ^ 0xDEC5A0718EBC1F86L));
		}
		return levelReader.getBlockState(blockPos.below()).is(Blocks.crimsonNylium) ? Float.intBitsToFloat((int)(OTHER_PATH_MALUS ^ 0xDEC5A0718EBC1F86L)) : 0.0f;
	}

	/**
	 * The rider offset is the bounding-box height minus one of two decoded offsets, chosen by
	 * isUsingItemFreely.
	 */
	@Override
	public double getPassengersRidingOffset() {
		return this.getBbHeight() - (this.isUsingItemFreely() ? Double.longBitsToDouble(EYE_OFFSET_ATTACKING ^ 0x22E59745E17BBFBFL) : Double.longBitsToDouble(EYE_OFFSET_NORMAL ^ 0x22E59745E17BBFBFL));
	}

	@Override
	public InteractionResult interactWithFood(PlayerEntity player, Hand interactionHand) {
		InteractionResult interactionResult = super.interactWithFood(player, interactionHand);
		// Only a feeding that consumes the action makes the mob persistent, which then keeps
		// canRemoveWhenFarAway false.
		if (interactionResult.consumesAction()) {
			this.makePersistent();
		}
		return interactionResult;
	}

	/**
	 * Client half of tryAttack. Event 4 sets the same 10-tick cooldown and plays the same sound;
	 * every other event goes to the parent.
	 */
	@Override
	public void handleEntityEvent(byte b) {
		if (b == 4) {
			Hoglin.setAttackCooldown(this, 10);
			this.playSound(SoundEvents.hoglinAttack, 1.0f, this.getVoicePitch());
		} else {
			super.handleEntityEvent(b);
		}
	}

	@Override
	public int getExperienceReward() {
		return Hoglin.getAttackCooldown(this);
	}

	@Override
	protected boolean canCollide() {
		return true;
	}

	@Override
	protected int getExperienceForPlayer(PlayerEntity player) {
		return MobEntity.getHurtTime(this);
	}

	/**
	 * When convertToType returns null nothing else happens. Otherwise the Zoglin gets 200 ticks of
	 * Resistance at amplifier 0.
	 */
	private void convertToZombie(ServerLevel serverLevel) {
		Zoglin zoglin = this.convertToType(EntityType.ZOGLIN, true);
		if (zoglin != null) {
			zoglin.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 200, 0));
		}
	}

	@Override
	public boolean isBreedingFood(ItemStack itemStack) {
		return itemStack.is(Items.crimsonFungus);
	}

	/**
	 * false whenever isUsingItemFreely is true; knockbackTarget and canBeHunted both depend on
	 * this.
	 */
	public boolean canAttack() {
		return !this.isUsingItemFreely();
	}

	@Override
	protected void defineSynchedData() {
		super.defineSynchedData();
		this.entityData.define(IMMUNE_TO_ZOMBIFICATION, false);
	}

	/**
	 * The counter is written unmasked, so it stays readable under a new salt. The two flags are
	 * written only when true.
	 */
	@Override
	public void addAdditionalSaveData(NbtCompound compoundTag) {
		super.addAdditionalSaveData(compoundTag);
		if (this.isImmuneToZombification()) {
			compoundTag.setBoolean("IsImmuneToZombification", true);
		}
		compoundTag.setInt("TimeInOverworld", Hoglin.getTimeInOverworld(this));
		if (Hoglin.getCannotBeHunted(this)) {
			compoundTag.setBoolean("CannotBeHunted", true);
		}
	}

	/**
	 * All three values go back through the setters, so the counter and the hunt bit are re-masked
	 * with this run's salt.
	 */
	@Override
	public void readAdditionalSaveData(NbtCompound compoundTag) {
		super.readAdditionalSaveData(compoundTag);
		this.setImmuneToZombification(compoundTag.getBoolean("IsImmuneToZombification"));
		Hoglin.setTimeInOverworld(this, compoundTag.getInt("TimeInOverworld"));
		this.setCannotBeHuntedFlag(compoundTag.getBoolean("CannotBeHunted"));
	}

	public void setImmuneToZombification(boolean bl) {
		this.getEntityData().set(IMMUNE_TO_ZOMBIFICATION, bl);
	}

	private boolean isImmuneToZombification() {
		return this.getEntityData().get(IMMUNE_TO_ZOMBIFICATION);
	}

	/**
	 * True only in a dimension without a ceiling, when the mob is not immune and its AI is
	 * enabled. tickCustomAi resets the counter on any tick where this is false.
	 */
	public boolean canConvert() {
		return !this.level.getDimensionType().hasCeiling() && !this.isImmuneToZombification() && !this.isNoAi();
	}

	private void setCannotBeHuntedFlag(boolean bl) {
		Hoglin.setCannotBeHunted(this, bl);
	}

	/**
	 * The mob can be hunted only when canAttack holds and the cannot-be-hunted bit is clear.
	 */
	public boolean canBeHunted() {
		return this.canAttack() && !Hoglin.getCannotBeHunted(this);
	}

	/**
	 * The other parent is ignored. EntityType.create may return null, and a non-null child is made
	 * persistent before it is returned.
	 */
	@Nullable
	@Override
	public Animal getBreedOffspring(ServerLevel serverLevel, Animal animal) {
		Hoglin hoglin = EntityType.HOGLIN.create(serverLevel);
		if (hoglin != null) {
			hoglin.makePersistent();
		}
		return hoglin;
	}

	@Override
	public boolean canFallInLove() {
		// Breeding is refused while VillagerTasks reports its meet flag; only then does the
		// parent's own check run.
		return !VillagerTasks.hasMeetFlag(this) && super.canFallInLove();
	}

	@Override
	public SoundSource getSoundCategory() {
		return SoundSource.HOSTILE;
	}

	/**
	 * The client never gets an idle sound. The server takes the sound from VillagerTasks, or null
	 * when that yields none.
	 */
	@Override
	protected IdentifierHolder getIdleSound() {
		if (this.level.isClientSide) {
			return null;
		}
		return VillagerTasks.getActivityOptional(this).orElse(null);
	}

	@Override
	protected IdentifierHolder getHurtSound(DamageContext damageSource) {
		return SoundEvents.hoglinHurt;
	}

	@Override
	protected IdentifierHolder getDeathSound() {
		return SoundEvents.hoglinDeath;
	}

	@Override
	protected IdentifierHolder getAmbientSound() {
		return SoundEvents.hoglinAmbient;
	}

	@Override
	protected IdentifierHolder getHurtSound() {
		return SoundEvents.hoglinRetreat;
	}

	@Override
	protected void playStepSound(BlockPos blockPos, CachedBlockState blockState) {
		this.playSound(SoundEvents.hoglinStep, Float.intBitsToFloat((int)(STEP_VOLUME ^ 0x1AE6700D324A17AAL)), 1.0f);
	}

	/**
	 * Overload using the mob's voice volume and pitch; the conversion path in tickCustomAi calls
	 * it.
	 */
	protected void playSound(IdentifierHolder sound) {
		this.playSound(sound, this.getVoiceVolume(), this.getVoicePitch());
	}

	@Override
	protected void tickGoalSelectors() {
		super.tickGoalSelectors();
		// After the goal selectors tick, the brain state is sent to debug listeners.
		PacketDebugUtil.sendEntityBrain(this);
	}

	/**
	 * The stored int keeps the low 32 bits of n ^ salt. XORing the sign-extended field with the
	 * salt restores n in those bits, so a cooldown of 10 stored masked reads back as 10.
	 */
	public static int getAttackCooldown(Hoglin hoglin) {
		return (int)(hoglin.attackCooldown ^ RANDOM_SALT);
	}

	public static void setAttackCooldown(Hoglin hoglin, int n) {
		hoglin.attackCooldown = (int)(n ^ RANDOM_SALT);
	}

	public static int getTimeInOverworld(Hoglin hoglin) {
		return (int)(hoglin.timeInOverworld ^ RANDOM_SALT);
	}

	public static void setTimeInOverworld(Hoglin hoglin, int n) {
		hoglin.timeInOverworld = (int)(n ^ RANDOM_SALT);
	}

	public static boolean getCannotBeHunted(Hoglin hoglin) {
		// Only bit 0 is tested, matching the 1 or 0 written by setCannotBeHunted.
		return ((int)(hoglin.huntImmunityFlags ^ RANDOM_SALT) & 1) != 0;
	}

	public static void setCannotBeHunted(Hoglin hoglin, boolean bl) {
		// Stores masked 1 or 0, replacing any earlier bits.
		hoglin.huntImmunityFlags = (int)((long)(bl ? 1 : 0) ^ RANDOM_SALT);
	}

	static {
		// The first twelve assignments store literals. Each of the next twelve XORs one of those
		// fields with a shared key to give a value the methods decode. The literal assignments
		// must therefore come first: reordered, a derived field would be computed from a
		// still-zero field.
		TIME_SINCE_ADULT = -8738019498386711796L;
		ATTACK_STRENGTH = -492191171750585588L;
		STUN_DURATION = -496694771377956084L;
		PANIC_SPEED = -8727886399225128180L;
		REGEN_AMOUNT = -3301854244291576459L;
		AVOID_DISTANCE = -5920697427607519883L;
		ATTACK_SPEED = -8617340964595829023L;
		BRAIN_TICK_RATE = 8463815567024405747L;
		FLEE_SPEED_MODIFIER = -8463815567037874957L;
		FLEE_TICKS = 5288301527389635920L;
		HUNT_RANGE = 5289891809535569913L;
		HUNT_TICKS = 5668251722775440709L;
		STEP_VOLUME = Hoglin.HUNT_TICKS ^ 0x544FDCE40DD52375L;
		EYE_OFFSET_NORMAL = Hoglin.HUNT_RANGE ^ 0x544FDCE40DD52375L;
		EYE_OFFSET_ATTACKING = Hoglin.FLEE_TICKS ^ 0x544FDCE40DD52375L;
		OTHER_PATH_MALUS = Hoglin.FLEE_SPEED_MODIFIER ^ 0x544FDCE40DD52375L;
		PREFERRED_PATH_MALUS = Hoglin.BRAIN_TICK_RATE ^ 0x544FDCE40DD52375L;
		ZOMBIFY_CHANCE = Hoglin.ATTACK_SPEED ^ 0x544FDCE40DD52375L;
		NORMAL_MOVEMENT_SPEED = Hoglin.AVOID_DISTANCE ^ 0x544FDCE40DD52375L;
		ATTACK_MODE_SPEED = Hoglin.REGEN_AMOUNT ^ 0x544FDCE40DD52375L;
		BASE_MOVEMENT_SPEED = Hoglin.PANIC_SPEED ^ 0x544FDCE40DD52375L;
		BASE_ATTACK_KNOCKBACK = Hoglin.STUN_DURATION ^ 0x544FDCE40DD52375L;
		BASE_ATTACK_DAMAGE = Hoglin.ATTACK_STRENGTH ^ 0x544FDCE40DD52375L;
		BASE_MAX_HEALTH = Hoglin.TIME_SINCE_ADULT ^ 0x544FDCE40DD52375L;
	}
}
