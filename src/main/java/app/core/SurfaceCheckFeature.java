/*
 * Structure type that generates only where the biome check at the chunk centre passes and the
 * lowest surface height over a 21 by 21 area is at or above sea level; each generation adds one
 * SurfacePiece at the chunk's minimum block x and z.
 */
package app.core;

import com.mojang.serialization.Codec;

public class SurfaceCheckFeature extends EntityAccess<CodecHolder2> {
   public SurfaceCheckFeature(Codec<CodecHolder2> codec) {
      super(codec, StructureSelector.always(SurfaceCheckFeature::isNearSurface, SurfaceCheckFeature::place));
   }

   private static <C extends EntryProvider> boolean isNearSurface(StructureSelector.GenerationContext<C> context) {
      if (!context.testBiomeAtCenter(Heightmap.Types.WORLD_SURFACE_WG)) {
         return false;
      } else {
         return context.minSurfaceHeight(21, 21) >= context.settings().getSeaLevel();
      }
   }

   private static void place(StructurePieceList pieces, ChunkGenerationStep.Context<CodecHolder2> context) {
      pieces.addPiece(new SurfacePiece(context.getRandom(), context.getChunkPos().getMinBlockX(), context.getChunkPos().getMinBlockZ()));
   }
}
