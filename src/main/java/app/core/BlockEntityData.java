/*
 * Packet carrying one ItemTransit. It is built directly or read with ItemTransit.read, written
 * back with ItemTransit.write, and dispatched by passing itself to the visitor's visit method.
 */
package app.core;

public class BlockEntityData implements Packet<ElementVisitor> {
   private final ItemTransit transit;

   public BlockEntityData(ItemTransit transit) {
      this.transit = transit;
   }

   public BlockEntityData(FriendlyByteBuf buf) {
      this.transit = ItemTransit.read(buf);
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      ItemTransit.write(buf, this.transit);
   }

   @Override
   public void handle(ElementVisitor visitor) {
      visitor.visit(this);
   }

   /**
    * @return the transit
    */
   public ItemTransit getTransit() {
      return transit;
   }

}
