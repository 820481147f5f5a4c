/*
 * Places igloo pieces at the chunk's minimum x and z corner at a fixed height of 90, turned by a
 * random rotation. Generation is gated by a world-surface heightmap check. The rotation and the
 * pieces draw from the same random source, so the order of those calls affects the result.
 */
package app.core;

import com.mojang.serialization.Codec;

public class SurfaceFeature extends EntityAccess<CodecHolder2> {
   public SurfaceFeature(Codec<CodecHolder2> codec) {
      super(codec, StructureSelector.always(StructureSelector.hasHeightmap(Heightmap.Types.WORLD_SURFACE_WG), SurfaceFeature::generatePieces));
   }

   private static void generatePieces(StructurePieceList pieces, ChunkGenerationStep.Context<CodecHolder2> context) {
      BlockPos blockpos = new BlockPos(context.getChunkPos().getMinBlockX(), 90, context.getChunkPos().getMinBlockZ());
      Rotation rotation = Rotation.random(context.getRandom());
      IglooPieces.addPieces(context.getStructureManager(), blockpos, rotation, pieces, context.getRandom());
   }
}
