/*
 * Presents an already built WorldChunk through the ProtoChunk interface, so code written for
 * chunks still being generated can run against it. Reads of blocks, fluids, biomes, heightmaps,
 * structures and lighting go straight to the delegate. Changes to blocks, entities and
 * post-processing reach the delegate only when enabled is true. Setters for heightmaps,
 * structures, block entity tags and the unsaved flag are dropped whatever enabled is. When enabled
 * is false, tick containers come back empty and structure-start lookups throw.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Map;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class ChunkProxy extends ProtoChunk {
    /**
     * The wrapped chunk that reads are forwarded to; it is fixed for the proxy's lifetime.
     */
    private final WorldChunk delegate;
    /**
     * Fixed at construction; when false, block, entity, tick, status and post-processing changes
     * are kept away from the delegate.
     */
    private final boolean enabled;

    public ChunkProxy(WorldChunk delegate, boolean enabled) {
        // The base class is built from the delegate's position, height accessor, blending data and
        // its level's biome registry, so it has section storage of its own for getSection to fall
        // back on when disabled.
        super(delegate.getPos(), Registry2.EMPTY, delegate.heightAccessor, delegate.getLevel().registryAccess().getRegistry(Registries.BIOME), delegate.getBlendingInfo());
        this.delegate = delegate;
        this.enabled = enabled;
    }

    @Override
    public @Nullable BlockEntityBase getTile(BlockPos pos) {
        return delegate.getTile(pos);
    }

    @Override
    public CachedBlockState getStateAt(BlockPos pos) {
        return delegate.getStateAt(pos);
    }

    @Override
    public FluidState getAltStateAt(BlockPos pos) {
        return delegate.getAltStateAt(pos);
    }

    @Override
    public int getSize() {
        return delegate.getSize();
    }

    @Override
    public BlockStateFactory getSection(int i) {
        // When disabled, this returns the section held by the base class rather than the
        // delegate's.
        return enabled ? delegate.getSection(i) : super.getSection(i);
    }

    @Override
    public @Nullable CachedBlockState setBlockState(BlockPos pos, CachedBlockState state, boolean pStillDirty) {
        // When disabled, the delegate is left untouched and null is returned instead of a previous
        // state.
        return enabled ? delegate.setBlockState(pos, state, pStillDirty) : null;
    }

    @Override
    public void addEntity(BlockEntityBase blockEntity) {
        if (enabled) {
            delegate.addEntity(blockEntity);
        }
    }

    @Override
    public void addEntity(Entity2 entity) {
        if (enabled) {
            delegate.addEntity(entity);
        }
    }

    @Override
    public void setStatus(ChunkStatus pStatus) {
        if (enabled) {
            // The status is stored on the base class, not on the delegate, while getStatus still
            // reports the delegate's status.
            super.setStatus(pStatus);
        }
    }

    @Override
    public BlockStateFactory[] getSections() {
        // Unlike getSection, this returns the delegate's array whatever enabled is.
        return delegate.getSections();
    }

    @Override
    public void setHeightmapData(Heightmap.Types type, long[] data) {
        // Do nothing
    }

    private Heightmap.Types remapHeightmapType(Heightmap.Types type) {
        // Worldgen heightmap types are read from their final counterparts.
        if (type == Heightmap.Types.WORLD_SURFACE_WG) {
            return Heightmap.Types.WORLD_SURFACE;
        } else if (type == Heightmap.Types.OCEAN_FLOOR_WG) {
            return Heightmap.Types.OCEAN_FLOOR;
        }
        return type;
    }

    @Override
    public Heightmap getOrCreateHeightmap(Heightmap.Types type) {
        // Unlike getHeight, the type is passed through without remapping.
        return delegate.getOrCreateHeightmap(type);
    }

    @Override
    public int getHeight(Heightmap.Types type, int unsignedValue, int depth) {
        // For example, a query for WORLD_SURFACE_WG reads the delegate's WORLD_SURFACE heightmap,
        // while other types are looked up as given.
        return delegate.getHeight(remapHeightmapType(type), unsignedValue, depth);
    }

    @Override
    public Biome valueAt(int pX, int pY, int pZ) {
        return delegate.valueAt(pX, pY, pZ);
    }

    @Override
    public ChunkPos getPos() {
        return delegate.getPos();
    }

    @Override
    public @Nullable StructureStart<?> getStartForStructure(EntityAccess<?> structure) {
        return delegate.getStartForStructure(structure);
    }

    @Override
    public void setStartForStructure(EntityAccess<?> structure, StructureStart<?> start) {
        // Do nothing
    }

    @Override
    public Map<EntityAccess<?>, StructureStart<?>> getAllStructureStarts() {
        return delegate.getAllStructureStarts();
    }

    @Override
    public void setAllStructureStarts(Map<EntityAccess<?>, StructureStart<?>> pStructureStart) {
        // Do nothing
    }

    @Override
    public LongSet getReferencesForStructure(EntityAccess<?> structure) {
        return delegate.getReferencesForStructure(structure);
    }

    @Override
    public void addReferenceForStructure(EntityAccess<?> structure, long chunk) {
        // Do nothing
    }

    @Override
    public Map<EntityAccess<?>, LongSet> getAllReferences() {
        return delegate.getAllReferences();
    }

    @Override
    public void setAllReferences(Map<EntityAccess<?>, LongSet> pLongsByStructure) {
        // Do nothing
    }

    @Override
    public void setUnsaved(boolean pNeedsSaving) {
        // Do nothing
    }

    @Override
    public boolean isUnsaved() {
        // This is always false, in line with setUnsaved being ignored.
        return false;
    }

    @Override
    public ChunkStatus getStatus() {
        return delegate.getStatus();
    }

    @Override
    public void removeBlockEntity(BlockPos pPos) {
        // Do nothing
    }

    @Override
    public void markPosForPostProcessing(BlockPos pPos) {
        // Do nothing
    }

    @Override
    public void addBlockEntity(NbtCompound pTag) {
        // Do nothing
    }

    @Override
    public @Nullable NbtCompound getBlockEntityNbt(BlockPos pPos) {
        return delegate.getBlockEntityNbt(pPos);
    }

    @Override
    public @Nullable NbtCompound getPendingBlockEntity(BlockPos pPos) {
        return delegate.getPendingBlockEntity(pPos);
    }

    @Override
    public Stream<BlockPos> getLights() {
        return delegate.getLights();
    }

    @Override
    public TypedHolder2<Block2> getBlockTicks() {
        // When disabled, an empty tick container is returned instead of the delegate's.
        return enabled ? delegate.getBlockTicks() : EmptyTicks.empty();
    }

    @Override
    public TypedHolder2<NatureFeature> getFluidTicks() {
        // Follows the same rule as block ticks: an empty container when disabled.
        return enabled ? delegate.getFluidTicks() : EmptyTicks.empty();
    }

    @Override
    public BaseChunk.PalettePair getTicksForSerialization() {
        // Forwarded whatever enabled is, so the serialized ticks are the delegate's even when
        // getBlockTicks returns an empty container.
        return delegate.getTicksForSerialization();
    }

    @Override
    public @Nullable BlendingData getBlendingInfo() {
        return delegate.getBlendingInfo();
    }

    @Override
    public void setBlendingInfo(BlendingData blendingData) {
        // Forwarded even when disabled, so the blending data on the live chunk can change through
        // the proxy.
        delegate.setBlendingInfo(blendingData);
    }

    @Override
    public Placement getOrCreateStructureStart(GenerationStep.ResourceKey pType) {
        if (enabled) {
            // When enabled, the lookup uses the base class's own storage, not the delegate's.
            return super.getOrCreateStructureStart(pType);
        }
        // When disabled, an UnsupportedOperationException, as wrapped by Util.wrapException, is
        // thrown instead of a placement being returned.
        throw Util.wrapException(new UnsupportedOperationException("Meaningless in this context"));
    }

    @Override
    public Placement getStructureStart(GenerationStep.ResourceKey pType) {
        if (enabled) {
            return super.getStructureStart(pType);
        }
        throw Util.wrapException(new UnsupportedOperationException("Meaningless in this context"));
    }

    /**
     * Gives callers the wrapped chunk itself, without the proxy's filtering.
     */
    public WorldChunk getDelegate() {
        return this.delegate;
    }

    @Override
    public boolean isLightCorrect() {
        return delegate.isLightCorrect();
    }

    @Override
    public void setLightCorrect(boolean pLightCorrect) {
        // Forwarded regardless of enabled, like setBlendingInfo.
        delegate.setLightCorrect(pLightCorrect);
    }

    @Override
    public void postProcess(ShapeSampler shapeSampler, ClimateSampling.ClimateSampler climateSampler) {
        if (enabled) {
            // Skipped entirely when disabled.
            delegate.postProcess(shapeSampler, climateSampler);
        }
    }
}
