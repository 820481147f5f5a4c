// Stand-in for the base game's tutorial inventory watcher (host class, not rebuilt): remembers the last slot change it saw.
package app.core;

public class SlotTracker {
   private final InventoryController tutorial;
   private final Screen2 options;
   private ItemStack lastStack;

   public SlotTracker(InventoryController tutorial, Screen2 options) {
      this.tutorial = tutorial;
      this.options = options;
   }

   public void updateSlot(ItemStack oldStack, ItemStack newStack, Priority action) {
      this.lastStack = newStack;
   }

   public ItemStack getLastStack() {
      return this.lastStack;
   }
}
