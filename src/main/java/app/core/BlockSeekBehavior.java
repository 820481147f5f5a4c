/*
 * Drives a villager task: while the villager holds a target item, it picks a random nearby crop
 * that is not fully grown, walks to it and applies bone meal from its inventory. canStart scans
 * after a cooldown that begins at the last stop. onStart stores the target as walk memories and
 * equips the item. onTick fertilizes the crop when in reach and picks the next one. onStop clears
 * the hand and records the stop tick. The two tick counters and the attempt counter are stored
 * XOR-combined with a random key and are read only through the static accessors.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class BlockSeekBehavior extends BehaviorTask<Villager> {

    private static final int MAX_DURATION = 80;
    // nextCheckTick, lastCheckTick and attempts are stored XOR-masked with xorKey
    private long nextCheckTick;
    private long lastCheckTick;
    private int attempts = (int) (0 ^ BlockSeekBehavior.xorKey);
    /**
     * Current crop position, or empty when no suitable block was found, which makes shouldContinue
     * end the task.
     */
    private Optional<BlockPos> target;
    /**
     * Drawn once when the class loads, so the stored counter values only make sense within one
     * run.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    /**
     * The cooldown, the tick delay and the float given to SearchRequest are each recovered at use
     * by XOR of one of these fields with a literal, so these fields must keep the values the
     * static block assigns.
     */
    public static volatile long cooldownA;
    public static volatile long cooldownB;
    public static volatile long cooldownC;
    public static volatile long cooldownD;
    public static volatile long cooldownE;
    public static volatile long cooldownF;

    static {
        cooldownF = 5513278727633461486L;
        cooldownE = -2877949131523959996L;
        cooldownD = 8946011734528462024L;
        // cooldownA to cooldownC are derived from cooldownF, cooldownE and cooldownD, so these
        // three lines must follow the three above.
        cooldownC = cooldownD ^ 0x801ca21d4fade060L;
        cooldownB = cooldownE ^ 0x801ca21d4fade060L;
        cooldownA = cooldownF ^ 0x801ca21d4fade060L;
    }

    /**
     * The task may start only while both the KNOWN_POS and the SEARCH_TARGET memories are absent.
     * Each counter starts at zero by storing 0 XOR key.
     */
    public BlockSeekBehavior() {
        super(ImmutableMap.of(ComponentTypes.KNOWN_POS, MemoryStatus.VALUE_ABSENT, ComponentTypes.SEARCH_TARGET, MemoryStatus.VALUE_ABSENT));
        lastCheckTick = 0L ^ xorKey;
        nextCheckTick = 0L ^ xorKey;
        target = Optional.empty();
    }

    /**
     * Runs only on game ticks divisible by 10, and only if the task has never stopped (last tick
     * 0) or the cooldown has passed since the last stop. Without a TARGET_ITEM in the inventory it
     * returns false and does not scan. Otherwise it caches the found crop in target, which onStart
     * and onTick rely on.
     */
    protected boolean canStart(final ServerLevel pLevel, final Villager pOwner) {
        if (Entity2.getGameTime(pOwner) % 10 == 0 && (getLastCheckTick(this) == 0L || getLastCheckTick(this) + (cooldownA ^ 0xcc9fbbd783e2802eL) <= Entity2.getGameTime(pOwner))) {
            if (pOwner.getInventory().countItem(Items.TARGET_ITEM) <= 0) {
                return false;
            }
            this.target = this.findNearbyBlock(pLevel, pOwner);
            return this.target.isPresent();
        }
        return false;
    }

    /**
     * The task ends after 80 counted attempts or once no further crop can be found.
     */
    protected boolean shouldContinue(final ServerLevel pLevel, final Villager pOwner, final long pGameTime) {
        return getAttempts(this) < 80 && this.target.isPresent();
    }

    /**
     * Visits the 27 positions of the 3×3×3 cube around the villager and picks one suitable
     * position uniformly by reservoir sampling: the k-th match replaces the choice with chance
     * 1/k. Example with three matches: the third is kept with chance 1/3, the second with 1/2·2/3
     * = 1/3, and the first with 1·1/2·2/3 = 1/3.
     */
    private Optional<BlockPos> findNearbyBlock(final ServerLevel level, final Villager entity) {
        final BlockPos.MutablePos pos = new BlockPos.MutablePos();
        Optional<BlockPos> validPos = Optional.empty();
        int validCount = 0;
        for (int dx = -1; dx <= 1; ++dx) {
            for (int dy = -1; dy <= 1; ++dy) {
                for (int dz = -1; dz <= 1; ++dz) {
                    pos.setWithOffset((BlockPos2) entity.blockPosition(), dx, dy, dz);
                    if (this.isSuitableBlock(pos, level)) {
                        ++validCount;
                        if (level.random.nextInt(validCount) == 0) {
                            // The mutable cursor is reused for every offset, so the kept position
                            // must be an immutable copy.
                            validPos = Optional.of(pos.immutable());
                        }
                    }
                }
            }
        }
        return validPos;
    }

    /**
     * A block qualifies only if it is a CropBlock that has not reached its maximum age.
     */
    private boolean isSuitableBlock(final BlockPos pos, final ServerLevel level) {
        final CachedBlockState blockstate = level.getBlockState(pos);
        final Block2 block = blockstate.getBlock();
        return block instanceof CropBlock && !((CropBlock) block).isMaxAge(blockstate);
    }

    /**
     * Setting nextCheckTick to the start tick lets onTick act at once. The attempt count starts
     * again from zero.
     */
    protected void onStart(final ServerLevel pLevel, final Villager pEntity, final long pGameTime) {
        this.setMemories(pEntity);
        pEntity.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.TARGET_ITEM));
        setNextCheckTick(this, pGameTime);
        setAttempts(this, 0);
    }

    /**
     * When target is empty this does nothing, so the previous memories stay in place. Both
     * memories share one BlockPosTracker. The SearchRequest also gets a float recovered from
     * cooldownC and the value 1.
     */
    private void setMemories(final Villager entity) {
        this.target.ifPresent(pos -> {
            final BlockPosTracker positionWrapper = new BlockPosTracker(pos);
            entity.getBrainCache().setMemory(ComponentTypes.KNOWN_POS, positionWrapper);
            entity.getBrainCache().setMemory(ComponentTypes.SEARCH_TARGET, new SearchRequest(positionWrapper, Float.intBitsToFloat((int) (cooldownC ^ 0xfc3a3c5b39a66ca8L)), 1));
        });
    }

    /**
     * The recorded stop tick starts the cooldown that canStart checks.
     */
    protected void onStop(final ServerLevel pLevel, final Villager pEntity, final long pGameTime) {
        pEntity.setItemBySlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        setLastCheckTick(this, Entity2.getGameTime(pEntity));
    }

    /**
     * target.get() relies on shouldContinue having seen a present target. The method acts only
     * once nextCheckTick is reached and the villager is within 1.0 of the block.
     */
    protected void onTick(final ServerLevel level, final Villager entity, final long gameTime) {
        final BlockPos blockPos = this.target.get();
        if (gameTime < getNextCheckTick(this) || !blockPos.closerThan(entity.position(), 1.0)) {
            return;
        }
        ItemStack itemStack = ItemStack.EMPTY;
        final SlotContainer inventory = entity.getInventory();
        // Uses the first inventory slot that holds TARGET_ITEM. If none is left, no bone meal is
        // applied, but the attempt still counts.
        for (int i = 0, size = inventory.getSize(); i < size; ++i) {
            final ItemStack itemStack2 = inventory.getItem(i);
            if (itemStack2.is(Items.TARGET_ITEM)) {
                itemStack = itemStack2;
                break;
            }
        }
        // On success it plays level event 1505 at the block, retargets to a new nearby crop,
        // refreshes the memories and delays the next application by a recovered number of ticks.
        if (!itemStack.isEmpty() && BoneMealItem.applyBoneMeal(itemStack, level, blockPos)) {
            level.levelEvent(1505, blockPos, 0);
            this.target = this.findNearbyBlock(level, entity);
            this.setMemories(entity);
            setNextCheckTick(this, gameTime + (cooldownB ^ 0x5813da9e0273330cL));
        }
        // Every tick that passes both gates counts as an attempt, whether or not bone meal was
        // applied.
        setAttempts(this, getAttempts(this) + 1);
    }

    /**
     * Each accessor XORs with the same key on write and on read, so a get after a set returns the
     * value set. For attempts the XOR is done in long and cut to int, which still round-trips
     * because only the low 32 bits survive.
     */
    public static long getNextCheckTick(BlockSeekBehavior curDim) {
        return curDim.nextCheckTick ^ xorKey;
    }

    public static void setNextCheckTick(BlockSeekBehavior curDim, long nextCheckTick) {
        curDim.nextCheckTick = nextCheckTick ^ xorKey;
    }

    public static long getLastCheckTick(BlockSeekBehavior curDim) {
        return curDim.lastCheckTick ^ xorKey;
    }

    public static void setLastCheckTick(BlockSeekBehavior curDim, long lastCheckTick) {
        curDim.lastCheckTick = lastCheckTick ^ xorKey;
    }

    public static int getAttempts(BlockSeekBehavior curDim) {
        return (int) (curDim.attempts ^ xorKey);
    }

    public static void setAttempts(BlockSeekBehavior curDim, int attempts) {
        curDim.attempts = (int) (attempts ^ xorKey);
    }
}
