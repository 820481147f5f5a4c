package app.core;

/**
 * The values of a model part that custom entity model expressions read and write, by the names
 * the expressions use: tx, ty, tz (position), rx, ry, rz (rotation), sx, sy, sz (scale).
 */
public enum ReferenceKind {
   TX("tx"),
   TY("ty"),
   TZ("tz"),
   RX("rx"),
   RY("ry"),
   RZ("rz"),
   SX("sx"),
   SY("sy"),
   SZ("sz");

   private final String name;

   ReferenceKind(String name) {
      this.name = name;
   }

   /** The kind of this name, or null when no value is called so. */
   public static ReferenceKind fromName(String name) {
      for (ReferenceKind kind : values()) {
         if (kind.name.equals(name)) {
            return kind;
         }
      }
      return null;
   }

   public float read(ModelPart part) {
      switch (this) {
         case TX: return part.posX;
         case TY: return part.posY;
         case TZ: return part.posZ;
         case RX: return part.rotationX;
         case RY: return part.rotationY;
         case RZ: return part.rotationZ;
         case SX: return part.scaleX;
         case SY: return part.scaleY;
         default: return part.scaleZ;
      }
   }

   public void write(ModelPart part, float value) {
      switch (this) {
         case TX: part.posX = value; break;
         case TY: part.posY = value; break;
         case TZ: part.posZ = value; break;
         case RX: part.rotationX = value; break;
         case RY: part.rotationY = value; break;
         case RZ: part.rotationZ = value; break;
         case SX: part.scaleX = value; break;
         case SY: part.scaleY = value; break;
         default: part.scaleZ = value; break;
      }
   }
}
