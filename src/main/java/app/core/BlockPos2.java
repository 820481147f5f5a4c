/*
 * Holds an integer x, y, z grid position and derives other positions from it. Offsets, direction
 * and axis steps, scaling and cross products return new instances, or this same instance when the
 * change is zero. Equality, hashing and ordering all use the three coordinates, and ordering
 * compares y, then z, then x. CODEC stores a position as a three-int stream, and codecInRange adds
 * a bound check on both read and write. The distance helpers work in doubles and can measure from
 * an offset point inside the cell instead of its corner.
 */
package app.core;

import com.google.common.base.MoreObjects;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.function.Function;
import java.util.stream.IntStream;

import javax.annotation.concurrent.Immutable;

@Immutable
public class BlockPos2 implements Comparable<BlockPos2> {
   /**
    * Decoding goes through Util.fixedSize with a length of 3 and builds the position from values
    * in x, y, z order; encoding emits the same order, so a round trip keeps each coordinate on its
    * axis.
    */
   public static final Codec<BlockPos2> CODEC = Codec.INT_STREAM
      .comapFlatMap(stream -> Util.fixedSize(stream, 3).map(values -> new BlockPos2(values[0], values[1], values[2])), pos -> IntStream.of(pos.getX(), pos.getY(), pos.getZ()));
   /**
    * Shared origin instance, also returned by multiply(0).
    */
   public static final BlockPos2 ZERO = new BlockPos2(0, 0, 0);
   /**
    * Written only by the constructors and the protected setters below.
    */
   private int posX;
   private int posY;
   private int posZ;

   /**
    * The bound is strict on each absolute value: with maxValue 100, x = 99 or -99 passes, while x
    * = 100 or -100 gives an error result naming the position.
    */
   private static Function<BlockPos2, DataResult<BlockPos2>> rangeCheck(int maxValue) {
      return pos -> Math.abs(pos.getX()) < maxValue && Math.abs(pos.getY()) < maxValue && Math.abs(pos.getZ()) < maxValue
            ? DataResult.success(pos)
            : DataResult.error("Position out of range, expected at most " + maxValue + ": " + pos);
   }

   /**
    * The same check is applied when decoding and when encoding, so an out-of-range position is
    * rejected in both directions.
    */
   public static Codec<BlockPos2> codecInRange(int maxValue) {
      return CODEC.flatXmap(rangeCheck(maxValue), rangeCheck(maxValue));
   }

   public BlockPos2(int x, int y, int z) {
      this.posX = x;
      this.posY = y;
      this.posZ = z;
   }

