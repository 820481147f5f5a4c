/*
 * A fixed-size 3-D grid of cells. Subclasses store which cells are filled and the grid's bounds;
 * this class adds bounds-checked reads, scans along one axis and the walk that turns filled cells
 * into boxes and faces. Many reads go through an AxisRotation that maps loop coordinates (u, v, w)
 * onto (x, y, z), so one loop body can run along each of the three axes. Cells outside the sizes
 * count as empty wherever isFilledInBounds is used.
 */
package app.core;

public abstract class VoxelGrid {
   /**
    * Cached because values() returns a new array on every call.
    */
   private static final Direction.Axis[] AXES = Direction.Axis.values();
   protected final int sizeX;
   protected final int sizeY;
   protected final int sizeZ;

   protected VoxelGrid(int sizeX, int sizeY, int sizeZ) {
      // Sizes of zero are accepted; only a negative size throws.
      if (sizeX >= 0 && sizeY >= 0 && sizeZ >= 0) {
         this.sizeX = sizeX;
         this.sizeY = sizeY;
         this.sizeZ = sizeZ;
      } else {
         throw new IllegalArgumentException("Need all positive sizes: x: " + sizeX + ", y: " + sizeY + ", z: " + sizeZ);
      }
   }

   /**
    * Maps the rotated coordinates to x, y and z before the bounds check, so out-of-range cells
    * read as empty.
    */
   public boolean isFilledAt(AxisRotation rotation, int x, int y, int z) {
      return this.isFilledInBounds(rotation.permute(x, y, z, Direction.Axis.X), rotation.permute(x, y, z, Direction.Axis.Y), rotation.permute(x, y, z, Direction.Axis.Z));
   }

   public boolean isFilledInBounds(int x, int y, int z) {
      if (x >= 0 && y >= 0 && z >= 0) {
         // Any coordinate that is negative or not below its size gives false, and the subclass is
         // not asked.
         return x < this.sizeX && y < this.sizeY && z < this.sizeZ ? this.isFilled(x, y, z) : false;
      } else {
         return false;
      }
   }

   public boolean isFilledFrom(AxisRotation rotation, int x, int y, int z) {
      // Unlike isFilledAt, this does no bounds check, so callers must keep the mapped coordinates
      // inside the grid.
      return this.isFilled(rotation.permute(x, y, z, Direction.Axis.X), rotation.permute(x, y, z, Direction.Axis.Y), rotation.permute(x, y, z, Direction.Axis.Z));
   }

    public abstract boolean isFilled(int x, int y, int z);

    public abstract void setFilled(int x, int y, int z);

   /**
    * The grid is empty when any axis has a min that is not below its max, for example min 3 and
    * max 3 on Y.
    */
   public boolean isEmpty() {
      Direction.Axis[] axes = AXES;
      int i = axes.length;

      for(int j = 0; j < i; ++j) {
         Direction.Axis axis = axes[j];
         if (this.getMin(axis) >= this.getMax(axis)) {
            return true;
         }
      }

      return false;
   }

    public abstract int getMin(Direction.Axis axis);

    public abstract int getMax(Direction.Axis axis);

   /**
    * Returns the index of the first filled cell along alongAxis in the given column. It returns
    * that axis's size when there is none, or when scanX or scanY is outside the sizes of the axes
    * that FORWARD and BACKWARD rotations give from alongAxis. For example, cells 2 and 5 filled
    * with size 8 give 2.
    */
   public int firstFilledIndex(Direction.Axis alongAxis, int scanX, int scanY) {
      int i = this.getSize(alongAxis);
      if (scanX >= 0 && scanY >= 0) {
         Direction.Axis firstAxis = AxisRotation.FORWARD.rotate(alongAxis);
         Direction.Axis secondAxis = AxisRotation.BACKWARD.rotate(alongAxis);
         if (scanX < this.getSize(firstAxis) && scanY < this.getSize(secondAxis)) {
            AxisRotation axisrotation = AxisRotation.between(Direction.Axis.X, alongAxis);

            for(int j = 0; j < i; ++j) {
               if (this.isFilledFrom(axisrotation, j, scanX, scanY)) {
                  return j;
               }
            }
         }

         return i;
      } else {
         return i;
      }
   }

