// Stand-in for the base game's axis-aligned box of doubles (host class, not rebuilt).
package app.core;

import java.util.Optional;

public class AxisAlignedBox {
   public final double minX;
   public final double minY;
   public final double minZ;
   public final double maxX;
   public final double maxY;
   public final double maxZ;

   public AxisAlignedBox(double x1, double y1, double z1, double x2, double y2, double z2) {
      this.minX = Math.min(x1, x2); this.minY = Math.min(y1, y2); this.minZ = Math.min(z1, z2);
      this.maxX = Math.max(x1, x2); this.maxY = Math.max(y1, y2); this.maxZ = Math.max(z1, z2);
   }

   public AxisAlignedBox(BlockPos2 pos) { this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1); }
   public AxisAlignedBox(BlockPos2 a, BlockPos2 b) { this(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ()); }
   public AxisAlignedBox(Vec32 a, Vec32 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }

   public static AxisAlignedBox fromPoint(Vec32 p) { return new AxisAlignedBox(p.x, p.y, p.z, p.x + 1.0D, p.y + 1.0D, p.z + 1.0D); }
   public static AxisAlignedBox fromPoint(BlockPos2 p) { return new AxisAlignedBox(p); }
   public static AxisAlignedBox fromCenter(Vec32 c, double w, double h, double d) { return new AxisAlignedBox(c.x - w / 2, c.y - h / 2, c.z - d / 2, c.x + w / 2, c.y + h / 2, c.z + d / 2); }
   public static AxisAlignedBox fromBounds(AxisAlignedBox b) { return new AxisAlignedBox(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ); }
   public static AxisAlignedBox fromBounds(BoundingBox b) { return of(b); }
   public static AxisAlignedBox of(BoundingBox b) { return new AxisAlignedBox(b.getMinX(), b.getMinY(), b.getMinZ(), b.getMaxX() + 1, b.getMaxY() + 1, b.getMaxZ() + 1); }

   public double getMinX() { return minX; }
   public double getMinY() { return minY; }
   public double getMinZ() { return minZ; }
   public double getMaxX() { return maxX; }
   public double getMaxY() { return maxY; }
   public double getMaxZ() { return maxZ; }
   public double evaluateMin(Direction.Axis a) { return a.choose(minX, minY, minZ); }
   public double evaluateMax(Direction.Axis a) { return a.choose(maxX, maxY, maxZ); }
   public double getXSize() { return maxX - minX; }
   public double getYSize() { return maxY - minY; }
   public double getZSize() { return maxZ - minZ; }
   public double getSize() { return (getXSize() + getYSize() + getZSize()) / 3.0D; }
   public Vec32 getCenter() { return new Vec32((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }


   public AxisAlignedBox inflate(double x, double y, double z) { return new AxisAlignedBox(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
   public AxisAlignedBox inflate(double v) { return inflate(v, v, v); }
   public AxisAlignedBox deflate(double x, double y, double z) { return inflate(-x, -y, -z); }
   public AxisAlignedBox deflate(double v) { return inflate(-v); }

   public AxisAlignedBox expandTowards(double x, double y, double z) {
      return new AxisAlignedBox(x < 0 ? minX + x : minX, y < 0 ? minY + y : minY, z < 0 ? minZ + z : minZ, x > 0 ? maxX + x : maxX, y > 0 ? maxY + y : maxY, z > 0 ? maxZ + z : maxZ);
   }
   public AxisAlignedBox expandTowards(Vec32 v) { return expandTowards(v.x, v.y, v.z); }
   public AxisAlignedBox stretch(double x, double y, double z) { return expandTowards(x, y, z); }
   /**
    * The base game's contract pulls in the face on the side the sign points to, but this grows the
    * opposite side: with X from 0 to 4, contract(1, 0, 0) gives -1 to 4 here and 0 to 3 there.
    */
   public AxisAlignedBox contract(double x, double y, double z) { return expandTowards(-x, -y, -z); }

   public AxisAlignedBox move(double x, double y, double z) { return new AxisAlignedBox(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
   public AxisAlignedBox move(BlockPos2 p) { return move(p.getX(), p.getY(), p.getZ()); }
   public AxisAlignedBox move(Vec32 v) { return move(v.x, v.y, v.z); }

   public AxisAlignedBox includePoint(BlockPos2 p) { return union(new AxisAlignedBox(p)); }
   public AxisAlignedBox intersect(AxisAlignedBox o) { return new AxisAlignedBox(Math.max(minX, o.minX), Math.max(minY, o.minY), Math.max(minZ, o.minZ), Math.min(maxX, o.maxX), Math.min(maxY, o.maxY), Math.min(maxZ, o.maxZ)); }
   public AxisAlignedBox union(AxisAlignedBox o) { return new AxisAlignedBox(Math.min(minX, o.minX), Math.min(minY, o.minY), Math.min(minZ, o.minZ), Math.max(maxX, o.maxX), Math.max(maxY, o.maxY), Math.max(maxZ, o.maxZ)); }

   public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) { return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1; }
   public boolean intersects(AxisAlignedBox o) { return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ); }
   public boolean intersects(Vec32 a, Vec32 b) { return intersects(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z), Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z)); }
   public boolean overlaps(Vec32 a, Vec32 b) { return intersects(a, b); }
   public boolean contains(double x, double y, double z) { return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ; }
   public boolean contains(Vec32 v) { return contains(v.x, v.y, v.z); }
   public boolean hasNaN() { return Double.isNaN(minX) || Double.isNaN(minY) || Double.isNaN(minZ) || Double.isNaN(maxX) || Double.isNaN(maxY) || Double.isNaN(maxZ); }


   /** Where the segment from..to first enters this box, if it does. */
   public Optional<Vec32> clip(Vec32 from, Vec32 to) {
      // With tMin starting at 0, a segment that starts inside the box returns from itself; the
      // base game's clip returns empty there, as it only counts faces entered ahead of the start.
      double tMin = 0.0D, tMax = 1.0D;
      double[] f = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z};
      double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
      for (int i = 0; i < 3; i++) {
         if (Math.abs(d[i]) < 1.0E-7D) {
            if (f[i] < lo[i] || f[i] > hi[i]) return Optional.empty();
         } else {
            double t1 = (lo[i] - f[i]) / d[i], t2 = (hi[i] - f[i]) / d[i];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) return Optional.empty();
         }
      }
      return Optional.of(new Vec32(from.x + d[0] * tMin, from.y + d[1] * tMin, from.z + d[2] * tMin));
   }

   @Override public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
   @Override public boolean equals(Object o) {
      if (!(o instanceof AxisAlignedBox)) return false;
      AxisAlignedBox b = (AxisAlignedBox)o;
      return b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
   }
   @Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
}
