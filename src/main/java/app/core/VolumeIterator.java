/*
 * Walks every integer point of an inclusive box, decoding one counter into offsets with x changing
 * fastest, then y, then z. Callers call next before each read; getX, getY and getZ then return
 * absolute coordinates.
 */
package app.core;

public class VolumeIterator {
   public static final int MODE_NONE = 0;
   public static final int MODE_ONE = 1;
   public static final int MODE_TWO = 2;
   public static final int MODE_THREE = 3;
   private final int minX;
   private final int minY;
   private final int minZ;
   private final int sizeX;
   private final int sizeY;
   private final int sizeZ;
   private final int total;
   private int index;
   private int x;
   private int y;
   private int z;

   public VolumeIterator(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
      this.minX = minX;
      this.minY = minY;
      this.minZ = minZ;
      this.sizeX = maxX - minX + 1;
      this.sizeY = maxY - minY + 1;
      this.sizeZ = maxZ - minZ + 1;
      this.total = this.sizeX * this.sizeY * this.sizeZ;
   }

   /**
    * With sizeX 2 and sizeY 3, index 5 gives (1, 2, 0) and index 7 gives (1, 0, 1). It returns
    * false once all total points have been visited.
    */
   public boolean next() {
      if (this.index == this.total) {
         return false;
      } else {
         this.x = this.index % this.sizeX;
         int i = this.index / this.sizeX;
         this.y = i % this.sizeY;
         this.z = i / this.sizeY;
         ++this.index;
         return true;
      }
   }

   public int getX() {
      return this.minX + this.x;
   }

   public int getY() {
      return this.minY + this.y;
   }

   public int getZ() {
      return this.minZ + this.z;
   }

   /**
    * Counts the axes on which the current point lies at the box boundary: 0 inside, 1 on a face, 2
    * on an edge, 3 at a corner. An axis of size 1 always counts.
    */
   public int countEdges() {
      int i = 0;
      if (this.x == 0 || this.x == this.sizeX - 1) {
         ++i;
      }

      if (this.y == 0 || this.y == this.sizeY - 1) {
         ++i;
      }

      if (this.z == 0 || this.z == this.sizeZ - 1) {
         ++i;
      }

      return i;
   }
}
