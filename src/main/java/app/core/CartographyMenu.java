/*
 * Drives a map-editing screen where a filled map and an additional item go in and a derived map
 * comes out. The input and result containers both call slotsChanged from setChanged, which clears
 * the result or rebuilds it through updateResult; taking the result consumes one of each input and
 * plays a sound. Slots 3 to 29 mirror player inventory slots 9 to 35 and slots 30 to 38 the
 * hotbar, a layout that the index ranges in quickMoveStack depend on.
 */
package app.core;

public class CartographyMenu extends AbstractContainerMenu
{
   public static final int MAP_SLOT = 0;
   public static final int ADDITIONAL_SLOT = 1;
   public static final int RESULT_SLOT = 2;
   private static final int INV_SLOT_START = 3;
   private static final int INV_SLOT_END = 30;
   private static final int USE_ROW_SLOT_START = 30;
   private static final int USE_ROW_SLOT_END = 39;
   private final ContextLookup access;
   /**
    * Game time of the last take sound, so at most one sound plays per tick even when several
    * results are taken in that tick.
    */
   public long lastPos;
   /**
    * Any change to either input triggers a recomputation of the result.
    */
   public final Container inputContainer = new SlotContainer(2)
   {
      @Override
      public void setChanged() {
         CartographyMenu.this.slotsChanged(this);
         super.setChanged();
      }
   };
   private final SingleSlotContainer resultContainer = new SingleSlotContainer()
   {
      @Override
      public void setChanged() {
         CartographyMenu.this.slotsChanged(this);
         super.setChanged();
      }
   };

   public CartographyMenu(int containerId, PlayerInventory inventory) {
      this(containerId, inventory, ContextLookup.NULL);
   }

