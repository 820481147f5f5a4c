/*
 * Exposes one container slot as an item source: reads return the slot's stack, and inserts write
 * there only when the filter accepts the stack. The slot index is stored XOR-masked with a
 * per-process random key and recovered by unmaskSlot on every access.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

public class SlotItemSource implements ItemSource2 {
   public final Container inventory; public final int maskedSlot; public final Predicate filter;
   // Per-run key used to XOR-mask the stored slot index
   private static final long maskKey = java.util.concurrent.ThreadLocalRandom.current().nextLong();

   public SlotItemSource(Container inventory, int slot, Predicate filter) {
      this.inventory = inventory;
      this.maskedSlot = (int) (slot ^ maskKey);
      this.filter = filter;
   }

	@Override
	public ItemStack getStack() {
      return this.inventory.getItem(unmaskSlot(this));
   }

	@Override
	public boolean insert(ItemStack stack) {
      if (!this.filter.test(stack)) {
         return false;
      } else {
         this.inventory.setItem(unmaskSlot(this), stack);
         return true;
      }
   }

   public static int unmaskSlot(SlotItemSource d) {
      return (int) (d.maskedSlot ^ SlotItemSource.maskKey);
   }
}
