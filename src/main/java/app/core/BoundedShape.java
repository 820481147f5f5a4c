/*
 * Defines network packets that carry an inverted flag and, depending on the subclass, a position,
 * a size, both or neither. Each subclass fixes the bounded and sized flags in its constructor and
 * writes only the fields those flags make meaningful, so each read method must take the fields in
 * the same order its write puts them. Callers pass their own value to the clamp methods and get
 * the carried value back when the packet has one, and handle passes the packet to an
 * ObjectVisitor.
 */
package app.core;

public abstract class BoundedShape implements Packet<ObjectVisitor> {
   protected final double x;
   protected final double z;
   protected final double y;
   protected final float width;
   protected final float height;
   protected final boolean inverted;
   protected final boolean bounded;
   protected final boolean sized;

   /**
    * The coordinates come in x, z, y order, not x, y, z, and every subclass constructor and read
    * method keeps that order.
    */
   protected BoundedShape(double x, double z, double y, float width, float height, boolean inverted, boolean bounded, boolean sized) {
      this.x = x;
      this.z = z;
      this.y = y;
      this.width = width;
      this.height = height;
      this.inverted = inverted;
      this.bounded = bounded;
      this.sized = sized;
   }

   @Override
   public void handle(ObjectVisitor visitor) {
      visitor.visit(this);
   }

   /**
    * When bounded, the stored x is returned and the argument ignored; otherwise the argument
    * passes through. For a PointBox at x 4.0, clampX(9.0) gives 4.0, while a FlatBox gives back
    * 9.0.
    */
   public double clampX(double value) {
      return this.bounded ? this.x : value;
   }

   public double clampZ(double value) {
      return this.bounded ? this.z : value;
   }

   public double clampY(double value) {
      return this.bounded ? this.y : value;
   }

   /**
    * Same pattern keyed on sized: a FlatBox of width 2.5 turns clampWidth(1.0) into 2.5, while a
    * PointBox returns 1.0.
    */
   public float clampWidth(float value) {
      return this.sized ? this.width : value;
   }

   public float clampHeight(float value) {
      return this.sized ? this.height : value;
   }

   public boolean isInverted() {
      return this.inverted;
   }

   public boolean isBounded() {
      return this.bounded;
   }

   public boolean isSized() {
      return this.sized;
   }

   /**
    * Carries only the inverted flag; the zero coordinates and sizes are never returned, because
    * both bounded and sized are false.
    */
   public static class FlagBox extends BoundedShape {
      public FlagBox(boolean inverted) {
         super(0.0D, 0.0D, 0.0D, 0.0F, 0.0F, inverted, false, false);
      }

      /**
       * Reads one unsigned byte, and any nonzero value means inverted, which matches the 1 or 0
       * that write emits.
       */
      public static BoundedShape.FlagBox read(FriendlyByteBuf buf) {
         boolean inverted = buf.readUnsignedByte() != 0;
         return new BoundedShape.FlagBox(inverted);
      }

      @Override
      public void write(FriendlyByteBuf buf) {
         buf.writeByte(this.inverted ? 1 : 0);
      }
   }

   /**
    * Size without position: bounded is false, so clampX, clampY and clampZ pass their arguments
    * through.
    */
   public static class FlatBox extends BoundedShape {
      public FlatBox(float width, float height, boolean inverted) {
         super(0.0D, 0.0D, 0.0D, width, height, inverted, false, true);
      }

      /**
       * The wire order is width, then height, then the flag byte, the same order write uses.
       */
      public static BoundedShape.FlatBox read(FriendlyByteBuf buf) {
         float width = buf.readFloat();
         float height = buf.readFloat();
         boolean inverted = buf.readUnsignedByte() != 0;
         return new BoundedShape.FlatBox(width, height, inverted);
      }

      @Override
      public void write(FriendlyByteBuf buf) {
         buf.writeFloat(this.width);
         buf.writeFloat(this.height);
         buf.writeByte(this.inverted ? 1 : 0);
      }
   }

   public static class FullBox extends BoundedShape {
      public FullBox(double x, double z, double y, float width, float height, boolean inverted) {
         super(x, z, y, width, height, inverted, true, true);
      }

      /**
       * Reads three doubles in x, z, y order, then two floats and the flag byte. If write changes
       * this sequence, every later field is read from the wrong bytes.
       */
      public static BoundedShape.FullBox read(FriendlyByteBuf buf) {
         double x = buf.readDouble();
         double z = buf.readDouble();
         double y = buf.readDouble();
         float width = buf.readFloat();
         float height = buf.readFloat();
         boolean inverted = buf.readUnsignedByte() != 0;
         return new BoundedShape.FullBox(x, z, y, width, height, inverted);
      }

      @Override
      public void write(FriendlyByteBuf buf) {
         buf.writeDouble(this.x);
         buf.writeDouble(this.z);
         buf.writeDouble(this.y);
         buf.writeFloat(this.width);
         buf.writeFloat(this.height);
         buf.writeByte(this.inverted ? 1 : 0);
      }
   }

   /**
    * Position without size: sized is false, so the zero width and height are never returned by
    * clampWidth or clampHeight.
    */
   public static class PointBox extends BoundedShape {
      public PointBox(double x, double z, double y, boolean inverted) {
         super(x, z, y, 0.0F, 0.0F, inverted, true, false);
      }

      public static BoundedShape.PointBox read(FriendlyByteBuf buf) {
         double x = buf.readDouble();
         double z = buf.readDouble();
         double y = buf.readDouble();
         boolean inverted = buf.readUnsignedByte() != 0;
         return new BoundedShape.PointBox(x, z, y, inverted);
      }

      @Override
      public void write(FriendlyByteBuf buf) {
         buf.writeDouble(this.x);
         buf.writeDouble(this.z);
         buf.writeDouble(this.y);
         buf.writeByte(this.inverted ? 1 : 0);
      }
   }
}
