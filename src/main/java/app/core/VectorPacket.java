/*
 * A network packet carrying an entity id and a movement vector stored as three shorts. The entity
 * constructor takes the id and delta movement from the entity. The vector constructor clamps each
 * component to fixed bounds and scales it into an int. The buffer constructor and write use the
 * same order: a var-int id, then x, y and z as shorts. handle passes the packet to the visitor.
 */
package app.core;

public class VectorPacket implements Packet<ElementVisitor> {
   private final int index;
   private final int width;
   private final int height;
   private final int depth;

   public VectorPacket(Entity2 entity) {
      this(entity.getId(), entity.getDeltaMovement());
   }

   public VectorPacket(int id, Vec32 originalPos) {
      this.index = id;
      Double.longBitsToDouble(secretA ^ 0x31243bb679743419L);
      // The bounds are rebuilt on each call by XOR-ing the static keys with the mask and reading
      // the result as a double; secretB is the second clamp argument and secretA the third.
      double clampedX = MathHelper.clamp(originalPos.x, Double.longBitsToDouble(secretB ^ 0x31243bb679743419L), Double.longBitsToDouble(secretA ^ 0x31243bb679743419L));
      double clampedY = MathHelper.clamp(originalPos.y, Double.longBitsToDouble(secretB ^ 0x31243bb679743419L), Double.longBitsToDouble(secretA ^ 0x31243bb679743419L));
      double clampedZ = MathHelper.clamp(originalPos.z, Double.longBitsToDouble(secretB ^ 0x31243bb679743419L), Double.longBitsToDouble(secretA ^ 0x31243bb679743419L));
      // The cast truncates toward zero. writeShort keeps only the low 16 bits, so a scaled value
      // must fit in a short to arrive unchanged.
      this.width = (int)(clampedX * Double.longBitsToDouble(secretC ^ 0x31243bb679743419L));
      this.height = (int)(clampedY * Double.longBitsToDouble(secretC ^ 0x31243bb679743419L));
      this.depth = (int)(clampedZ * Double.longBitsToDouble(secretC ^ 0x31243bb679743419L));
   }

   public VectorPacket(FriendlyByteBuf buf) {
      this.index = buf.readVarInt();
      // Reads must follow the order used in write.
      this.width = buf.readShort();
      this.height = buf.readShort();
      this.depth = buf.readShort();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeVarInt(this.index);
      buf.writeShort(this.width);
      buf.writeShort(this.height);
      buf.writeShort(this.depth);
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.handle(this);
   }

   public int getIndex() {
      return this.index;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public int getDepth() {
      return this.depth;
   }

   // Masked bit patterns of the clamp bounds and the scale factor
   public static volatile long secretA;
   public static volatile long secretB;
   /**
    * The keys are static and volatile, so a write is seen by packets built later on any thread.
    */
   public static volatile long secretC = 8186272771327931417L;

   static {
      // The static initializer sets these before any constructor can read them.
      secretB = -1068751118000519382L;
      secretA = 8154620918854256426L;
   }
}
