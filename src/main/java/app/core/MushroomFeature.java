/*
 * Grows a mushroom on a soil block. place checks the block under the origin against the configured
 * soil, picks a stem height, clears the origin, and then builds the stem and the cap from that
 * same height. placeStem and placeCanopy share the height and the thick-stem choice. Both fill a
 * cell only when its current state passes canPlaceAt. Cap cells are chosen by chance in
 * placeCapPart and placeMaybe, and when the cap is nether wart block they may also hang roots
 * below through placeRoots.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class MushroomFeature extends Feature<MushroomConfig> {
   private static final float SPREAD_CHANCE = 0.06F;

   public MushroomFeature(Codec<MushroomConfig> codec) {
      super(codec);
   }

   @Override
   public boolean place(FeatureContext<MushroomConfig> featureplacecontext) {
      WorldGenLevel levelaccessor = featureplacecontext.getLevel();
      BlockPos blockpos = featureplacecontext.getOrigin();
      Random random = featureplacecontext.getRandom();
      ChunkGenerator chunkgenerator = featureplacecontext.getChunkGenerator();
      MushroomConfig mushroomconfig = featureplacecontext.getConfig();
      // The soil block is used only to test the block directly under the origin; any other block
      // there means nothing is placed.
      Block2 block = mushroomconfig.soilState.getBlock();
      BlockPos growPos = null;
      if (levelaccessor.getBlockState(blockpos.below()).isBlock(block)) {
         growPos = blockpos;
      }

      if (growPos == null) {
         return false;
      } else {
         // Stem height comes from the random range 4 to 13. Then one time in twelve it is doubled,
         // so a roll of 7 becomes 14.
         int j = MathHelper.nextInt(random, 4, 13);
         if (random.nextInt(12) == 0) {
            j *= 2;
         }

         // Only non-huge mushrooms are checked against the generator depth. For example, with
         // origin y 60 and height 10, the test is 71 against that depth, and reaching it aborts.
         if (!mushroomconfig.huge) {
            int k = chunkgenerator.getGenDepth();
            if (growPos.getY() + j + 1 >= k) {
               return false;
            }
         }

         // A thick stem is possible only for non-huge mushrooms, with a 6% chance, and it widens
         // both the stem and the cap.
         boolean thickStem = !mushroomconfig.huge && random.nextFloat() < 0.06F;
         // The origin is set to air first so that the stem's bottom cell passes canPlaceAt.
         levelaccessor.setBlock(blockpos, Blocks.air.defaultBlockState(), 4);
         // The stem must be placed before the canopy. Both receive the same height i, so the cap's
         // top row sits one above the last stem block.
         this.placeStem(levelaccessor, random, mushroomconfig, growPos, j, thickStem);
         this.placeCanopy(levelaccessor, random, mushroomconfig, growPos, j, thickStem);
         return true;
      }
   }

   /**
    * True when the state at the position is replaceable. When flag is set, a state whose material
    * equals Dimension3.REPLACEABLE also passes. The stem passes true and the cap passes false.
    */
   private static boolean canPlaceAt(WorldAccess levelsimulatedreader, BlockPos blockpos, boolean flag) {
      return levelsimulatedreader.hasMatchingState(blockpos, (blockstate) -> {
         Dimension3 material = blockstate.getMaterial();
         return blockstate.getMaterial().isReplaceable() || flag && material == Dimension3.REPLACEABLE;
      });
   }

   private void placeStem(WorldAccess levelsimulatedreader, Random random, MushroomConfig mushroomconfig, BlockPos blockpos, int i, boolean flag) {
      BlockPos.MutablePos blockposition_mutableblockposition = new BlockPos.MutablePos();
      CachedBlockState blockstate = mushroomconfig.stemState;
      // The stem radius is 0 for a normal stem and 1 for a thick one, which gives a single column
      // or a 3 by 3 block of columns.
      int j = flag ? 1 : 0;

      for(int k = -j; k <= j; ++k) {
         for(int l = -j; l <= j; ++l) {
            // This is true only for the four corner columns of a thick stem. Those columns are
            // filled sparsely below, so the thick stem looks rounded.
            boolean cornerColumn = flag && MathHelper.abs(k) == j && MathHelper.abs(l) == j;

            // Stem blocks fill offsets 0 to i-1 above the grow position.
            for(int i1 = 0; i1 < i; ++i1) {
               blockposition_mutableblockposition.setWithOffset((BlockPos2)blockpos, k, i1, l);
               if (canPlaceAt(levelsimulatedreader, blockposition_mutableblockposition, true)) {
                  // For huge mushrooms, the current block is removed before placing whenever the
                  // block below is not transparent. Every stem cell, corners included, is then set
                  // with flag 3.
                  if (mushroomconfig.huge) {
                     if (!levelsimulatedreader.getBlockState(blockposition_mutableblockposition.below()).isTransparent()) {
                        levelsimulatedreader.removeBlock(blockposition_mutableblockposition, true);
                     }

                     levelsimulatedreader.setBlock(blockposition_mutableblockposition, blockstate, 3);
                  } else if (cornerColumn) {
                     // Each block of a corner column is placed independently with a 10% chance, so
                     // corners can have gaps.
                     if (random.nextFloat() < 0.1F) {
                        this.setBlock(levelsimulatedreader, blockposition_mutableblockposition, blockstate);
                     }
                  } else {
                     this.setBlock(levelsimulatedreader, blockposition_mutableblockposition, blockstate);
                  }
               }
            }
         }
      }

   }

   private void placeCanopy(WorldAccess levelsimulatedreader, Random random, MushroomConfig mushroomconfig, BlockPos blockpos, int i, boolean flag) {
      BlockPos.MutablePos blockposition_mutableblockposition = new BlockPos.MutablePos();
      boolean netherWart = mushroomconfig.capState.isBlock(Blocks.netherWartBlock);
      // j is the number of cap rows. For example, with i = 9, nextInt(4) gives 0 to 3, so j is 5
      // to 8, capped at i. If j = 6, then k = 3 and the rows run from 3 to 9.
      int j = Math.min(random.nextInt(1 + i / 3) + 5, i);
      int k = i - j;

      for(int l = k; l <= i; ++l) {
         // The half-width is 2 below a randomly lowered top and 1 for the last one to three rows,
         // which narrows the cap toward its top.
         int i1 = l < i - random.nextInt(3) ? 2 : 1;
         // Tall caps of more than 8 rows get half-width 3 in their lowest four rows, which flares
         // the bottom.
         if (j > 8 && l < k + 4) {
            i1 = 3;
         }

         // A thick stem adds one to every row's half-width, so the cap still overhangs the 3 by 3
         // stem.
         if (flag) {
            ++i1;
         }

         for(int j1 = -i1; j1 <= i1; ++j1) {
            for(int k1 = -i1; k1 <= i1; ++k1) {
               boolean onXEdge = j1 == -i1 || j1 == i1;
               boolean onZEdge = k1 == -i1 || k1 == i1;
               // interior is a cell off the rim below the top, and lowRow one of the
               // lowest three rows.
               boolean interior = !onXEdge && !onZEdge && l != i;
               boolean corner = onXEdge && onZEdge;
               boolean lowRow = l < k + 3;
               blockposition_mutableblockposition.setWithOffset((BlockPos2)blockpos, j1, l, k1);
               if (canPlaceAt(levelsimulatedreader, blockposition_mutableblockposition, false)) {
                  // This is the same clearing rule as the huge stem. It runs before the shape
                  // decision, so a cleared cell may end up left empty by the chance rolls.
                  if (mushroomconfig.huge && !levelsimulatedreader.getBlockState(blockposition_mutableblockposition.below()).isTransparent()) {
                     levelsimulatedreader.removeBlock(blockposition_mutableblockposition, true);
                  }

                  // In the lowest rows only rim cells are tried, which leaves the underside open
                  // like a skirt.
                  if (lowRow) {
                     if (!interior) {
                        this.placeMaybe(levelsimulatedreader, random, blockposition_mutableblockposition, mushroomconfig.capState, netherWart);
                     }
                  } else if (interior) {
                     // Interior cells above the skirt are mostly left empty. There is a 10% chance
                     // of the inner state, then a 20% chance of the cap state.
                     this.placeCapPart(levelsimulatedreader, random, mushroomconfig, blockposition_mutableblockposition, 0.1F, 0.2F, netherWart ? 0.1F : 0.0F);
                  } else if (corner) {
                     // Outer corners get a 70% chance of cap after the inner roll. Roots are tried
                     // only for nether wart.
                     this.placeCapPart(levelsimulatedreader, random, mushroomconfig, blockposition_mutableblockposition, 0.01F, 0.7F, netherWart ? 0.083F : 0.0F);
                  } else {
                     // Plain rim cells, including the whole top row, are capped almost every time,
                     // at 98%.
                     this.placeCapPart(levelsimulatedreader, random, mushroomconfig, blockposition_mutableblockposition, 5.0E-4F, 0.98F, netherWart ? 0.07F : 0.0F);
                  }
               }
            }
         }
      }

   }

   /**
    * Chances are rolled in sequence. f picks the inner state first, and f1 applies only when that
    * roll fails. For example, with f = 0.1 and f1 = 0.2, the cap chance overall is 0.9 × 0.2 =
    * 0.18. Roots are rolled with f2 only after a cap block is set.
    */
   private void placeCapPart(WorldAccess levelsimulatedreader, Random random, MushroomConfig mushroomconfig, BlockPos.MutablePos blockposition_mutableblockposition, float f, float f1, float f2) {
      if (random.nextFloat() < f) {
         this.setBlock(levelsimulatedreader, blockposition_mutableblockposition, mushroomconfig.innerState);
      } else if (random.nextFloat() < f1) {
         this.setBlock(levelsimulatedreader, blockposition_mutableblockposition, mushroomconfig.capState);
         if (random.nextFloat() < f2) {
            placeRoots(blockposition_mutableblockposition, levelsimulatedreader, random);
         }
      }

   }

   private void placeMaybe(WorldAccess levelsimulatedreader, Random random, BlockPos blockpos, CachedBlockState blockstate, boolean flag) {
      // A skirt cell directly above another cap block is always filled, which keeps hanging skirts
      // continuous. Otherwise it is filled 15% of the time.
      if (levelsimulatedreader.getBlockState(blockpos.below()).isBlock(blockstate.getBlock())) {
         this.setBlock(levelsimulatedreader, blockpos, blockstate);
      } else if (random.nextFloat() < 0.15D) {
         this.setBlock(levelsimulatedreader, blockpos, blockstate);
         // Roots hang from skirt cells only when flag is set, meaning nether wart, and then only
         // one time in eleven.
         if (flag && random.nextInt(11) == 0) {
            placeRoots(blockpos, levelsimulatedreader, random);
         }
      }

   }

   private static void placeRoots(BlockPos blockposition, WorldAccess levelaccessor, Random random) {
      // The position worked on is the cell directly beneath the given cap block.
      BlockPos.MutablePos blockposition_mutableblockposition = blockposition.toVec3i().moveOne(Direction.DOWN);
      // Roots hang only into air directly below. Length is random and is doubled one time
      // in seven.
      if (levelaccessor.isEmptyBlock(blockposition_mutableblockposition)) {
         int i = MathHelper.nextInt(random, 1, 5);
         if (random.nextInt(7) == 0) {
            i *= 2;
         }

         int j = 23;
         int k = 25;
         PillarFeature.placeColumn(levelaccessor, random, blockposition_mutableblockposition, i, 23, 25);
      }

   }
}