   /**
    * Returns one past the last filled cell along alongAxis, or 0 when there is none or the column
    * is out of range. For example, cells 2 and 5 filled with size 8 give 6, so with
    * firstFilledIndex it gives the half-open run [2, 6).
    */
   public int lastFilledIndex(Direction.Axis alongAxis, int scanX, int scanY) {
      if (scanX >= 0 && scanY >= 0) {
         Direction.Axis firstAxis = AxisRotation.FORWARD.rotate(alongAxis);
         Direction.Axis secondAxis = AxisRotation.BACKWARD.rotate(alongAxis);
         if (scanX < this.getSize(firstAxis) && scanY < this.getSize(secondAxis)) {
            int i = this.getSize(alongAxis);
            AxisRotation axisrotation = AxisRotation.between(Direction.Axis.X, alongAxis);

            for(int j = i - 1; j >= 0; --j) {
               if (this.isFilledFrom(axisrotation, j, scanX, scanY)) {
                  return j + 1;
               }
            }
         }

         return 0;
      } else {
         return 0;
      }
   }

   public int getSize(Direction.Axis axis) {
      return axis.choose(this.sizeX, this.sizeY, this.sizeZ);
   }

   public int getSizeX() {
      return this.getSize(Direction.Axis.X);
   }

   public int getSizeY() {
      return this.getSize(Direction.Axis.Y);
   }

   public int getSizeZ() {
      return this.getSize(Direction.Axis.Z);
   }

   /**
    * Edges along each axis come from one of the three rotations. When pCombine is true, touching
    * edge pieces on one line merge into one box per run.
    */
   public void forEachBox(VoxelGrid.BoxConsumer pBoxConsumer, boolean pCombine) {
      this.emitBoxes(pBoxConsumer, AxisRotation.NONE, pCombine);
      this.emitBoxes(pBoxConsumer, AxisRotation.FORWARD, pCombine);
      this.emitBoxes(pBoxConsumer, AxisRotation.BACKWARD, pCombine);
   }

   /**
    * Each (u, v) is a grid line along w. At each step it counts the four cells that meet at that
    * line. One or three filled cells, or two filled cells on a diagonal, mark an outline edge.
    * Zero, four, or two side by side mark none.
    */
   private void emitBoxes(VoxelGrid.BoxConsumer pBoxConsumer, AxisRotation pDirection, boolean pCombine) {
      AxisRotation axisrotation = pDirection.inverse();
      int sizeU = this.getSize(axisrotation.rotate(Direction.Axis.X));
      int sizeV = this.getSize(axisrotation.rotate(Direction.Axis.Y));
      int sizeW = this.getSize(axisrotation.rotate(Direction.Axis.Z));

      // The loops use <= so that lines on the far boundary are visited too.
      for(int u = 0; u <= sizeU; ++u) {
         for(int v = 0; v <= sizeV; ++v) {
            int start = -1;

            // The last step, at w = sizeW, reads only out-of-range cells. These count as empty, so
            // any open run closes there.
            for(int w = 0; w <= sizeW; ++w) {
               int count = 0;
               int parity = 0;

               // Count filled cells among the four around this edge.
               for(int du = 0; du <= 1; ++du) {
                  for(int dv = 0; dv <= 1; ++dv) {
                     if (this.isFilledAt(axisrotation, u + du - 1, v + dv - 1, w)) {
                        ++count;
                        // The parity is the XOR of du ^ dv over the filled cells. A diagonal pair
                        // such as (0,0) and (1,1) gives 0, and a side-by-side pair such as (0,0)
                        // and (1,0) gives 1.
                        parity ^= du ^ dv;
                     }
                  }
               }

               if (count == 1 || count == 3 || count == 2 && (parity & 1) == 0) {
                  if (pCombine) {
                     if (start == -1) {
                        start = w;
                     }
                  } else {
                     // Without merging, each unit piece from w to w + 1 is reported on its own.
                     pBoxConsumer.accept(axisrotation.permute(u, v, w, Direction.Axis.X), axisrotation.permute(u, v, w, Direction.Axis.Y), axisrotation.permute(u, v, w, Direction.Axis.Z), axisrotation.permute(u, v, w + 1, Direction.Axis.X), axisrotation.permute(u, v, w + 1, Direction.Axis.Y), axisrotation.permute(u, v, w + 1, Direction.Axis.Z));
                  }
               } else if (start != -1) {
                  // The run covers start up to w but not w itself, since w is the first step that
                  // fails the edge test.
                  pBoxConsumer.accept(axisrotation.permute(u, v, start, Direction.Axis.X), axisrotation.permute(u, v, start, Direction.Axis.Y), axisrotation.permute(u, v, start, Direction.Axis.Z), axisrotation.permute(u, v, w, Direction.Axis.X), axisrotation.permute(u, v, w, Direction.Axis.Y), axisrotation.permute(u, v, w, Direction.Axis.Z));
                  start = -1;
               }
            }
         }
      }
   }

