/*
 * Places a column two blocks wide for the feature type RUINS_PIECE, and can be decoded through
 * CODEC from three integers that are handed to AbstractFeature. placeTrunk first fills a
 * two-by-two base one block below the origin. It then stacks layers upward through addPiece, which
 * reuses a single mutable position for every block. It returns one placement context at the top of
 * the column for later stages to use.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;

public class RuinsPiece extends AbstractFeature {
   public static final Codec<RuinsPiece> CODEC = RecordCodecBuilder.create((instance) -> {
      return fieldGroup(instance).apply(instance, (first, second, third) -> new RuinsPiece(first, second, third));
   });

   public RuinsPiece(int base, int extraA, int extraB) {
      super(base, extraA, extraB);
   }

   @Override
   protected FeatureType<?> type() {
      return FeatureType.RUINS_PIECE;
   }

   @Override
   public List<PlacementFeature.PlacementContext> placeTrunk(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, int height, BlockPos pos, EntryProvider config) {
      // The four base blocks sit under the origin and under its east, south and south-east
      // neighbours, matching the footprint of the column above.
      BlockPos basePos = pos.below();
      placeBlock(level, blockSetter, random, basePos, config);
      placeBlock(level, blockSetter, random, basePos.east(), config);
      placeBlock(level, blockSetter, random, basePos.south(), config);
      placeBlock(level, blockSetter, random, basePos.south().east(), config);
      BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

      // Two-by-two column; the top layer gets only the origin corner
      for(int i = 0; i < height; ++i) {
         addPiece(level, blockSetter, random, mutablePos, config, pos, 0, i, 0);
         // With height 3, layers 0 and 1 get all four blocks and layer 2 gets only the origin
         // corner, so 4 + 4 + 1 blocks are placed.
         if (i < height - 1) {
            addPiece(level, blockSetter, random, mutablePos, config, pos, 1, i, 0);
            addPiece(level, blockSetter, random, mutablePos, config, pos, 1, i, 1);
            addPiece(level, blockSetter, random, mutablePos, config, pos, 0, i, 1);
         }
      }

      // The context sits height blocks above the origin: an origin at y 64 with height 3 gives y
      // 67, one above the last layer at y 66.
      return ImmutableList.of(new PlacementFeature.PlacementContext(pos.above(height), 0, true));
   }

   private static void addPiece(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, BlockPos.MutablePos mutablePos, EntryProvider config, BlockPos pos, int offsetX, int offsetY, int offsetZ) {
      // setWithOffset overwrites the shared position, so placeBlock must use it before the next
      // addPiece call.
      mutablePos.setWithOffset(pos, offsetX, offsetY, offsetZ);
      placeBlock(level, blockSetter, random, mutablePos, config);
   }
}
