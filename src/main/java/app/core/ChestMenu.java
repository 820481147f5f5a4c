/*
 * Builds a 9x3 container menu whose slots come in a fixed order: 27 container slots, then the
 * player's 27 main-inventory slots, then 9 hotbar slots. Shift-click moves stacks between the
 * container range and the player range. Opening the menu calls startOpen on the container, and
 * removed calls stopOpen on it.
 */
package app.core;

public class ChestMenu extends AbstractContainerMenu {
   private static final int CONTAINER_SIZE = 27;
   private final Container container;

   public ChestMenu(int syncId, PlayerInventory playerInventory) {
      this(syncId, playerInventory, new SlotContainer(CONTAINER_SIZE));
   }

   public ChestMenu(int syncId, PlayerInventory playerInventory, Container inventory) {
      super(MenuType.GENERIC_9X3, syncId);
      checkContainerSize(inventory, CONTAINER_SIZE);
      this.container = inventory;
      inventory.startOpen(playerInventory.owner);
      int i = 3;
      int j = 9;

      for(int k = 0; k < 3; ++k) {
         for(int l = 0; l < 9; ++l) {
            // Container index n = l + k*9 is placed at x 8+18l, y 18+18k; for example k=1, l=2
            // gives index 11 at (44, 36).
            addSlot(new FilteredRegion(inventory, l + k * 9, 8 + l * 18, 18 + k * 18));
         }
      }

      for(int k = 0; k < 3; ++k) {
         for(int l = 0; l < 9; ++l) {
            // Player inventory indices start 9 past the hotbar, so these rows cover inventory
            // 9..35 and become menu slots 27..53.
            addSlot(new ItemSlotHandler(playerInventory, l + k * 9 + 9, 8 + l * 18, 84 + k * 18));
         }
      }

      for(int k = 0; k < 9; ++k) {
         // Hotbar indices 0..8 become menu slots 54..62, all on the row at y 142.
         addSlot(new ItemSlotHandler(playerInventory, k, 8 + k * 18, 142));
      }

   }

   @Override
   public boolean stillValid(PlayerEntity player) {
      return this.container.stillValid(player);
   }

   @Override
   public ItemStack quickMoveStack(PlayerEntity player, int slotIndex) {
      ItemStack itemstack = ItemStack.EMPTY;
      ItemSlotHandler slot = this.slots.get(slotIndex);
      if (slot != null && slot.hasStack()) {
         ItemStack slotStack = slot.getStack();
         itemstack = slotStack.copy();
         // Menu indices below the container size are container slots and go to the player range;
         // all other slots go into the container. If nothing moves, EMPTY is returned.
         if (slotIndex < this.container.getSize()) {
            if (!this.moveItemStackTo(slotStack, this.container.getSize(), this.slots.size(), true)) {
               return ItemStack.EMPTY;
            }
         } else if (!this.moveItemStackTo(slotStack, 0, this.container.getSize(), false)) {
            return ItemStack.EMPTY;
         }

         // A fully moved stack clears the slot; a partial move only marks the slot changed.
         if (slotStack.isEmpty()) {
            slot.setStack(ItemStack.EMPTY);
         } else {
            slot.setChanged();
         }
      }

      return itemstack;
   }

   @Override
   public void removed(PlayerEntity player) {
      super.removed(player);
      this.container.stopOpen(player);
   }
}