   public void forEachMerged(VoxelGrid.BoxConsumer pBoxConsumer, boolean pCombine) {
      BitVoxelShape.forAllBoxes(this, pBoxConsumer, pCombine);
   }

   /**
    * The three rotations put the face axis on each of X, Y and Z in turn.
    */
   public void forEachFace(VoxelGrid.FaceConsumer pFaceDirectionConsumer) {
      this.emitFaces(pFaceDirectionConsumer, AxisRotation.NONE);
      this.emitFaces(pFaceDirectionConsumer, AxisRotation.FORWARD);
      this.emitFaces(pFaceDirectionConsumer, AxisRotation.BACKWARD);
   }

   /**
    * It scans each in-range (u, v) column along w. It reports the negative face where a filled run
    * begins and the positive face on the run's last cell where it ends. For example, cells 1 to 3
    * filled with size 5 give a negative face at 1 and a positive face at 3.
    */
   private void emitFaces(VoxelGrid.FaceConsumer pFaceDirectionConsumer, AxisRotation pDirection) {
      AxisRotation axisrotation = pDirection.inverse();
      Direction.Axis faceAxis = axisrotation.rotate(Direction.Axis.Z);
      int sizeU = this.getSize(axisrotation.rotate(Direction.Axis.X));
      int sizeV = this.getSize(axisrotation.rotate(Direction.Axis.Y));
      int sizeW = this.getSize(faceAxis);
      Direction negativeFace = Direction.fromAxis(faceAxis, Direction.AxisDirection.NEGATIVE);
      Direction positiveFace = Direction.fromAxis(faceAxis, Direction.AxisDirection.POSITIVE);

      for(int u = 0; u < sizeU; ++u) {
         for(int v = 0; v < sizeV; ++v) {
            // Starts false so that a cell filled at w = 0 still gets its negative face.
            boolean wasFilled = false;

            for(int w = 0; w <= sizeW; ++w) {
               // The extra step at w = sizeW counts as empty without reading the grid, so a run
               // that reaches the far end still gets its positive face.
               boolean filled = w != sizeW && this.isFilledFrom(axisrotation, u, v, w);
               if (!wasFilled && filled) {
                  pFaceDirectionConsumer.accept(negativeFace, axisrotation.permute(u, v, w, Direction.Axis.X), axisrotation.permute(u, v, w, Direction.Axis.Y), axisrotation.permute(u, v, w, Direction.Axis.Z));
               }

               if (wasFilled && !filled) {
                  pFaceDirectionConsumer.accept(positiveFace, axisrotation.permute(u, v, w - 1, Direction.Axis.X), axisrotation.permute(u, v, w - 1, Direction.Axis.Y), axisrotation.permute(u, v, w - 1, Direction.Axis.Z));
               }

               wasFilled = filled;
            }
         }
      }

   }

   public interface BoxConsumer {
      void accept(int minX, int minY, int minZ, int maxX, int maxY, int maxZ);
   }

   public interface FaceConsumer {
      void accept(Direction direction, int x, int y, int z);
   }
}
