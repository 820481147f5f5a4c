/*
 * Stores which cells of a fixed-size 3D grid are filled in a BitSet, one bit per cell, and tracks
 * a bounding box of filled cells with inclusive minimums and exclusive maximums. Every read, write
 * and range clear goes through index, so all of them share one x, then y, then z bit layout.
 * combine builds a new shape by sampling two grids along coordinate lists under a boolean
 * operation. forAllBoxes walks a private copy of a grid and reports its filled cells as boxes,
 * either one per cell or merged into larger blocks.
 */
package app.core;

import java.util.BitSet;

public final class BitVoxelShape extends VoxelGrid {
   /**
    * Bit index(x, y, z) is set when that cell is filled; the set is sized for sizeX * sizeY *
    * sizeZ cells.
    */
   private final BitSet bits;
   private int minX;
   private int minY;
   private int minZ;
   private int maxX;
   private int maxY;
   private int maxZ;

   /**
    * A new shape has no filled cells, and its bounds are inverted: minimums start at the grid size
    * and maximums at zero. setFilled narrows this gap with Math.min and Math.max as cells are
    * added.
    */
   public BitVoxelShape(int xSize, int ySize, int zSize) {
      super(xSize, ySize, zSize);
      this.bits = new BitSet(xSize * ySize * zSize);
      this.minX = xSize;
      this.minY = ySize;
      this.minZ = zSize;
   }

   /**
    * Fills every cell of the half-open box [minX, maxX) x [minY, maxY) x [minZ, maxZ) and copies
    * the given bounds directly instead of growing them per cell. For example, sizes 4,1,1 with box
    * (1,0,0)-(3,1,1) set bits 1 and 2.
    */
   public static BitVoxelShape createBox(int xSize, int ySize, int zSize, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
      BitVoxelShape shape = new BitVoxelShape(xSize, ySize, zSize);
      shape.minX = minX;
      shape.minY = minY;
      shape.minZ = minZ;
      shape.maxX = maxX;
      shape.maxY = maxY;
      shape.maxZ = maxZ;

      for(int x = minX; x < maxX; ++x) {
         for(int y = minY; y < maxY; ++y) {
            for(int z = minZ; z < maxZ; ++z) {
               shape.setBit(x, y, z, false);
            }
         }
      }

      return shape;
   }

   /**
    * A BitVoxelShape source has its bit set cloned. Any other grid is probed cell by cell through
    * isFilled. In both cases the bounds are copied from the source's getMin and getMax, not
    * recomputed from the bits.
    */
   public BitVoxelShape(VoxelGrid grid) {
      super(grid.sizeX, grid.sizeY, grid.sizeZ);
      if (grid instanceof BitVoxelShape) {
         this.bits = (BitSet)((BitVoxelShape)grid).bits.clone();
      } else {
         this.bits = new BitSet(this.sizeX * this.sizeY * this.sizeZ);

         for(int i = 0; i < this.sizeX; ++i) {
            for(int j = 0; j < this.sizeY; ++j) {
               for(int k = 0; k < this.sizeZ; ++k) {
                  if (grid.isFilled(i, j, k)) {
                     this.bits.set(this.index(i, j, k));
                  }
               }
            }
         }
      }

      this.minX = grid.getMin(Direction.Axis.X);
      this.minY = grid.getMin(Direction.Axis.Y);
      this.minZ = grid.getMin(Direction.Axis.Z);
      this.maxX = grid.getMax(Direction.Axis.X);
      this.maxY = grid.getMax(Direction.Axis.Y);
      this.maxZ = grid.getMax(Direction.Axis.Z);
   }

   /**
    * Row-major layout with z varying fastest. With sizes 2,3,4, cell (1,2,3) maps to (1*3+2)*4+3 =
    * 23, the last of the 24 bits.
    */
   protected int index(int i, int j, int k) {
      return (i * this.sizeY + j) * this.sizeZ + k;
   }

   @Override
   public boolean isFilled(int i, int j, int k) {
      return this.bits.get(this.index(i, j, k));
   }

