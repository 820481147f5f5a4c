/*
 * Presents two containers as one slot range. Indices below the first container's size go to the
 * first; the rest are shifted down into the second. Lifecycle calls go to both in
 * first-then-second order, and validity checks need both. Size is read on every call, so if either
 * part changes size, the split moves with it.
 */
package app.core;

public class CombinedContainer implements Container {
   private final Container first;
   private final Container second;

   public CombinedContainer(Container first, Container second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public int getSize() {
      // With sizes 27 and 27 this gives 54 slots, numbered 0 to 53.
      return this.first.getSize() + this.second.getSize();
   }

   @Override
   public boolean isEmpty() {
      // Empty only when both parts are empty.
      return this.first.isEmpty() && this.second.isEmpty();
   }

   public boolean contains(Container container) {
      // Compares identity with ==, not equals, so only the same instance matches.
      return this.first == container || this.second == container;
   }

   @Override
   public ItemStack getItem(int index) {
      // With a first size of 27, index 30 reads slot 3 of the second container, and index 26 reads
      // slot 26 of the first. Every per-slot method below uses the same split.
      return index >= this.first.getSize() ? this.second.getItem(index - this.first.getSize()) : this.first.getItem(index);
   }

   @Override
   public ItemStack removeItem(int index, int count) {
      return index >= this.first.getSize() ? this.second.removeItem(index - this.first.getSize(), count) : this.first.removeItem(index, count);
   }

   @Override
   public ItemStack removeItemNoUpdate(int index) {
      return index >= this.first.getSize() ? this.second.removeItemNoUpdate(index - this.first.getSize()) : this.first.removeItemNoUpdate(index);
   }

   @Override
   public void setItem(int index, ItemStack stack) {
      if (index >= this.first.getSize()) {
         this.second.setItem(index - this.first.getSize(), stack);
      } else {
         this.first.setItem(index, stack);
      }
   }

   @Override
   public int getMaxStackSize() {
      // Only the first container's limit is reported; the second's is not consulted.
      return this.first.getMaxStackSize();
   }

   @Override
   public void setChanged() {
      this.first.setChanged();
      this.second.setChanged();
   }

   @Override
   public boolean stillValid(PlayerEntity player) {
      // Access is lost once either part becomes invalid for the player.
      return this.first.stillValid(player) && this.second.stillValid(player);
   }

   @Override
   public void startOpen(PlayerEntity player) {
      this.first.startOpen(player);
      this.second.startOpen(player);
   }

   @Override
   public void stopOpen(PlayerEntity player) {
      this.first.stopOpen(player);
      this.second.stopOpen(player);
   }

   @Override
   public boolean canPlaceItem(int index, ItemStack stack) {
      return index >= this.first.getSize() ? this.second.canPlaceItem(index - this.first.getSize(), stack) : this.first.canPlaceItem(index, stack);
   }

   @Override
   public void reset() {
      this.first.reset();
      this.second.reset();
   }
}
