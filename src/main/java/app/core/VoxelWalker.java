package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the block positions of a sheared box along X: for every x from start to end (both
 * included), the y and z ranges [start, end) are shifted by yStep and zStep per block of x,
 * rounded down. LineVoxelIterator uses it with the line's major axis as X.
 */
public class VoxelWalker implements Iterator<BlockPos> {
   private final int x0;
   private final int x1;
   private final int y0;
   private final int ySize;
   private final int z0;
   private final int zSize;
   private final double yStep;
   private final double zStep;
   private int x;
   private int dy;
   private int dz;

   public VoxelWalker(BlockPos start, BlockPos end, double yStep, double zStep) {
      this.x0 = start.getX();
      this.x1 = end.getX();
      this.y0 = start.getY();
      this.ySize = Math.max(0, end.getY() - start.getY());
      this.z0 = start.getZ();
      this.zSize = Math.max(0, end.getZ() - start.getZ());
      this.yStep = yStep;
      this.zStep = zStep;
      this.x = this.x0;
   }

   @Override
   public boolean hasNext() {
      return this.ySize > 0 && this.zSize > 0 && this.x <= this.x1;
   }

   @Override
   public BlockPos next() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      }
      int offsetY = (int) Math.floor(this.yStep * (this.x - this.x0));
      int offsetZ = (int) Math.floor(this.zStep * (this.x - this.x0));
      BlockPos pos = new BlockPos(this.x, this.y0 + offsetY + this.dy, this.z0 + offsetZ + this.dz);
      if (++this.dz >= this.zSize) {
         this.dz = 0;
         if (++this.dy >= this.ySize) {
            this.dy = 0;
            ++this.x;
         }
      }
      return pos;
   }
}
