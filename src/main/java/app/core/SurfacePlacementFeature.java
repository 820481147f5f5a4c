/*
 * Defines a structure feature that is placed only where the biome test passes, using a heightmap
 * chosen by the config. The structure is placed at the chunk's minimum corner at a fixed height,
 * with a random rotation.
 */
package app.core;

import com.mojang.serialization.Codec;

public class SurfacePlacementFeature extends EntityAccess<BeachedState> {
   public SurfacePlacementFeature(Codec<BeachedState> codec) {
      super(codec, StructureSelector.always(SurfacePlacementFeature::isSurfaceCheck, SurfacePlacementFeature::place));
   }

   private static boolean isSurfaceCheck(StructureSelector.GenerationContext<BeachedState> test) {
      // Beached configs test the world surface heightmap; the others test the ocean floor.
      return test.testBiomeAtCenter(test.config().isBeached ? Heightmap.Types.WORLD_SURFACE_WG : Heightmap.Types.OCEAN_FLOOR_WG);
   }

   private static void place(StructurePieceList pieces, ChunkGenerationStep.Context<BeachedState> context) {
      Rotation rot = Rotation.random(context.getRandom());
      // Height 90 is used no matter where the terrain is.
      BlockPos offset = new BlockPos(context.getChunkPos().getMinBlockX(), 90, context.getChunkPos().getMinBlockZ());
      StructureTemplatePlacer.placeStructure(context.getStructureManager(), offset, rot, pieces, context.getRandom(), context.getConfig());
   }
}