   /**
    * createBox passes false because it has already set the bounds. Maximums store the cell plus
    * one so they stay exclusive; a single cell at (2,0,5) gives min (2,0,5) and max (3,1,6).
    */
   private void setBit(int i, int j, int k, boolean updateBounds) {
      this.bits.set(this.index(i, j, k));
      if (updateBounds) {
         this.minX = Math.min(this.minX, i);
         this.minY = Math.min(this.minY, j);
         this.minZ = Math.min(this.minZ, k);
         this.maxX = Math.max(this.maxX, i + 1);
         this.maxY = Math.max(this.maxY, j + 1);
         this.maxZ = Math.max(this.maxZ, k + 1);
      }
   }

   @Override
   public void setFilled(int i, int j, int k) {
      this.setBit(i, j, k, true);
   }

   @Override
   public boolean isEmpty() {
      return this.bits.isEmpty();
   }

   /**
    * axis.choose is passed the x, y and z bounds in that order.
    */
   @Override
   public int getMin(Direction.Axis axis) {
      return axis.choose(this.minX, this.minY, this.minZ);
   }

   @Override
   public int getMax(Direction.Axis axis) {
      return axis.choose(this.maxX, this.maxY, this.maxZ);
   }

   /**
    * Each output cell x, y, z corresponds to one interval of the coordinate lists. forEachIndex
    * also supplies the matching cell indices in first and second, and booleanOp decides whether
    * the output cell is filled from those two samples.
    */
   public static BitVoxelShape combine(VoxelGrid first, VoxelGrid second, CoordinateList xPoints, CoordinateList yPoints, CoordinateList zPoints, BooleanOp booleanOp) {
      // n coordinates bound n - 1 intervals, so the grid has one cell per interval; an xPoints of
      // size 5 gives 4 cells along x.
      BitVoxelShape shape = new BitVoxelShape(xPoints.size() - 1, yPoints.size() - 1, zPoints.size() - 1);
      // min x, y, z followed by max x, y, z of the filled cells
      int[] bounds = new int[]{(int)(seedA ^ 0x263147f35d3ff4faL), (int)(seedA ^ 0x263147f35d3ff4faL), (int)(seedA ^ 0x263147f35d3ff4faL), (int)(seedB ^ 0x263147f35d3ff4faL), (int)(seedB ^ 0x263147f35d3ff4faL), (int)(seedB ^ 0x263147f35d3ff4faL)};
      // The z bounds are widened for each filled cell, the y bounds only for rows that held a
      // filled cell, and the x bounds only for planes that held one. The single-element arrays let
      // the nested lambdas record a hit, because a lambda cannot assign a captured local.
      xPoints.forEachIndex((firstX, secondX, x) -> {
         boolean[] foundInPlane = new boolean[]{false};
         yPoints.forEachIndex((firstY, secondY, y) -> {
            boolean[] foundInRow = new boolean[]{false};
            zPoints.forEachIndex((firstZ, secondZ, z) -> {
               if (booleanOp.apply(first.isFilledInBounds(firstX, firstY, firstZ), second.isFilledInBounds(secondX, secondY, secondZ))) {
                  shape.bits.set(shape.index(x, y, z));
                  bounds[2] = Math.min(bounds[2], z);
                  bounds[5] = Math.max(bounds[5], z);
                  foundInRow[0] = true;
               }

               return true;
            });
            if (foundInRow[0]) {
               bounds[1] = Math.min(bounds[1], y);
               bounds[4] = Math.max(bounds[4], y);
               foundInPlane[0] = true;
            }

            return true;
         });
         if (foundInPlane[0]) {
            bounds[0] = Math.min(bounds[0], x);
            bounds[3] = Math.max(bounds[3], x);
         }

         return true;
      });
      shape.minX = bounds[0];
      shape.minY = bounds[1];
      shape.minZ = bounds[2];
      // The loops record the last filled index, so one is added to turn the maximums into
      // exclusive bounds.
      shape.maxX = bounds[3] + 1;
      shape.maxY = bounds[4] + 1;
      shape.maxZ = bounds[5] + 1;
      return shape;
   }

