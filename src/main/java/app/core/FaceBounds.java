package app.core;

/**
 * Axis-aligned bounds of a four-vertex face read from packed int data, with tests for whether the
 * face lies on one side of the unit cube and whether it covers that side fully. The constructor is
 * the only writer; the getters and both tests read the resulting min and max values.
 */
public class FaceBounds {
   /**
    * Start at the extremes so the first vertex sets both min and max on every axis.
    */
   private float minX = Float.MAX_VALUE;
   private float minY = Float.MAX_VALUE;
   private float minZ = Float.MAX_VALUE;
   private float maxX = -Float.MAX_VALUE;
   private float maxY = -Float.MAX_VALUE;
   private float maxZ = -Float.MAX_VALUE;

   public FaceBounds(int[] data) {
      // Stride per vertex: the array holds four equal records, each beginning with x, y, z as
      // float bits; with 32 ints the stride is 8 and positions are read at 0, 8, 16 and 24.
      int i = data.length / 4;
      for(int j = 0; j < 4; ++j) {
         int k = j * i;
         float x = Float.intBitsToFloat(data[k]);
         float y = Float.intBitsToFloat(data[k + 1]);
         float z = Float.intBitsToFloat(data[k + 2]);

         if(this.minX > x) {
            this.minX = x;
         }

         if(this.minY > y) {
            this.minY = y;
         }

         if(this.minZ > z) {
            this.minZ = z;
         }

         if(this.maxX < x) {
            this.maxX = x;
         }

         if(this.maxY < y) {
            this.maxY = y;
         }

         if(this.maxZ < z) {
            this.maxZ = z;
         }
      }
   }

   public float getMinX() {
      return this.minX;
   }

   public float getMinY() {
      return this.minY;
   }

   public float getMinZ() {
      return this.minZ;
   }

   public float getMaxX() {
      return this.maxX;
   }

   public float getMaxY() {
      return this.maxY;
   }

   public float getMaxZ() {
      return this.maxZ;
   }

   public boolean isOnFaceBoundary(Direction facing) {
      float master;
      float slave;
      float bound;
      switch (facing) {
         case DOWN:
            master = this.getMinY();
            slave = this.getMaxY();
            bound = 0.0F;
            break;
         case UP:
            master = this.getMinY();
            slave = this.getMaxY();
            bound = 1.0F;
            break;
         case NORTH:
            master = this.getMinZ();
            slave = this.getMaxZ();
            bound = 0.0F;
            break;
         case SOUTH:
            master = this.getMinZ();
            slave = this.getMaxZ();
            bound = 1.0F;
            break;
         case WEST:
            master = this.getMinX();
            slave = this.getMaxX();
            bound = 0.0F;
            break;
         case EAST:
            master = this.getMinX();
            slave = this.getMaxX();
            bound = 1.0F;
            break;
         default:
            return false;
      }

      // Both min and max on the face's axis must equal that side's plane, 0 for DOWN, NORTH and
      // WEST and 1 for the others, so the face is flat and lies on that side; the comparison is
      // exact float equality.
      return master == bound && slave == bound;
   }

   public boolean isFullFace(Direction facing) {
      float maxS;
      float maxT;
      float minS;
      float minT;

      switch (facing) {
         case DOWN:
         case UP:
            minS = this.getMinX();
            maxS = this.getMaxX();
            minT = this.getMinZ();
            maxT = this.getMaxZ();
            break;
         case NORTH:
         case SOUTH:
            minS = this.getMinX();
            maxS = this.getMaxX();
            minT = this.getMinY();
            maxT = this.getMaxY();
            break;
         case WEST:
         case EAST:
            minS = this.getMinY();
            maxS = this.getMaxY();
            minT = this.getMinZ();
            maxT = this.getMaxZ();
            break;
         default:
            return false;
      }

      // The two in-plane axes must span exactly 0 to 1, such as x and z for UP; any inset, however
      // small, fails the exact comparison.
      return minS == 0.0F && maxS == 1.0F && minT == 0.0F && maxT == 1.0F;
   }
}
