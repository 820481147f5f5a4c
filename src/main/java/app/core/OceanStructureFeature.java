/*
 * A structure feature for ocean placement. Its selector accepts a location only when every biome
 * sampled near the chunk at sea level is ocean or river and the center check on the ocean-floor
 * heightmap passes; it then adds one OceanPiece. generateStarts returns a valid start unchanged,
 * and otherwise rebuilds one from the existing start's first piece. biomeFilters holds a single
 * weighted guardian spawn entry.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Objects;

public class OceanStructureFeature extends EntityAccess<CodecHolder2> {
   public static final WeightedList<SpawnerConfig.SpawnEntry> biomeFilters = WeightedList.of(
      new SpawnerConfig.SpawnEntry(EntityType.GUARDIAN, 1, 2, 4)
   );

   public OceanStructureFeature(Codec<CodecHolder2> codec) {
      super(codec, StructureSelector.always(OceanStructureFeature::isOceanOrRiver, OceanStructureFeature::addStart));
   }

   @Override
   protected boolean requiresTerrainCheck() {
      return false;
   }

   private static boolean isOceanOrRiver(StructureSelector.GenerationContext<CodecHolder2> context) {
      // The sample point is at offset 9 inside the chunk, and biomes within radius 29 of it at sea
      // level are checked.
      int blockX = context.chunkPos().getBlockX(9);
      int blockZ = context.chunkPos().getBlockZ(9);

      for (Biome biome : context.biomeSource().getBiomesWithin(blockX, context.settings().getSeaLevel(), blockZ, 29, context.settings().climateSampler())) {
         // The first biome that is neither ocean nor river rejects the location.
         if (biome.getCategory() != Biome.Category.OCEAN && biome.getCategory() != Biome.Category.RIVER) {
            return false;
         }
      }

      return context.testBiomeAtCenter(Heightmap.Types.OCEAN_FLOOR_WG);
   }

   private static StructurePiece createStart(ChunkPos chunkPos, RandomSourceFactory random) {
      // The piece's corner lies 29 blocks back from the chunk minimum on x and z; for example, a
      // minimum of 32 gives 3.
      int x = chunkPos.getMinBlockX() - 29;
      int z = chunkPos.getMinBlockZ() - 29;
      Direction direction = Direction.DirectionPlane.HORIZONTAL.getRandomDirection(random);
      return new OceanPieces.OceanPiece(random, x, z, direction);
   }

   private static void addStart(StructurePieceList pieces, ChunkGenerationStep.Context<CodecHolder2> context) {
      pieces.addPiece(createStart(context.getChunkPos(), context.getRandom()));
   }

   public static PiecesContainer generateStarts(ChunkPos chunkPos, long seed, PiecesContainer start) {
      if (start.isValid()) {
         return start;
      } else {
         // The random source is created and then reseeded with the given seed and the chunk
         // coordinates.
         RandomSourceFactory random = new RandomSourceFactory(new LegacyRandomSource(SeedMixer.nextSeed()));
         random.setSeed(seed, chunkPos.x, chunkPos.z);
         // The start must hold at least one piece, or get(0) throws.
         StructurePiece piece = start.pieces().get(0);
         BoundingBox box = piece.getBoundingBox();
         int minX = box.getMinX();
         int minZ = box.getMinZ();
         // The random direction is always drawn, but it is used only when the piece's orientation
         // is null.
         Direction randomDirection = Direction.DirectionPlane.HORIZONTAL.getRandomDirection(random);
         Direction direction = Objects.requireNonNullElse(piece.getOrientation(), randomDirection);
         OceanPieces.OceanPiece oceanPiece = new OceanPieces.OceanPiece(random, minX, minZ, direction);
         StructurePieceList pieces = new StructurePieceList();
         pieces.addPiece(oceanPiece);
         return pieces.asStructureList();
      }
   }
}
