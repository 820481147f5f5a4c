// Stand-in for the base game's furnace output slot (host class, not rebuilt): nothing can be placed in it; it keeps the player who takes from it.
package app.core;

public class FurnaceResultSlot extends ItemSlotHandler {
   private final PlayerEntity player;

   public FurnaceResultSlot(PlayerEntity player, Container container, int index, int x, int y) {
      super(container, index, x, y);
      this.player = player;
   }

   @Override
   public boolean canPlace(ItemStack stack) {
      return false;
   }

   public PlayerEntity getPlayer() {
      return this.player;
   }
}
