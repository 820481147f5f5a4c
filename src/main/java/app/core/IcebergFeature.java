/*
 * Decides per chunk whether an iceberg may start, then fills space below its pieces.
 * buildPlacement seeds a generator from the world seed and chunk coordinates, picks a rotation and
 * samples four heights near local block 7,7. It rejects the chunk if the lowest height is below 60
 * or the biome test fails. Otherwise it returns a step that adds IcebergPieces at the chunk
 * middle, one block above that height. placeFeature extends the structure's bottom layer downward
 * with cobblestone inside the given box.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Optional;
import java.util.Random;

/**
 * Feature that generates an iceberg.
 */
public class IcebergFeature extends EntityAccess<CodecHolder2>
{
    public IcebergFeature(Codec<CodecHolder2> pCodec)
    {
        super(pCodec, IcebergFeature::buildPlacement, IcebergFeature::placeFeature);
    }

    @Override
    protected boolean isPlacementDisabled()
    {
        return false;
    }

    private static Optional<ChunkGenerationStep<CodecHolder2>> buildPlacement(StructureSelector.GenerationContext<CodecHolder2> pContext)
    {
        // The generator is seeded per chunk, so a chunk always gets the same rotation. The same
        // generator is captured by the returned step, so its state after the rotation is chosen
        // feeds addPieces.
        RandomSourceFactory worldgenrandom = new RandomSourceFactory(new LegacyRandomSource(0L));
        worldgenrandom.setDecorationSeed(pContext.seed(), pContext.chunkPos().x, pContext.chunkPos().z);

        Rotation rotation = Rotation.random(worldgenrandom);
        // i and j are the offsets passed to cornerHeights. NONE gives 5,5; CLOCKWISE_90 gives
        // -5,5; CLOCKWISE_180 gives -5,-5; COUNTERCLOCKWISE_90 gives 5,-5.
        int i = 5;
        int j = 5;

        if (rotation == Rotation.CLOCKWISE_90)
        {
            i = -5;
        }
        else if (rotation == Rotation.CLOCKWISE_180)
        {
            i = -5;
            j = -5;
        }
        else if (rotation == Rotation.COUNTERCLOCKWISE_90)
        {
            j = -5;
        }

        int k = pContext.chunkPos().getBlockX(7);
        int l = pContext.chunkPos().getBlockZ(7);
        int[] heights = pContext.cornerHeights(k, i, l, j);
        // For example, heights 63, 61, 64 and 62 give 61. That passes the 60 check and puts the
        // start at y 62.
        int i1 = Math.min(Math.min(heights[0], heights[1]), Math.min(heights[2], heights[3]));

        if (i1 < 60)
        {
            return Optional.empty();
        }
        else if (!pContext.validBiome().test(pContext.settings().getNoiseBiome(BiomeCoords.toQuart(k), BiomeCoords.toQuart(heights[0]), BiomeCoords.toQuart(l))))
        {
            // The biome is sampled at the first height, not at the minimum.
            return Optional.empty();
        }
        else
        {
            BlockPos blockpos = new BlockPos(pContext.chunkPos().getMiddleBlockX(), i1 + 1, pContext.chunkPos().getMiddleBlockZ());
            return Optional.of((builder, context) ->
            {
                List<IcebergPieces.Piece> list = Lists.newLinkedList();
                IcebergPieces.addPieces(context.getSeed(), blockpos, rotation, list, worldgenrandom);
                list.forEach(builder::addPiece);
            });
        }
    }

    /**
     * Fills each column under the bottom of the placement box with cobblestone, going down until
     * it reaches a block that is neither air nor solid.
     */
    private static void placeFeature(WorldGenLevel pLevel, StructureManager pContext, ChunkGenerator pChunkGenerator, Random pRandom, BoundingBox pBoundingBox, ChunkPos pChunkPos, PiecesContainer pPlacement)
    {
        BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
        int i = pLevel.getMinBuildHeight();
        BoundingBox boundingbox = pPlacement.calculateBoundingBox();
        // j is the lowest y of the whole structure, not of the current box. Every column starts
        // there.
        int j = boundingbox.getMinY();

        for (int k = pBoundingBox.getMinX(); k <= pBoundingBox.getMaxX(); ++k)
        {
            for (int l = pBoundingBox.getMinZ(); l <= pBoundingBox.getMaxZ(); ++l)
            {
                mutablePos.set(k, j, l);

                // Only columns whose bottom layer is not air, lies inside the box and passes the
                // filter are filled.
                if (!pLevel.isEmptyBlock(mutablePos) && boundingbox.containsPoint(mutablePos) && pPlacement.isInsidePiece(mutablePos))
                {
                    // The walk stops above the minimum build height, which is exclusive. It places
                    // cobblestone over air and solid blocks alike.
                    for (int i1 = j - 1; i1 > i; --i1)
                    {
                        mutablePos.setY(i1);

                        if (!pLevel.isEmptyBlock(mutablePos) && !pLevel.getStateAt(mutablePos).getMaterial().isSolid())
                        {
                            break;
                        }

                        pLevel.setBlock(mutablePos, Blocks.cobblestone.defaultBlockState(), 2);
                    }
                }
            }
        }
    }
}
