/*
 * Base light engine that propagates levels through a leveled queue of packed block positions,
 * backed by section storage S. Block states come through getLightState, which fetches chunks from
 * the ChunkSource through a two-entry cache of recent chunks; the cache is emptied after each
 * queue pass. runUpdates first runs the storage's own work and flushes it into the queue, then
 * processes queued levels, then applies storage changes, and the dirty flag lets a run that ran
 * out of steps resume at the queue stage. Queue levels are inverted light values, so level 0 means
 * light 15.
 */
package app.core;

import java.util.Arrays;

import javax.annotation.Nullable;

import org.apache.commons.lang3.mutable.MutableInt;

public abstract class LightEngine<M extends RecentLookupCache<M>, S extends SectionLightStorage<M>> extends LeveledLongQueue implements CarverHook {
    /**
     * Same value as Long.MAX_VALUE; the sentinel checks below compare against Long.MAX_VALUE
     * directly.
     */
    public static final long MAX_TIME = 9223372036854775807L;
    private static final Direction[] directions = Direction.values();
    protected final ChunkSource level;
    protected final LightType lightSource;
    protected final S chunkSource;
    private boolean dirty;
    protected final BlockPos.MutablePos posCursor = new BlockPos.MutablePos();
    private static final int CACHE_SIZE = 2;
    // Small most-recently-used cache of chunks, newest first
    private final long[] recentKeys = new long[CACHE_SIZE];
    /**
     * Parallel to recentKeys: recentChunks[i] belongs to recentKeys[i], and it may hold null when
     * the source had no chunk.
     */
    private final WalkPlanner[] recentChunks = new WalkPlanner[CACHE_SIZE];

    public LightEngine(ChunkSource chunkTracker, LightType lightType, S storage) {
        super(16, 256, 8192);
        this.level = chunkTracker;
        this.lightSource = lightType;
        this.chunkSource = storage;
        this.clearCache();
    }

    @Override
    protected void demote(long blockPos) {
        // Storage runs its pending work before the section check; positions whose section is not
        // cached are not demoted.
        this.chunkSource.processPending();
        if (this.chunkSource.hasCachedSection(SectionPos.asSection(blockPos))) {
            super.demote(blockPos);
        }

    }

    @Nullable
    private WalkPlanner clampLevel(int chunkX, int chunkZ) {
        long key = ChunkPos.pack(chunkX, chunkZ);

        // A hit returns without moving the entry to the front, so slot order reflects insertion,
        // not last use.
        for(int index = 0; index < CACHE_SIZE; ++index) {
            if (key == this.recentKeys[index]) {
                return this.recentChunks[index];
            }
        }

        WalkPlanner chunk = this.level.getChunk(chunkX, chunkZ);

        // Shifts entries back one slot, dropping the oldest, before the new chunk goes in slot 0:
        // cache [A,B] plus a lookup of C gives [C,A].
        for(int index = CACHE_SIZE - 1; index > 0; --index) {
            this.recentKeys[index] = this.recentKeys[index - 1];
            this.recentChunks[index] = this.recentChunks[index - 1];
        }

        this.recentKeys[0] = key;
        this.recentChunks[0] = chunk;
        return chunk;
    }

    private void clearCache() {
        Arrays.fill(this.recentKeys, ChunkPos.ZERO_HASH);
        Arrays.fill(this.recentChunks, null);
    }

    protected CachedBlockState getLightState(long blockPos, @Nullable MutableInt opacity) {
        // Long.MAX_VALUE is a sentinel position, treated as air with opacity 0.
        if (blockPos == Long.MAX_VALUE) {
            if (opacity != null) {
                opacity.setValue(0);
            }

            return Blocks.air.defaultBlockState();
        } else {
            int chunkX = SectionPos.blockToSectionCoord(BlockPos.unpackX(blockPos));
            int chunkZ = SectionPos.blockToSectionCoord(BlockPos.unpackZ(blockPos));
            WalkPlanner chunk = this.clampLevel(chunkX, chunkZ);
            // No chunk: reports bedrock with opacity 16, one above the 0 to 15 light range and
            // equal to the sealed-face value from mergeLight.
            if (chunk == null) {
                if (opacity != null) {
                    opacity.setValue(16);
                }

                return Blocks.bedrock.defaultBlockState();
            } else {
                // posCursor is a shared instance field, so the position handed to getStateAt and
                // getLightBlock is overwritten by the next lookup.
                this.posCursor.set(blockPos);
                CachedBlockState state = chunk.getStateAt(this.posCursor);
                boolean occludes = state.canOcclude() && state.useShapeForLightOcclusion();
                if (opacity != null) {
                    opacity.setValue(state.getLightBlock(this.level.getLevel(), this.posCursor));
                }

                // Opacity comes from the real state, but only states that occlude by shape are
                // returned as themselves; the rest come back as air.
                return occludes ? state : Blocks.air.defaultBlockState();
            }
        }
    }

    protected VoxelShape computeFaceShape(CachedBlockState state, long blockPos, Direction direction) {
        // Non-occluding states get an empty face shape.
        return state.canOcclude() ? state.getFaceShape(this.level.getLevel(), this.posCursor.set(blockPos), direction) : VoxelShapes.emptyShape();
    }

