/*
 * A world-generation feature that scatters blocks from a state provider over a patch two layers
 * high around the origin. place picks half-extents on X and Z and visits each position in that
 * box. A position gets a block when its squared horizontal distance passes a randomised bound, or,
 * failing that, on a second random chance. placeFeature writes only into empty positions that
 * hasSupport accepts.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class SpreadFeature extends Feature<StateProviderConfig> {

   // encoded constants, decoded where they are used
   public static volatile long xorSeedA = 7312199381313018093L;
	public static volatile long xorSeedB = 7312199381281560813L;
	public static volatile long xorSeedC = 6549809385083396533L;   

   public SpreadFeature(Codec<StateProviderConfig> codec) {
      super(codec);
   }

   @Override
   public boolean place(FeatureContext<StateProviderConfig> context) {
      BlockPos pos = context.getOrigin();
      WorldGenLevel level = context.getLevel();
      Random random = context.getRandom();
      StateProviderConfig config = context.getConfig();
      // Origins less than 5 above the minimum build height place nothing and report false.
      if (pos.getY() < level.getMinBuildHeight() + 5) {
         return false;
      } else {
         // nextInt(2) returns 0 or 1, so each half-extent is 2 or 3 and the box spans 5 or 7
         // blocks per axis.
         int lengthX = 2 + random.nextInt(2);
         int lengthZ = 2 + random.nextInt(2);

         // The box covers y and y+1, and betweenClosed includes both corners.
         for(BlockPos srcGenericPlanerItem : BlockPos.betweenClosed(pos.offset(-lengthX, 0, -lengthZ), pos.offset(lengthX, 1, lengthZ))) {
            int i = pos.getX() - srcGenericPlanerItem.getX();
            int j = pos.getZ() - srcGenericPlanerItem.getZ();
            // i*i + j*j is the squared horizontal distance; the bound is drawn afresh per position
            // as the difference of two scaled random floats, which gives the patch a ragged edge.
            if ((float)(i * i + j * j) <= random.nextFloat() * Float.intBitsToFloat((int) (xorSeedA ^ 0x657A269838DE58EDL)) - random.nextFloat() * Float.intBitsToFloat((int) (xorSeedB ^ 0x657A269838DE58EDL))) {
               this.placeFeature(level, srcGenericPlanerItem, random, config);
            } else if (random.nextFloat() < Double.longBitsToDouble(xorSeedC ^ 0x657A269838DE58EDL)) {
               this.placeFeature(level, srcGenericPlanerItem, random, config);
            }
         }

         return true;
      }
   }

   private boolean hasSupport(WorldAccess level, BlockPos srcGenericPlanerItem, Random random) {
      BlockPos blockpos = srcGenericPlanerItem.below();
      CachedBlockState blockstate = level.getBlockState(blockpos);
      // A dirt path below counts as support half the time; any other block needs a sturdy upward
      // face.
      return blockstate.is(Blocks.dirtPath) ? random.nextBoolean() : blockstate.isFaceSturdy(level, blockpos, Direction.UP);
   }

   private void placeFeature(WorldAccess level, BlockPos srcGenericPlanerItem, Random random, StateProviderConfig config) {
      // hasSupport runs only after isEmptyBlock passes, so the random draw on dirt path happens
      // only then.
      if (level.isEmptyBlock(srcGenericPlanerItem) && this.hasSupport(level, srcGenericPlanerItem, random)) {
         // The state provider is asked per position, so one patch may mix block states.
         level.setBlock(srcGenericPlanerItem, config.stateProvider.getState(random, srcGenericPlanerItem), 4);
      }

   }
}
