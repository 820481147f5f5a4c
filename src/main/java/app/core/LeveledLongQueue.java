/*
 * Keeps a work queue of long keys grouped by level and drives subclasses that store per-key levels
 * toward a settled state. A key's pending level lives in levelByKey as an unsigned byte. The key
 * itself sits in the bucket for the lower of its current and pending levels. processLevels drains
 * the lowest non-empty bucket first and calls back into assignLevel and setLevel.
 * firstNonEmptyLevel must follow the buckets after every change, and the pending flag is refreshed
 * by update, removeKey and processLevels.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongList;

import java.util.function.LongConsumer;
import java.util.function.LongPredicate;

public abstract class LeveledLongQueue {

    /**
     * Unsigned value of the byte map's default -1, marking a key with no pending level.
     */
    private static final int EMPTY_LEVEL = 255;

    private final int levelCount;
    /**
     * One insertion-ordered set per level; keys within a level are taken first in, first out.
     */
    private final LongLinkedOpenHashSet[] buckets;
    private final Long2ByteMap levelByKey;
    /**
     * Lowest level whose bucket may be non-empty; equals levelCount when nothing is queued.
     */
    private int firstNonEmptyLevel;
    /**
     * Volatile copy of whether anything is queued, so getPending never touches the buckets.
     */
    private volatile boolean pending;

    protected LeveledLongQueue(int levelCount, int bucketInitialCapacity, int mapInitialCapacity) {
        // Levels live in a byte map read back with & 255, where 255 means not queued, so the count
        // is capped below 254.
        if (levelCount >= 254) {
            throw new IllegalArgumentException("Level count must be < 254.");
        } else {
            this.levelCount = levelCount;
            this.buckets = new LongLinkedOpenHashSet[levelCount];
            var bucketCapacity = bucketInitialCapacity;
            var mapCapacity = mapInitialCapacity;

            // Named light-engine subclasses get larger starting capacities: at least 8192 for the
            // first pair and 2048 for the second.
            if ((getClass() == BlockLightEngine.class) || (getClass() == SkyLightEngine.class)) {
                bucketCapacity = Math.max(bucketInitialCapacity, 8192);
                mapCapacity = Math.max(mapInitialCapacity, 8192);
            } else if ((getClass() == LightLevelCache.class) || (getClass() == SkyLightEngine2.class)) {
                bucketCapacity = Math.max(bucketInitialCapacity, 2048);
                mapCapacity = Math.max(mapInitialCapacity, 2048);
            }

            for (var level = 0; level < levelCount; ++level) {
                // The load factor comes from mixKey through XOR and float-bit reinterpretation;
                // mixKey is read here, so changing it affects only queues built later.
                this.buckets[level] = new LongLinkedOpenHashSet(bucketCapacity, Float.intBitsToFloat((int) (LeveledLongQueue.mixKey ^ 0x1a068981d8b3c5f7L)))
                {
                    // Never shrink below the requested initial capacity.
                    @Override
                    protected void rehash(int n) {
                        if (n > bucketInitialCapacity) {
                            super.rehash(n);
                        }
                    }
                };
            }

            this.levelByKey = new Long2ByteOpenHashMap(mapCapacity, Float.intBitsToFloat((int) (LeveledLongQueue.mixKey ^ 0x1a068981d8b3c5f7L))) {
                // Never shrink below the requested initial capacity.
                @Override
                protected void rehash(int n) {
                    if (n > mapInitialCapacity) {
                        super.rehash(n);
                    }
                }
            };
            // An absent key reads as -1, which is 255 after masking, the value callers test
            // against EMPTY_LEVEL.
            this.levelByKey.defaultReturnValue((byte) -1);
            this.firstNonEmptyLevel = levelCount;
        }
    }

    /**
     * Minimum of a, b and levelCount - 1, used to pick a key's bucket from its current and pending
     * levels; with 16 levels, clampLevel(20, 30) is 15.
     */
    private int clampLevel(int a, int b) {
        var level = a;

        if (level > b) {
            level = b;
        }

        if (level > this.levelCount - 1) {
            level = this.levelCount - 1;
        }

        return level;
    }

    /**
     * Called after the bucket at firstNonEmptyLevel empties, with every bucket below it already
     * empty. It scans only the levels strictly between the old value and y and otherwise settles
     * on y. y = levelCount means nothing is queued; a smaller y is the bucket the caller is about
     * to fill. E.g. old 3, y 5: only level 4 is checked.
     */
    private void findNextLevel(int y) {
        var level = this.firstNonEmptyLevel;
        this.firstNonEmptyLevel = y;

        for (var z = level + 1; z < y; ++z) {
            if (!this.buckets[z].isEmpty()) {
                this.firstNonEmptyLevel = z;
                break;
            }
        }
    }

    protected void removeKey(long key) {
        // 255 when the key has no pending entry, in which case nothing happens.
        var stored = this.levelByKey.get(key) & 255;

        if (stored != EMPTY_LEVEL) {
            // The key sits in the bucket for the lower of its current and pending levels, so it is
            // removed from that bucket.
            removeFromLevel(key, clampLevel(getLevel(key), stored), this.levelCount, true);
            this.pending = (this.firstNonEmptyLevel < this.levelCount);
        }
    }

    /**
     * Removes all keys accepted by the {@code predicate}, so that {@link #processLevels(int)}
     * will no longer process them.
     */
    public void removeIf(LongPredicate predicate) {
        LongList toRemove = new LongArrayList();

        // Collect all keys that match the predicate first, then remove them once we're finished
        // iterating over the map...
        this.levelByKey.keySet().forEach((long a) -> {
            if (predicate.test(a)) {
                toRemove.add(a);
            }
        });

        // Each removal also refreshes the pending flag.
        toRemove.forEach((LongConsumer) this::removeKey);
    }

    /**
     * removeFromMap is false when the key is about to be re-added under a new level; minLevel
     * bounds the search for the next non-empty bucket.
     */
    private void removeFromLevel(long key, int oldLevel, int minLevel, boolean removeFromMap) {
        if (removeFromMap) {
            this.levelByKey.remove(key);
        }

        this.buckets[oldLevel].remove(key);

        if (this.buckets[oldLevel].isEmpty()) {
            if (this.firstNonEmptyLevel == oldLevel) {
                findNextLevel(minLevel);
            }
        }
    }

    /**
     * The map records the target level, but the key is queued in bucket minLevel, normally the
     * lower of its current and target levels.
     */
    private void addToLevel(long key, int level, int minLevel) {
        this.levelByKey.put(key, (byte) level);
        this.buckets[minLevel].add(key);

        if (this.firstNonEmptyLevel > minLevel) {
            this.firstNonEmptyLevel = minLevel;
        }
    }

    /**
     * Requests re-evaluation with the highest level as the unmarked candidate, so the subclass's
     * computeMinLevel picks the result.
     */
    protected void demote(long z) {
        update(z, z, this.levelCount - 1, false);
    }

    /**
     * Passes the subclass's current level and any pending level for key, then refreshes the
     * pending flag.
     */
    protected void update(long k, long key, int newLevel, boolean markDirty) {
        updateLevel(k, key, newLevel, getLevel(key), this.levelByKey.get(key) & 255, markDirty);
        this.pending = (this.firstNonEmptyLevel < this.levelCount);
    }

    /**
     * Keys for which contains returns true are left alone, and a key with no pending entry is
     * treated as pending at its current level. A marked update can only lower the target, taking
     * min(pending, level); an unmarked one defers to computeMinLevel. Example with 16 levels:
     * current 10, not queued, marked update to 4 gives target 4, queued in bucket 4.
     */
    private void updateLevel(long k, long u, int level, int oldLevel, int storedLevel, boolean setMarked) {
        if (!contains(u)) {
            level = MathHelper.clamp(level, 0, this.levelCount - 1);
            oldLevel = MathHelper.clamp(oldLevel, 0, this.levelCount - 1);

            var unmarked = false;

            if (storedLevel == EMPTY_LEVEL) {
                unmarked = true;
                storedLevel = oldLevel;
            }

            int targetLevel;
            if (setMarked) {
                targetLevel = Math.min(storedLevel, level);
            } else {
                targetLevel = MathHelper.clamp(computeMinLevel(u, k, level), 0, this.levelCount - 1);
            }

            var oldMinLevel = clampLevel(oldLevel, storedLevel);

            // A target different from the current level (re)queues the key in bucket min(current,
            // target); a target equal to it drops any pending entry.
            if (oldLevel != targetLevel) {
                var newMinLevel = clampLevel(oldLevel, targetLevel);

                // An unqueued key has no bucket entry to remove, and an unchanged bucket needs no
                // move.
                if ((oldMinLevel != newMinLevel) && !unmarked) {
                    removeFromLevel(u, oldMinLevel, newMinLevel, false);
                }

                addToLevel(u, targetLevel, newMinLevel);
            } else if (!unmarked) {
                removeFromLevel(u, oldMinLevel, this.levelCount, true);
            }
        }
    }

    /**
     * Recomputes u's level as seen from s. When marked, the value is offered as a candidate that
     * can only lower u's target. When unmarked, u is re-evaluated only if the value equals u's
     * pending level (or its current level when not queued); the candidate is then levelCount - 1,
     * so computeMinLevel decides. The pending flag is not refreshed here.
     */
    protected final void propagate(long s, long u, int level, boolean setMarked) {
        var storedLevel = this.levelByKey.get(u) & 255;
        var topLevel = MathHelper.clamp(computeLevel(s, u, level), 0, this.levelCount - 1);

        if (setMarked) {
            updateLevel(s, u, topLevel, getLevel(u), storedLevel, true);
        } else {
            var unmarked = false;
            var oldLevel = 0;

            if (storedLevel == EMPTY_LEVEL) {
                unmarked = true;
                oldLevel = MathHelper.clamp(getLevel(u), 0, this.levelCount - 1);
            } else {
                oldLevel = storedLevel;
            }

            if (topLevel == oldLevel) {
                updateLevel(s, u, this.levelCount - 1, !unmarked ? getLevel(u) : oldLevel, storedLevel, false);
            }
        }
    }

    protected final boolean getPending() {
        return this.pending;
    }

    /**
     * Keys for which this returns true are skipped by updateLevel.
     */
    protected abstract boolean contains(long level);

    /**
     * updateLevel calls this for unmarked changes with (key, source, candidate) and clamps the
     * result to the level range.
     */
    protected abstract int computeMinLevel(long x, long j, int i);

    /**
     * processLevels calls this after dequeuing a key: with the new lower level and true, or with
     * the previous level and false after a raise.
     */
    protected abstract void setLevel(long key, int oldLevel, boolean setMarked);

    /**
     * Current level of a key; callers clamp it into range.
     */
    protected abstract int getLevel(long key);

    /**
     * processLevels writes the pending level here when it is lower, or levelCount - 1 while a
     * raise is requeued.
     */
    protected abstract void assignLevel(long key, int level);

    /**
     * Level a key would take from the given neighbour; propagate clamps the result.
     */
    protected abstract int computeLevel(long machineKey, long dryKey, int wetLevel);

    /**
     * Handles up to i queued keys, lowest bucket first, and returns the unused budget: a budget of
     * 10 with 3 keys queued and no requeues returns 7. Each dequeued key's pending level is
     * compared with its current one. A lower one is applied at once; a higher one first resets the
     * key to levelCount - 1 and requeues it; an equal one is dropped.
     */
    protected final int processLevels(int i) {
        if (this.firstNonEmptyLevel >= this.levelCount) {
            return i;
        } else {
            while ((this.firstNonEmptyLevel < this.levelCount) && (i > 0)) {
                --i;
                var targetLevel = this.buckets[this.firstNonEmptyLevel];
                var removedKey = targetLevel.removeFirstLong();
                var foundLevel = MathHelper.clamp(getLevel(removedKey), 0, this.levelCount - 1);

                if (targetLevel.isEmpty()) {
                    // The next bucket is found before this key's callbacks run; keys they queue
                    // lower are picked up by addToLevel.
                    findNextLevel(this.levelCount);
                }

                var storedLevel = this.levelByKey.remove(removedKey) & 255;

                if (storedLevel < foundLevel) {
                    assignLevel(removedKey, storedLevel);
                    setLevel(removedKey, storedLevel, true);
                } else if (storedLevel > foundLevel) {
                    // clampLevel yields the pending level itself here, so the key returns to the
                    // bucket of the level it is heading for.
                    addToLevel(removedKey, storedLevel, clampLevel(this.levelCount - 1, storedLevel));
                    assignLevel(removedKey, this.levelCount - 1);
                    setLevel(removedKey, foundLevel, false);
                }
            }

            this.pending = (this.firstNonEmptyLevel < this.levelCount);
            return i;
        }
    }

    // The names the light engines and their section storages call these by.
    protected boolean hasWork() { return this.getPending(); }
    protected int runUpdates(int maxSteps) { return this.processLevels(maxSteps); }
    /**
     * Both edge hooks call update, not propagate, with from as the source and to as the key being
     * changed.
     */
    protected void checkEdge(long from, long to, int level, boolean decreasing) { this.update(from, to, level, decreasing); }
    protected void propagateEdge(long from, long to, int level, boolean decreasing) { this.update(from, to, level, decreasing); }
    /**
     * Both map to computeLevel.
     */
    protected int computeLevelFromNeighbor(long from, long to, int level) { return this.computeLevel(from, to, level); }
    protected int getEdgeLevel(long from, long to, int level) { return this.computeLevel(from, to, level); }
    /**
     * Counts keys with a pending level, the same value as size and countEntries.
     */
    protected int getQueueSize() { return this.size(); }
    protected void removeFromQueue(long key) { this.removeKey(key); }

    public int size() {
        return this.levelByKey.size();
    }

    protected int countEntries() {
        return this.levelByKey.size();
    }

    /**
     * Read by the constructor for the load factor of every bucket and of levelByKey.
     */
    public static volatile long mixKey = 1875337485877495287L;
}
