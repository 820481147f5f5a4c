/*
 * A brain behaviour that runs on a cooldown and searches points of interest within 48 blocks
 * matching the Target2's predicate. It asks navigation for a path to any of the found positions.
 * On success it claims the target and stores its dimension and position in a memory. Unreachable
 * positions get RetryMarkers with growing random delays, which filter later searches until they
 * are ready or dropped. The cooldown, the flag and the marker times are stored XORed with
 * per-class keys drawn at class load and read through static accessors.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Iterator;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class PickupItemsTask extends BehaviorTask<AbstractAttackingMob> {
    private static final int MIN_ACTIVE_TICKS = 5;
    private static final int PICKUP_COOLDOWN_TICKS = 20;
    public static final int SEARCH_RADIUS = 48;
    /**
     * Supplies the POI predicate used for search and claim, and the path range.
     */
    private final Target2 mob;
    private final ComponentTypes<DimensionPos> pickupMemory;
    /**
     * Holds 1 or 0 for pickupAllowed, XORed with xorKey. Read it only through hasPickupFlag.
     */
    private final int pickupAllowedFlag;
    private final Optional<Byte> slot;
    private final Long2ObjectMap<RetryMarker> retryMarkers = new Long2ObjectOpenHashMap();

    public PickupItemsTask(Target2 pWarrior, ComponentTypes<DimensionPos> pPrimaryMemoryType, ComponentTypes<DimensionPos> pSecondaryMemoryType, boolean pickupAllowed, Optional<Byte> pStatus) {
        super(buildMemories(pPrimaryMemoryType, pSecondaryMemoryType));
        this.mob = pWarrior;
        // Only this memory receives the claimed position. With the four-argument constructor it is
        // the same type as the primary.
        this.pickupMemory = pSecondaryMemoryType;
        this.pickupAllowedFlag = (int) ((long) (pickupAllowed ? 1 : 0) ^ xorKey);
        this.slot = pStatus;
    }

    public PickupItemsTask(Target2 pWarrior, ComponentTypes<DimensionPos> pMemoryType, boolean pickupAllowed, Optional<Byte> pStatus) {
        this(pWarrior, pMemoryType, pMemoryType, pickupAllowed, pStatus);
    }

    /**
     * Both memory types must be absent for the task to run. When both arguments are the same
     * object only one entry is added, because ImmutableMap.Builder rejects duplicate keys at build
     * time.
     */
    private static ImmutableMap<ComponentTypes<?>, MemoryStatus> buildMemories(ComponentTypes<DimensionPos> pPrimaryMemoryType, ComponentTypes<DimensionPos> pSecondaryMemoryType) {
        ImmutableMap.Builder<ComponentTypes<?>, MemoryStatus> builder = ImmutableMap.builder();
        builder.put(pPrimaryMemoryType, MemoryStatus.VALUE_ABSENT);
        if (pSecondaryMemoryType != pPrimaryMemoryType) {
            builder.put(pSecondaryMemoryType, MemoryStatus.VALUE_ABSENT);
        }

        return builder.build();
    }

    @Override
    protected boolean canStart(ServerLevel level, AbstractAttackingMob entity) {
        // While the flag is set and isUsingItemFreely is true, the task never starts.
        if (hasPickupFlag(this) && entity.isUsingItemFreely()) {
            return false;
        } else if (getCooldown(this) == 0L) {
            setCooldown(this, entity.level.getGameTime() + level.random.nextInt(20));
            return false;
        } else {
            return level.getGameTime() >= getCooldown(this);
        }
    }

    @Override
    protected void onStart(ServerLevel level, AbstractAttackingMob entity, long gameTime) {
        // The next run is pushed back by a decoded minimum plus 0 to 19 random ticks. This is set
        // before the search, so a failed search also waits.
        setCooldown(this, gameTime + (retryDelayMin ^ 0x8ce51880e0b40275L) + level.getRandom().nextInt(20));
        PoiManager poiManager = level.getPoiManager();
        // isExpired is true while a marker's last attempt is recent. This removes markers whose
        // last attempt lies at least the window in the past.
        this.retryMarkers.long2ObjectEntrySet().removeIf((entry) -> {
            return !entry.getValue().isExpired(gameTime);
        });
        // Unmarked positions pass and marked ones pass only when ready. Passing reschedules the
        // marker with a longer delay, so the filter changes state while the search runs.
        Predicate<BlockPos> retryFilter = (pos) -> {
            RetryMarker marker = this.retryMarkers.get(pos.asLong());
            if (marker == null) {
                return true;
            } else if (!marker.isReady(gameTime)) {
                return false;
            } else {
                marker.scheduleAttempt(gameTime);
                return true;
            }
        };
        // At most the decoded maxTargets positions with free space are collected. Putting them in
        // a set drops any order.
        Set<BlockPos> targets = (Set)poiManager.findPositions(this.mob.getPredicate(), retryFilter, entity.blockPosition(), 48, PoiManager.PoiFilter.HAS_SPACE).limit(maxTargets ^ 0x8ce51880e0b40275L).collect(Collectors.toSet());
        NodePath path = entity.getNavigation().createPath(targets, this.mob.getValidRange());
        if (path != null && path.canReach()) {
            BlockPos target = path.getTarget();
            // The claim happens only if the target still has a POI type. It then takes one ticket
            // at exactly that position, stores the memory, optionally broadcasts the status byte,
            // clears all markers and sends a debug update.
            poiManager.getType(target).ifPresent((type) -> {
                poiManager.takePoi(this.mob.getPredicate(), (pos) -> {
                    return pos.equals(target);
                }, target, 1);
                entity.getBrain().setMemory(this.pickupMemory, DimensionPos.of(level.dimension(), target));
                this.slot.ifPresent((status) -> {
                    level.broadcastEntityEvent(entity, status);
                });
                this.retryMarkers.clear();
                PacketDebugUtil.sendPoiUpdate(level, target);
            });
        } else {
            Iterator<BlockPos> iterator = targets.iterator();

            while(iterator.hasNext()) {
                BlockPos pos = iterator.next();
                // computeIfAbsent keeps existing markers. A new marker schedules its first attempt
                // in its constructor.
                this.retryMarkers.computeIfAbsent(pos.asLong(), (key) -> {
                    return new RetryMarker(entity.level.random, gameTime);
                });
            }
        }

    }

    /**
     * A fresh random key per class load, so stored encoded values mean nothing outside this
     * process. Read and write them only through the accessors.
     */
    private static final long xorKey;
    public static volatile long maxTargetsEnd = -8392551498289820814L;
    /**
     * Computed once at class init, so a later change to maxTargetsEnd does not update maxTargets.
     * The same holds for retryDelayMin.
     */
    public static volatile long maxTargets = maxTargetsEnd ^ 0x762b26021f74902L;
    public static volatile long searchTimeout = -8392551498289820829L;
    public static volatile long retryDelayMin = searchTimeout ^ 0x762b26021f74902L;

    static {
        long a = ThreadLocalRandom.current().nextLong();
        xorKey = a ^ 0L;
    }

    /**
     * Encodes 0, so getCooldown starts at 0 and the first canStart check takes the scheduling
     * branch.
     */
    private long cooldownUntil = 0L ^ xorKey;

    public static boolean hasPickupFlag(PickupItemsTask obj) {
        // Only the lowest bit of the decoded flag counts.
        return (((int) (obj.pickupAllowedFlag ^ xorKey)) & 1) != 0;
    }

    public static long getCooldown(PickupItemsTask obj) {
        return obj.cooldownUntil ^ xorKey;
    }

    public static void setCooldown(PickupItemsTask obj, long val) {
        obj.cooldownUntil = val ^ xorKey;
    }

    /**
     * Back-off record for one position whose path failed. It remembers the last attempt, the next
     * allowed attempt and the current delay.
     */
    static class RetryMarker {
        private static final int MIN_DELAY = 40;
        private static final int BASE_DELAY = 80;
        private static final int MAX_DELAY = 400;
        private final Random random;
        private long previousAttemptAt;
        private long nextAttemptAt;
        private int currentDelay;

        public RetryMarker(Random pRandom, long gameTime) {
            // Each field stores 0 XORed with the nested xorKey, so the getters start at 0.
            this.currentDelay = (int) (0 ^ xorKey);
            this.nextAttemptAt = 0L ^ xorKey;
            this.previousAttemptAt = 0L ^ xorKey;
            this.random = pRandom;
            this.scheduleAttempt(gameTime);
        }

        /**
         * Each call adds 40 to 79 ticks to the delay, capped at 400. For example, from 0 a roll of
         * 10 gives 50, so the next attempt is at gameTime+50. The next call gives 90 to 129, and
         * after enough calls the delay stays at 400.
         */
        public void scheduleAttempt(long gameTime) {
            setPreviousAttemptAt(this, gameTime);
            setCurrentDelay(this, Math.min(getCurrentDelay(this) + this.random.nextInt(40) + 40, 400));
            setNextAttemptAt(this, gameTime + getCurrentDelay(this));
        }

        /**
         * True while the last attempt is less than the decoded window old.
         */
        public boolean isExpired(long gameTime) {
            return gameTime - getPreviousAttemptAt(this) < (expiryWindow ^ 0x96b53f840a428627L);
        }

        public boolean isReady(long gameTime) {
            // Ready from nextAttemptAt onward, inclusive.
            return gameTime >= getNextAttemptAt(this);
        }

        @Override
        public String toString() {
            return "RetryMarker{, previousAttemptAt=" + getPreviousAttemptAt(this) + ", nextScheduledAttemptAt=" + getNextAttemptAt(this) + ", currentDelay=" + getCurrentDelay(this) + '}';
        }

        /**
         * A separate random key from the outer class's. The fields below hold values XORed with
         * it.
         */
        private static final long xorKey;
        public static volatile long initialDelayFactor = 2403893316671113236L;
        public static volatile long expiryWindow = initialDelayFactor ^ 0xb7e967b8385c8fa3L;

        static {
            long b = ThreadLocalRandom.current().nextLong();
            xorKey = b ^ 0L;
        }

        public static long getPreviousAttemptAt(RetryMarker obj) { return obj.previousAttemptAt ^ xorKey; }
        public static void setPreviousAttemptAt(RetryMarker obj, long val) { obj.previousAttemptAt = val ^ xorKey; }
        public static long getNextAttemptAt(RetryMarker obj) { return obj.nextAttemptAt ^ xorKey; }
        public static void setNextAttemptAt(RetryMarker obj, long val) { obj.nextAttemptAt = val ^ xorKey; }
        public static int getCurrentDelay(RetryMarker obj) { return (int) (obj.currentDelay ^ xorKey); }
        public static void setCurrentDelay(RetryMarker obj, int val) { obj.currentDelay = (int) (val ^ xorKey); }
    }
}
