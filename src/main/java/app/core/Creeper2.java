/*
 * A hostile mob whose fuse counter grows each tick by the synced swell value and makes it explode
 * once the counter reaches maxFuse. Lightning powers it, which doubles the blast; flint and steel
 * or a saved flag ignite it, which pins the swell at 1. Its five int counters are held XOR-masked
 * with xorKey, and apart from the masked zeros written in the constructor, they are read and
 * written only through the static get/set pairs. Tuning numbers such as ranges, speeds, pitches,
 * cloud radii and the fall factor are kept as long keys and turned into float or double values by
 * bit reinterpretation at each point of use.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class Creeper2 extends HostileMonster implements Enableable {
	/**
	 * The swell value defaults to -1. tick adds it to the fuse on every tick, so a negative value
	 * shrinks the fuse and a positive value grows it.
	 */
	private static final EntityDataKey<Integer> FUSE_STATE_KEY = SynchedEntityData.defineId(Creeper2.class, DataSerializers.INTEGER);
	private static final EntityDataKey<Boolean> POWERED_KEY = SynchedEntityData.defineId(Creeper2.class, DataSerializers.BOOLEAN);
	private static final EntityDataKey<Boolean> IGNITED_KEY = SynchedEntityData.defineId(Creeper2.class, DataSerializers.BOOLEAN);

	// Instance state is stored XOR-masked with xorKey.
	private int lastFuse;
	private int fuse;
	private int maxFuse;
	private int explosionRadius;
	/**
	 * This field starts as a masked zero, so getIgnitionCount returns 0 for a new creeper.
	 */
	private int ignitionCount = (int)(0 ^ xorKey);
	
	/**
	 * The key is drawn once per class load, so raw field contents differ between runs. Only values
	 * that pass through the getters are meaningful, which is why the save code writes getter
	 * results.
	 */
	private static final long xorKey = ThreadLocalRandom.current().nextLong();
	public static volatile long avoidRangeSeed = -209009755040976389L;
	public static volatile long avoidSpeedSeed = -4401633602161098040L;
	public static volatile long lookGoalSeed = -4399758287811549087L;
	public static volatile long chaseRangeSeed = -209009755011616261L;
	public static volatile long movementSpeedSeed = -2976595408400237574L;
	public static volatile long fallFuseFactorSeed = 7503418756888972708L;
	public static volatile long primedPitchSeed = -3604364709017034348L;
	public static volatile long flintPitchRangeSeed = 460264024247612662L;
	public static volatile long flintPitchBaseSeed = 460264024272778486L;
	public static volatile long cloudRadiusSeed = 8668534810537217215L;
	public static volatile long cloudRadiusOnUseSeed = -8668534810550088513L;
	/**
	 * Each key is fixed from its seed at class initialisation. Because of that, assigning a new
	 * seed later does not change the key. At each use site the key is XORed with another constant
	 * and reinterpreted as float or double bits.
	 */
	public static volatile long cloudRadiusOnUseKey = cloudRadiusOnUseSeed ^ 0x2cff40b3aa7ffc7dL;
	public static volatile long cloudRadiusKey = cloudRadiusSeed ^ 0x2cff40b3aa7ffc7dL;
	public static volatile long flintPitchBaseKey = flintPitchBaseSeed ^ 0x2cff40b3aa7ffc7dL;
	public static volatile long flintPitchRangeKey = flintPitchRangeSeed ^ 0x2cff40b3aa7ffc7dL;
	public static volatile long primedPitchKey = primedPitchSeed ^ 0x2cff40b3aa7ffc7dL;
	public static volatile long fallFuseFactorKey = fallFuseFactorSeed ^ 0x2cff40b3aa7ffc7dL;
	public static volatile long movementSpeedKey = movementSpeedSeed ^ 0x2cff40b3aa7ffc7dL;
	public static volatile long chaseRangeKey = chaseRangeSeed ^ 0x2cff40b3aa7ffc7dL;
	public static volatile long lookGoalKey = lookGoalSeed ^ 0x2cff40b3aa7ffc7dL;
	public static volatile long avoidSpeedKey = avoidSpeedSeed ^ 0x2cff40b3aa7ffc7dL;
	public static volatile long avoidRangeKey = avoidRangeSeed ^ 0x2cff40b3aa7ffc7dL;

	public static int getLastFuse(Creeper2 creeper) {
		// The int field is widened to long, XORed, and then truncated. Only the low 32 bits of
		// xorKey affect the result, so a value stored by the matching setter comes back unchanged.
		return (int)(creeper.lastFuse ^ xorKey);
	}

	public static void setLastFuse(Creeper2 creeper, int val) {
		creeper.lastFuse = (int)(val ^ xorKey);
	}

	public static int getFuse(Creeper2 creeper) {
		return (int)(creeper.fuse ^ xorKey);
	}

	public static void setFuse(Creeper2 creeper, int val) {
		creeper.fuse = (int)(val ^ xorKey);
	}

	public static int getMaxFuse(Creeper2 creeper) {
		return (int)(creeper.maxFuse ^ xorKey);
	}

	public static void setMaxFuse(Creeper2 creeper, int val) {
		creeper.maxFuse = (int)(val ^ xorKey);
	}

	public static int getExplosionRadius(Creeper2 creeper) {
		return (int)(creeper.explosionRadius ^ xorKey);
	}

	public static void setExplosionRadius(Creeper2 creeper, int val) {
		creeper.explosionRadius = (int)(val ^ xorKey);
	}

	public static int getIgnitionCount(Creeper2 creeper) {
		return (int)(creeper.ignitionCount ^ xorKey);
	}

	public static void setIgnitionCount(Creeper2 creeper, int val) {
		creeper.ignitionCount = (int)(val ^ xorKey);
	}
	
	public Creeper2(EntityType<? extends Creeper2> type, Level world) {
		super(type, world);
		// A raw field default of 0 would read back as the low 32 bits of xorKey. For that reason
		// each counter is first set to a masked zero, and only then are maxFuse set to 30 and the
		// explosion radius set to 3.
		explosionRadius = (int)(0 ^ xorKey);
		maxFuse = (int)(0 ^ xorKey);
		fuse = (int)(0 ^ xorKey);
		lastFuse = (int)(0 ^ xorKey);
		setMaxFuse(this, 30);
		setExplosionRadius(this, 3);
	}

	@Override
	protected void registerGoals() {
		goalSelector.addGoal(1, new RandomJumpGoal(this));
		goalSelector.addGoal(2, new ApproachTargetGoal(this));
		// This avoid-style goal and the next one share priority 3 and use the same range and speed
		// keys. They differ only in the target class.
		goalSelector.addGoal(3, new NearestTargetGoal3(this, Cat.class, Float.intBitsToFloat((int) (avoidRangeKey ^ 0xd1e6320fde8f0d86L)), 1.0D,
				Double.longBitsToDouble(avoidSpeedKey ^ 0xd1e6320fde8f0d86L)));
		goalSelector.addGoal(3, new NearestTargetGoal3(this, TrustingCreature.class, Float.intBitsToFloat((int) (avoidRangeKey ^ 0xd1e6320fde8f0d86L)), 1.0D,
				Double.longBitsToDouble(avoidSpeedKey ^ 0xd1e6320fde8f0d86L)));
		goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0D, false));
		goalSelector.addGoal(5, new LookAtGoal(this, Double.longBitsToDouble(lookGoalKey ^ 0xd1e6320fde8f0d86L)));
		goalSelector.addGoal(6, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (chaseRangeKey ^ 0xd1e6320fde8f0d86L))));
		goalSelector.addGoal(6, new WanderGoal(this));
		targetSelector.addGoal(1, new NearestTargetGoal2(this, PlayerEntity.class, true));
		targetSelector.addGoal(2, new TargetingGoal(this));
	}

	public static AttributeSupplier.AttributeSupplierBuilder createCreeperAttributes() {
		return HostileMonster.createAttributes().add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeedKey ^ 0xc59e428c80414787L));
	}

	@Override
	public int getMaxFallDistance() {
		// Without an anger target the distance is 3; at 20 health with a target it is 3 + 19 = 22.
		return getAngerTarget() == null ? 3 : 3 + (int)(getHealth() - 1.0F);
	}

	@Override
	public boolean causeFallDamage(float distance, float damageMultiplier, DamageContext src) {
		boolean bl = super.causeFallDamage(distance, damageMultiplier, src);
		// The fuse grows by the fall distance times a factor, with the product truncated to int.
		// It is then capped at maxFuse - 5, which is 25 with the default 30, so a fall alone never
		// reaches maxFuse and never triggers the explosion check in tick.
		setFuse(this, (int)(getFuse(this) + distance * Float.intBitsToFloat((int) (fallFuseFactorKey ^ 0x44de3f2950e131d9L))));
		if (getFuse(this) > getMaxFuse(this) - 5) {
			setFuse(this, getMaxFuse(this) - 5);
		}

		return bl;
	}

	@Override
	protected void defineSynchedData() {
		super.defineSynchedData();
		// The three synced values start as swell -1, unpowered and not ignited.
		entityData.define(FUSE_STATE_KEY, -1);
		entityData.define(POWERED_KEY, false);
		entityData.define(IGNITED_KEY, false);
	}

	@Override
	public void addAdditionalSaveData(NbtCompound nbt) {
		super.addAdditionalSaveData(nbt);
		// The powered flag is written only when true. On load it is read with getBoolean and set
		// on the entity either way.
		if (entityData.get(POWERED_KEY)) {
			nbt.setBoolean("powered", true);
		}

		// The "Fuse" tag stores maxFuse, not the running fuse. A loaded creeper therefore restarts
		// its countdown from the fuse of 0 set in the constructor.
		nbt.setShort("Fuse", (short)getMaxFuse(this));
		nbt.setByte("ExplosionRadius", (byte)getExplosionRadius(this));
		nbt.setBoolean("ignited", isIgnited());
	}

	@Override
	public void readAdditionalSaveData(NbtCompound nbt) {
		super.readAdditionalSaveData(nbt);
		entityData.set(POWERED_KEY, nbt.getBoolean("powered"));
		// Saved values replace the constructor defaults only when a tag of the checked type is
		// present.
		if (nbt.hasTagOfType("Fuse", 99)) {
			setMaxFuse(this, nbt.getShort("Fuse"));
		}

		if (nbt.hasTagOfType("ExplosionRadius", 99)) {
			setExplosionRadius(this, nbt.getByte("ExplosionRadius"));
		}

		// Loading can set the ignited flag but never clears it.
		if (nbt.getBoolean("ignited")) {
			ignite();
		}

	}

	@Override
	public void tick() {
		if (isAlive()) {
			// The fuse from before this tick's update is kept so that getSwellProgress can
			// interpolate between the two ticks.
			setLastFuse(this, getFuse(this));
			if (isIgnited()) {
				// While ignited, the swell is forced back to 1 on every tick, whatever else set
				// it.
				setSwellValue(1);
			}

			int i = getSwellValue();
			// The primed sound and game event fire only on a tick that starts with a fuse of 0 and
			// a positive swell.
			if (i > 0 && getFuse(this) == 0) {
				playSound(SoundEvents.CREEPER_PRIMED, 1.0F, Float.intBitsToFloat((int) (primedPitchKey ^ 0xe105f9d7436a1de9L)));
				gameEvent(GameEvent.PRIME_FUSE);
			}

			// With swell 1, fuse 29 and maxFuse 30, the fuse becomes 30, is clamped to 30, and the
			// creeper explodes. With swell -1 and fuse 0, the fuse becomes -1 and is clamped back
			// to 0.
			setFuse(this, getFuse(this) + i);
			if (getFuse(this) < 0) {
				setFuse(this, 0);
			}

			if (getFuse(this) >= getMaxFuse(this)) {
				setFuse(this, getMaxFuse(this));
				explode();
			}
		}

		// super.tick runs on every call, including after the creeper is dead and after explode has
		// discarded it.
		super.tick();
	}

	@Override
	public void setAngerTarget(@Nullable LivingEntity target) {
		// A Goat target is ignored. Any other target, including null, is passed on.
		if (!(target instanceof Goat)) {
			super.setAngerTarget(target);
		}

	}

	@Override
	protected IdentifierHolder getHurtSound(DamageContext src) {
		return SoundEvents.CREEPER_HURT;
	}

	@Override
	protected IdentifierHolder getDeathSound() {
		return SoundEvents.CREEPER_DEATH;
	}

	@Override
	protected void dropCustomLoot(DamageContext source, int lootingMultiplier, boolean allowDrops) {
		super.dropCustomLoot(source, lootingMultiplier, allowDrops);
		Entity2 entity = source.getEntity();
		// Only a killer that is a different Creeper2 counts. If that creeper is ready, its
		// ignition count rises and one extra item drops; a count of 1 then makes it unready for
		// later kills.
		if (entity != this && entity instanceof Creeper2) {
			Creeper2 creeper2 = (Creeper2)entity;
			if (creeper2.isReadyToIgnite()) {
				creeper2.incrementIgnitionCount();
				spawnAtLocation(Items.CHARGED_KILL_DROP);
			}
		}

	}

	@Override
	public boolean tryAttack(Entity2 mob) {
		// Returns true for every target; the body applies no effect of its own.
		return true;
	}

	@Override
	public boolean isEnabled() {
		return entityData.get(POWERED_KEY);
	}

	public float getSwellProgress(float partialTick) {
		// Interpolates from lastFuse to fuse and divides by maxFuse - 2. For example, with
		// lastFuse 10, fuse 11, partialTick 0.5 and maxFuse 30, the result is 10.5 / 28 = 0.375.
		return MathHelper.lerp(partialTick, getLastFuse(this), getFuse(this)) / (getMaxFuse(this) - 2);
	}

	public int getSwellValue() {
		return entityData.get(FUSE_STATE_KEY);
	}

	public void setSwellValue(int value) {
		entityData.set(FUSE_STATE_KEY, value);
	}

	@Override
	public void thunderHit(ServerLevel world, LightningCloud lightning) {
		super.thunderHit(world, lightning);
		// Once set, the powered state is not cleared in this class and is saved under "powered".
		entityData.set(POWERED_KEY, true);
	}

	@Override
	protected InteractionResult tryInteractEntity(PlayerEntity player, Hand hand) {
		ItemStack itemStack = player.getItemInHand(hand);
		if (itemStack.is(Items.flintAndSteel)) {
			// The sound plays on both sides with a random pitch.
			level.playSound(player, getX(), getY(), getZ(), SoundEvents.FLINTANDSTEEL_USE, getSoundSource(), 1.0F,
					random.nextFloat() * Float.intBitsToFloat((int) (flintPitchRangeKey ^ 0x2a9c6f0290988446L))
					+ Float.intBitsToFloat((int) (flintPitchBaseKey ^ 0x2a9c6f0290988446L)));
			// Ignition and the one point of durability damage happen only on the server.
			if (!level.isClientSide) {
				ignite();
				itemStack.hurtAndBreak(1, player, (playerx) -> {
					playerx.broadcastBreakEvent(hand);
				});
			}

			return InteractionResult.fromSuccess(level.isClientSide);
		} else {
			return super.tryInteractEntity(player, hand);
		}
	}

	private void explode() {
		if (!level.isClientSide) {
			// Blocks are destroyed only when the mob griefing rule is on. A powered creeper
			// doubles the radius, for example from 3 to 6.
			Explosion.BlockInteraction interaction = level.getGameRules().getBoolean(GameRules.MOB_GRIEFING) ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.NONE;
			float multiplier = isEnabled() ? 2.0F : 1.0F;
			// The creeper is marked dead before the blast and discarded after it. The cloud is
			// then built from the position and effects this object still holds.
			LivingEntity.setDeadState(this, true);
			level.explode(this, getX(), getY(), getZ(), (float)getExplosionRadius(this) * multiplier, interaction);
			discard();
			spawnLingeringCloud();
		}

	}

	private void spawnLingeringCloud() {
		Collection<MobEffectInstance> collection = getActiveEffects();
		// A cloud is spawned only when the creeper has active effects.
		if (!collection.isEmpty()) {
			AreaEffectCloud cloud = new AreaEffectCloud(level, getX(), getY(), getZ());
			cloud.setRadius(Float.intBitsToFloat((int) (cloudRadiusKey ^ 0x54b392c8937230c2L)));
			cloud.setRadiusOnUse(Float.intBitsToFloat((int) (cloudRadiusOnUseKey ^ 0x54b392c8937230c2L)));
			cloud.setDuration(10);
			cloud.setWaitTime(cloud.getDuration() / 2);
			// The radius shrinks by radius / 10 per tick over the 10-tick duration, which brings
			// it to zero by the end. The wait time is 5 ticks.
			cloud.setRadiusPerTick(-cloud.getRadius() / cloud.getDuration());

			MobEffectInstance effect;
			// The update clause adds a copy of each effect after the body has fetched it, so the
			// cloud never holds the creeper's own instances.
			for(Iterator<MobEffectInstance> iterator = collection.iterator(); iterator.hasNext(); cloud.addEffect(new MobEffectInstance(effect))) {
				effect = iterator.next();
			}

			level.addFreshEntity(cloud);
		}

	}

	public boolean isIgnited() {
		return entityData.get(IGNITED_KEY);
	}

	public void ignite() {
		entityData.set(IGNITED_KEY, true);
	}

	public boolean isReadyToIgnite() {
		// The creeper is ready when powered and its ignition count is below 1, which is the state
		// of a new creeper.
		return isEnabled() && getIgnitionCount(this) < 1;
	}

	public void incrementIgnitionCount() {
		setIgnitionCount(this, getIgnitionCount(this) + 1);
	}
}
