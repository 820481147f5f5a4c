/*
 * Base behaviour for mobs that take part in raids. It links an entity to an optional Raid and
 * registers goals for picking up the raid item, heading to the raid, walking toward home points
 * and celebrating a win. It also hooks ticking, death, damage, item pickup and save/load so the
 * raid learns of the entity's wave, leadership, injuries and death. Wave, join flag and cooldown
 * live in private int fields reached through the static getters and setters near the end. A second
 * join flag is kept in synced entity data and is toggled by the celebrate goal.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public abstract class Raider extends PatrollingMonster {
	/**
	 * Synced boolean, defined as false in defineSynchedData and read and written by isCanJoinRaid
	 * and setCanJoinRaid(boolean); it is separate from canJoinRaidFlags.
	 */
	protected static final EntityDataKey<Boolean> CAN_JOIN_RAID;
	/**
	 * Accepts a dropped item only if its pickup delay is over, it is alive and its stack matches
	 * Raid.getValidItem(); PickUpItemsGoal uses it to find targets.
	 */
	public static final Predicate<ItemEntity> VALID_RAID_TARGET;
	/**
	 * Raid this entity belongs to, or null; set by setRaid, restored from the saved raid id, and
	 * checked by the overrides before they touch raid state.
	 */
	@Nullable
	protected Raid raid;
	/**
	 * Apart from the constructor, this is read and written only through getWave(Raider) and
	 * setWave(Raider, int).
	 */
	private int wave;
	/**
	 * Bit 0 of the unmasked value is the join flag; setCanJoinRaid(Raider, boolean) writes 1 or 0
	 * and canJoinRaid(Raider) tests that bit.
	 */
	private int canJoinRaidFlags;
	private int raidCooldown;

	// Int fields are stored XOR-masked with a key chosen randomly per run.
	private static final long xorKey;
	/**
	 * Each of these holds a seed XORed with a shared constant; each use XORs it again with a
	 * second constant and reinterprets the bits, so editing a seed changes the value the code
	 * reads.
	 */
	public static volatile long returnGoalSpeedBits;
	public static volatile long joinCheckIntervalBits;
	public static volatile long badOmenDurationBits;
	public static volatile long dropChanceBits;
	public static volatile long dropChanceSeed;
	public static volatile long badOmenDurationSeed;
	public static volatile long joinCheckIntervalSeed;
	public static volatile long returnGoalSpeedSeed;
	static {
		// The key is drawn once per class load, so masked field values mean nothing in another
		// run; save data uses the unmasked values from the getters.
		xorKey = ThreadLocalRandom.current().nextLong();
		returnGoalSpeedSeed = 1301217104459517692L;
		joinCheckIntervalSeed = 9035045319187475702L;
		badOmenDurationSeed = 238767783625352210L;
		dropChanceSeed = -3761908770377050658L;
		dropChanceBits = dropChanceSeed ^ 0x10b35d0bb420aa39L;
		badOmenDurationBits = badOmenDurationSeed ^ 0x10b35d0bb420aa39L;
		joinCheckIntervalBits = joinCheckIntervalSeed ^ 0x10b35d0bb420aa39L;
		returnGoalSpeedBits = returnGoalSpeedSeed ^ 0x10b35d0bb420aa39L;
		CAN_JOIN_RAID = SynchedEntityData.defineId(Raider.class, DataSerializers.BOOLEAN);
		VALID_RAID_TARGET = itemEntity -> !itemEntity.isPickupDelayed() && itemEntity.isAlive()
				&& ItemStack.matches(itemEntity.getItem(), Raid.getValidItem());
	}

	protected Raider(EntityType<? extends Raider> entityType, Level world) {
		super(entityType, world);
		// Masking zero stores the low 32 bits of the key, and the getters XOR those bits away
		// again, so a fresh entity reads wave 0, no join flag and cooldown 0.
		raidCooldown = (int) (0 ^ xorKey);
		canJoinRaidFlags = (int) (0 ^ xorKey);
		wave = (int) (0 ^ xorKey);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		goalSelector.addGoal(1, new PickUpItemsGoal(this));
		goalSelector.addGoal(3, new PathfindToRaidGoal(this));
		// The speed is decoded from returnGoalSpeedBits, and the range of 1 feeds how close counts
		// as having reached a home point.
		goalSelector.addGoal(4, new ReturnToRaidGoal(this,
				Double.longBitsToDouble(returnGoalSpeedBits ^ 0x3d4d4bc882d864c5L), 1));
		goalSelector.addGoal(5, new CelebrateGoal(this));
	}

	@Override
	protected void defineSynchedData() {
		super.defineSynchedData();
		entityData.define(CAN_JOIN_RAID, Boolean.valueOf(false));
	}

	public abstract void setWaveAndFlag(int wave, boolean hasRaid);

	/**
	 * Reads the masked field, not the synced CAN_JOIN_RAID entry that isCanJoinRaid reads.
	 */
	public boolean isCanJoinRaidNow() {
		return canJoinRaid(this);
	}

	public void setRaidFlag(boolean hasRaid) {
		setCanJoinRaid(this, hasRaid);
	}

	@Override
	public void tickLiving() {
		// Raid joining and the use-tick reset run only on the server and for living entities; the
		// parent tick always runs afterwards.
		if (level instanceof ServerLevel && isAlive()) {
			Raid raid = getRaid();
			if (isCanJoinRaidNow()) {
				if (raid == null) {
					// The raid lookup runs only on game ticks that are a multiple of the interval
					// decoded from joinCheckIntervalBits, not every tick.
					if (level.getGameTime() % (joinCheckIntervalBits
							^ 0x6dd1b0d2af9906dbL) == 0L) {
						Raid raid2 = ((ServerLevel) level).getRaidAt(blockPosition());
						// The raid at this position is joined only if RaidManager.isInRaid accepts
						// this entity; the raid's spawned-group count is passed as the first
						// argument.
						if (raid2 != null && RaidManager.isInRaid(this, raid2)) {
							raid2.joinRaid(raid2.getGroupsSpawned(), this, null, true);
						}
					}
				} else {
					// While in a raid and targeting a player or an iron golem, the use ticks are
					// zeroed on every server tick.
					LivingEntity livingEntity = getTarget();
					if (livingEntity != null
							&& (livingEntity.getType() == EntityType.PLAYER || livingEntity.getType() == EntityType.IRON_GOLEM)) {
						LivingEntity.setUseTicks(this, 0);
					}
				}
			}
		}

		super.tickLiving();
	}

	@Override
	protected void tickAge() {
		// Adds 2 per call without calling the parent; tickLiving zeroes the same counter while the
		// raider fights a player or golem.
		LivingEntity.setUseTicks(this, LivingEntity.getUseTicks(this) + 2);
	}

	@Override
	public void die(DamageContext DamageContext) {
		// Raid bookkeeping on the server: a leader frees its wave slot, a player killer is
		// recorded as a hero, and the raider is removed from the raid.
		if (level instanceof ServerLevel) {
			Entity2 entity = DamageContext.getEntity();
			Raid raid = getRaid();
			if (raid != null) {
				if (isPatrolLeader()) {
					raid.removeWaveMember(getWave());
				}

				if (entity != null && entity.getType() == EntityType.PLAYER) {
					raid.addHero(entity);
				}

				raid.removeRaider(this, false);
			}

			// A leader that dies outside any raid can pass the effect to the player responsible,
			// either the killer itself or the owner of a tame wolf that made the kill.
			if (isPatrolLeader() && raid == null && ((ServerLevel) level).getRaidAt(blockPosition()) == null) {
				ItemStack itemStack2 = getItemBySlot(EquipmentSlot.HEAD);
				PlayerEntity playerEntity = null;
				if (entity instanceof PlayerEntity) {
					playerEntity = (PlayerEntity) entity;
				} else if (entity instanceof Wolf) {
					Wolf wolfEntity = (Wolf) entity;
					LivingEntity livingEntity = wolfEntity.getOwner();
					if (wolfEntity.isTame() && livingEntity instanceof PlayerEntity) {
						playerEntity = (PlayerEntity) livingEntity;
					}
				}

				// The effect needs a non-empty head item matching Raid.getValidItem() and a
				// resolved player.
				if (!itemStack2.isEmpty() && ItemStack.matches(itemStack2, Raid.getValidItem()) && playerEntity != null) {
					MobEffectInstance statusEffectInstance = playerEntity.getEffect(MobEffects.BAD_OMEN);
					// With an existing amplifier a the new amplifier is 1 + a, otherwise 0,
					// clamped to 0..4: amplifier 2 gives 3, and amplifier 5 gives 6, clamped to 4.
					// The old effect is removed first.
					int i = 1;
					if (statusEffectInstance != null) {
						i += statusEffectInstance.getAmplifier();
						playerEntity.removeEffect(MobEffects.BAD_OMEN);
					} else {
						--i;
					}

					i = MathHelper.clamp(i, 0, 4);
					MobEffectInstance statusEffectInstance2 = new MobEffectInstance(MobEffects.BAD_OMEN,
							(int) (badOmenDurationBits ^ 0x13e31b030aea9aebL), i, false, false, true);
					// When DISABLE_RAIDS is on the new effect is not applied, although any old one
					// was already removed above.
					if (!level.getGameRules().getBoolean(GameRules.DISABLE_RAIDS)) {
						playerEntity.addEffect(statusEffectInstance2);
					}
				}
			}
		}

		// Parent death logic runs last, on client and server alike.
		super.die(DamageContext);
	}

	@Override
	public boolean canPickUpLoot() {
		// Normal loot pickup is off during an active raid; the raid item is then taken through
		// PickUpItemsGoal and applyPickUp.
		return !hasActiveRaid();
	}

	public void setRaid(@Nullable Raid raid) {
		this.raid = raid;
	}

	@Nullable
	public Raid getRaid() {
		return raid;
	}

	public boolean hasActiveRaid() {
		// A raid that is set but not active counts as none here.
		return getRaid() != null && getRaid().isActive();
	}

	public void setWave(int wave) {
		setWave(this, wave);
	}

	public int getWave() {
		return getWave(this);
	}

	/**
	 * Synced flag, distinct from the masked flag behind isCanJoinRaidNow; CelebrateGoal sets it
	 * true on start and false on stop.
	 */
	public boolean isCanJoinRaid() {
		return entityData.get(CAN_JOIN_RAID);
	}

	public void setCanJoinRaid(boolean canJoinRaid) {
		entityData.set(CAN_JOIN_RAID, canJoinRaid);
	}

	@Override
	public void addAdditionalSaveData(NbtCompound nbt) {
		super.addAdditionalSaveData(nbt);
		// Saved unmasked through the static getters, because the mask key changes each run.
		nbt.setInt("Wave", getWave(this));
		nbt.setBoolean("CanJoinRaid", canJoinRaid(this));
		// Only the raid id is saved; readAdditionalSaveData looks the raid up again by that id.
		if (raid != null) {
			nbt.setInt("RaidId", raid.getId());
		}

	}

	@Override
	public void readAdditionalSaveData(NbtCompound nbt) {
		super.readAdditionalSaveData(nbt);
		// The wave must be restored first, because addRaider and setLeader below read it.
		setWave(this, nbt.getInt("Wave"));
		setCanJoinRaid(this, nbt.getBoolean("CanJoinRaid"));
		// Without a RaidId tag of type 3 the raid field is left as it is.
		if (nbt.hasTagOfType("RaidId", 3)) {
			if (level instanceof ServerLevel) {
				// The lookup happens only on a server level; an unknown id yields null and the
				// entity then joins no raid.
				raid = ((ServerLevel) level).getRaids().getRaid(nbt.getInt("RaidId"));
			}

			if (raid != null) {
				// Registers again under the saved wave, and as that wave's leader if it was one.
				raid.addRaider(getWave(this), this, false);
				if (isPatrolLeader()) {
					raid.setLeader(getWave(this), this);
				}
			}
		}

	}

	@Override
	protected void applyPickUp(ItemEntity itemEntity) {
		ItemStack itemStack = itemEntity.getItem();
		// bl is true when the raid already has a raider stored for this wave; the raid item is
		// then not taken and normal pickup runs instead.
		boolean bl = hasActiveRaid() && getRaid().getRaiderAt(getWave()) != null;
		if (hasActiveRaid() && !bl && ItemStack.matches(itemStack, Raid.getValidItem())) {
			EquipmentSlot equipmentSlot = EquipmentSlot.HEAD;
			ItemStack itemStack2 = getItemBySlot(equipmentSlot);
			// With offset o and chance c > 0, max(r - o, 0) < c holds exactly when r < o + c,
			// where r is uniform in [0,1); o = 0.25 and c = 0.5 drop the old head item when r <
			// 0.75.
			double d = (double) getDropChance(equipmentSlot);
			if (!itemStack2.isEmpty() && Math.max(random.nextFloat()
					- Float.intBitsToFloat((int) (dropChanceBits ^ 0xdb785eec29d3b32aL)), 0.0F) < d) {
				spawnAtLocation(itemStack2);
			}

			// After equipping, the raider becomes this wave's leader both in the raid and through
			// its own patrol-leader flag.
			onItemEntityPickup(itemEntity);
			setItemBySlot(equipmentSlot, itemStack);
			take(itemEntity, itemStack.getCount());
			itemEntity.discard();
			getRaid().setLeader(getWave(), this);
			setPatrolLeader(true);
		} else {
			super.applyPickUp(itemEntity);
		}

	}

	@Override
	public boolean shouldDespawnAt(double d) {
		// A raider that belongs to a raid never despawns through this check.
		return getRaid() == null && super.shouldDespawnAt(d);
	}

	@Override
	public boolean isRidingEntity() {
		// Belonging to a raid makes this true even when the parent returns false.
		return super.isRidingEntity() || getRaid() != null;
	}

	public int getRaidCooldown() {
		return getRaidCooldown(this);
	}

	public void setRaidCooldown(int cooldown) {
		setRaidCooldown(this, cooldown);
	}

	@Override
	public boolean hurt(DamageContext source, float amount) {
		if (hasActiveRaid()) {
			getRaid().onRaiderHurt();
		}

		return super.hurt(source, amount);
	}

	@Override
	@Nullable
	public ConfigMarker finalizeSpawn(Visitable world, LocalDifficulty difficulty, MobSpawnType spawnReason,
			@Nullable ConfigMarker entityData, @Nullable NbtCompound entityNbt) {
		// The join flag is set for every spawn except a witch spawning naturally.
		setRaidFlag(getType() != EntityType.WITCH || spawnReason != MobSpawnType.NATURAL);
		return super.finalizeSpawn(world, difficulty, spawnReason, entityData, entityNbt);
	}

	public abstract IdentifierHolder getRaidPosition();

	/**
	 * Returns the patrolling state; RaiderRallyGoal uses it as one of its start conditions.
	 */
	public static boolean isRaidActive(Raider raider) {
		return raider.isPatrolling();
	}

	public static float getVoiceVolume(Raider raider) {
		return raider.getVoiceVolume();
	}

	public static Random getRandom(Raider raider) {
		return raider.random;
	}

	/**
	 * These static accessors unmask the fields; the instance methods and save/load all go through
	 * them.
	 */
	public static int getWave(Raider raider) {
		return (int) (raider.wave ^ xorKey);
	}

	public static void setWave(Raider raider, int value) {
		raider.wave = (int) (value ^ xorKey);
	}

	public static boolean canJoinRaid(Raider raider) {
		return ((int) (raider.canJoinRaidFlags ^ xorKey) & 1) != 0;
	}

	public static void setCanJoinRaid(Raider raider, boolean value) {
		// Stores 1 or 0 masked, so canJoinRaid tests bit 0 after unmasking.
		raider.canJoinRaidFlags = (int) ((long) (value ? 1 : 0) ^ xorKey);
	}

	public static int getRaidCooldown(Raider raider) {
		return (int) (raider.raidCooldown ^ xorKey);
	}

	public static void setRaidCooldown(Raider raider, int value) {
		raider.raidCooldown = (int) (value ^ xorKey);
	}

	/**
	 * Makes a patrolling raider that has a target but no raid stop and rally nearby raiders
	 * against that target, turning aggressive once the target is close.
	 */
	protected class RaiderRallyGoal extends Goal {
		private final Raider raider;
		private final float range;
		public final TargetSelector searchPredicate;
		/**
		 * Its own key, drawn per class load, for masking range as raw float bits.
		 */
		private static final long rangeKey;
		public static volatile long searchRangeBits;
		public static volatile long startInflateBits;
		public static volatile long stopInflateBits;
		public static volatile long lookAngleBits;
		public static volatile long lookAngleSeed;
		public static volatile long stopInflateSeed;
		public static volatile long startInflateSeed;
		public static volatile long searchRangeSeed;
		static {
			rangeKey = ThreadLocalRandom.current().nextLong();
			searchRangeSeed = -2596286554657225868L;
			startInflateSeed = -2524170745999456213L;
			stopInflateSeed = 3513866196130424357L;
			lookAngleSeed = -7669696706024304286L;
			lookAngleBits = lookAngleSeed ^ 0xb3fb1aa18cf6cbdeL;
			stopInflateBits = stopInflateSeed ^ 0xb3fb1aa18cf6cbdeL;
			startInflateBits = startInflateSeed ^ 0xb3fb1aa18cf6cbdeL;
			searchRangeBits = searchRangeSeed ^ 0xb3fb1aa18cf6cbdeL;
		}

		public RaiderRallyGoal(AbstractIllager raider, float distance) {
			// The search range comes from searchRangeBits, and the selector ignores walls and
			// hidden state.
			searchPredicate = TargetSelector.createBare()
					.setRange(Double.longBitsToDouble(searchRangeBits ^ 0x28233983d27e48aaL)).ignoreWalls().ignoreHidden();
			this.raider = raider;
			// Stores the squared distance, masked: distance 8 gives 64, which tick later compares
			// with distanceToSqr.
			this.range = Float.intBitsToFloat((int) (Float.floatToRawIntBits(distance * distance) ^ rangeKey));
			setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
		}

		@Override
		public boolean canUse() {
			LivingEntity livingEntity = raider.getLastAttacker();
			// Starts only for a patrolling raider outside any raid that has a target, is not yet
			// aggressive and was not last hit by a player.
			return raider.getRaid() == null && Raider.isRaidActive(raider) && raider.getTarget() != null
					&& !raider.isAggressive() && (livingEntity == null || livingEntity.getType() != EntityType.PLAYER);
		}

		@Override
		public void start() {
			super.start();
			// Navigation stops first, then every raider in the inflated box that the selector
			// accepts gets this raider's target as its anger target.
			raider.getNavigation().stop();

			for (Raider raiderEntity : raider.level.collectMatchingOfClass(Raider.class, searchPredicate,
					raider, raider.getBoundingBox().inflate(Double.longBitsToDouble(startInflateBits ^ 0x2f2342b508b3c3f5L),
							Double.longBitsToDouble(startInflateBits ^ 0x2f2342b508b3c3f5L),
							Double.longBitsToDouble(startInflateBits ^ 0x2f2342b508b3c3f5L)))) {
				raiderEntity.setAngerTarget(raider.getTarget());
			}

		}

		@Override
		public void stop() {
			super.stop();
			LivingEntity livingEntity = raider.getTarget();
			// On stop, if a target is still set, nearby raiders and this raider all turn
			// aggressive toward it.
			if (livingEntity != null) {
				Iterator iterator = raider.level
						.collectMatchingOfClass(Raider.class, searchPredicate, raider,
								raider.getBoundingBox().inflate(Double.longBitsToDouble(stopInflateBits ^ 0xc318d811a46dadfbL),
										Double.longBitsToDouble(stopInflateBits ^ 0xc318d811a46dadfbL),
										Double.longBitsToDouble(stopInflateBits ^ 0xc318d811a46dadfbL)))
						.iterator();

				while (iterator.hasNext()) {
					Raider raiderEntity = (Raider) iterator.next();
					raiderEntity.setAngerTarget(livingEntity);
					raiderEntity.setAggressive(true);
				}

				raider.setAggressive(true);
			}

		}

		@Override
		public boolean requiresUpdateEveryTick() {
			return true;
		}

		@Override
		public void tick() {
			LivingEntity livingEntity = raider.getTarget();
			if (livingEntity != null) {
				// Farther than the range, the raider watches the target and now and then plays
				// its idle sound. Within range, it turns aggressive.
				if (raider.distanceToSqr(livingEntity) > getRaidRange(this)) {
					raider.getLookControl().lookAt(livingEntity, Float
							.intBitsToFloat((int) (lookAngleBits ^ 0x2674d9da8376dabcL)), Float.intBitsToFloat((int) (lookAngleBits ^ 0x2674d9da8376dabcL)));
					// nextInt(50) == 0 is a 1 in 50 chance on each tick.
					if (Raider.getRandom(raider).nextInt(50) == 0) {
						raider.playIdleSound();
					}
				} else {
					raider.setAggressive(true);
				}

				super.tick();
			}
		}

		/**
		 * Undoes the masking from the constructor and returns the squared distance.
		 */
		public static float getRaidRange(RaiderRallyGoal goal) {
			return Float.intBitsToFloat((int) (Float.floatToRawIntBits(goal.range) ^ rangeKey));
		}
	}

	/**
	 * Sends a raider that may lead toward a dropped raid item when its wave has no live raider
	 * stored, and picks the item up once the path reaches it.
	 */
	public class PickUpItemsGoal<T extends Raider> extends Goal {
		private final T raider;
		public static volatile long searchXzBits;
		public static volatile long searchYBits;
		public static volatile long moveSpeedBits;
		public static volatile long reachDistanceBits;
		public static volatile long pickupRangeBits;
		static {
			pickupRangeBits = 953764315032623214L;
			reachDistanceBits = 8276186926793239639L;
			moveSpeedBits = 3574315645914859329L;
			searchYBits = 5641008406255912769L;
			searchXzBits = 5645512005883283265L;
		}

		public PickUpItemsGoal(final T raider) {
			this.raider = raider;
			setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
		}

		@Override
		public boolean canUse() {
			Raid raid = raider.getRaid();
			// Requires an active raid that is not stopped, a raider allowed to lead, and a head
			// slot that does not already hold the raid item.
			if (raider.hasActiveRaid() && !raider.getRaid().isStopped() && raider.canBeLeader()
					&& !ItemStack.matches(raider.getItemBySlot(EquipmentSlot.HEAD), Raid.getValidItem())) {
				Raider raiderEntity = raid.getRaiderAt(raider.getWave());
				// A live raider already stored for this wave blocks the search; a dead or missing
				// one lets this raider try to take its place.
				if (raiderEntity != null && raiderEntity.isAlive()) {
					return false;
				} else {
					List<ItemEntity> list = raider.level.getEntitiesOfClass(ItemEntity.class, raider
							.getBoundingBox()
							.inflate(Double.longBitsToDouble(searchXzBits ^ 0xe68e34215e04741L),
									Double.longBitsToDouble(searchYBits
							^ 0xe68e34215e04741L),
									Double.longBitsToDouble(searchXzBits ^ 0xe68e34215e04741L)),
							Raider.VALID_RAID_TARGET);
					// Only the first item found is targeted, and the goal starts only if
					// navigation accepts a path to it.
					return !list.isEmpty() && raider.getNavigation().moveTo((Entity2) list.get(0),
							Double.longBitsToDouble(moveSpeedBits ^ 0xe68e34215e04741L));
				}
			} else {
				return false;
			}
		}

		@Override
		public void tick() {
			// Once the path reaches its target within the decoded distance, the first valid item
			// nearby is passed to applyPickUp, which checks the raid conditions again.
			if (raider.getNavigation().getPath().reachesTarget(raider.position(),
					Double.longBitsToDouble(reachDistanceBits ^ 0x4d2c73975cf6986eL))) {
				List<ItemEntity> list = raider.level.getEntitiesOfClass(ItemEntity.class, raider
						.getBoundingBox()
						.inflate(Double.longBitsToDouble(pickupRangeBits ^ 0x4d2c73975cf6986eL),
								Double.longBitsToDouble(pickupRangeBits ^ 0x4d2c73975cf6986eL),
								Double.longBitsToDouble(pickupRangeBits
										^ 0x4d2c73975cf6986eL)),
						Raider.VALID_RAID_TARGET);
				if (!list.isEmpty()) {
					raider.applyPickUp(list.get(0));
				}
			}

		}
	}

	/**
	 * Runs while a living raider with no target is in a raid that reports victory; the synced join
	 * flag stays true meanwhile, and the raider makes random sounds and jumps.
	 */
	public class CelebrateGoal extends Goal {
		private final Raider raider;

		public CelebrateGoal(Raider raider) {
			this.raider = raider;
			setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
		}

		@Override
		public boolean canUse() {
			Raid raid = raider.getRaid();
			return raider.isAlive() && raider.getTarget() == null && raid != null && raid.isVictory();
		}

		@Override
		public void start() {
			raider.setCanJoinRaid(true);
			super.start();
		}

		@Override
		public void stop() {
			raider.setCanJoinRaid(false);
			super.stop();
		}

		@Override
		public void tick() {
			// Each tick has a 1 in adjustedTick(100) chance of a voice sound, played through the
			// outer entity, which is this same raider when the goal comes from registerGoals.
			if (!raider.isSilent() && Raider.getRandom(raider).nextInt(adjustedTick(100)) == 0) {
				Raider.this.playSound(Raider.this.getRaidPosition(),
						Raider.getVoiceVolume(Raider.this), Raider.this.getVoicePitch());
			}

			if (!raider.isPassenger() && Raider.getRandom(raider).nextInt(adjustedTick(50)) == 0) {
				raider.getJumpControl().jump();
			}

			super.tick();
		}
	}

	/**
	 * Walks a raider in an active raid with no target toward random nearby home points,
	 * remembering the last few it reached so that it skips them.
	 */
	static class ReturnToRaidGoal extends Goal {
		private final Raider raider;
		private final double speed;
		private BlockPos targetPosition;
		/**
		 * Recently reached targets; stop adds one, and canUse trims one before each search.
		 */
		private final List<BlockPos> visitedPositions;
		private final int range;
		/**
		 * Bit 0 after unmasking marks that no step toward the target could be found.
		 */
		private int stuckFlag;

		/**
		 * Own key for speed, range and stuckFlag, separate from the outer class key.
		 */
		private static final long xorKey;
		public static volatile long farSearchBits;
		public static volatile long nearSearchBits;
		public static volatile long nearSearchSeed;
		public static volatile long farSearchSeed;
		static {
			xorKey = ThreadLocalRandom.current().nextLong();
			farSearchSeed = 1913378668567211264L;
			nearSearchSeed = 1918697363329920256L;
			nearSearchBits = nearSearchSeed ^ 0x83dc242d7dcb597fL;
			farSearchBits = farSearchSeed ^ 0x83dc242d7dcb597fL;
		}

		public ReturnToRaidGoal(Raider raider, double speed, int range) {
			visitedPositions = Lists.newArrayList();
			this.raider = raider;
			// Speed is masked as raw long bits and unmasked by getSpeed.
			this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ xorKey);
			this.range = (int) (range ^ xorKey);
			this.stuckFlag = (int) (0 ^ xorKey);
			setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
		}

		@Override
		public boolean canUse() {
			trimVisitedPositions();
			// Trimming runs first, so findTargetPosition filters candidates against the pruned
			// list.
			return isRaidActiveAndAlive() && findTargetPosition() && raider.getTarget() == null;
		}

		private boolean isRaidActiveAndAlive() {
			return raider.hasActiveRaid() && !raider.getRaid().isStopped();
		}

		private boolean findTargetPosition() {
			ServerLevel serverWorld = (ServerLevel) raider.level;
			BlockPos blockPos = raider.blockPosition();
			// Picks a random home point within 48 blocks that isNewPosition accepts; the cast
			// requires a server level.
			Optional<BlockPos> optional = serverWorld.getPoiManager().findRandom(
					(poiType) -> poiType == Target2.HOME, this::isNewPosition,
					PoiManager.PoiFilter.ANY, blockPos, 48, Raider.getRandom(raider));
			if (!optional.isPresent()) {
				return false;
			} else {
				targetPosition = optional.get().immutable();
				return true;
			}
		}

		@Override
		public boolean canContinueToUse() {
			// Ends when navigation is done, a target appears, the raider is within its width plus
			// range of the target, or the stuck flag is set.
			if (raider.getNavigation().isDone()) {
				return false;
			} else {
				return raider.getTarget() == null
						&& !targetPosition.closerThan(raider.position(), raider.getBbWidth() + getRange(this))
						&& !hasFlag(this);
			}
		}

		@Override
		public void stop() {
			// Only a target actually reached within range is remembered, so one abandoned for a
			// new attack target can be chosen again.
			if (targetPosition.closerThan(raider.position(), ReturnToRaidGoal.getRange(this))) {
				visitedPositions.add(targetPosition);
			}

		}

		@Override
		public void start() {
			super.start();
			LivingEntity.setDeathTime(raider, 0);
			raider.getNavigation().moveTo(targetPosition.getX(), targetPosition.getY(), targetPosition.getZ(),
					getSpeed(this));
			// Clears any stuck flag left by an earlier run.
			setFlag(this, false);
		}

		@Override
		public void tick() {
			// When a leg of the path ends, a new step toward the target is sought, first with the
			// 16 and 7 search sizes, then with 8 and 7.
			if (raider.getNavigation().isDone()) {
				Vec32 vec3d = Vec32.fromPositionOffsetXZ(targetPosition);
				Vec32 vec3d2 = PathFinder.getPosTowards(raider, 16, 7, vec3d,
						Double.longBitsToDouble(farSearchBits ^ 0xa68590c00909747fL));
				if (vec3d2 == null) {
					vec3d2 = PathFinder.getPosTowards(raider, 8, 7, vec3d,
							Double.longBitsToDouble(nearSearchBits
									^ 0xa68590c00909747fL));
				}

				if (vec3d2 == null) {
					// With no step from either search, the stuck flag makes canContinueToUse end
					// the goal.
					setFlag(this, true);
					return;
				}

				raider.getNavigation().moveTo(vec3d2.x, vec3d2.y, vec3d2.z, getSpeed(this));
			}

		}

		private boolean isNewPosition(BlockPos pos) {
			// Linear scan with Objects.equals: returns false on the first visited entry equal to
			// pos, true if none matches.
			Iterator iterator = visitedPositions.iterator();

			BlockPos blockPos;
			do {
				if (!iterator.hasNext()) {
					return true;
				}

				blockPos = (BlockPos) iterator.next();
			} while (!Objects.equals(pos, blockPos));

			return false;
		}

		private void trimVisitedPositions() {
			// Drops only the oldest entry per call, so four entries take two calls to get down to
			// two.
			if (visitedPositions.size() > 2) {
				visitedPositions.remove(0);
			}

		}

		public static double getSpeed(ReturnToRaidGoal goal) {
			return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.speed) ^ xorKey);
		}

		public static int getRange(ReturnToRaidGoal goal) {
			return (int) (goal.range ^ xorKey);
		}

		public static boolean hasFlag(ReturnToRaidGoal goal) {
			return ((int) (goal.stuckFlag ^ xorKey) & 1) != 0;
		}

		public static void setFlag(ReturnToRaidGoal goal, boolean value) {
			goal.stuckFlag = (int) ((long) (value ? 1 : 0) ^ xorKey);
		}
	}
}
