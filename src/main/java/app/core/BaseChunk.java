/*
 * Holds the shared state of a chunk column: one block section per vertical slot of the height
 * range, plus heightmaps, structure starts and references, stored and pending block-entity data,
 * post-processing lists, blending data and inhabited time. Subclasses supply block, entity and
 * tick handling through the abstract methods. This class maps Y coordinates to section slots
 * through the height accessor, and the constructor fills every null slot, so lookups can index
 * sections without null checks. Changes to structure data and light state set the unsaved flag,
 * and heightmaps, the noise chunk, the carver biome and post-processing lists are created on first
 * request.
 */
package app.core;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.shorts.ShortArrayList;
import it.unimi.dsi.fastutil.shorts.ShortList;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class BaseChunk implements WalkPlanner, CellNoiseSampler.CellSource, ForcedChunkStore {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * One list per section slot, left null until addPostProcessing creates it through
     * getOrCreateList.
     */
    protected final ShortList[] postProcessing;
    /**
     * Volatile so that writes from one thread are seen by readers on another; set by the structure
     * and light mutators.
     */
    protected volatile boolean unsaved;
    private volatile boolean lightCorrect;
    protected final ChunkPos chunkPos;
    private long inhabitedTime;
    @Nullable
    @Deprecated
    private Biome carverBiome;
    @Nullable
    protected NoiseChunk noiseChunk;
    protected final Registry2 levelData;
    @Nullable
    protected BlendingData blendingData;
    protected final Map<Heightmap.Types, Heightmap> heightmaps = Maps.newEnumMap(Heightmap.Types.class);
    private final Map<EntityAccess<?>, StructureStart<?>> structureStarts = Maps.newHashMap();
    /**
     * Each structure's set of long references; entries appear on first read or write through
     * computeIfAbsent.
     */
    private final Map<EntityAccess<?>, LongSet> structureReferences = Maps.newHashMap();
    /**
     * Keyed by the position read from the tag itself, so a later tag at the same position replaces
     * the earlier one.
     */
    protected final Map<BlockPos, NbtCompound> blockEntities = Maps.newHashMap();
    protected final Map<BlockPos, BlockEntityBase> pendingBlockEntities = Maps.newHashMap();
    protected final SectionRange heightAccessor;
    /**
     * Length equals the section span of the height accessor; after construction no slot is null.
     */
    protected final BlockStateFactory[] sections;

    /**
     * Sections to copy are taken only when their count matches the span exactly; otherwise a
     * warning is logged and every slot is built fresh. System.arraycopy copies references, so the
     * given section objects are shared rather than cloned.
     */
    public BaseChunk(ChunkPos chunkPos, Registry2 levelData, SectionRange heightAccessor, Registries<Biome> biomesRegistry, long inhabitedTime, @Nullable BlockStateFactory[] copyChunkSections, @Nullable BlendingData blendingData) {
        this.chunkPos = chunkPos;
        this.levelData = levelData;
        this.heightAccessor = heightAccessor;
        this.sections = new BlockStateFactory[heightAccessor.getSectionSpan()];
        this.inhabitedTime = inhabitedTime;
        this.postProcessing = new ShortList[heightAccessor.getSectionSpan()];
        this.blendingData = blendingData;
        if (copyChunkSections != null) {
            if (this.sections.length == copyChunkSections.length) {
                System.arraycopy(copyChunkSections, 0, this.sections, 0, this.sections.length);
            } else {
                LOGGER.warn("Could not set level chunk sections, array length is {} instead of {}", copyChunkSections.length, this.sections.length);
            }
        }

        fillMissingSections(heightAccessor, biomesRegistry, this.sections);
    }

    /**
     * Builds a section only for a null slot, giving it the absolute section index from
     * toAbsoluteIndex rather than its array position.
     */
    private static void fillMissingSections(SectionRange heightAccessor, Registries<Biome> biomesRegistry, BlockStateFactory[] chunkSections) {
        for (int i = 0; i < chunkSections.length; ++i) {
            if (chunkSections[i] == null) {
                chunkSections[i] = new BlockStateFactory(heightAccessor.toAbsoluteIndex(i), biomesRegistry);
            }
        }
    }

    /**
     * Returns the shared no-op listener for every offset unless a subclass overrides it.
     */
    public Listener2 getEventDispatcher(int sectionOffset) {
        return Listener2.NOOP;
    }

    public abstract @Nullable CachedBlockState setBlockState(BlockPos pos, CachedBlockState state, boolean isMoving);

    public abstract void addEntity(BlockEntityBase entity);

    public abstract void addEntity(Entity2 entity);

    /**
     * Scans from the top slot downward and returns the first non-empty section, or null when all
     * are empty.
     */
    @Nullable
    public BlockStateFactory getHighestFilledSection() {
        BlockStateFactory[] chunkSections = this.getSections();
        for (int i = chunkSections.length - 1; i >= 0; --i) {
            BlockStateFactory levelChunkSection = chunkSections[i];
            if (levelChunkSection.isEmpty()) continue;
            return levelChunkSection;
        }
        return null;
    }

    /**
     * Gives the base Y of the highest non-empty section. Falls back to
     * the bottom Y when all sections are empty.
     */
    public int getHighestSectionBaseY() {
        BlockStateFactory levelChunkSection = this.getHighestFilledSection();
        return levelChunkSection == null ? this.getBottomY() : levelChunkSection.getBaseY();
    }

    /**
     * Returns a new set, so a position present in both maps appears once and changes to the result
     * don't touch the chunk.
     */
    public Set<BlockPos> getBlockEntityPositions() {
        Set<BlockPos> set = Sets.newHashSet(this.blockEntities.keySet());
        set.addAll(this.pendingBlockEntities.keySet());
        return set;
    }

    public BlockStateFactory[] getSections() {
        return this.sections;
    }

    public BlockStateFactory getSection(int index) {
        return this.getSections()[index];
    }

    public Collection<Map.Entry<Heightmap.Types, Heightmap>> getHeightmapEntries() {
        return Collections.unmodifiableSet(this.heightmaps.entrySet());
    }

    public void setHeightmapData(Heightmap.Types type, long[] data) {
        this.getOrCreateHeightmap(type).setRawData(this, type, data);
    }

    /**
     * Creates the heightmap once and caches it, so later calls return the same instance.
     */
    public Heightmap getOrCreateHeightmap(Heightmap.Types type) {
        return this.heightmaps.computeIfAbsent(type, type2 -> new Heightmap(this, type2));
    }

    public boolean hasHeightmap(Heightmap.Types type) {
        return this.heightmaps.get(type) != null;
    }

    /**
     * A missing heightmap is primed on demand; an error is logged first only when the debug flag
     * is on and this is a WorldChunk. x and z are masked to 0..15 so world coordinates work, e.g.
     * x=37 becomes 5, and the result is one less than getFirstAvailable.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        Heightmap heightmap = this.heightmaps.get(type);
        if (heightmap == null) {
            if (DebugFlags.checkHeightmaps && this instanceof WorldChunk) {
                LOGGER.error("Unprimed heightmap: " + type + " " + x + " " + z);
            }
            Heightmap.primeHeightmaps(this, EnumSet.of(type));
            heightmap = this.heightmaps.get(type);
        }
        return heightmap.getFirstAvailable(x & 0xF, z & 0xF) - 1;
    }

    public ChunkPos getPos() {
        return this.chunkPos;
    }

    @Nullable
    @Override
    public StructureStart<?> getStartForStructure(EntityAccess<?> structure) {
        return this.structureStarts.get(structure);
    }

    @Override
    public void setStartForStructure(EntityAccess<?> structure, StructureStart<?> start) {
        this.structureStarts.put(structure, start);
        this.unsaved = true;
    }

    public Map<EntityAccess<?>, StructureStart<?>> getAllStructureStarts() {
        return Collections.unmodifiableMap(this.structureStarts);
    }

    /**
     * Replaces every entry; the given map's values are stored as they are, not copied.
     */
    public void setAllStructureStarts(Map<EntityAccess<?>, StructureStart<?>> structureStarts) {
        this.structureStarts.clear();
        this.structureStarts.putAll(structureStarts);
        this.unsaved = true;
    }

    /**
     * Creates and stores an empty set when none exists, so even a read adds a key. That makes
     * hasStructureReferences true but does not mark the chunk unsaved.
     */
    @Override
    public LongSet getReferencesForStructure(EntityAccess<?> structure) {
        return this.structureReferences.computeIfAbsent(structure, object -> new LongOpenHashSet());
    }

    @Override
    public void addReferenceForStructure(EntityAccess<?> structure, long reference) {
        this.structureReferences.computeIfAbsent(structure, object -> new LongOpenHashSet()).add(reference);
        this.unsaved = true;
    }

    @Override
    public Map<EntityAccess<?>, LongSet> getAllReferences() {
        return Collections.unmodifiableMap(this.structureReferences);
    }

    @Override
    public void setAllReferences(Map<EntityAccess<?>, LongSet> references) {
        // Replaces every entry; the LongSet values of the given map are shared, not copied.
        this.structureReferences.clear();
        this.structureReferences.putAll(references);
        this.unsaved = true;
    }

    /**
     * Clamps the range to the chunk height, then checks one Y every 16 blocks from yStart and
     * returns false at the first non-empty section. Example: bottom -64, yStart=-100, yEnd=20
     * checks -64, -48, -32, -16, 0, 16. If yStart ends up above yEnd, nothing is checked and the
     * result is true.
     */
    public boolean isYSpaceEmpty(int yStart, int yEnd) {
        if (yStart < this.getBottomY()) {
            yStart = this.getBottomY();
        }
        if (yEnd >= this.getTopY()) {
            yEnd = this.getTopY() - 1;
        }
        for (int i = yStart; i <= yEnd; i += 16) {
            if (this.getSection(this.getLocalIndex(i)).isEmpty()) continue;
            return false;
        }
        return true;
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }

    public boolean isUnsaved() {
        return this.unsaved;
    }

    public abstract ChunkStatus getStatus();

    public abstract void removeBlockEntity(BlockPos pos);

    /**
     * At this level the call only logs a warning and records nothing; subclasses can override it.
     */
    public void markPosForPostProcessing(BlockPos pos) {
        LogManager.getLogger().warn("Trying to mark a block for PostProcessing @ {}, but this operation is not supported.", pos);
    }

    public ShortList[] getPostProcessingLists() {
        return this.postProcessing;
    }

    /**
     * The list for the given section index is created on first use.
     */
    public void addPostProcessing(short packedLocal, int index) {
        BaseChunk.getOrCreateList(this.getPostProcessingLists(), index).add(packedLocal);
    }

    public void addBlockEntity(NbtCompound tag) {
        BlockPos blockPos = BlockEntityBase.readPosition(tag);
        this.blockEntities.put(blockPos, tag);
    }

    @Nullable
    public NbtCompound getBlockEntityNbt(BlockPos pos) {
        return this.blockEntities.get(pos);
    }

    public abstract @Nullable NbtCompound getPendingBlockEntity(BlockPos pos);

    public abstract Stream<BlockPos> getLights();

    public abstract TypedHolder2<Block2> getBlockTicks();

    public abstract TypedHolder2<NatureFeature> getFluidTicks();

    public abstract PalettePair getTicksForSerialization();

    public Registry2 getLevelData() {
        return this.levelData;
    }

    /**
     * False whenever no blending data is set.
     */
    public boolean isOldNoise() {
        return this.blendingData != null && this.blendingData.isOldNoise();
    }

    @Nullable
    public BlendingData getBlendingInfo() {
        return this.blendingData;
    }

    public void setBlendingInfo(BlendingData info) {
        this.blendingData = info;
    }

    public long getInhabitedTime() {
        return this.inhabitedTime;
    }

    public void addInhabitedTime(long i) {
        this.inhabitedTime += i;
    }

    public void setInhabitedTime(long inhabitedTime) {
        this.inhabitedTime = inhabitedTime;
    }

    /**
     * Mutates the given array by storing a new empty list at a null slot; an index outside the
     * array throws ArrayIndexOutOfBoundsException.
     */
    public static ShortList getOrCreateList(ShortList[] lists, int index) {
        if (lists[index] == null) {
            lists[index] = new ShortArrayList();
        }
        return lists[index];
    }

    public boolean isLightCorrect() {
        return this.lightCorrect;
    }

    /**
     * Marks the chunk unsaved even when the value does not change.
     */
    public void setLightCorrect(boolean lightCorrect) {
        this.lightCorrect = lightCorrect;
        this.setUnsaved(true);
    }

    public @Override
    int getBottomY() {
        return this.heightAccessor.getBottomY();
    }

    public @Override
    int getSize() {
        return this.heightAccessor.getSize();
    }

    /**
     * The first call builds the noise chunk from its arguments; later calls ignore their arguments
     * and return the cached instance.
     */
    public NoiseChunk getOrCreateNoiseChunk(TerrainNoiseSampler noiseSampler, Supplier<NoiseChunk.NoiseSource> filler, NoiseParameters generatorSettings, Aquifer.ColumnSource fluidPicker, BlendedChunk blender) {
        if (this.noiseChunk == null) {
            this.noiseChunk = NoiseChunk.forChunk(this, noiseSampler, filler, generatorSettings, fluidPicker, blender);
        }
        return this.noiseChunk;
    }

    /**
     * The supplier runs only while no biome is cached; if it returns null, the next call runs it
     * again.
     */
    @Deprecated
    public Biome carverBiome(Supplier<Biome> supplier) {
        if (this.carverBiome == null) {
            this.carverBiome = supplier.get();
        }
        return this.carverBiome;
    }

    /**
     * Clamps y to the chunk's quart range from ChunkMath.toQuart, turns it back into a block Y to
     * pick the section slot, then masks each coordinate with & 3 to its 0..3 position in that
     * section, e.g. y=79 gives 3. Any failure is wrapped in a crash report carrying the location
     * and rethrown as ReportedException.
     */
    public @Override
    Biome valueAt(int x, int y, int z) {
        try {
            int i = ChunkMath.toQuart(this.getBottomY());
            int j = y;
            j = MathHelper.clamp(j, i, i + ChunkMath.toQuart(this.getSize()) - 1);
            int k = this.getLocalIndex(ChunkMath.toBlock(j));
            return this.sections[k].getBiome(x & 3, j & 3, z & 3);
        } catch (Throwable throwable) {
            CrashReport crashReport = CrashReport.forThrowable(throwable, "Getting biome");
            CrashReportCategory crashReportCategory = crashReport.addCategory("Biome being got");
            crashReportCategory.setDetail("Location", () -> CrashReportCategory.formatLocation(this, x, y, z));
            throw new ReportedException(crashReport);
        }
    }

    /**
     * Visits every section from min to max, converting each absolute index to its slot with
     * toLocalIndex. It calls fillFromGenerator with both samplers and the chunk's minimum block x
     * and z passed through toQuart.
     */
    public void postProcess(ShapeSampler structureManager, ClimateSampling.ClimateSampler noiseSampler) {
        ChunkPos chunkPos = this.getPos();
        int i = ChunkMath.toQuart(chunkPos.getMinBlockX());
        int j = ChunkMath.toQuart(chunkPos.getMinBlockZ());
        SectionRange levelHeightAccessor = this.getHeightAccessor();
        for (int k = levelHeightAccessor.getMinSection(); k < levelHeightAccessor.getMaxSection(); ++k) {
            this.getSection(this.toLocalIndex(k)).fillFromGenerator(structureManager, noiseSampler, i, j);
        }
    }

    /**
     * True once any key exists, even one mapped to an empty set, for example after getReferencesForStructure.
     */
    public boolean hasStructureReferences() {
        return !this.getAllReferences().isEmpty();
    }

    /**
     * Null here, so hasUpgradeData is false unless a subclass overrides this.
     */
    @Nullable
    public UpgradeData getUpgradeData() {
        return null;
    }

    public boolean hasUpgradeData() {
        return this.getUpgradeData() != null;
    }

    /**
     * Returns the chunk itself, whose getBottomY and getSize forward to the stored heightAccessor.
     */
    public SectionRange getHeightAccessor() {
        return this;
    }

    /**
     * Pairs the block and fluid tick sinks returned by getTicksForSerialization.
     */
    public record PalettePair(TickSink<Block2> blocks, TickSink<NatureFeature> fluids) {
        public TickSink<Block2> blocks() {
            return this.blocks;
        }

        public TickSink<NatureFeature> fluids() {
            return this.fluids;
        }
    }

    protected boolean initialized;

    /**
     * Same as addEntity for a block entity.
     */
    public void setBlockEntity(BlockEntityBase value) {
        this.addEntity(value);
    }

    /**
     * Uses the stored accessor directly, unlike isYSpaceEmpty, which goes through this chunk's own
     * getLocalIndex.
     */
    public int getSectionIndex(int value) {
        return this.heightAccessor.getLocalIndex(value);
    }

    public int getSectionsCount() {
        return this.sections.length;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Ignored at this level.
     */
    public void setStatus(ChunkStatus status) {
    }

    public void addStartForStructure(EntityAccess<?> entry, StructureStart<?> start) {
        this.setStartForStructure(entry, start);
    }

    public void tick() {
    }

    public boolean isRemoved() {
        return false;
    }

    public String getName() {
        return "";
    }

    /**
     * Forwards to the inherited getAltStateAt.
     */
    public FluidState getFluidState(BlockPos pos) {
        return this.getAltStateAt(pos);
    }

    public int getLightEmission(BlockPos pos) {
        return this.getStateLevel(pos);
    }

    /**
     * Always false whatever the range, unlike isYSpaceEmpty.
     */
    public boolean isSectionEmpty(int fromY, int toY) {
        return false;
    }

    /**
     * Same result as valueAt, including the clamping of y and crash reporting.
     */
    public Biome getNoiseBiome(int x, int y, int z) {
        return this.valueAt(x, y, z);
    }
}
