/*
 * Lines up two grids of sizes a and b on a shared grid of lcm(a, b) points, and hands visitors the
 * matching index in each source grid.
 */
package app.core;

import com.google.common.math.IntMath;

import it.unimi.dsi.fastutil.doubles.DoubleList;

public final class ScaledSampler implements CoordinateList {
   private final UniformDoubleList values;
   private final int xScale;
   private final int yScale;

   public ScaledSampler(int aSize, int bSize) {
      this.values = new UniformDoubleList((int)VoxelShapes.lcm(aSize, bSize));
      // For sizes 2 and 3, lcm is 6 and gcd is 1, so xScale is 2 and yScale is 3. Index 4 then
      // visits (4/3, 4/2) = (1, 2).
      int gcd = IntMath.gcd(aSize, bSize);
      this.xScale = aSize / gcd;
      this.yScale = bSize / gcd;
   }

   @Override
   public boolean forEachIndex(CoordinateList.IndexVisitor visitor) {
      int lastIndex = this.values.size() - 1;

      for(int index = 0; index < lastIndex; ++index) {
         if (!visitor.visit(index / this.yScale, index / this.xScale, index)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int size() {
      return this.values.size();
   }

   @Override
   public DoubleList asDoubleList() {
      return this.values;
   }
}
