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
         case RX: return part.zRot;
         case RY: return part.xRot;
         case RZ: return part.yRot;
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
         case RX: part.zRot = value; break;
         case RY: part.xRot = value; break;
         case RZ: part.yRot = value; break;
         case SX: part.scaleX = value; break;
         case SY: part.scaleY = value; break;
         default: part.scaleZ = value; break;
      }
   }
}
