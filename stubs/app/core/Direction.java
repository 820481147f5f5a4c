// Stand-in for the base game's facing direction (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Six facing directions, each fixed by an index, an opposite index, a horizontal index, an axis, a
 * sign and a unit normal; most lookups search VALUES, and the nested enums give axes, signs and
 * the horizontal and vertical sets.
 */
public enum Direction implements NamedEnum {
   DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, 0, -1, 0),
   UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, 0, 1, 0),
   NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, 0, 0, -1),
   SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, 0, 0, 1),
   WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, -1, 0, 0),
   EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, 1, 0, 0);

   public static final Direction[] VALUES = values();
   public static final Codec<Direction> CODEC = Codec.STRING.xmap(Direction::byName, Direction::getName);
   private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

   public final int index;
   private final int opposite;
   private final int data2d;
   private final String name;
   private final AxisDirection axisDirection;
   private final Axis axis;
   private final BlockPos2 normal;

   Direction(int index, int opposite, int data2d, String name, AxisDirection axisDirection, Axis axis, int x, int y, int z) {
      this.index = index;
      this.opposite = opposite;
      this.data2d = data2d;
      this.name = name;
      this.axisDirection = axisDirection;
      this.axis = axis;
      this.normal = new BlockPos2(x, y, z);
   }

   public int get2DDataValue() { return data2d; }
   public String getName() { return name; }
   public String getSerializedName() { return name; }
   public Axis getAxis() { return axis; }
   public AxisDirection getAxisDirection() { return axisDirection; }
   public Direction getOpposite() { return VALUES[opposite]; }
   public BlockPos2 getNormal() { return normal; }
   public int getStepX() { return normal.getX(); }
   public int getStepY() { return normal.getY(); }
   public int getStepZ() { return normal.getZ(); }
   public float toYRot() { return (float)((data2d & 3) * 90); }

   public Direction getClockWise() {
      switch (this) {
         case NORTH: return EAST;
         case EAST: return SOUTH;
         case SOUTH: return WEST;
         case WEST: return NORTH;
         default: throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
      }
   }

   public Direction getCounterClockWise() {
      switch (this) {
         case NORTH: return WEST;
         case WEST: return SOUTH;
         case SOUTH: return EAST;
         case EAST: return NORTH;
         default: throw new IllegalStateException("Unable to get CCW facing of " + this);
      }
   }

   public int index() { return index; }
   public FloatVector3 toVector() { return new FloatVector3((float)getStepX(), (float)getStepY(), (float)getStepZ()); }

   /** The rotation that turns "up" into this direction. */
   public Quaternion getRotation() {
      Quaternion q = FloatVector3.XP.rotationDegrees(90.0F);
      switch (this) {
         case DOWN: return FloatVector3.XP.rotationDegrees(180.0F);
         case UP: return new Quaternion(Quaternion.IDENTITY);
         case NORTH: q.multiply(FloatVector3.ZP.rotationDegrees(180.0F)); return q;
         case WEST: q.multiply(FloatVector3.ZP.rotationDegrees(90.0F)); return q;
         case EAST: q.multiply(FloatVector3.ZP.rotationDegrees(-90.0F)); return q;
         default: return q;
      }
   }

   /** The direction nearest to this one's normal after the matrix turns it. */
   public static Direction rotate(Matrix4f matrix, Direction direction) {
      BlockPos2 n = direction.getNormal();
      float x = matrix.m00 * n.getX() + matrix.m01 * n.getY() + matrix.m02 * n.getZ();
      float y = matrix.m10 * n.getX() + matrix.m11 * n.getY() + matrix.m12 * n.getZ();
      float z = matrix.m20 * n.getX() + matrix.m21 * n.getY() + matrix.m22 * n.getZ();
      return getNearest(x, y, z);
   }

   /** True when the horizontal angle (degrees) points to this direction's side. */
   public boolean isFacingAngle(float degrees) {
      float rad = degrees * MathHelper.DEG_TO_RAD;
      return getStepX() * -MathHelper.sin(rad) + getStepZ() * MathHelper.cos(rad) > 0.0F;
   }

   public DirectionPlane getPlane() { return axis.getPlane(); }
   /** The direction a cart on a rail running this way faces (the clockwise turn; up and down stay). */
   public Direction getRailDirection() { return axis.isHorizontal() ? getClockWise() : this; }

   /**
    * The six directions ordered by how closely the entity looks along each (nearest first). The
    * stand-in does not read the entity (that would tie this value type to the entity class): it
    * gives the fixed order down, up, north, south, west, east.
    */
   public static Direction[] orderedValues(Object entity) {
      return VALUES.clone();
   }

   /** The direction along the given axis that the entity looks towards most (here: the positive one). */
   public static Direction orderedValues(Object entity, Axis axis) {
      return fromAxisAndDirection(axis, AxisDirection.POSITIVE);
   }

   public static Direction from3DDataValue(int value) { return VALUES[Math.abs(value % VALUES.length)]; }
   public static Direction from2DDataValue(int value) { return BY_2D[Math.abs(value % BY_2D.length)]; }

   /**
    * Names must match exactly here, so "Up" gives null, unlike the base game, which lower-cases
    * the name before its lookup.
    */
   public static Direction byName(String name) {
      if (name == null) return null;
      for (Direction d : VALUES) if (d.name.equals(name)) return d;
      return null;
   }

   public static Direction fromAxisAndDirection(Axis axis, AxisDirection axisDirection) {
      for (Direction d : VALUES) if (d.axis == axis && d.axisDirection == axisDirection) return d;
      throw new IllegalArgumentException("No such direction: " + axis + " " + axisDirection);
   }

   public static Direction fromAxis(Axis axis, AxisDirection axisDirection) { return fromAxisAndDirection(axis, axisDirection); }
   public static Direction get(AxisDirection axisDirection, Axis axis) { return fromAxisAndDirection(axis, axisDirection); }

   public static Direction getRandom(Random random) { return VALUES[random.nextInt(VALUES.length)]; }

   /**
    * A zero vector gives DOWN here, since 0 beats -Double.MAX_VALUE on the first pass; the base
    * game starts from the smallest positive float and so keeps NORTH.
    */
   public static Direction getNearest(double x, double y, double z) {
      Direction best = NORTH;
      double bestDot = -Double.MAX_VALUE;
      for (Direction d : VALUES) {
         double dot = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ();
         if (dot > bestDot) { bestDot = dot; best = d; }
      }
      return best;
   }

   public static Direction fromSigns(int x, int y, int z) { return fromDeltas(Integer.signum(x), Integer.signum(y), Integer.signum(z)); }
   public static Direction fromDeltas(int x, int y, int z) {
      for (Direction d : VALUES) if (d.getStepX() == x && d.getStepY() == y && d.getStepZ() == z) return d;
      return null;
   }

   public static Stream<Direction> stream() { return Arrays.stream(VALUES); }

   @Override
   public String toString() { return name; }

   public enum Axis implements Predicate<Direction>, NamedEnum {
      X("x"), Y("y"), Z("z");

      public static final Axis[] VALUES = values();
      private final String name;

      Axis(String name) { this.name = name; }

      public String getName() { return name; }
      public String getSerializedName() { return name; }
      public boolean isVertical() { return this == Y; }
      public boolean isHorizontal() { return this != Y; }
      public DirectionPlane getPlane() { return this == Y ? DirectionPlane.VERTICAL : DirectionPlane.HORIZONTAL; }
      public int choose(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
      public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
      public boolean test(Direction direction) { return direction != null && direction.getAxis() == this; }
      public static Axis getRandom(Random random) { return VALUES[random.nextInt(VALUES.length)]; }
      /**
       * Matching is exact and case-sensitive here, and null gives null, unlike the base game,
       * which lower-cases the name first.
       */
      public static Axis byName(String name) {
         for (Axis a : VALUES) if (a.name.equals(name)) return a;
         return null;
      }
      @Override
      public String toString() { return name; }
   }

   public enum AxisDirection {
      POSITIVE(1, "Towards positive"), NEGATIVE(-1, "Towards negative");

      private final int step;
      private final String name;

      AxisDirection(int step, String name) { this.step = step; this.name = name; }

      public int getStep() { return step; }
      public AxisDirection opposite() { return this == POSITIVE ? NEGATIVE : POSITIVE; }
      @Override
      public String toString() { return name; }
   }

   public enum DirectionPlane implements Iterable<Direction>, Predicate<Direction> {
      HORIZONTAL(new Direction[]{NORTH, EAST, SOUTH, WEST}, new Axis[]{Axis.X, Axis.Z}),
      VERTICAL(new Direction[]{UP, DOWN}, new Axis[]{Axis.Y});

      private final Direction[] faces;
      private final Axis[] axes;

      DirectionPlane(Direction[] faces, Axis[] axes) { this.faces = faces; this.axes = axes; }

      public Direction getRandomDirection(Random random) { return faces[random.nextInt(faces.length)]; }
      public Direction getRandom(Random random) { return getRandomDirection(random); }
      public Axis getRandomAxis(Random random) { return axes[random.nextInt(axes.length)]; }
      public boolean test(Direction direction) { return direction != null && direction.getAxis().getPlane() == this; }
      public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }
      public Stream<Direction> stream() { return Arrays.stream(faces); }
      public boolean isHorizontal() { return this == HORIZONTAL; }
   }
}