   public CartographyMenu(int containerId, PlayerInventory inventory, final ContextLookup contextAccess) {
      super(MenuType.CARTOGRAPHY, containerId);
      this.access = contextAccess;
      this.addSlot(new ItemSlotHandler(this.inputContainer, 0, 15, 15) {
         @Override
         public boolean canPlace(ItemStack stack) {
            return stack.is(Items.filledMap);
         }
      });
      this.addSlot(new ItemSlotHandler(this.inputContainer, 1, 15, 52) {
         @Override
         public boolean canPlace(ItemStack stack) {
            return stack.is(Items.paper) || stack.is(Items.map) || stack.is(Items.lockItem);
         }
      });
      this.addSlot(new ItemSlotHandler(this.resultContainer, 2, 145, 39) {
         @Override
         public boolean canPlace(ItemStack stack) {
            return false;
         }

         @Override
         public void onTakeItem(PlayerEntity player, ItemStack stack) {
        	 // One item is taken from each input per take, whatever the result count, so the copy
        	 // case gives two maps for one filled map and one empty map.
        	 CartographyMenu.this.slots.get(0).takeStack(1);
        	 CartographyMenu.this.slots.get(1).takeStack(1);
            stack.getItem().onCraftedBy(stack, player.level, player);
            contextAccess.ifPresent((level, pos) -> {
               long i = level.getGameTime();
               if (CartographyMenu.this.lastPos != i) {
                  level.playSound((PlayerEntity)null, pos, SoundEvents.cartographyTakeResult, SoundSource.BLOCKS, 1.0F, 1.0F);
                  CartographyMenu.this.lastPos = i;
               }

            });
            super.onTakeItem(player, stack);
         }
      });

      // Main rows use inventory index j + i*9 + 9, so row 0 column 0 is inventory slot 9, placed
      // at menu index 3.
      for(int i = 0; i < 3; ++i) {
         for(int j = 0; j < 9; ++j) {
            this.addSlot(new ItemSlotHandler(inventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
         }
      }

      // Hotbar inventory slots 0 to 8 become menu indices 30 to 38, drawn below the main rows.
      for(int k = 0; k < 9; ++k) {
         this.addSlot(new ItemSlotHandler(inventory, k, 8 + k * 18, 142));
      }

   }

   @Override
   public boolean stillValid(PlayerEntity player) {
      return stillValid(this.access, player, Blocks.cartographyTable);
   }

   @Override
   public void slotsChanged(Container container) {
      ItemStack map = this.inputContainer.getItem(0);
      ItemStack additional = this.inputContainer.getItem(1);
      ItemStack result = this.resultContainer.getItem(2);
      // A result is removed as soon as either input is empty, and rebuilt when both are present;
      // with no result and an empty input nothing happens.
      if (!result.isEmpty() && (map.isEmpty() || additional.isEmpty())) {
         this.resultContainer.removeItemNoUpdate(2);
      } else if (!map.isEmpty() && !additional.isEmpty()) {
         this.updateResult(map, additional, result);
      }

   }

   /**
    * Runs only when access supplies a level and position, and changes nothing when the map has no
    * saved data. The first matching case wins: paper on an unlocked map below scale 4 gives one
    * copy marked to scale, a lock item on an unlocked map gives one copy marked to lock, an empty
    * map gives two copies, and anything else clears the result. For example, paper on a scale-4
    * map fails the first case and, not being a map item, clears the result.
    */
   private void updateResult(ItemStack map, ItemStack additional, final ItemStack result) {
      this.access.ifPresent((level, pos) -> {
         MapSavedData mapitemsaveddata = MapItem.getSavedData(map, level);
         if (mapitemsaveddata != null) {
            ItemStack itemstack;
            if (additional.is(Items.paper) && !mapitemsaveddata.locked && mapitemsaveddata.scale < 4) {
               itemstack = map.copy();
               itemstack.setCount(1);
               itemstack.getOrCreateTag().setInt("map_scale_direction", 1);
               this.broadcastChanges();
            } else if (additional.is(Items.lockItem) && !mapitemsaveddata.locked) {
               itemstack = map.copy();
               itemstack.setCount(1);
               itemstack.getOrCreateTag().setBoolean("map_to_lock", true);
               this.broadcastChanges();
            } else {
               if (!additional.is(Items.map)) {
                  this.resultContainer.removeItemNoUpdate(2);
                  this.broadcastChanges();
                  return;
               }

               itemstack = map.copy();
               itemstack.setCount(2);
               this.broadcastChanges();
            }

            // Skipping an equal stack avoids a redundant write and broadcast.
            if (!ItemStack.matches(itemstack, result)) {
               this.resultContainer.setItem(2, itemstack);
               this.broadcastChanges();
            }

         }
      });
   }

   /**
    * Keeps the result slot out of pick-all gathering, so a gather never pulls items from it.
    */
   @Override
   public boolean canTakeItemForPickAll(ItemStack stack, ItemSlotHandler slot) {
      return slot.container != this.resultContainer && super.canTakeItemForPickAll(stack, slot);
   }

   /**
    * Returns a copy of the stack as it was before the move, or EMPTY when nothing moved so the
    * caller stops repeating. The result goes to inventory and hotbar with the reverse flag set,
    * inputs go back to inventory, and inventory items go by type to slot 0 or slot 1, or else swap
    * between main rows and hotbar.
    */
   @Override
   public ItemStack quickMoveStack(PlayerEntity player, int index) {
      ItemStack itemstack = ItemStack.EMPTY;
      ItemSlotHandler slot = this.slots.get(index);
      if (slot != null && slot.hasStack()) {
         ItemStack slotStack = slot.getStack();
         itemstack = slotStack.copy();
         if (index == 2) {
            // Called before the move because the move mutates slotStack.
            slotStack.getItem().onCraftedBy(slotStack, player.level, player);
            if (!this.moveItemStackTo(slotStack, 3, 39, true)) {
               return ItemStack.EMPTY;
            }

            slot.syncSize(slotStack, itemstack);
         } else if (index != 1 && index != 0) {
            if (slotStack.is(Items.filledMap)) {
               if (!this.moveItemStackTo(slotStack, 0, 1, false)) {
                  return ItemStack.EMPTY;
               }
            } else if (slotStack.is(Items.paper) || slotStack.is(Items.map) || slotStack.is(Items.lockItem)) {
               if (!this.moveItemStackTo(slotStack, 1, 2, false)) {
                  return ItemStack.EMPTY;
               }
            } else if (index >= 3 && index < 30) {
               if (!this.moveItemStackTo(slotStack, 30, 39, false)) {
                  return ItemStack.EMPTY;
               }
            } else if (index >= 30 && index < 39 && !this.moveItemStackTo(slotStack, 3, 30, false)) {
               return ItemStack.EMPTY;
            }
         } else if (!this.moveItemStackTo(slotStack, 3, 39, false)) {
            return ItemStack.EMPTY;
         }

         if (slotStack.isEmpty()) {
            slot.setStack(ItemStack.EMPTY);
         }

         slot.setChanged();
         // An unchanged count means no item moved.
         if (slotStack.getCount() == itemstack.getCount()) {
            return ItemStack.EMPTY;
         }

         // Runs the take logic of the slot, which for the result slot consumes the inputs and may
         // play the sound.
         slot.onTakeItem(player, slotStack);
         this.broadcastChanges();
      }

      return itemstack;
   }

   @Override
   public void removed(PlayerEntity player) {
      super.removed(player);
      // The result is discarded rather than returned; the inputs are handed back to the player
      // only when access supplies a level.
      this.resultContainer.removeItemNoUpdate(2);
      this.access.ifPresent((level, pos) -> {
    	  this.clearContainer(player, this.inputContainer);
      });
   }
}