    /**
     * Returns 16 when the two blocks' occlusion shapes seal the face in the given direction,
     * otherwise defaultLevel; if neither block occludes, no shapes are computed.
     */
    public static int mergeLight(
            WalkPlanner chunk,
            CachedBlockState state,
            BlockPos pos,
            CachedBlockState neighborState,
            BlockPos neighborPos,
            Direction direction,
            int defaultLevel
    ) {
        boolean occludes = state.canOcclude() && state.useShapeForLightOcclusion();
        boolean neighborOccludes = neighborState.canOcclude() && neighborState.useShapeForLightOcclusion();
        if (!occludes && !neighborOccludes) {
            return defaultLevel;
        } else {
            VoxelShape shape = occludes ? state.getOcclusionShape(chunk, pos) : VoxelShapes.emptyShape();
            VoxelShape neighborShape = neighborOccludes ? neighborState.getOcclusionShape(chunk, neighborPos) : VoxelShapes.emptyShape();
            return VoxelShapes.isFaceSealed(shape, neighborShape, direction) ? 16 : defaultLevel;
        }
    }

    @Override
    protected boolean contains(long blockPos) {
        // True only for the Long.MAX_VALUE sentinel.
        return blockPos == Long.MAX_VALUE;
    }

    @Override
    protected int computeMinLevel(long fromPos, long toPos, int currentLevel) {
        return 0;
    }

    @Override
    protected int getLevel(long blockPos) {
        // Converts stored light to a queue level: stored 15 gives 0, stored 0 gives 15, and the
        // sentinel is level 0.
        return blockPos == Long.MAX_VALUE ? 0 : 15 - this.chunkSource.getStoredLevel(blockPos);
    }

    protected int computeSkyLight(NibbleArray nibbles, long blockPos) {
        // Reads the nibble at the block's coordinates within its section and inverts it, so a
        // stored 12 gives 3.
        return 15 - nibbles.get(SectionPos.sectionRelative(BlockPos.unpackX(blockPos)), SectionPos.sectionRelative(BlockPos.unpackY(blockPos)), SectionPos.sectionRelative(BlockPos.unpackZ(blockPos)));
    }

    @Override
    protected void assignLevel(long blockPos, int newLevel) {
        // Inverse of getLevel: level 3 stores 12; the min caps the value at 15, which only matters
        // for negative levels.
        this.chunkSource.setLightLevel(blockPos, Math.min(15, 15 - newLevel));
    }

    @Override
    protected int computeLevel(long fromPos, long toPos, int currentLevel) {
        return 0;
    }

    @Override
    public boolean hasWork() {
        // True if the queue has entries, or the storage has work or pending changes.
        return this.getPending() || this.chunkSource.hasWork() || this.chunkSource.hasPending();
    }

    @Override
    public int runUpdates(int maxSteps, boolean primary, boolean secondary) {
        // Skipped when the previous call ran out of steps inside the queue pass, so the storage
        // flush is not repeated.
        if (!this.dirty) {
            if (this.chunkSource.hasWork()) {
                maxSteps = this.chunkSource.runUpdates(maxSteps);
                // Out of steps during storage updates: returns before flushing, and dirty stays
                // false so the next call starts here again.
                if (maxSteps == 0) {
                    return maxSteps;
                }
            }

            this.chunkSource.flushUpdates(this, primary, secondary);
        }

        // Set before queue processing so that a zero-step return sends the next call straight to
        // the queue.
        this.dirty = true;
        if (this.getPending()) {
            maxSteps = this.processLevels(maxSteps);
            this.clearCache();
            if (maxSteps == 0) {
                return maxSteps;
            }
        }

        this.dirty = false;
        // Reached once the queue has no pending work, either after this pass or because none was
        // queued.
        this.chunkSource.applyChanges();
        return maxSteps;
    }

    protected void putSection(long blockPos, @Nullable NibbleArray nibbles, boolean flag) {
        this.chunkSource.putSection(blockPos, nibbles, flag);
    }

    @Override
    @Nullable
    public NibbleArray getStorage(SectionPos sectionPos) {
        return this.chunkSource.getSectionForRead(sectionPos.asLong());
    }

    @Override
    public int getLightLevel(BlockPos blockPos) {
        return this.chunkSource.computeLevel(blockPos.asLong());
    }

    public String describeLevel(long sectionPos) {
        return "" + this.chunkSource.getLevel(sectionPos);
    }

    @Override
    public void tick(BlockPos pos) {
        long packed = pos.asLong();
        // Demotes the position itself and then its neighbour in each Direction.
        this.demote(packed);
        Direction[] allDirections = directions;
        int count = allDirections.length;

        for(int index = 0; index < count; ++index) {
            Direction direction = allDirections[index];
            this.demote(BlockPos.offset(packed, direction));
        }

    }

    @Override
    public void onLightUpdate(BlockPos pos, int newLevel) {
    }

    @Override
    public void attach(SectionPos pos, boolean notReady) {
        this.chunkSource.updateOffState(pos.asLong(), notReady);
    }

    @Override
    public void detach(ChunkPos pos, boolean ready) {
        // A chunk is addressed through its section at y 0, here and in setChunkTrusted.
        long sectionKey = SectionPos.asLong(SectionPos.of(pos.x, 0, pos.z));
        this.chunkSource.onLightChanged(sectionKey, ready);
    }

    public void setChunkTrusted(ChunkPos pos, boolean light) {
        long sectionKey = SectionPos.asLong(SectionPos.of(pos.x, 0, pos.z));
        this.chunkSource.setTrusted(sectionKey, light);
    }
}
