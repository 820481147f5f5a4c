/*
 * Wraps one item slot that can be read and written. Factories cover a container slot or an entity
 * equipment slot, each gated by a predicate that insert tests before writing; insert returns false
 * and stores nothing when the predicate rejects. The unfiltered factories pass a predicate that
 * accepts everything. NULL reads as the empty stack and refuses every insert.
 */
package app.core;

import java.util.function.Predicate;

public interface ItemSource2 {
   ItemSource2 NULL = new ItemSource2() {
		@Override
		public ItemStack getStack() {
         return ItemStack.EMPTY;
      }

		@Override
		public boolean insert(ItemStack stack) {
         return false;
      }
   };

   static ItemSource2 fromSlotFiltered(Container inventory, int slot, Predicate<ItemStack> filter) {
      return new SlotItemSource(inventory, slot, filter);
   }

   static ItemSource2 fromSlot(Container inventory, int slot) {
      return fromSlotFiltered(inventory, slot, (stack) -> true);
   }

   static ItemSource2 fromWorldFiltered(LivingEntity entity, EquipmentSlot slot, Predicate<ItemStack> filter) {
      return new ItemSource2() {
			@Override
			public ItemStack getStack() {
            return entity.getItemBySlot(slot);
         }

			@Override
			public boolean insert(ItemStack stack) {
            if (!filter.test(stack)) {
               return false;
            } else {
               entity.setItemBySlot(slot, stack);
               return true;
            }
         }
      };
   }

   static ItemSource2 fromWorld(LivingEntity entity, EquipmentSlot slot) {
      return fromWorldFiltered(entity, slot, (stack) -> {
         return true;
      });
   }

   ItemStack getStack();

   boolean insert(ItemStack stack);
}