   public BlockPos2(double x, double y, double z) {
      this(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z));
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BlockPos2)) {
         return false;
      } else {
         BlockPos2 blockpos = (BlockPos2)other;
         if (this.getX() != blockpos.getX()) {
            return false;
         } else if (this.getY() != blockpos.getY()) {
            return false;
         } else {
            return this.getZ() == blockpos.getZ();
         }
      }
   }

   /**
    * Same three coordinates as equals, so equal positions hash alike; for (1, 2, 3) the result is
    * (2 + 3*31)*31 + 1 = 2946.
    */
   @Override
   public int hashCode() {
      return (this.getY() + this.getZ() * 31) * 31 + this.getX();
   }

   /**
    * Y decides first, then z, then x, each by subtraction: (5, 1, 0) against (0, 2, 0) gives 1 - 2
    * = -1, so the first sorts lower despite its larger x.
    */
   @Override
   public int compareTo(BlockPos2 other) {
      if (this.getY() == other.getY()) {
         return this.getZ() == other.getZ() ? this.getX() - other.getX() : this.getZ() - other.getZ();
      } else {
         return this.getY() - other.getY();
      }
   }

   public int getX() {
      return this.posX;
   }

   public int getY() {
      return this.posY;
   }

   public int getZ() {
      return this.posZ;
   }

   /**
    * The setters change this instance in place and return it for chaining; unlike the offset
    * methods they never create a new position.
    */
   protected BlockPos2 setX(int x) {
      this.posX = x;
      return this;
   }

   protected BlockPos2 setY(int y) {
      this.posY = y;
      return this;
   }

   protected BlockPos2 setZ(int z) {
      this.posZ = z;
      return this;
   }

   /**
    * Returns this when all three deltas are exactly zero; otherwise the sums go through the double
    * constructor, which floors each one via MathHelper.floor.
    */
   public BlockPos2 offset(double dx, double dy, double dz) {
      return dx == 0.0D && dy == 0.0D && dz == 0.0D
         ? this
         : new BlockPos2((double)this.getX() + dx, (double)this.getY() + dy, (double)this.getZ() + dz);
   }

   /**
    * All-zero deltas return this instead of an equal copy.
    */
   public BlockPos2 offset(int dx, int dy, int dz) {
      return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos2(this.getX() + dx, this.getY() + dy, this.getZ() + dz);
   }

   public BlockPos2 offset(BlockPos2 other) {
      return this.offset(other.getX(), other.getY(), other.getZ());
   }

   public BlockPos2 subtract(BlockPos2 other) {
      // Negates each coordinate of other and reuses offset, so subtracting ZERO returns this.
      return this.offset(-other.getX(), -other.getY(), -other.getZ());
   }

   /**
    * A factor of 1 returns this and 0 returns ZERO; otherwise each coordinate is scaled, e.g. (1,
    * -2, 3) times 2 gives (2, -4, 6).
    */
   public BlockPos2 multiply(int factor) {
      if (factor == 1) {
         return this;
      } else {
         return factor == 0 ? ZERO : new BlockPos2(this.getX() * factor, this.getY() * factor, this.getZ() * factor);
      }
   }

   /**
    * Each named-direction helper, with or without a distance, ends in relative(Direction, int).
    */
   public BlockPos2 above() {
      return this.above(1);
   }

   public BlockPos2 above(int distance) {
      return this.relative(Direction.UP, distance);
   }

   public BlockPos2 below() {
      return this.below(1);
   }

   public BlockPos2 below(int distance) {
      return this.relative(Direction.DOWN, distance);
   }

   public BlockPos2 north() {
      return this.north(1);
   }

   public BlockPos2 north(int distance) {
      return this.relative(Direction.NORTH, distance);
   }

   public BlockPos2 south() {
      return this.south(1);
   }

   public BlockPos2 south(int distance) {
      return this.relative(Direction.SOUTH, distance);
   }

   public BlockPos2 west() {
      return this.west(1);
   }

   public BlockPos2 west(int distance) {
      return this.relative(Direction.WEST, distance);
   }

   public BlockPos2 east() {
      return this.east(1);
   }

   public BlockPos2 east(int distance) {
      return this.relative(Direction.EAST, distance);
   }

   public BlockPos2 relative(Direction direction) {
      return this.relative(direction, 1);
   }

   /**
    * Each step of the direction is multiplied by distance: a step of (0, 1, 0) with distance 3
    * moves (1, 2, 3) to (1, 5, 3). A negative distance moves the opposite way.
    */
   public BlockPos2 relative(Direction direction, int distance) {
      return distance == 0 ? this : new BlockPos2(this.getX() + direction.getStepX() * distance, this.getY() + direction.getStepY() * distance, this.getZ() + direction.getStepZ() * distance);
   }

   /**
    * Only the chosen axis moves: Z with -2 takes (0, 0, 0) to (0, 0, -2).
    */
   public BlockPos2 relative(Direction.Axis axis, int distance) {
      if (distance == 0) {
         return this;
      } else {
         int i = axis == Direction.Axis.X ? distance : 0;
         int j = axis == Direction.Axis.Y ? distance : 0;
         int k = axis == Direction.Axis.Z ? distance : 0;
         return new BlockPos2(this.getX() + i, this.getY() + j, this.getZ() + k);
      }
   }

   /**
    * Integer cross product: (1, 0, 0) crossed with (0, 1, 0) gives (0*0 - 0*1, 0*0 - 1*0, 1*1 -
    * 0*0) = (0, 0, 1).
    */
   public BlockPos2 cross(BlockPos2 other) {
      return new BlockPos2(
         this.getY() * other.getZ() - this.getZ() * other.getY(),
         this.getZ() * other.getX() - this.getX() * other.getZ(),
         this.getX() * other.getY() - this.getY() * other.getX()
      );
   }

   /**
    * Compares squared values, so distance 2 means a squared distance below 4. This variant
    * measures from the cell corner, while the Vector3 variant below passes useCenter as true.
    */
   public boolean closerThan(BlockPos2 other, double distance) {
      return this.distanceSqr((double)other.getX(), (double)other.getY(), (double)other.getZ(), false) < distance * distance;
   }

   public boolean closerThan(Vector3 position, double distance) {
      return this.distanceSqr(position.getX(), position.getY(), position.getZ(), true) < distance * distance;
   }

   /**
    * Unlike closerThan(BlockPos2), this overload passes useCenter as true.
    */
   public double distanceSqr(BlockPos2 other) {
      return this.distanceSqr((double)other.getX(), (double)other.getY(), (double)other.getZ(), true);
   }

   public double distanceSqr(Vector3 position, boolean useCenter) {
      return this.distanceSqr(position.getX(), position.getY(), position.getZ(), useCenter);
   }

   public double distanceSqr(BlockPos2 other, boolean useCenter) {
      return this.distanceSqr((double)other.posX, (double)other.posY, (double)other.posZ, useCenter);
   }

   /**
    * With useCenter the offset is added to this position's coordinates only, not to x, y, z;
    * without it the plain squared distance is returned.
    */
   public double distanceSqr(double x, double y, double z, boolean useCenter) {
      // The offset is rebuilt from scrambleKeyB on every call, so any change to that field affects
      // later results.
      double centerOffset = useCenter ? Double.longBitsToDouble(scrambleKeyB ^ 0x6fa27eb14aac114bL) : 0.0D;
      double dx = (double)this.getX() + centerOffset - x;
      double dy = (double)this.getY() + centerOffset - y;
      double dz = (double)this.getZ() + centerOffset - z;
      return dx * dx + dy * dy + dz * dz;
   }

   /**
    * Sum of absolute differences per axis: (0, 0, 0) to (1, -2, 3) gives 1 + 2 + 3 = 6.
    */
   public int manhattanDistance(BlockPos2 other) {
      return (int)((float)Math.abs(other.getX() - this.getX()) + Math.abs(other.getY() - this.getY()) + Math.abs(other.getZ() - this.getZ()));
   }

   /**
    * Passes the coordinates in x, y, z order, so the axis picks the matching one.
    */
   public int getCoord(Direction.Axis axis) {
      return axis.choose(this.posX, this.posY, this.posZ);
   }

   /**
    * The labels o, p and q hold x, y and z in that order.
    */
   @Override
   public String toString() {
      return MoreObjects.toStringHelper(this).add("o", this.getX()).add("p", this.getY()).add("q", this.getZ()).toString();
   }

   /**
    * Plain comma-separated form, e.g. "1, 2, 3".
    */
   public String coordsString() {
      return this.getX() + ", " + this.getY() + ", " + this.getZ();
   }


	    /**
	     * scrambleKeyB is read by distanceSqr whenever useCenter is true.
	     */
	    public static volatile long scrambleKeyA = 8522608840738889502L;
	    public static volatile long scrambleKeyB = 8522608840738889502L ^ 0x26041d24b5744e55L;
}
