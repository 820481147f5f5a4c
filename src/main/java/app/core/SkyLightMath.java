/*
 * Reads the non-empty block count of the 16-high section at a render chunk's origin and maps it to
 * a value from 0 to about 1.
 */
package app.core;

public class SkyLightMath {
   public static int getBlockValue(ChunkRenderDispatcher.RenderChunk chunk) {
      BlockStateFactory[] chunkSections = chunk.getWorldChunk().getSections();
      if (chunkSections == null) {
         return 0;
      } else {
         // The height above the world's minimum Y, divided by 16, picks the section; origin Y 32
         // with minimum -64 gives index 6.
         int i = chunk.getOrigin().getY() - chunk.getWorld().getMinY();
         BlockStateFactory chunkSection = chunkSections[i >> 4];
         return chunkSection == null ? 0 : (int)chunkSection.getNonEmptyBlockCount();
      }
   }

   public static double getBlockAngle(ChunkRenderDispatcher.RenderChunk chunk) {
      int i = getBlockValue(chunk);
      return indexToCosine(i);
   }

   public static double indexToCosine(int index) {
      // A count of 0 gives 0, 2048 gives about 1, and 4096 gives d = 0.99 and a result of about
      // 0.141.
      double d = index / 4096.0 * 0.995;
      d = MathHelper.clamp(d * 2.0 - 1.0, -1.0, 1.0);
      return Math.sqrt(1.0 - d * d);
   }
}
