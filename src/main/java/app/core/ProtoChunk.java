/*
 * Holds a chunk that is still being generated. It keeps block and fluid states in its sections,
 * light-source positions, live block entities alongside stored NBT, entities saved as NBT,
 * structure starts per key, and block and fluid tick sets. The status set through setStatus
 * decides when biomes may be read, which heightmaps setBlockState keeps current, and whether block
 * changes reach the light engine. Section-local positions are packed into shorts, four bits per
 * axis, for the light and post-processing lists.
 */
package app.core;

import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.objects.Object2ObjectArrayMap;
import it.unimi.dsi.fastutil.shorts.ShortList;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class ProtoChunk extends BaseChunk {
    /**
     * setBlockState calls this without a null check once status is at or after FEATURES, so
     * setLightEngine must be called before that stage.
     */
    @Nullable
    private volatile CompositeItemHandler lightEngine;
    private volatile ChunkStatus status = ChunkStatus.EMPTY;
    /**
     * Fed both by addBlockEntityNbt and by addEntity(Entity2), which saves whole entities here.
     */
    private final List<NbtCompound> blockEntityNbts = Lists.newArrayList();
    /**
     * Holds absolute block positions, filled by setBlockState and both addLight overloads.
     */
    private final List<BlockPos> lights = Lists.newArrayList();
    private final Map<GenerationStep.ResourceKey, Placement> structureStarts2 = new Object2ObjectArrayMap();
    @Nullable
    private UpgradeData upgradeData;
    private final EntrySet<Block2> blockTicks;
    private final EntrySet<NatureFeature> fluidTicks;

    public ProtoChunk(
            ChunkPos pos,
            Registry2 upgradeData,
            SectionRange heightLimitView,
            Registries<Biome> biomeRegistry,
            @Nullable BlendingData blendingData) {
        // Passes null sections and fresh, empty block and fluid tick sets.
        this(pos, upgradeData, null, new EntrySet<Block2>(), new EntrySet<NatureFeature>(), heightLimitView, biomeRegistry, blendingData);
    }

    public ProtoChunk(
            ChunkPos pos,
            Registry2 upgradeData,
            @Nullable BlockStateFactory[] sections,
            EntrySet<Block2> blockTickScheduler,
            EntrySet<NatureFeature> fluidTickScheduler,
            SectionRange heightLimitView,
            Registries<Biome> biomeRegistry,
            @Nullable BlendingData blendingData) {
        super(pos, upgradeData, heightLimitView, biomeRegistry, 0L, sections, blendingData);
        this.blockTicks = blockTickScheduler;
        this.fluidTicks = fluidTickScheduler;
    }

    @Override
    public TypedHolder2<Block2> getBlockTicks() {
        return this.blockTicks;
    }

    @Override
    public TypedHolder2<NatureFeature> getFluidTicks() {
        return this.fluidTicks;
    }

    @Override
    public BaseChunk.PalettePair getTicksForSerialization() {
        return new BaseChunk.PalettePair(this.blockTicks, this.fluidTicks);
    }

    @Override
    public CachedBlockState getStateAt(BlockPos pos) {
        int i = pos.getY();
        // Heights outside the chunk read as void air, and an empty section reads as plain air
        // without touching its storage.
        if (this.isYOutOfBounds(i)) {
            return Blocks.voidAir.defaultBlockState();
        }
        BlockStateFactory chunkSection = this.getSection(this.getSectionIndex(i));
        if (chunkSection.isEmpty()) {
            return Blocks.air.defaultBlockState();
        }
        // Masking with 0xF keeps the position within the section, so x = -1 gives 15 and x = 21
        // gives 5.
        return chunkSection.getBlockState(pos.getX() & 0xF, i & 0xF, pos.getZ() & 0xF);
    }

    @Override
    public FluidState getAltStateAt(BlockPos pos) {
        int i = pos.getY();
        if (this.isYOutOfBounds(i)) {
            return Fluids.EMPTY.getState();
        }
        BlockStateFactory chunkSection = this.getSection(this.getSectionIndex(i));
        if (chunkSection.isEmpty()) {
            return Fluids.EMPTY.getState();
        }
        return chunkSection.getFluidState(pos.getX() & 0xF, i & 0xF, pos.getZ() & 0xF);
    }

    @Override
    public Stream<BlockPos> getLights() {
        return this.lights.stream();
    }

    public ShortList[] getPackedLights() {
        // There is one slot per section, and it stays null for any section without lights, because
        // getOrCreateList creates lists only on demand.
        ShortList[] shortLists = new ShortList[this.getSectionSpan()];
        for (BlockPos blockPos : this.lights) {
            BaseChunk.getOrCreateList(shortLists, this.getSectionIndex(blockPos.getY())).add(app.core.ProtoChunk.packPosition(blockPos));
        }
        return shortLists;
    }

    public void addLight(short packedPos, int index) {
        // The index is turned into an absolute section coordinate before unpacking, so it pairs
        // with getPackedLights' per-section lists.
        this.addLight(app.core.ProtoChunk.unpackPosition(packedPos, this.toAbsoluteIndex(index), this.chunkPos));
    }

    public void addLight(BlockPos pos) {
        this.lights.add(pos.immutable());
    }

    @Override
    @Nullable
    public CachedBlockState setBlockState(BlockPos pos, CachedBlockState state, boolean bl) {
        int i = pos.getX();
        int j = pos.getY();
        int k = pos.getZ();
        // Nothing is stored outside the height range, and void air is returned in place of a
        // previous state.
        if (j < this.getBottomY() || j >= this.getTopY()) {
            return Blocks.voidAir.defaultBlockState();
        }
        int l = this.getSectionIndex(j);
        BlockStateFactory levelChunkSection = this.sections[l];
        // Writing air into an empty section changes nothing, and the given state comes back rather
        // than the old one.
        if (levelChunkSection.isEmpty() && state.is(Blocks.air)) {
            return state;
        }
        if (state.getLightBlockValue() > 0) {
            // The absolute position is rebuilt from the local offset, so for x = 21 in a chunk
            // whose minimum block X is 16: 21 & 15 = 5, and 5 + 16 = 21.
            this.lights.add(new BlockPos((i & 0xF) + this.getPos().getMinBlockX(), j, (k & 0xF) + this.getPos().getMinBlockZ()));
        }
        CachedBlockState blockState2 = this.getSection(l).setBlockState(i & 0xF, j & 0xF, k & 0xF, state);
        // Lighting is updated only from FEATURES on, and only when the state actually changed and
        // its light blocking or emission differs, or either state occludes.
        if (this.status.isAtOrAfter(ChunkStatus.FEATURES) && state != blockState2 && (state.getLightBlock(this, pos) != blockState2.getLightBlock(this, pos) || state.getLightBlockValue() != blockState2.getLightBlockValue() || state.canOcclude() || blockState2.canOcclude())) {
            this.lightEngine.tick(pos);
        }
        // Gathers the heightmap types the current status needs that do not exist yet. enumSet2
        // stays null when none are missing, which skips priming.
        EnumSet<Heightmap.Types> enumSet = this.getStatus().getHeightmapTypes();
        EnumSet enumSet2 = null;
        for (Heightmap.Types types : enumSet) {
            Heightmap heightmap = this.heightmaps.get(types);
            if (heightmap != null) continue;
            if (enumSet2 == null) {
                enumSet2 = EnumSet.noneOf(Heightmap.Types.class);
            }
            enumSet2.add(types);
        }
        if (enumSet2 != null) {
            Heightmap.primeHeightmaps(this, enumSet2);
        }
        for (Heightmap.Types types : enumSet) {
            // Relies on primeHeightmaps having created every missing type, since get would
            // otherwise return null here.
            this.heightmaps.get(types).update(i & 0xF, j, k & 0xF, state);
        }
        return blockState2;
    }

    @Override
    public void addEntity(BlockEntityBase blockEntity) {
        this.setBlockEntity(blockEntity);
    }

    @Override
    public void setBlockEntity(BlockEntityBase blockEntity) {
        // Keyed by the entity's own position, so a second entity at the same spot replaces the
        // first.
        this.pendingBlockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    @Override
    @Nullable
    public BlockEntityBase getTile(BlockPos pos) {
        return this.pendingBlockEntities.get(pos);
    }

    public Map<BlockPos, BlockEntityBase> getPendingBlockEntities() {
        return this.pendingBlockEntities;
    }

    public void addBlockEntityNbt(NbtCompound nbt) {
        this.blockEntityNbts.add(nbt);
    }

    @Override
    public void addEntity(app.core.Entity2 entity) {
        // Passengers are not stored at all.
        if (entity.isPassenger()) {
            return;
        }
        NbtCompound compoundTag = new NbtCompound();
        // The entity survives only as NBT, in the same list as block entity NBT.
        entity.save(compoundTag);
        this.addBlockEntityNbt(compoundTag);
    }

    @Override
    public void addStartForStructure(EntityAccess<?> entry, StructureStart<?> start) {
        UpgradeData upgradeData = this.getUpgradeData();
        // With upgrade data, a valid start whose bounding box leaves the range from
        // getHeightAccessor is silently dropped.
        if (upgradeData != null && start.isValid()) {
            BoundingBox boundingBox = start.getBoundingBox();
            SectionRange levelHeightAccessor = this.getHeightAccessor();
            if (boundingBox.getMinY() < levelHeightAccessor.getBottomY() || boundingBox.getMaxY() >= levelHeightAccessor.getTopY()) {
                return;
            }
        }
        super.addStartForStructure(entry, start);
    }

    public List<NbtCompound> getBlockEntityNbts() {
        return this.blockEntityNbts;
    }

    @Override
    public ChunkStatus getStatus() {
        return this.status;
    }

    public void setStatus(ChunkStatus status) {
        this.status = status;
        // Upgrade data is discarded once generation reaches the status it records, and the chunk
        // is always marked unsaved.
        if (this.upgradeData != null && status.isAtOrAfter(this.upgradeData.getStatus())) {
            this.setUpgradeData(null);
        }
        this.setUnsaved(true);
    }

    @Override
    public Biome valueAt(int x, int y, int z) {
        // Biomes may be read once status reaches BIOMES, or earlier if the upgrade data's status
        // already has; otherwise the call throws.
        if (!this.getStatus().isAtOrAfter(ChunkStatus.BIOMES) && (this.upgradeData == null || !this.upgradeData.getStatus().isAtOrAfter(ChunkStatus.BIOMES))) {
            throw new IllegalStateException("Asking for biomes before we have biomes");
        }
        return super.valueAt(x, y, z);
    }

    // Packs the section-local x, y and z into four bits each.
    public static short packPosition(BlockPos blockPos2) {
        // For (17, 66, -3) this gives 1, 2 and 13, so the short is 1 | 32 | 3328 = 3361, using 12
        // bits.
        return (short)(blockPos2.getX() & 0xF | (blockPos2.getY() & 0xF) << 4 | (blockPos2.getZ() & 0xF) << 8);
    }

    public static BlockPos unpackPosition(short i, int j, ChunkPos chunkPos) {
        // Reverses packPosition, taking x from the low four bits, y from the next four and z from
        // the four after that, and combining each with the chunk or section coordinate.
        int k = SectionPos.combine(chunkPos.x, i & 0xF);
        int l = SectionPos.combine(j, i >>> 4 & 0xF);
        int m = SectionPos.combine(chunkPos.z, i >>> 8 & 0xF);
        return new BlockPos(k, l, m);
    }

    /** A proto chunk is never ticking. */
    public boolean isTicking() {
        return false;
    }

    private boolean isPostProcessed(BlockPos pos) {
        // A null list means nothing in that section has been marked yet.
        ShortList list = this.postProcessing[this.getSectionIndex(pos.getY())];
        return list != null && list.contains(app.core.ProtoChunk.packPosition(pos));
    }

    @Override
    public void markPosForPostProcessing(BlockPos pos) {
        // The contains check keeps one packed entry per position, whereas addPostProcessing
        // appends without checking.
        if (!this.isPostProcessed(pos)) {
            BaseChunk.getOrCreateList(this.postProcessing, this.getSectionIndex(pos.getY())).add(app.core.ProtoChunk.packPosition(pos));
        }
    }

    @Override
    public void addPostProcessing(short i, int j) {
        BaseChunk.getOrCreateList(this.postProcessing, j).add(i);
    }

    public Map<BlockPos, NbtCompound> getBlockEntityMap() {
        // A read-only view, which still shows later changes made to blockEntities.
        return Collections.unmodifiableMap(this.blockEntities);
    }

    @Override
    @Nullable
    public NbtCompound getPendingBlockEntity(BlockPos pos) {
        // A live block entity takes priority and is saved afresh on each call, and stored NBT is
        // the fallback.
        BlockEntityBase blockEntity = this.getTile(pos);
        if (blockEntity != null) {
            return blockEntity.saveFull();
        }
        return this.blockEntities.get(pos);
    }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        // Clears both the live entity and any stored NBT for the position.
        this.pendingBlockEntities.remove(pos);
        this.blockEntities.remove(pos);
    }

    @Nullable
    public Placement getStructureStart(GenerationStep.ResourceKey structure) {
        return this.structureStarts2.get(structure);
    }

    public Placement getOrCreateStructureStart(GenerationStep.ResourceKey structure) {
        // Created on first request from the chunk's size and bottom Y, then reused for the same
        // key.
        return this.structureStarts2.computeIfAbsent(structure, structureKey -> new Placement(this.getSize(), this.getBottomY()));
    }

    public void setStructureStart(GenerationStep.ResourceKey structure, Placement structureStart) {
        this.structureStarts2.put(structure, structureStart);
    }

    public void setLightEngine(CompositeItemHandler lightEngine) {
        this.lightEngine = lightEngine;
    }

    public void setUpgradeData(@Nullable UpgradeData upgradeData) {
        this.upgradeData = upgradeData;
    }

    @Override
    @Nullable
    public UpgradeData getUpgradeData() {
        return this.upgradeData;
    }

    private static <T> PriorityTickQueue<T> createTickWrapper(EntrySet<T> tickScheduler) {
        // Each call builds a new queue over the scheduler's current entry list.
        return new PriorityTickQueue<T>(tickScheduler.entryList());
    }

    public PriorityTickQueue<Block2> getBlockTickWrapper() {
        return ProtoChunk.createTickWrapper(this.blockTicks);
    }

    public PriorityTickQueue<NatureFeature> getFluidTickWrapper() {
        return createTickWrapper(this.fluidTicks);
    }

    @Override
    public SectionRange getHeightAccessor() {
        // With upgrade data, the fixed default range stands in for this chunk's own height.
        return this.hasUpgradeData() ? UpgradeData.DEFAULT_RANGE : this;
    }
}
