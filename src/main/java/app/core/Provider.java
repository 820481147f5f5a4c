/*
 * Adapts a world-generation level and its chunk generator into a ClampedRange. Height,
 * block-state, structure-start and minimum-build-height queries are each answered by delegating to
 * the wrapped level. The generator and the optional placed feature are only stored and handed back
 * through getters.
 */
package app.core;

import java.util.Optional;

public class Provider extends ClampedRange
{
    private final WorldGenLevel source;
    private final ChunkGenerator layout;
    private final Optional<PlacedFeature> extra;

    public Provider(WorldGenLevel source, ChunkGenerator layout, Optional<PlacedFeature> fea)
    {
        super(layout, source);
        this.source = source;
        this.layout = layout;
        this.extra = fea;
    }

    public int evaluate(Heightmap.Types typeIn, int x, int z)
    {
        return this.source.getHeight(typeIn, x, z);
    }

    public Placement resolve(ChunkPos chunkPos, GenerationStep.ResourceKey structureKey)
    {
        // Assumes the chunk at this position is a ProtoChunk; any other chunk type makes the cast
        // throw ClassCastException.
        return ((ProtoChunk)this.source.getChunk(chunkPos.x, chunkPos.z)).getOrCreateStructureStart(structureKey);
    }

    public CachedBlockState apply(BlockPos pos)
    {
        return this.source.getStateAt(pos);
    }

    /**
     * Returns the source level's minimum build height.
     */
    public int getMinBuildHeight()
    {
        return this.source.getMinBuildHeight();
    }

    public WorldGenLevel getSource()
    {
        return this.source;
    }

    public Optional<PlacedFeature> getExtra()
    {
        return this.extra;
    }

    public ChunkGenerator getLayout()
    {
        return this.layout;
    }
}
