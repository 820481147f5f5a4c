/*
 * Snapshots one chunk when constructed: ImmutableMap.copyOf holds its block entities, and a list
 * holds copy() of each non-empty section's block-state container. getBlockState answers from that
 * list by section index and masked local coordinates, and falls back to air. When the chunk's
 * level is client-side, it ignores the list and returns a fixed pattern by height instead.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class BlockStateCache {
    private final WorldChunk source;
    private final boolean simpleBlockMode;
    private final Map<BlockPos, BlockEntityBase> cache;
    /**
     * Holds one entry per chunk section, in section order. Null entries mark empty sections, and
     * the whole list is null for an EmptyLevelStorage chunk.
     */
    @Nullable private final List<PalettedContainer<CachedBlockState>> cachedRenderers;

    public BlockStateCache(WorldChunk levelChunk) {
        this.source = levelChunk;
        // This flag is read once here. While it is true, getBlockState never looks at the section
        // list.
        this.simpleBlockMode = levelChunk.getLevel().isClientSide();
        this.cache = ImmutableMap.copyOf(levelChunk.getBlockEntities());
        if (levelChunk instanceof EmptyLevelStorage) {
            this.cachedRenderers = null;
        }
        else {
            BlockStateFactory[] levelChunkSections = levelChunk.getSections();
            this.cachedRenderers = new ArrayList<>(levelChunkSections.length);
            int i = levelChunkSections.length;
            for (int j = 0; j < levelChunkSections.length; j++) {
                BlockStateFactory levelChunkSection = levelChunkSections[j];
                // An empty section stores null rather than a container, so list positions stay
                // aligned with section indices.
                this.cachedRenderers.add(levelChunkSection.isEmpty() ? null : levelChunkSection.getBlockStates().copy());
            }
        }
    }

    @Nullable
    public BlockEntityBase getCachedBlockEntity(BlockPos blockPos) {
        return (BlockEntityBase)((ImmutableMap)cache).get(blockPos);
    }

    public CachedBlockState getBlockState(BlockPos blockPos) {
        int i = blockPos.getX();
        int j = blockPos.getY();
        int k = blockPos.getZ();
        // The fixed pattern is a barrier at y 60, a per-cell block at y 70 and air elsewhere. For
        // example, (5, 70, 9) returns getBlockForCell(5, 9).
        if (simpleBlockMode) {
            CachedBlockState localBlockState = null;
            if (j == 60) localBlockState = Blocks.barrier.defaultBlockState();
            if (j == 70) localBlockState = BiomeGridChunkGenerator.getBlockForCell(i, k);
            return localBlockState == null ? Blocks.air.defaultBlockState() : localBlockState;
        }
        if (this.cachedRenderers == null) return Blocks.air.defaultBlockState();
        try {
            // The source chunk maps y to a section index. An index outside the list, or a null
            // slot, falls through to air.
            int l = this.source.getSectionIndex(j);
            if (l >= 0 && l < ((List)this.cachedRenderers).size()) {
                PalettedContainer<CachedBlockState> container;
                container = (PalettedContainer<CachedBlockState>) ((List)this.cachedRenderers).get(l);
                // The & 15 keeps the low four bits, which gives a local 0..15 position. For
                // example, x = -3 maps to 13.
                if (container != null) return container.get(i & 15, j & 15, k & 15);
            }
            return Blocks.air.defaultBlockState();
        }
        catch (Throwable throwable) {
            // Any failure during the lookup is rethrown as a ReportedException that carries the
            // coordinates and the source chunk.
            CrashReport reportedException = CrashReport.forThrowable(throwable, "Getting block state");
            CrashReportCategory crashReportCategory = reportedException.addCategory("Block being got");
            crashReportCategory.setDetail("Location", () -> CrashReportCategory.formatLocation(source, i, j, k));
            throw new ReportedException(reportedException);
        }
    }

    public WorldChunk getSource() {
        return this.source;
    }
}
