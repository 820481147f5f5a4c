/*
 * Builds a structure from a tree of pieces, but only in chunks the configuration lists. The
 * constructor hands canGenerate and generate to a selector from the parent type as the check and
 * the builder. generate grows the pieces outward from a start piece, expanding pending pieces in
 * random order, and then fits the result between the level's bottom and top heights. It repeats
 * the whole layout until the result is usable.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;

public class GenerationFeature extends LimitedFeature<CodecHolder2> {
   public GenerationFeature(Codec<CodecHolder2> codec) {
      super(codec, StructureSelector.always(GenerationFeature::canGenerate, GenerationFeature::generate));
   }

   private static boolean canGenerate(StructureSelector.GenerationContext<CodecHolder2> generationContext) {
         // Generation is allowed only when the feature's settings contain this exact chunk
         // position.
         return generationContext.settings().contains(generationContext.chunkPos());
   }

   private static void generate(StructurePieceList pieces, ChunkGenerationStep.Context<CodecHolder2> context) {
      int i = 0;
      Pieces.Start start;
      // retry with a new seed until a layout with pieces and a last piece is produced
      do {
         pieces.clearPieces();
         // The seed is the base seed plus the attempt index, so attempt 0 uses the seed and
         // attempt 1 uses the seed plus 1, which keeps retries deterministic for the same chunk.
         context.getRandom().setSeed(context.getSeed() + (long)(i++), context.getChunkPos().x, context.getChunkPos().z);
         Pieces.init();
         // The start piece sits at block offset 2 inside the chunk on both the x and z axes.
         start = new Pieces.Start(context.getRandom(), context.getChunkPos().getBlockX(2), context.getChunkPos().getBlockZ(2));
         pieces.addPiece(start);
         start.addChildren(start, pieces, context.getRandom());
         List<StructurePiece> list = start.pendingPieces;

         while(!list.isEmpty()) {
            // Picking the pending piece at a random index, instead of in list order, varies the
            // growth order; the loop ends only once no pending pieces remain.
            int j = context.getRandom().nextInt(list.size());
            StructurePiece piece = list.remove(j);
            piece.addChildren(start, pieces, context.getRandom());
         }

         // Vertical placement runs after the layout is complete, because it moves the whole piece
         // list as one.
         pieces.placeVertically(context.getHeightAccessor().getBottomY(), context.getHeightAccessor().getTopY(), context.getRandom(), 10);
      } while(pieces.hasNoPieces() || start.lastPiece == null);

   }
}
