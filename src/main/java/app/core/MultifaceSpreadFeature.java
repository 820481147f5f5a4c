/*
 * Places glow lichen during world generation. place first requires the origin to be air or water
 * and tries spreadFrom there, using the configured directions in shuffled order. If that fails, it
 * walks up to searchRange steps from the origin along each direction and tries spreadFrom at every
 * step. A walk stops at any block that is neither air, water nor glow lichen. spreadFrom attaches
 * lichen toward the first listed neighbor found in validBlocks, and may spread it further by
 * chance.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class MultifaceSpreadFeature extends Feature<MultifaceConfig> {
   public MultifaceSpreadFeature(Codec<MultifaceConfig> codec) {
      super(codec);
   }

   @Override
   public boolean place(FeatureContext<MultifaceConfig> context) {
      WorldGenLevel worldgenlevel = context.level();
      BlockPos blockpos = context.origin();
      Random random = context.random();
      MultifaceConfig multifaceconfig = context.config();
      if (!canSpreadOn(worldgenlevel.getBlockState(blockpos))) {
         return false;
      } else {
         List<Direction> list = shuffledTargets(multifaceconfig, random);
         if (spreadFrom(worldgenlevel, blockpos, worldgenlevel.getBlockState(blockpos), multifaceconfig, random, list)) {
            return true;
         } else {
            BlockPos.MutablePos blockpos$mutableblockpos = blockpos.toVec3i();

            for(Direction direction : list) {
               // The mutable position is reused, so each direction's walk is reset to the origin
               // before stepping.
               blockpos$mutableblockpos.setFrom(blockpos);
               // The opposite of the walk direction is dropped, so spreadFrom never targets the
               // block the walk just came from.
               List<Direction> remaining = shuffledTargetsExcept(multifaceconfig, random, direction.getOpposite());

               for(int i = 0; i < multifaceconfig.searchRange; ++i) {
                  blockpos$mutableblockpos.setWithOffset(blockpos$mutableblockpos, direction);
                  CachedBlockState blockstate = worldgenlevel.getBlockState(blockpos$mutableblockpos);
                  // Existing glow lichen is walked through like air or water; anything else ends
                  // this direction's walk.
                  if (!canSpreadOn(blockstate) && !blockstate.isBlock(Blocks.glowLichen)) {
                     break;
                  }

                  if (spreadFrom(worldgenlevel, blockpos$mutableblockpos, blockstate, multifaceconfig, random, remaining)) {
                     return true;
                  }
               }
            }

            return false;
         }
      }
   }

   public static boolean spreadFrom(WorldGenLevel level, BlockPos pos, CachedBlockState state, MultifaceConfig config, Random random, List<Direction> directions) {
      BlockPos.MutablePos blockpos$mutableblockpos = pos.toVec3i();

      // Only the first direction whose neighbor is in validBlocks is tried. If getStateForSpread
      // returns null for it, the method returns false without trying the remaining directions.
      for(Direction direction : directions) {
         CachedBlockState blockstate = level.getBlockState(blockpos$mutableblockpos.setWithOffset(pos, direction));
         if (config.validBlocks.contains(blockstate.getBlock())) {
            GlowLichenBlock glowlichenblock = (GlowLichenBlock) Blocks.glowLichen;
            CachedBlockState lichenState = glowlichenblock.getStateForSpread(state, level, pos, direction);
            if (lichenState == null) {
               return false;
            }

            level.setBlock(pos, lichenState, 3);
            // After the lichen state is written, the chunk marks the position for post-processing.
            level.getChunkAtPos(pos).markPosForPostProcessing(pos);
            // nextFloat is below 1, so spreadChance 0 never spreads further and 1 always does.
            if (random.nextFloat() < config.spreadChance) {
               glowlichenblock.spreadTo(lichenState, level, pos, direction, random, true);
            }

            return true;
         }
      }

      return false;
   }

   public static List<Direction> shuffledTargets(MultifaceConfig config, Random random) {
      List<Direction> list = Lists.newArrayList(config.directions);
      Collections.shuffle(list, random);
      return list;
   }

   public static List<Direction> shuffledTargetsExcept(MultifaceConfig config, Random random, Direction excluded) {
      // The stream collects into a new list, so shuffling never reorders config.directions;
      // shuffledTargets gets the same effect by copying with Lists.newArrayList.
      List<Direction> list = config.directions.stream().filter((candidate) -> {
         return candidate != excluded;
      }).collect(Collectors.toList());
      Collections.shuffle(list, random);
      return list;
   }

   private static boolean canSpreadOn(CachedBlockState state) {
      // Only air and water count as open space for placing or walking.
      return state.isAir() || state.isBlock(Blocks.water);
   }
}
