// Stand-in for the base game's held-slot change packet (carries one short value; host class, not rebuilt).
package app.core;

public class ShortValue implements Packet<ObjectVisitor> {
   private final int value;

   public ShortValue(int value) { this.value = value; }

   public ShortValue(FriendlyByteBuf buffer) { this.value = buffer.readShort(); }

   public int getValue() { return value; }

   @Override
   public void write(FriendlyByteBuf buffer) { buffer.writeShort(value); }

   @Override
   public void handle(ObjectVisitor listener) { listener.visit(this); }
}
