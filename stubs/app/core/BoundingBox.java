// Stand-in for the base game's integer block box (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import java.util.stream.IntStream;

public class BoundingBox {
   /**
    * In this stub a stream with fewer than six ints throws ArrayIndexOutOfBoundsException and any
    * extra ints are dropped. The base game's codec instead returns a decode error unless it gets
    * exactly six ints.
    */
   public static final Codec<BoundingBox> CODEC = Codec.INT_STREAM.xmap(
      s -> { int[] a = s.toArray(); return new BoundingBox(a[0], a[1], a[2], a[3], a[4], a[5]); },
      b -> IntStream.of(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ));
   private int minX, minY, minZ, maxX, maxY, maxZ;

   public BoundingBox(int x1, int y1, int z1, int x2, int y2, int z2) {
      minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
      maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
   }

   public BoundingBox(BlockPos2 pos) { this(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY(), pos.getZ()); }

   public static BoundingBox infinite() { return new BoundingBox(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE); }


   public int getMinX() { return minX; }
   public int getMinY() { return minY; }
   public int getMinZ() { return minZ; }
   public int getMaxX() { return maxX; }
   public int getMaxY() { return maxY; }
   public int getMaxZ() { return maxZ; }
   public int getXSize() { return maxX - minX + 1; }
   public int getYSize() { return maxY - minY + 1; }
   public int getZSize() { return maxZ - minZ + 1; }
   public BlockPos getCenter() { return new BlockPos(minX + (maxX - minX + 1) / 2, minY + (maxY - minY + 1) / 2, minZ + (maxZ - minZ + 1) / 2); }
   public BlockPos2 getLength() { return new BlockPos2(maxX - minX, maxY - minY, maxZ - minZ); }

   public boolean intersects(BoundingBox o) { return maxX >= o.minX && minX <= o.maxX && maxZ >= o.minZ && minZ <= o.maxZ && maxY >= o.minY && minY <= o.maxY; }
   public boolean intersects(int x1, int z1, int x2, int z2) { return maxX >= x1 && minX <= x2 && maxZ >= z1 && minZ <= z2; }
   public boolean containsPoint(BlockPos2 p) { return p.getX() >= minX && p.getX() <= maxX && p.getZ() >= minZ && p.getZ() <= maxZ && p.getY() >= minY && p.getY() <= maxY; }
   public boolean isInside(int x, int y, int z) { return x >= minX && x <= maxX && z >= minZ && z <= maxZ && y >= minY && y <= maxY; }

   public void forEachCorner(java.util.function.Consumer<BlockPos> consumer) {
      for (int x : new int[]{minX, maxX}) for (int y : new int[]{minY, maxY}) for (int z : new int[]{minZ, maxZ}) consumer.accept(new BlockPos(x, y, z));
   }

   public BoundingBox encapsulate(BoundingBox o) {
      minX = Math.min(minX, o.minX); minY = Math.min(minY, o.minY); minZ = Math.min(minZ, o.minZ);
      maxX = Math.max(maxX, o.maxX); maxY = Math.max(maxY, o.maxY); maxZ = Math.max(maxZ, o.maxZ);
      return this;
   }

   public BoundingBox includePoint(BlockPos2 p) { return encapsulate(new BoundingBox(p)); }

   public BoundingBox move(int x, int y, int z) { minX += x; minY += y; minZ += z; maxX += x; maxY += y; maxZ += z; return this; }
   public BoundingBox move(BlockPos2 p) { return move(p.getX(), p.getY(), p.getZ()); }
   public BoundingBox moved(int x, int y, int z) { return new BoundingBox(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
   public BoundingBox inflate(int v) { return new BoundingBox(minX - v, minY - v, minZ - v, maxX + v, maxY + v, maxZ + v); }

   @Override public String toString() { return "BoundingBox[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
   @Override public boolean equals(Object o) {
      if (!(o instanceof BoundingBox)) return false;
      BoundingBox b = (BoundingBox)o;
      return b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
   }
   @Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
}
