/*
 * Client-to-server style packet carrying a chosen item and slot index, written as two var-ints
 * (item id, then slot) and read back in the same order.
 */
package app.core;

public class SelectRecipePacket implements Packet<ElementVisitor> {
   private final Item recipe;
   private final int slot;

   public SelectRecipePacket(Item recipe, int slot) {
      this.recipe = recipe;
      this.slot = slot;
   }

   public SelectRecipePacket(FriendlyByteBuf buf) {
      // The read order must match write, or the item id and slot swap.
      this.recipe = Item.byId(buf.readVarInt());
      this.slot = buf.readVarInt();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeVarInt(Item.getId(this.recipe));
      buf.writeVarInt(this.slot);
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.handle(this);
   }

   public Item getRecipe() {
      return this.recipe;
   }

   public int getSlot() {
      return this.slot;
   }
}
