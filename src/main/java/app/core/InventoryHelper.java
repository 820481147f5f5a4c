/*
 * Static helpers for item stack lists and containers: taking from or clearing a slot, saving
 * non-empty stacks to an "Items" list tagged with their slot byte, loading them back, and removing
 * or counting stacks that match a predicate.
 */
package app.core;

import java.util.List;
import java.util.function.Predicate;

public class InventoryHelper {
   public static ItemStack takeFromSlots(List<ItemStack> inventory, int slotIndex, int amount) {
      // Returns EMPTY for a bad index, an empty slot or an amount of zero or less; otherwise split
      // takes the items from the stored stack itself.
      return slotIndex >= 0 && slotIndex < inventory.size() && !inventory.get(slotIndex).isEmpty() && amount > 0 ? inventory.get(slotIndex).split(amount) : ItemStack.EMPTY;
   }

   public static ItemStack removeItemAt(List<ItemStack> inventory, int index) {
      // List.set hands back the stack that was in the slot, which becomes the result.
      return index >= 0 && index < inventory.size() ? inventory.set(index, ItemStack.EMPTY) : ItemStack.EMPTY;
   }

   public static NbtCompound saveItems(NbtCompound compound, DefaultedList<ItemStack> stacks) {
      // With saveEmpty true, the "Items" key is written even when no stack was saved.
      return saveItemsWithFlag(compound, stacks, true);
   }

   public static NbtCompound saveItemsWithFlag(NbtCompound compound, DefaultedList<ItemStack> stacks, boolean saveEmpty) {
      ListTag listTag = new ListTag();

      for(int j = 0; j < stacks.size(); ++j) {
         ItemStack itemStack = stacks.get(j);
         if (!itemStack.isEmpty()) {
            NbtCompound compoundTag = new NbtCompound();
            // The slot index is cast to a byte, and loadItems reads it back with & 255, so indices
            // up to 255 round-trip: 200 becomes byte -56, and -56 & 255 gives 200.
            compoundTag.setByte("Slot", (byte)j);
            itemStack.save(compoundTag);
            listTag.add(compoundTag);
         }
      }

      if (!listTag.isEmpty() || saveEmpty) {
         compound.put("Items", listTag);
      }

      return compound;
   }

   public static void loadItems(NbtCompound compound, DefaultedList<ItemStack> stacks) {
      // Type 10 is the NBT compound tag, so only compound entries are read.
      ListTag listTag = compound.getList("Items", 10);

      for(int i = 0; i < listTag.size(); ++i) {
         NbtCompound compoundTag = listTag.getCompound(i);
         int j = compoundTag.getByte("Slot") & 255;
         // Entries with an out-of-range slot are skipped, and slots missing from the list keep
         // their current stacks.
         if (j >= 0 && j < stacks.size()) {
            stacks.set(j, ItemStack.of(compoundTag));
         }
      }

   }

   /**
    * In count mode the matching totals are only summed, with no cap and no change to any stack.
    * Otherwise the remaining budget maxCount - i shrinks as items are taken. A negative maxCount
    * stays negative and means no limit (for example -1 - 5 = -6), while a spent budget of 0 takes
    * nothing from later slots.
    */
   public static int removeMatchingItems(Container inventory, Predicate<ItemStack> predicate, int maxCount, boolean count) {
      int i = 0;

      for (int j = 0; j < inventory.getSize(); ++j) {
         ItemStack itemStack = inventory.getItem(j);
         int k = removeMatchingStack(itemStack, predicate, maxCount - i, count);
         // A slot emptied by the removal is replaced with EMPTY in the container.
         if (k > 0 && !count && itemStack.isEmpty()) {
            inventory.setItem(j, ItemStack.EMPTY);
         }

         i += k;
      }

      return i;
   }

   public static int removeMatchingStack(ItemStack stack, Predicate<ItemStack> predicate, int maxCount, boolean count) {
      if (!stack.isEmpty() && predicate.test(stack)) {
         if (count) {
            return stack.getCount();
         } else {
            int i = maxCount < 0 ? stack.getCount() : Math.min(maxCount, stack.getCount());
            stack.shrink(i);
            return i;
         }
      } else {
         return 0;
      }
   }
}
