/*
 * Frustum culling against six clip planes built from projection times modelView, measured from a
 * stored camera position. testBox and isValidTarget shift a world-space box by the camera before
 * testing it, while isInBox tests the coordinates exactly as given, so its callers pass
 * camera-relative boxes. storePosition or setTargetPos must run before world-space tests,
 * otherwise the camera sits at the origin. adjustToGrid moves the stored camera along the rotation
 * vector kept from setup.
 */
package app.core;

public class BoatSeatBase implements BoxChecker {
      public static final int planeCount = 4;
      /**
       * Filled by setupPlanes in the order -x, +x, -y, +y, -z, +z; isInBox treats indices 0 to 3
       * strictly and 4 to 5 loosely.
       */
      protected final Matrix4[] planes = new Matrix4[6];
      /**
       * The (0, 0, 1, 0) vector transformed by the combined matrix; with w zero only its x, y and
       * z matter, and adjustToGrid steps against them.
       */
      protected Matrix4 rotation;
      private double cameraX;
      private double cameraY;
      private double cameraZ;
      /**
       * When true, testBox and isInBox accept every box without reading planes; adjustToGrid does
       * not look at it.
       */
      public boolean noCulling = false;
      /**
       * Read on every step of adjustToGrid and XOR-ed with a constant to give the step length, so
       * changing it changes how far each step moves.
       */
      public static volatile long floatMask = -5380251569182893778L;

   public BoatSeatBase(Matrix4f modelView, Matrix4f projection) {
      this.setupPlanes(modelView, projection);
   }

   public BoatSeatBase(BoatSeatBase other) {
      // arraycopy copies references, so the new instance shares its Matrix4 planes and its
      // rotation with other; noCulling is not copied and starts false.
      System.arraycopy(other.planes, 0, this.planes, 0, other.planes.length);
      this.cameraX = other.cameraX;
      this.cameraY = other.cameraY;
      this.cameraZ = other.cameraZ;
      this.rotation = other.rotation;
   }

   // Moves the camera back along the view direction until the grid cell around it lies fully inside all planes.
   public BoatSeatBase adjustToGrid(int snap) {
      // The cell is the snap-aligned box around the camera, computed once before the loop.
      // Example: cameraX 37 with snap 16 gives minX 32 and maxX 48; a camera exactly on a multiple
      // of snap gives minX equal to maxX.
      double minX = Math.floor(this.cameraX / (double)snap) * (double)snap;
      double minY = Math.floor(this.cameraY / (double)snap) * (double)snap;
      double minZ = Math.floor(this.cameraZ / (double)snap) * (double)snap;
      double maxX = Math.ceil(this.cameraX / (double)snap) * (double)snap;
      double maxY = Math.ceil(this.cameraY / (double)snap) * (double)snap;
      double maxZ = Math.ceil(this.cameraZ / (double)snap) * (double)snap;
      int attempts = 0;

      // Each pass re-tests the same world cell relative to the moved camera.
      while(!this.intersectsPlanes(
         (float)(minX - this.cameraX), (float)(minY - this.cameraY), (float)(minZ - this.cameraZ), (float)(maxX - this.cameraX), (float)(maxY - this.cameraY), (float)(maxZ - this.cameraZ)
      )) {
         // x, y and z all use the same scale built from floatMask's bits.
         this.cameraX = this.cameraX - (double)(this.rotation.getX() * Float.intBitsToFloat((int)(floatMask ^ 0xb55581b4601d992eL)));
         this.cameraY = this.cameraY - (double)(this.rotation.getY() * Float.intBitsToFloat((int)(floatMask ^ 0xb55581b4601d992eL)));
         this.cameraZ = this.cameraZ - (double)(this.rotation.getZ() * Float.intBitsToFloat((int)(floatMask ^ 0xb55581b4601d992eL)));
         // Post-increment means the check sees 0 to 11, so the camera moves at most 12 times, and
         // the method returns this whether or not the cell ever fit.
         if (attempts++ > 10) {
            break;
         }
      }

      return this;
   }

   public void storePosition(double x, double y, double z) {
      this.cameraX = x;
      this.cameraY = y;
      this.cameraZ = z;
   }

   @Override
   public void setTargetPos(double x, double y, double z) {
      this.storePosition(x, y, z);
   }

   @Override
   public boolean isValidTarget(AxisAlignedBox box) {
      return this.testBox(box);
   }

   /**
    * The planes are built from the transpose of projection times modelView, so the multiply must
    * happen before the transpose.
    */
   private void setupPlanes(Matrix4f modelView, Matrix4f projection) {
      Matrix4f matrix = projection.copy();
      matrix.multiply(modelView);
      matrix.transpose();
      this.rotation = new Matrix4(0.0F, 0.0F, 1.0F, 0.0F);
      this.rotation.transform(matrix);
      this.setupPlane(matrix, -1, 0, 0, 0);
      this.setupPlane(matrix, 1, 0, 0, 1);
      this.setupPlane(matrix, 0, -1, 0, 2);
      this.setupPlane(matrix, 0, 1, 0, 3);
      this.setupPlane(matrix, 0, 0, -1, 4);
      this.setupPlane(matrix, 0, 0, 1, 5);
   }

   private void setupPlane(Matrix4f matrix, int x, int y, int z, int index) {
      // Each plane is the transformed (x, y, z, 1) vector, normalized; a point counts as in front
      // when x*px + y*py + z*pz + w is above zero.
      Matrix4 plane = new Matrix4((float)x, (float)y, (float)z, 1.0F);
      plane.transform(matrix);
      plane.normalize();
      this.planes[index] = plane;
   }

