// Stand-in for the base game's furnace output slot (host class, not rebuilt): nothing can be placed in it.
package app.core;

public class FurnaceResultSlot extends ItemSlotHandler {
   public FurnaceResultSlot(PlayerEntity player, Container container, int index, int x, int y) {
      super(container, index, x, y);
   }

   @Override
   public boolean canPlace(ItemStack stack) {
      return false;
   }
}
