/*
 * Builds a box flush against one face of a given box: the face chosen by the direction is moved by
 * a signed distance, and the result spans from that face to the moved plane on that axis while
 * keeping the other two axes unchanged.
 */
package app.core;

public class BoundingBoxes
{
   public static AxisAlignedBox offset(AxisAlignedBox bbIn, Direction facing, double xt)
   {
      // delta is xt signed by the direction's axis step, and min/max keep the lower bound below
      // the upper. For example, a step of -1 with xt 0.5 gives delta -0.5, so a WEST box spans
      // minX - 0.5 to minX.
      double delta = xt * (double) facing.getAxisDirection().getStep();
      double minOffset = Math.min(delta, 0.0D);
      double maxOffset = Math.max(delta, 0.0D);

      switch (facing)
      {
         case WEST:
            return new AxisAlignedBox(bbIn.minX + minOffset, bbIn.minY, bbIn.minZ, bbIn.minX + maxOffset, bbIn.maxY, bbIn.maxZ);
         case EAST:
            return new AxisAlignedBox(bbIn.maxX + minOffset, bbIn.minY, bbIn.minZ, bbIn.maxX + maxOffset, bbIn.maxY, bbIn.maxZ);
         case DOWN:
            return new AxisAlignedBox(bbIn.minX, bbIn.minY + minOffset, bbIn.minZ, bbIn.maxX, bbIn.minY + maxOffset, bbIn.maxZ);
         case UP:
         // UP and any direction not listed share this top-face case.
         default:
            return new AxisAlignedBox(bbIn.minX, bbIn.maxY + minOffset, bbIn.minZ, bbIn.maxX, bbIn.maxY + maxOffset, bbIn.maxZ);
         case NORTH:
            return new AxisAlignedBox(bbIn.minX, bbIn.minY, bbIn.minZ + minOffset, bbIn.maxX, bbIn.maxY, bbIn.minZ + maxOffset);
         case SOUTH:
            return new AxisAlignedBox(bbIn.minX, bbIn.minY, bbIn.maxZ + minOffset, bbIn.maxX, bbIn.maxY, bbIn.maxZ + maxOffset);
      }
   }
}