   // When merging, runs along z are grown along x and then along y before being reported as one box
   protected static void forAllBoxes(VoxelGrid grid, BoxConsumer consumer, boolean merge) {
      // Works on a copy because merging clears bits as they are consumed. This leaves the caller's
      // grid unchanged and keeps cells already reported from being reported again by later rows
      // and layers.
      BitVoxelShape shape = new BitVoxelShape(grid);

      for(int y = 0; y < shape.sizeY; ++y) {
         for(int x = 0; x < shape.sizeX; ++x) {
            int zStart = -1;

            // z runs one step past the last cell so that a run reaching the far z face still hits
            // the closing branch and is reported.
            for(int z = 0; z <= shape.sizeZ; ++z) {
               if (shape.isFilledInBounds(x, y, z)) {
                  if (merge) {
                     if (zStart == -1) {
                        zStart = z;
                     }
                  } else {
                     // Without merging, each filled cell is reported as a unit box. zStart then
                     // stays -1, so the run-closing branch below never runs.
                     consumer.accept(x, y, z, x + 1, y + 1, z + 1);
                  }
               } else if (zStart != -1) {
                  int xEnd = x;
                  int yEnd = y;
                  // The run's own bits are cleared before growing. Cleared cells read as empty
                  // when the outer loops later reach them.
                  shape.clearBits(zStart, z, x, y);

                  // The box widens along x while the next row at the same y is filled across the
                  // same z range. Each row that is taken is cleared.
                  for(; shape.isRowFilled(zStart, z, xEnd + 1, y); ++xEnd) {
                     shape.clearBits(zStart, z, xEnd + 1, y);
                  }

                  // The box then grows along y while every column from x to xEnd at the next layer
                  // is filled across the z range, clearing each layer it takes.
                  for(; shape.isSliceFilled(x, xEnd + 1, zStart, z, yEnd + 1); ++yEnd) {
                     for(int column = x; column <= xEnd; ++column) {
                        shape.clearBits(zStart, z, column, yEnd + 1);
                     }
                  }

                  // In a fully filled 2x1x3 grid, the run z 0..3 at x 0 grows to x 1, stops at the
                  // x edge and the y edge, and is reported once as (0,0,0)-(2,1,3).
                  consumer.accept(x, y, zStart, xEnd + 1, yEnd + 1, z);
                  zStart = -1;
               }
            }
         }
      }

   }

   /**
    * x or y past the grid returns false, which stops box growth at the grid's edge.
    */
   private boolean isRowFilled(int zFrom, int zTo, int x, int y) {
      if (x < this.sizeX && y < this.sizeY) {
         int start = this.index(x, y, zFrom);
         int end = this.index(x, y, zTo);
         // The row is fully filled when the first clear bit at or after start lies at or beyond
         // end, so [start, end) contains only set bits.
         return this.bits.nextClearBit(start) >= end;
      } else {
         return false;
      }
   }

   /**
    * An empty x range returns true; forAllBoxes always passes at least one column.
    */
   private boolean isSliceFilled(int xFrom, int xTo, int zFrom, int zTo, int y) {
      for(int x = xFrom; x < xTo; ++x) {
         if (!this.isRowFilled(zFrom, zTo, x, y)) {
            return false;
         }
      }

      return true;
   }

   /**
    * The range stays inside one row because zTo never exceeds sizeZ, and index(x, y, sizeZ) is
    * where the next row starts.
    */
   private void clearBits(int zFrom, int zTo, int x, int y) {
      this.bits.clear(this.index(x, y, zFrom), this.index(x, y, zTo));
   }

   // Encoded constants, decoded where they are used
   public static volatile long seedA;
   public static volatile long seedB = -2752059956885719814L;

   static {
      // combine reads both fields on every call, so its starting bounds come from whatever these
      // public fields hold at that moment.
      seedA = 2752059956885719813L;
   }
}
