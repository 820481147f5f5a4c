/*
 * A view of one index in a container: all reads and writes go to the container, and every setStack
 * marks the container changed. tryTake and takeStackOrEmpty remove items, subject to canUse and
 * canInsert. insertStackLimited merges a stack into the slot up to the lower of the container's
 * and the item's stack limits. The protected hooks are empty here for subclasses to fill.
 */
package app.core;

import com.mojang.datafixers.util.Pair;

import java.util.Optional;

import javax.annotation.Nullable;

public class ItemSlotHandler {
   private final int slotIndex;
   public final Container container;
   public int count;
   public final int limit;
   public final int capacity;

   public ItemSlotHandler(Container container, int index, int x, int y) {
      this.container = container;
      this.slotIndex = index;
      this.limit = x;
      this.capacity = y;
   }

   public void syncSize(ItemStack stack, ItemStack itemStack) {
      // Only growth is reported: a first stack of 5 against a second stack of 8 passes 3 to
      // onCountChanged, and a shrink reports nothing.
      int oldSize = itemStack.getCount() - stack.getCount();
      if (oldSize > 0) {
         this.onCountChanged(itemStack, oldSize);
      }
   }

   protected void onCountChanged(ItemStack stack, int amount) {
   }

   protected void onPickup(int amount) {
   }

   protected void onCreate(ItemStack stack) {
   }

   public void onTakeItem(PlayerEntity player, ItemStack stack) {
      this.setChanged();
   }

   public boolean canPlace(ItemStack stack) {
      return true;
   }

   public ItemStack getStack() {
      return this.container.getItem(this.slotIndex);
   }

   public boolean hasStack() {
      return !this.getStack().isEmpty();
   }

   public void setStack(ItemStack stack) {
      this.container.setItem(this.slotIndex, stack);
      this.setChanged();
   }

   public void setChanged() {
      this.container.setChanged();
   }

   public int getMaxStackSize() {
      return this.container.getMaxStackSize();
   }

   public int getMaxAllowed(ItemStack stack) {
      // A container limit of 64 and an item limit of 16 give 16.
      return Math.min(this.getMaxStackSize(), stack.getMaxStackSize());
   }

   @Nullable
   public Pair<ResourceLocation, ResourceLocation> getIconLocations() {
      return null;
   }

   public ItemStack takeStack(int amount) {
      return this.container.removeItem(this.slotIndex, amount);
   }

   public boolean canUse(PlayerEntity player) {
      return true;
   }

   public boolean isActive() {
      return true;
   }

   public Optional<ItemStack> tryTake(int x, int amount, PlayerEntity player) {
      if (!this.canUse(player)) {
         return Optional.empty();
      } else if (!this.canInsert(player) && amount < this.getStack().getCount()) {
         return Optional.empty();
      } else {
         // The smaller of the two amounts is what the container is asked to remove.
         ItemStack stack = this.takeStack(Math.min(x, amount));
         if (stack.isEmpty()) {
            return Optional.empty();
         } else {
            // An emptied slot is set to EMPTY explicitly, which also marks the container changed.
            if (this.getStack().isEmpty()) {
               this.setStack(ItemStack.EMPTY);
            }

            return Optional.of(stack);
         }
      }
   }

   public ItemStack takeStackOrEmpty(int amount, int maxAmount, PlayerEntity player) {
      Optional<ItemStack> optional = this.tryTake(amount, maxAmount, player);
      optional.ifPresent((stack) -> {
         // The take hook runs only when something was actually removed.
         this.onTakeItem(player, stack);
      });
      return optional.orElse(ItemStack.EMPTY);
   }

   public ItemStack insertStack(ItemStack stack) {
      return this.insertStackLimited(stack, stack.getCount());
   }

   public ItemStack insertStackLimited(ItemStack stack, int limit) {
      if (!stack.isEmpty() && this.canPlace(stack)) {
         ItemStack itemStack = this.getStack();
         // Example: limit 10, incoming 20, maximum 64, slot holding 60 gives min(min(10, 20), 64 -
         // 60) = 4 items moved.
         int i = Math.min(Math.min(limit, stack.getCount()), this.getMaxAllowed(stack) - itemStack.getCount());
         if (itemStack.isEmpty()) {
            // split takes i items out of the incoming stack and places them in the empty slot.
            this.setStack(stack.split(i));
         } else if (ItemStack.isSameItemSameTags(itemStack, stack)) {
            stack.shrink(i);
            itemStack.grow(i);
            this.setStack(itemStack);
         }

         // The caller's stack is changed in place and returned, holding whatever did not fit.
         return stack;
      } else {
         return stack;
      }
   }

   public boolean canInsert(PlayerEntity player) {
      // Checks whether the slot's current contents could be placed, not an incoming stack.
      return this.canUse(player) && this.canPlace(this.getStack());
   }

   public int getIndex() {
      return this.slotIndex;
   }
}
