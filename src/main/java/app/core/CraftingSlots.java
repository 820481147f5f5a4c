/*
 * Runs a three-slot trading container: slots 0 and 1 take inputs and slot 2 shows the result. Each
 * change to an input slot, and each call to setChanged or setLevel, reruns updateRecipe.
 * updateRecipe looks up an offer in the menu's recipe list from the inputs and the level. It then
 * fills the result slot, records the offer and its xp, and copies the result to the menu's carried
 * item.
 */
package app.core;

import javax.annotation.Nullable;

public class CraftingSlots implements Container {
   private final MenuHolder menu;
   /**
    * Slots 0 and 1 hold the inputs and slot 2 holds the result. The size is fixed at 3, and every
    * slot starts as ItemStack.EMPTY.
    */
   private final DefaultedList<ItemStack> slots = DefaultedList.filled(3, ItemStack.EMPTY);
   @Nullable
   private MerchantOffer cachedResult;
   /**
    * Passed to every recipe lookup, and changed only through setLevel.
    */
   private int level;
   /**
    * The xp of the current offer, or 0 after updateRecipe clears the result slot.
    */
   private int resultCount;

   public CraftingSlots(MenuHolder menu) {
      this.menu = menu;
   }

   @Override
   public int getSize() {
      return this.slots.size();
   }

   @Override
   public boolean isEmpty() {
      for(ItemStack stack : this.slots) {
         if (!stack.isEmpty()) {
            return false;
         }
      }

      return true;
   }

   @Override
   public ItemStack getItem(int slot) {
      return this.slots.get(slot);
   }

   @Override
   public ItemStack removeItem(int slot, int amount) {
      ItemStack stack = this.slots.get(slot);
      // the result slot is always taken as a whole stack
      if (slot == 2 && !stack.isEmpty()) {
         return InventoryHelper.takeFromSlots(this.slots, slot, stack.getCount());
      } else {
         // An input removal recomputes the result only when something was actually taken, so
         // taking from an empty slot triggers no lookup.
         ItemStack removed = InventoryHelper.takeFromSlots(this.slots, slot, amount);
         if (!removed.isEmpty() && isInputSlot(slot)) {
            this.updateRecipe();
         }

         return removed;
      }
   }

   private boolean isInputSlot(int slot) {
      return slot == 0 || slot == 1;
   }

   @Override
   public ItemStack removeItemNoUpdate(int slot) {
      // Takes the stack out without calling updateRecipe, so the result slot keeps what it held.
      return InventoryHelper.removeItemAt(this.slots, slot);
   }

   @Override
   public void setItem(int slot, ItemStack stack) {
      this.slots.set(slot, stack);
      // The count is clamped after the stack is stored; the slot holds this same stack object, so
      // the stored stack is clamped too.
      if (!stack.isEmpty() && stack.getCount() > this.getMaxStackSize()) {
         stack.setCount(this.getMaxStackSize());
      }

      // Writes to slot 2 skip this step, so the result that updateRecipe sets does not start
      // another lookup.
      if (this.isInputSlot(slot)) {
         this.updateRecipe();
      }

   }

   @Override
   public boolean stillValid(PlayerEntity player) {
      // Compares references, so only the menu's own owner object passes.
      return this.menu.getOwner() == player;
   }

   @Override
   public void setChanged() {
      this.updateRecipe();
   }

   public void updateRecipe() {
      // Cleared first, so each run starts with no offer recorded.
      this.cachedResult = null;
      ItemStack first;
      ItemStack second;
      // If slot 0 is empty, slot 1 moves into first place, so a single item is looked up the same
      // way whichever input slot holds it.
      if (this.slots.get(0).isEmpty()) {
         first = this.slots.get(1);
         second = ItemStack.EMPTY;
      } else {
         first = this.slots.get(0);
         second = this.slots.get(1);
      }

      if (first.isEmpty()) {
         this.setItem(2, ItemStack.EMPTY);
         this.resultCount = 0;
      } else {
         RecipeList recipes = this.menu.getItems();
         // With an empty recipe list the lookup is skipped, and slot 2 and resultCount keep their
         // previous values.
         if (!recipes.isEmpty()) {
            MerchantOffer offer = recipes.findRecipe(first, second, this.level);
            // retry with the inputs swapped when no usable offer matched
            if (offer == null || offer.isOutOfStock()) {
               this.cachedResult = offer;
               offer = recipes.findRecipe(second, first, this.level);
            }

            // For example, if the first lookup returns an out-of-stock offer and the swapped
            // lookup returns a usable one, the usable offer replaces the cached one here.
            if (offer != null && !offer.isOutOfStock()) {
               this.cachedResult = offer;
               this.setItem(2, offer.getSellItemCopy());
               this.resultCount = offer.getXp();
            } else {
               this.setItem(2, ItemStack.EMPTY);
               this.resultCount = 0;
            }
         }

         // Runs whenever any input is present, and copies the result slot's stack to the menu
         // whether or not it is empty.
         this.menu.setCarried(this.getItem(2));
      }

   }

   @Nullable
   public MerchantOffer getResult() {
      return this.cachedResult;
   }

   public void setLevel(int level) {
      this.level = level;
      // The level changes which offer matches, so the result is recomputed at once.
      this.updateRecipe();
   }

   @Override
   public void reset() {
      // Empties all slots without calling updateRecipe, and leaves cachedResult and resultCount as
      // they were.
      this.slots.clear();
   }

   public int getResultCount() {
      return this.resultCount;
   }
}
