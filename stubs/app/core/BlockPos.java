// Stand-in for the base game's block position (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class BlockPos extends BlockPos2 {
   /**
    * Decoding reads the first three ints with no length check. A shorter stream throws
    * ArrayIndexOutOfBoundsException, and any ints after the third are dropped. The base game's
    * codec instead reports a stream that is not exactly three ints as a decode error.
    */
   public static final Codec<BlockPos> CODEC = Codec.INT_STREAM.xmap(
      s -> { int[] a = s.toArray(); return new BlockPos(a[0], a[1], a[2]); },
      p -> IntStream.of(p.getX(), p.getY(), p.getZ()));
   public static final BlockPos ZERO = new BlockPos(0, 0, 0);
   private static final int BITS_XZ = 26;
   private static final int BITS_Y = 12;
   private static final long MASK_X = (1L << BITS_XZ) - 1L;
   private static final long MASK_Y = (1L << BITS_Y) - 1L;
   private static final long MASK_Z = (1L << BITS_XZ) - 1L;
   private static final int OFFSET_Z = BITS_Y;
   private static final int OFFSET_X = BITS_Y + BITS_XZ;

   public BlockPos(int x, int y, int z) { super(x, y, z); }
   public BlockPos(double x, double y, double z) { super(x, y, z); }
   public BlockPos(BlockPos2 other) { this(other.getX(), other.getY(), other.getZ()); }
   public BlockPos(Vector3 position) { this(position.getX(), position.getY(), position.getZ()); }

   public static long pack(int x, int y, int z) {
      return ((long)x & MASK_X) << OFFSET_X | ((long)y & MASK_Y) | ((long)z & MASK_Z) << OFFSET_Z;
   }
   public static int unpackX(long packed) { return (int)(packed << 64 - OFFSET_X - BITS_XZ >> 64 - BITS_XZ); }
   public static int unpackY(long packed) { return (int)(packed << 64 - BITS_Y >> 64 - BITS_Y); }
   public static int unpackZ(long packed) { return (int)(packed << 64 - OFFSET_Z - BITS_XZ >> 64 - BITS_XZ); }
   public static BlockPos of(long packed) { return new BlockPos(unpackX(packed), unpackY(packed), unpackZ(packed)); }
   public long asLong() { return pack(getX(), getY(), getZ()); }
   public static long offset(long packed, int dx, int dy, int dz) { return pack(unpackX(packed) + dx, unpackY(packed) + dy, unpackZ(packed) + dz); }
   public static long offset(long packed, Direction direction) { return offset(packed, direction.getStepX(), direction.getStepY(), direction.getStepZ()); }
   public static long clearSignBits(long packed) { return packed & ~15L; }

   @Override public BlockPos offset(double dx, double dy, double dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
   @Override public BlockPos offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
   @Override public BlockPos offset(BlockPos2 other) { return offset(other.getX(), other.getY(), other.getZ()); }
   @Override public BlockPos subtract(BlockPos2 other) { return offset(-other.getX(), -other.getY(), -other.getZ()); }
   @Override public BlockPos multiply(int factor) { return new BlockPos(getX() * factor, getY() * factor, getZ() * factor); }
   @Override public BlockPos above() { return relative(Direction.UP, 1); }
   @Override public BlockPos above(int n) { return relative(Direction.UP, n); }
   @Override public BlockPos below() { return relative(Direction.DOWN, 1); }
   @Override public BlockPos below(int n) { return relative(Direction.DOWN, n); }
   @Override public BlockPos north() { return relative(Direction.NORTH, 1); }
   @Override public BlockPos north(int n) { return relative(Direction.NORTH, n); }
   @Override public BlockPos south() { return relative(Direction.SOUTH, 1); }
   @Override public BlockPos south(int n) { return relative(Direction.SOUTH, n); }
   @Override public BlockPos west() { return relative(Direction.WEST, 1); }
   @Override public BlockPos west(int n) { return relative(Direction.WEST, n); }
   @Override public BlockPos east() { return relative(Direction.EAST, 1); }
   @Override public BlockPos east(int n) { return relative(Direction.EAST, n); }
   public BlockPos atY(int y) { return new BlockPos(getX(), y, getZ()); }
   public MutablePos toVec3i() { return new MutablePos(getX(), getY(), getZ()); }
   public double distanceTo(Vector3 v, boolean center) { return Math.sqrt(distanceSqr(v, center)); }
   @Override public BlockPos relative(Direction direction) { return relative(direction, 1); }
   @Override public BlockPos relative(Direction direction, int n) {
      return n == 0 ? this : new BlockPos(getX() + direction.getStepX() * n, getY() + direction.getStepY() * n, getZ() + direction.getStepZ() * n);
   }
   @Override public BlockPos relative(Direction.Axis axis, int n) {
      return n == 0 ? this : new BlockPos(getX() + (axis == Direction.Axis.X ? n : 0), getY() + (axis == Direction.Axis.Y ? n : 0), getZ() + (axis == Direction.Axis.Z ? n : 0));
   }
   @Override public BlockPos cross(BlockPos2 o) {
      return new BlockPos(getY() * o.getZ() - getZ() * o.getY(), getZ() * o.getX() - getX() * o.getZ(), getX() * o.getY() - getY() * o.getX());
   }
   public BlockPos rotate(Rotation rotation) {
      switch (rotation) {
         case CLOCKWISE_90: return new BlockPos(-getZ(), getY(), getX());
         case CLOCKWISE_180: return new BlockPos(-getX(), getY(), -getZ());
         case COUNTERCLOCKWISE_90: return new BlockPos(getZ(), getY(), -getX());
         default: return this;
      }
   }
   public BlockPos immutable() { return this; }
   public Vec32 getCenter() { return new Vec32(getX() + 0.5D, getY() + 0.5D, getZ() + 0.5D); }

   /**
    * Builds every position up front as a new BlockPos, taking the min and max on each axis, with x
    * varying fastest, then z, then y. The base game instead yields one reused mutable position
    * lazily and steps y before z.
    */
   public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
      List<BlockPos> list = new ArrayList<>();
      for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++)
         for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++)
            for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
               list.add(new BlockPos(x, y, z));
      return list;
   }
   public static Iterable<BlockPos> betweenClosed(BlockPos2 a, BlockPos2 b) {
      return betweenClosed(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ());
   }
   public static Stream<BlockPos> betweenClosedStream(BlockPos2 a, BlockPos2 b) { return StreamSupport.stream(betweenClosed(a, b).spliterator(), false); }
   public static Stream<BlockPos> betweenClosedStream(int x0, int y0, int z0, int x1, int y1, int z1) { return StreamSupport.stream(betweenClosed(x0, y0, z0, x1, y1, z1).spliterator(), false); }
   public static Stream<BlockPos> betweenClosedStream(BoundingBox box) { return betweenClosedStream(box.getMinX(), box.getMinY(), box.getMinZ(), box.getMaxX(), box.getMaxY(), box.getMaxZ()); }
   public static Stream<BlockPos> betweenClosedStream(AxisAlignedBox box) {
      return betweenClosedStream(MathHelper.floor(box.minX), MathHelper.floor(box.minY), MathHelper.floor(box.minZ), MathHelper.floor(box.maxX), MathHelper.floor(box.maxY), MathHelper.floor(box.maxZ));
   }
   public static Stream<BlockPos> betweenClosedStream(BlockPos2 center, int rx, int ry, int rz) {
      return betweenClosedStream(center.getX() - rx, center.getY() - ry, center.getZ() - rz, center.getX() + rx, center.getY() + ry, center.getZ() + rz);
   }

   /** Positions within the given x/y/z reach of the centre, nearest (by Manhattan distance) first. */
   public static Iterable<BlockPos> withinManhattan(BlockPos2 center, int rx, int ry, int rz) {
      List<BlockPos> list = new ArrayList<>();
      for (BlockPos p : betweenClosed(center.getX() - rx, center.getY() - ry, center.getZ() - rz, center.getX() + rx, center.getY() + ry, center.getZ() + rz)) list.add(p);
      list.sort((p, q) -> Integer.compare(p.manhattanDistance(center), q.manhattanDistance(center)));
      return list;
   }
   public static Optional<BlockPos> findClosestMatch(BlockPos2 center, int horizontal, int vertical, Predicate<BlockPos> test) {
      for (BlockPos p : withinManhattan(center, horizontal, vertical, horizontal)) if (test.test(p)) return Optional.of(p);
      return Optional.empty();
   }
   public static Iterable<BlockPos> randomNear(Random random, int count, BlockPos2 center, int radius) {
      List<BlockPos> list = new ArrayList<>();
      for (int i = 0; i < count; i++)
         list.add(new BlockPos(center.getX() + random.nextInt(radius * 2 + 1) - radius, center.getY() + random.nextInt(radius * 2 + 1) - radius, center.getZ() + random.nextInt(radius * 2 + 1) - radius));
      return list;
   }
   /**
    * Lists the square row by row, starting from the corner at -radius along both directions. The
    * base game's spiralAround walks outward from the centre in a spiral.
    */
   public static Iterable<MutablePos> spiralAround(BlockPos2 center, int radius, Direction first, Direction second) {
      List<MutablePos> list = new ArrayList<>();
      for (int i = -radius; i <= radius; i++)
         for (int j = -radius; j <= radius; j++)
            list.add(new MutablePos(center.getX() + first.getStepX() * i + second.getStepX() * j, center.getY() + first.getStepY() * i + second.getStepY() * j, center.getZ() + first.getStepZ() * i + second.getStepZ() * j));
      return list;
   }

   /** Block position whose coordinates can be changed in place. */
   public static class MutablePos extends BlockPos {
      public MutablePos() { this(0, 0, 0); }
      public MutablePos(int x, int y, int z) { super(x, y, z); }
      public MutablePos(double x, double y, double z) { this(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z)); }
      public MutablePos(BlockPos2 pos) { this(pos.getX(), pos.getY(), pos.getZ()); }

      @Override public BlockPos offset(double dx, double dy, double dz) { return super.offset(dx, dy, dz).immutable(); }
      @Override public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
      @Override public BlockPos relative(Direction d, int n) { return new BlockPos(getX() + d.getStepX() * n, getY() + d.getStepY() * n, getZ() + d.getStepZ() * n); }
      @Override public BlockPos relative(Direction.Axis axis, int n) { return new BlockPos(this).relative(axis, n); }
      @Override public BlockPos immutable() { return new BlockPos(getX(), getY(), getZ()); }

      public MutablePos set(int x, int y, int z) { super.setX(x); super.setY(y); super.setZ(z); return this; }
      public MutablePos set(BlockPos2 pos, Direction direction) { return set(pos.getX() + direction.getStepX(), pos.getY() + direction.getStepY(), pos.getZ() + direction.getStepZ()); }
      public MutablePos set(long packed) { return set(unpackX(packed), unpackY(packed), unpackZ(packed)); }
      public MutablePos setFrom(BlockPos2 pos) { return set(pos.getX(), pos.getY(), pos.getZ()); }
      public MutablePos setWithRounding(double x, double y, double z) { return set(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z)); }
      public MutablePos setWithOffset(BlockPos2 pos, int dx, int dy, int dz) { return set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz); }
      public MutablePos setWithOffset(BlockPos2 pos, BlockPos2 offset) { return setWithOffset(pos, offset.getX(), offset.getY(), offset.getZ()); }
      public MutablePos setWithOffset(BlockPos2 pos, Direction d) { return setWithOffset(pos, d.getStepX(), d.getStepY(), d.getStepZ()); }
      public MutablePos move(Direction d, int n) { return set(getX() + d.getStepX() * n, getY() + d.getStepY() * n, getZ() + d.getStepZ() * n); }
      public MutablePos move(int dx, int dy, int dz) { return set(getX() + dx, getY() + dy, getZ() + dz); }
      public MutablePos move(BlockPos2 offset) { return move(offset.getX(), offset.getY(), offset.getZ()); }
      public MutablePos moveOne(Direction d) { return move(d, 1); }
      @Override public MutablePos setX(int x) { super.setX(x); return this; }
      @Override public MutablePos setY(int y) { super.setY(y); return this; }
      @Override public MutablePos setZ(int z) { super.setZ(z); return this; }
      public MutablePos clamp(Direction.Axis axis, int min, int max) {
         int v = getCoord(axis);
         int c = Math.max(min, Math.min(max, v));
         return axis == Direction.Axis.X ? setX(c) : axis == Direction.Axis.Y ? setY(c) : setZ(c);
      }
   }

   /** Cursor over a box of positions (its current position is a MutablePos). */
   public static class Cursor3 extends MutablePos {
      public Cursor3() { super(); }
   }
}
