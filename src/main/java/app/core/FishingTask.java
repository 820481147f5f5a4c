/*
 * A villager behaviour that, once the nearest player has the Luck effect and a cooldown has run
 * out, records that player as FISHING_TARGET, follows and faces them, and after a delay within
 * reach throws loot toward them. onStart stamps the start time, onTick walks toward the player or
 * throws the rewards and sets a done bit, and canContinue ends the run after that bit is set or
 * the player stops qualifying. onStop rolls a new random cooldown and clears three memories. The
 * cooldown, done bit and start time are held XOR-masked with xorKey.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class FishingTask extends BehaviorTask<Villager> {
	private static final int BASE_TICKS = 5;
	private static final int COOLDOWN_TICKS = 600;
	private static final int MAX_DELAY_TICKS = 6600;
	private static final int RANGE = 20;
	/**
	 * This table maps the profession from the villager data to a loot table id. Professions not
	 * listed fall back to a single fallback item.
	 */
	private static final Map<Condition2, ResourceLocation> LOOT_TABLES = Util.make(Maps.newHashMap(), (lootTables) -> {
		lootTables.put(Condition2.CONDITION_N, LootTables.LOOT_J);
		lootTables.put(Condition2.CONDITION_K, LootTables.LOOT_BT2);
		lootTables.put(Condition2.CONDITION_O, LootTables.LOOT_E);
		lootTables.put(Condition2.CONDITION_G, LootTables.LOOT_E_SMALL);
		lootTables.put(Condition2.CONDITION_C, LootTables.LOOT_L);
		lootTables.put(Condition2.CONDITION_J, LootTables.LOOT_BH);
		lootTables.put(Condition2.CONDITION_F, LootTables.LOOT_M);
		lootTables.put(Condition2.CONDITION_B, LootTables.LOOT_BK);
		lootTables.put(Condition2.CONDITION_H, LootTables.LOOT_K);
		lootTables.put(Condition2.CONDITION_L, LootTables.LOOT_O);
		lootTables.put(Condition2.CONDITION_E, LootTables.LOOT_W);
		lootTables.put(Condition2.CONDITION_D, LootTables.LOOT_BG);
		lootTables.put(Condition2.CONDITION_M, LootTables.LOOT_BC);
	});
	private static final float SPEED_FACTOR = 0.5F;
	// Instance state is stored XOR-masked with xorKey.
	private int cooldownTimer;

	private int flags;
	/**
	 * The start time begins as a masked zero so that it reads as 0.
	 */
	private long lastUseTime = 0L ^ xorKey;
	
	private static final long xorKey = ThreadLocalRandom.current().nextLong();
	public static volatile long reelDelaySeed = 4812953662917572415L;
	public static volatile long approachSpeedSeed = 4812953662162597675L;
	public static volatile long reachDistanceSeed = -4820335672422066439L;
	public static volatile long reachDistanceKey = reachDistanceSeed ^ 0xedd7f78feeeead0L;
	public static volatile long approachSpeedKey = approachSpeedSeed ^ 0xedd7f78feeeead0L;
	public static volatile long reelDelayKey = reelDelaySeed ^ 0xedd7f78feeeead0L;
	
	public static int getCooldownTimer(FishingTask task) {
		return (int)(task.cooldownTimer ^ xorKey);
	}

	public static void setCooldownTimer(FishingTask task, int val) {
		task.cooldownTimer = (int)(val ^ xorKey);
	}

	public static boolean hasFlag(FishingTask task) {
		// Only bit 0 is read. setFlag rewrites the whole field, so it can hold nothing besides
		// that bit.
		return ((int)(task.flags ^ xorKey) & 1) != 0;
	}

	public static void setFlag(FishingTask task, boolean val) {
		task.flags = (int)((val ? 1L : 0L) ^ xorKey);
	}
	
	public static long getLastUseTime(FishingTask task) {
		return task.lastUseTime ^ xorKey;
	}
	
	public static void setLastUseTime(FishingTask task, long val) {
		task.lastUseTime = val ^ xorKey;
	}

	public FishingTask(int minDuration) {
		// The map lists three memories as REGISTERED and requires NEAREST_PLAYER to hold a value
		// before the task can start.
		super(
				ImmutableMap.of(
						ComponentTypes.LOOKING_AT_WATER, MemoryStatus.REGISTERED,
						ComponentTypes.NEARBY_WATER, MemoryStatus.REGISTERED,
						ComponentTypes.FISHING_TARGET, MemoryStatus.REGISTERED,
						ComponentTypes.NEAREST_PLAYER, MemoryStatus.VALUE_PRESENT
				),
				minDuration
		);
		flags = (int)(0 ^ xorKey);
		cooldownTimer = (int)(0 ^ xorKey);
		// With the initial 600, the first 600 qualifying canStart calls return false before one
		// returns true.
		setCooldownTimer(this, 600);
	}

	@Override
	protected boolean canStart(ServerLevel world, Villager owner) {
		// The cooldown counts down only on calls where a qualifying player exists. While no such
		// player exists, the timer does not change.
		if (!hasFishingRod(owner)) {
			return false;
		} else if (getCooldownTimer(this) > 0) {
			// A timer of 1 drops to 0 and this call still returns false; the next qualifying call
			// returns true.
			setCooldownTimer(this, getCooldownTimer(this) - 1);
			return false;
		}

		return true;
	}

	@Override
	protected void onStart(ServerLevel world, Villager owner, long time) {
		setFlag(this, false);
		// Clears the done bit and records the start time that the reel delay in onTick is measured
		// from.
		setLastUseTime(this, time);
		// This relies on canStart having just found a qualifying player.
		PlayerEntity player = findFishingRod(owner).get();
		owner.getBrainCache().setMemory(ComponentTypes.FISHING_TARGET, player);
		EntityUtil.setTrackedEntity(owner, player);
	}

	@Override
	protected boolean canContinue(ServerLevel world, Villager entity, long time) {
		return hasFishingRod(entity) && !hasFlag(this);
	}

	@Override
	protected void onTick(ServerLevel world, Villager entity, long time) {
		// This relies on canContinue having just confirmed the player is still present and has
		// Luck.
		PlayerEntity playerEntity = findFishingRod(entity).get();
		EntityUtil.setTrackedEntity(entity, playerEntity);
		if (canReelIn(entity, playerEntity)) {
			// Rewards are thrown once, after the delay from onStart has passed. The done bit set
			// afterwards makes the next canContinue end the task.
			if (time - getLastUseTime(this) > (reelDelayKey ^ 0x4c1674a3c8731dfbL)) {
				dropRewards(entity, playerEntity);
				setFlag(this, true);
			}
		} else {
			EntityUtil.trackEntity(entity, playerEntity, Float.intBitsToFloat((int) (approachSpeedKey ^ 0x4c1674a3c8731dfbL)), 5);
		}
	}

	@Override
	protected void onStop(ServerLevel world, Villager entity, long time) {
		// The new cooldown is drawn from 600 to 6600 ticks. Clearing the memories means the water
		// and target state must be found again before another run.
		setCooldownTimer(this, randomCooldown(world));
		entity.getBrainCache().eraseMemory(ComponentTypes.FISHING_TARGET);
		entity.getBrainCache().eraseMemory(ComponentTypes.LOOKING_AT_WATER);
		entity.getBrainCache().eraseMemory(ComponentTypes.NEARBY_WATER);
	}

	private void dropRewards(Villager entity, LivingEntity thrower) {
		Iterator<ItemStack> iterator = rollLoot(entity).iterator();

		while(iterator.hasNext()) {
			ItemStack itemStack = iterator.next();
			EntityUtil.throwItem(entity, itemStack, thrower.position());
		}

	}

	private List<ItemStack> rollLoot(Villager entity) {
		// A villager in water always yields one fishing item, whatever its profession.
		if (entity.isInWater()) {
			return ImmutableList.of(new ItemStack(Items.FISHING_ITEM));
		} else {
			Condition2 condition = entity.getVillagerData().getProfession();
			if (LOOT_TABLES.containsKey(condition)) {
				LootTable lootTable = entity.level.getServer().getLootTables().get(LOOT_TABLES.get(condition));
				// The loot table is rolled with the fishing parameter set, the villager's position
				// as origin, the villager as this entity, and its random source.
				return lootTable.getRandomItems((
						new LootContext.Builder((ServerLevel)entity.level))
						.withParameter(LootContextParams.ORIGIN, entity.position())
						.withParameter(LootContextParams.THIS_ENTITY, entity)
						.withRandom(entity.getRandomSource())
						.create(LootContextParamSets.FISHING)
						);
			} else {
				return ImmutableList.of(new ItemStack(Items.FALLBACK_ITEM));
			}
		}
	}

	private boolean hasFishingRod(Villager entity) {
		return findFishingRod(entity).isPresent();
	}

	private Optional<PlayerEntity> findFishingRod(Villager entity) {
		return entity.getBrainCache().getMemory(ComponentTypes.NEAREST_PLAYER).filter(this::isUsableRod);
	}

	private boolean isUsableRod(PlayerEntity in) {
		// Any player with the Luck effect counts, whatever they are holding.
		return in.hasEffect(MobEffects.LUCK);
	}

	private boolean canReelIn(Villager entity, PlayerEntity playerEntity) {
		BlockPos blockPos = playerEntity.getBlockPos();
		// Compares block positions only, against a reach distance taken from the bits of a double.
		return entity.getBlockPos().closerThan(blockPos, Double.longBitsToDouble(reachDistanceKey ^ 0xf3d3c5463dcd7c29L));
	}

	private static int randomCooldown(ServerLevel world) {
		// nextInt(6001) returns 0 to 6000. A roll of 0 gives 600 and a roll of 6000 gives 6600,
		// which equals MAX_DELAY_TICKS.
		return 600 + world.random.nextInt(6001);
	}
}
