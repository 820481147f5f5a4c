/*
 * Defines a block on top of the parent class, which is given Direction.UP, a box shape built once
 * at class load and a value read from keyE. Bonemeal growth is a random amount, ground must be
 * solid, and the fallback block is twistingVinesPlant.
 */
package app.core;

import java.util.Random;

public class SpawnCountFeature extends CropBlock4 {
   /**
    * The shape is square in x and z: the keyB value is both minimum x and minimum z, the keyA
    * value is both maximum x and maximum z, and y runs from 0 to the keyD value.
    */
   public static final VoxelShape CONFIG;
   public static volatile long keyE;
   public static volatile long keyC;
   public static volatile long keyB;
   public static volatile long keyA;
   public static volatile long keyD = -8138661547355146910L;

   public SpawnCountFeature(BlockProperties3.Properties2 properties) {
      // keyE is assigned in the static initializer, which completes before any constructor runs.
      super(properties, Direction.UP, CONFIG, false, Double.longBitsToDouble(keyE ^ 0xba79ee72002c2096L));
   }

   @Override
   protected int getBonemealAgeIncrease(Random random) {
      // The bonemeal growth amount comes from BlockUtil.randomCount on each call.
      return BlockUtil.randomCount(random);
   }

   @Override
   protected Block2 getFallbackBlock() {
      return Blocks.twistingVinesPlant;
   }

   @Override
   protected boolean isValidGround(CachedBlockState state) {
      return BlockUtil.isSolid(state);
   }

   static {
      // Decode the masked constants and build the shape from them
      keyA = -8139224497308568222L;
      keyB = -8127965498240141982L;
      keyC = 5396400435965086830L;
      keyE = keyC ^ 0xcf23aa7172c3f562L;
      // keyD is assigned at its declaration, which precedes the static block, so all four keys are
      // set when the box is built.
      CONFIG = Block2.box(Double.longBitsToDouble(keyB ^ 0xcf23aa7172c3f562L), 0.0, Double.longBitsToDouble(keyB ^ 0xcf23aa7172c3f562L), Double.longBitsToDouble(keyA ^ 0xcf23aa7172c3f562L), Double.longBitsToDouble(keyD ^ 0xcf23aa7172c3f562L), Double.longBitsToDouble(keyA ^ 0xcf23aa7172c3f562L));
   }
}
