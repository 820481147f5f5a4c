/*
 * Places a stack of end stone discs going downward from the origin. The radius starts at 4, 5 or
 * 6. Each layer fills the cells within r + 1 of the column. After each layer, r shrinks by 0 or 1
 * plus a step taken from seedB, and the loop stops once r falls to a threshold taken from seedA.
 * It always reports success.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class BlobFeature extends Feature<CodecHolder2> {
   public BlobFeature(Codec<CodecHolder2> codec) {
      super(codec);
   }

   @Override
   public boolean place(FeatureContext<CodecHolder2> context) {
      WorldGenLevel iworld = context.getLevel();
      Random random = context.getRandom();
      BlockPos blockpos = context.getOrigin();
      float r = random.nextInt(3) + 4;
      int y = 0;

      for(; r > Float.intBitsToFloat((int) (seedA ^ 0x783831306b5ff48aL)); --y) {
         for(int x = MathHelper.floor(-r); x <= MathHelper.ceil(r); ++x) {
            for(int z = MathHelper.floor(-r); z <= MathHelper.ceil(r); ++z) {
               // Squared distance is compared with (r + 1) squared, so the disc reaches past r.
               // With r = 4, x = 3 and z = 4 give 25 <= 25 and are filled.
               if (x * x + z * z <= (r + 1.0F) * (r + 1.0F)) {
                  this.setBlock(iworld, blockpos.offset(x, y, z), Blocks.endStone.defaultBlockState());
               }
            }
         }

         r = (float)((double)r - ((double)random.nextInt(2) + Double.longBitsToDouble(seedB ^ 0x783831306b5ff48aL)));
      }

      return true;
   }
   /**
    * Both seeds hold masked bit patterns; XOR with the shared mask produces the float loop
    * threshold and the double shrink step used above.
    */
   public static volatile long seedA = 8662727966890914954L;

   public static volatile long seedB = 5176941855692027018L;
}
