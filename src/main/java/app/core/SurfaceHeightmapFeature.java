/*
 * Structure feature that drops one SwampHutPiece at the chunk's minimum x/z corner, gated on the
 * WORLD_SURFACE_WG heightmap. It also holds two spawn lists, one with a single witch entry and one
 * with a single cat entry, each with all three numbers set to 1.
 */
package app.core;

import com.mojang.serialization.Codec;

public class SurfaceHeightmapFeature extends EntityAccess<CodecHolder2> {
    public static final WeightedList<SpawnerConfig.SpawnEntry> topLayers;
    public static final WeightedList<SpawnerConfig.SpawnEntry> bottomLayers;
    static {

        topLayers = WeightedList.of(new SpawnerConfig.SpawnEntry[] { new SpawnerConfig.SpawnEntry(EntityType.WITCH, 1, 1, 1)});
        bottomLayers = WeightedList.of(new SpawnerConfig.SpawnEntry[] { new SpawnerConfig.SpawnEntry(EntityType.CAT, 1, 1, 1)});
    }
    public SurfaceHeightmapFeature(Codec<CodecHolder2> codec) {
        super(codec, StructureSelector.always(StructureSelector.hasHeightmap(Heightmap.Types.WORLD_SURFACE_WG), SurfaceHeightmapFeature::addSurfaceVertex));
    }

    private static void addSurfaceVertex(StructurePieceList pieces, ChunkGenerationStep.Context<CodecHolder2> context) {
        // The piece takes the context's random source and the chunk's minimum block x and z.
        pieces.addPiece(new SwampHutPiece(context.getRandom(), context.getChunkPos().getMinBlockX(), context.getChunkPos().getMinBlockZ()));
    }
}
