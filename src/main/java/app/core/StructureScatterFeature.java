/*
 * Structure feature that may start in a chunk and, once started, grows a tree of pieces from a
 * single root. shouldSpawn makes a random draw seeded from the world seed and the chunk position,
 * so a chunk always gets the same answer, then checks the biome at the chunk's corner. generate
 * expands pending pieces in random order until none remain, then places the whole list.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;

public class StructureScatterFeature extends EntityAccess<CodecHolder2> {
  public static final WeightedList<SpawnerConfig.SpawnEntry> placements = WeightedList.of(
    new SpawnerConfig.SpawnEntry(EntityType.BLAZE, 10, 2, 3),
    new SpawnerConfig.SpawnEntry(EntityType.ZOMBIFIED_PIGLIN, 5, 4, 4),
    new SpawnerConfig.SpawnEntry(EntityType.WITHER_SKELETON, 8, 5, 5),
    new SpawnerConfig.SpawnEntry(EntityType.SKELETON, 2, 5, 5),
    new SpawnerConfig.SpawnEntry(EntityType.MAGMA_CUBE, 3, 4, 4));


  public StructureScatterFeature(Codec<CodecHolder2> codec) {
    super(codec, StructureSelector.always(StructureScatterFeature::shouldSpawn, StructureScatterFeature::generate));
  }

  private static boolean shouldSpawn(StructureSelector.GenerationContext<CodecHolder2> context) {
    RandomSourceFactory random = new RandomSourceFactory(new LegacyRandomSource(0L));
    random.setSeed(context.seed(), context.chunkPos().x, context.chunkPos().z);
    // nextInt(5) returns 0 to 4, so values 0 and 1 pass: a 2 in 5 chance. The biome test runs only
    // when the draw passes, because && stops at the first false.
    if (random.nextInt(5) < 2 && context.validBiome()
                                     .test(context.settings().getNoiseBiome(BiomeCoords.toQuart(context.chunkPos().getMinBlockX()), BiomeCoords.toQuart(64), BiomeCoords.toQuart(context.chunkPos().getMinBlockZ())))) {
      return true;
    } else {
      return false;
    }
  }

  private static void generate(StructurePieceList pieceList, ChunkGenerationStep.Context<CodecHolder2> context) {
    // The root sits at block offset 2 along x and z inside the chunk.
    StructureRoot root = new StructureRoot(context.getRandom(), context.getChunkPos().getBlockX(2), context.getChunkPos().getBlockZ(2));
    pieceList.addPiece(root);
    root.place(root, pieceList, context.getRandom());

    List<StructurePiece> pendingPieces;
    // Each step removes a random pending piece and lets it add its children, which can add more
    // pending pieces; the loop ends only when a step leaves the list empty.
    for (pendingPieces = root.pieces; !pendingPieces.isEmpty(); ) {
      int index = context.getRandom().nextInt(pendingPieces.size());
      StructurePiece piece = pendingPieces.remove(index);
      piece.addChildren(root, pieceList, context.getRandom());
    }

    // Runs after every pending piece has been expanded, so it acts on the complete piece list.
    pieceList.placeRandomly(context.getRandom(), 48, 70);
  }
}