   public boolean testBox(AxisAlignedBox box) {
      return this.checkBox(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
   }

   private boolean checkBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
      // The camera is subtracted in double before the cast to float, so large world coordinates
      // keep their precision relative to the camera.
      return this.noCulling
         ? true
         : this.intersectsFrustum(
            (float)(minX - this.cameraX), (float)(minY - this.cameraY), (float)(minZ - this.cameraZ), (float)(maxX - this.cameraX), (float)(maxY - this.cameraY), (float)(maxZ - this.cameraZ)
         );
   }

   // False as soon as every corner of the box lies behind one of the planes.
   private boolean intersectsFrustum(float x0, float y0, float z0, float x1, float y1, float z1) {
      for(int index = 0; index < 6; ++index) {
         Matrix4 plane = this.planes[index];
         float px = plane.getX();
         float py = plane.getY();
         float pz = plane.getZ();
         float pw = plane.getW();
         // A value of exactly zero counts as behind, so a box whose corners all lie on one plane
         // is rejected.
         if (px * x0 + py * y0 + pz * z0 + pw <= 0.0F
            && px * x1 + py * y0 + pz * z0 + pw <= 0.0F
            && px * x0 + py * y1 + pz * z0 + pw <= 0.0F
            && px * x1 + py * y1 + pz * z0 + pw <= 0.0F
            && px * x0 + py * y0 + pz * z1 + pw <= 0.0F
            && px * x1 + py * y0 + pz * z1 + pw <= 0.0F
            && px * x0 + py * y1 + pz * z1 + pw <= 0.0F
            && px * x1 + py * y1 + pz * z1 + pw <= 0.0F) {
            return false;
         }
      }

      return true;
   }

   // True only if every corner of the box lies in front of all planes.
   private boolean intersectsPlanes(float x0, float y0, float z0, float x1, float y1, float z1) {
      for(int index = 0; index < 6; ++index) {
         Matrix4 plane = this.planes[index];
         // Same corner sums as intersectsFrustum, but one corner on or behind any plane fails;
         // each test allocates a new Matrix4 point with w 1.
         if (plane.dot(new Matrix4(x0, y0, z0, 1.0F)) <= 0.0F) {
            return false;
         }

         if (plane.dot(new Matrix4(x1, y0, z0, 1.0F)) <= 0.0F) {
            return false;
         }

         if (plane.dot(new Matrix4(x0, y1, z0, 1.0F)) <= 0.0F) {
            return false;
         }

         if (plane.dot(new Matrix4(x1, y1, z0, 1.0F)) <= 0.0F) {
            return false;
         }

         if (plane.dot(new Matrix4(x0, y0, z1, 1.0F)) <= 0.0F) {
            return false;
         }

         if (plane.dot(new Matrix4(x1, y0, z1, 1.0F)) <= 0.0F) {
            return false;
         }

         if (plane.dot(new Matrix4(x0, y1, z1, 1.0F)) <= 0.0F) {
            return false;
         }

         if (plane.dot(new Matrix4(x1, y1, z1, 1.0F)) <= 0.0F) {
            return false;
         }
      }

      return true;
   }

   // The first four planes require every corner in front; the last two only reject boxes fully behind them.
   @Override
   public boolean isInBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
      if (this.noCulling) {
         return true;
      } else {
         // No camera offset is subtracted here, unlike testBox.
         float x0 = (float)minX;
         float y0 = (float)minY;
         float z0 = (float)minZ;
         float x1 = (float)maxX;
         float y1 = (float)maxY;
         float z1 = (float)maxZ;

         for(int index = 0; index < 6; ++index) {
            Matrix4 plane = this.planes[index];
            float px = plane.getX();
            float py = plane.getY();
            float pz = plane.getZ();
            float pw = plane.getW();
            // Example: a box with one corner behind plane 2 and the rest in front fails here,
            // while the same box against plane 5 passes.
            if (index < 4) {
               if (px * x0 + py * y0 + pz * z0 + pw <= 0.0F
                  || px * x1 + py * y0 + pz * z0 + pw <= 0.0F
                  || px * x0 + py * y1 + pz * z0 + pw <= 0.0F
                  || px * x1 + py * y1 + pz * z0 + pw <= 0.0F
                  || px * x0 + py * y0 + pz * z1 + pw <= 0.0F
                  || px * x1 + py * y0 + pz * z1 + pw <= 0.0F
                  || px * x0 + py * y1 + pz * z1 + pw <= 0.0F
                  || px * x1 + py * y1 + pz * z1 + pw <= 0.0F) {
                  return false;
               }
            } else if (px * x0 + py * y0 + pz * z0 + pw <= 0.0F
               && px * x1 + py * y0 + pz * z0 + pw <= 0.0F
               && px * x0 + py * y1 + pz * z0 + pw <= 0.0F
               && px * x1 + py * y1 + pz * z0 + pw <= 0.0F
               && px * x0 + py * y0 + pz * z1 + pw <= 0.0F
               && px * x1 + py * y0 + pz * z1 + pw <= 0.0F
               && px * x0 + py * y1 + pz * z1 + pw <= 0.0F
               && px * x1 + py * y1 + pz * z1 + pw <= 0.0F) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Reflects the latest storePosition call plus any adjustToGrid steps.
    */
   public double getCameraX() {
      return this.cameraX;
   }

   public double getCameraY() {
      return this.cameraY;
   }

   public double getCameraZ() {
      return this.cameraZ;
   }
}
