/*
 * Builds an inventory menu with a grid of rows×9 slots over a backing container, followed by the
 * player's 27 main-inventory slots and 9 hotbar slots, and moves stacks between these two groups
 * on a quick move. Static factories pick a MenuType for a row count from 1 to 6. The plain
 * factories allocate a fresh SlotContainer, and the With variants use the container they are
 * given. The constructor calls startOpen on the container and removed calls stopOpen, so each menu
 * is opened and closed as a pair.
 */
package app.core;

public class ContainerMenu extends AbstractContainerMenu {
   private static final int SLOTS_PER_ROW = 9;
   private final Container container;
   private final int rows;

   /**
    * Allocates a SlotContainer of exactly 9*rows slots, the same count the main constructor passes
    * to checkContainerSize.
    */
   private ContainerMenu(MenuType<?> menuType, int id, PlayerInventory playerInventory, int rows) {
      this(menuType, id, playerInventory, new SlotContainer(9 * rows), rows);
   }

   public static ContainerMenu createOneRow(int id, PlayerInventory playerInventory) {
      return new ContainerMenu(MenuType.ONE_ROW, id, playerInventory, 1);
   }

   public static ContainerMenu createTwoRows(int id, PlayerInventory playerInventory) {
      return new ContainerMenu(MenuType.TWO_ROWS, id, playerInventory, 2);
   }

   public static ContainerMenu createThreeRows(int id, PlayerInventory playerInventory) {
      return new ContainerMenu(MenuType.THREE_ROWS, id, playerInventory, 3);
   }

   public static ContainerMenu createFourRows(int id, PlayerInventory playerInventory) {
      return new ContainerMenu(MenuType.FOUR_ROWS, id, playerInventory, 4);
   }

   public static ContainerMenu createFiveRows(int id, PlayerInventory playerInventory) {
      return new ContainerMenu(MenuType.FIVE_ROWS, id, playerInventory, 5);
   }

   public static ContainerMenu createSixRows(int id, PlayerInventory playerInventory) {
      return new ContainerMenu(MenuType.SIX_ROWS, id, playerInventory, 6);
   }

   /**
    * Uses the caller's container instead of allocating one, and its size is checked against 27 by
    * checkContainerSize.
    */
   public static ContainerMenu createThreeRowsWith(int id, PlayerInventory playerInventory, Container container) {
      return new ContainerMenu(MenuType.THREE_ROWS, id, playerInventory, container, 3);
   }

   public static ContainerMenu createSixRowsWith(int id, PlayerInventory playerInventory, Container container) {
      return new ContainerMenu(MenuType.SIX_ROWS, id, playerInventory, container, 6);
   }

   public ContainerMenu(MenuType<?> menuType, int id, PlayerInventory playerInventory, Container container, int rows) {
      super(menuType, id);
      // The grid below indexes container slots 0 to rows*9-1, so the container is checked against
      // that count before any slot is added.
      checkContainerSize(container, rows * 9);
      this.container = container;
      this.rows = rows;
      container.startOpen(playerInventory.owner);
      // Vertical offset of the player grid and hotbar measured from a four-row layout: 3 rows
      // gives -18, so the first player row sits at y 103-18=85, and 6 rows gives 36, so the hotbar
      // sits at y 161+36=197.
      int i = (this.rows - 4) * 18;

      // Container slots come first in menu order, in row-major order k+j*9, at x 8+k*18 and y
      // 18+j*18. quickMoveStack relies on them filling menu indexes 0 to rows*9-1.
      for(int j = 0; j < this.rows; ++j) {
         for(int k = 0; k < 9; ++k) {
            this.addSlot(new ItemSlotHandler(container, k + j * 9, 8 + k * 18, 18 + j * 18));
         }
      }

      // The three main rows use player inventory indexes 9 to 35. The +9 skips hotbar indexes 0 to
      // 8, which are added last.
      for(int j = 0; j < 3; ++j) {
         for(int k = 0; k < 9; ++k) {
            this.addSlot(new ItemSlotHandler(playerInventory, k + j * 9 + 9, 8 + k * 18, 103 + j * 18 + i));
         }
      }

      // Hotbar slots use player indexes 0 to 8 and end the menu's slot list.
      for(int j = 0; j < 9; ++j) {
         this.addSlot(new ItemSlotHandler(playerInventory, j, 8 + j * 18, 161 + i));
      }

   }

   @Override
   public boolean stillValid(PlayerEntity player) {
      return this.container.stillValid(player);
   }

   @Override
   public ItemStack quickMoveStack(PlayerEntity player, int index) {
      // Returns a copy of the stack as it was before the move when anything moved, and EMPTY when
      // the slot is empty or nothing could be moved.
      ItemStack itemstack = ItemStack.EMPTY;
      ItemSlotHandler slot = this.slots.get(index);
      if (slot != null && slot.hasStack()) {
         ItemStack slotStack = slot.getStack();
         itemstack = slotStack.copy();
         // Indexes below rows*9 are container slots, which move into the player range rows*9 to
         // slots.size() with true. Player slots move into the container range 0 to rows*9 with
         // false.
         if (index < this.rows * 9) {
            if (!this.moveItemStackTo(slotStack, this.rows * 9, this.slots.size(), true)) {
               return ItemStack.EMPTY;
            }
         } else if (!this.moveItemStackTo(slotStack, 0, this.rows * 9, false)) {
            return ItemStack.EMPTY;
         }

         // moveItemStackTo shrinks slotStack in place. A fully moved stack is empty, so the slot
         // is cleared; a partial move only marks the slot changed.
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
      // Pairs with the startOpen call made in the constructor.
      super.removed(player);
      this.container.stopOpen(player);
   }

   public Container getContainer() {
      return this.container;
   }

   public int getRows() {
      return this.rows;
   }
}
