/*
 * Exposes one horse inventory slot as an ItemSource2: reads come from the owner's inventory, and
 * inserts accept only stacks the filter allows and then refresh the owner's saddle flag. The index
 * is stored XORed with a random static mask and decoded by getSlotIndex.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

public class SlotAccess implements ItemSource2 {
    public final int slotIndex;
    public final Predicate filter;
    public final AbstractHorse owner;

    public SlotAccess(AbstractHorse ah, int i, Predicate predicate) {
        this.owner = ah;
        this.slotIndex = (int)((long)i ^ SlotAccess.mask);
        this.filter = predicate;
    }

    @Override
    public ItemStack getStack() {
        return owner.inventory.getItem(getSlotIndex(this));
    }

    @Override
    public boolean insert(ItemStack stack) {
        if (!filter.test(stack)) {
            return false;
        } else {
            owner.inventory.setItem(getSlotIndex(this), stack);
            owner.updateSaddleState();
            return true;
        }
    }

    public static int getSlotIndex(SlotAccess access) {
        return (int)(access.slotIndex ^ SlotAccess.mask);
    }

    /** 槽位下标以此随机密钥异或后存储 */
    private static final long mask = ThreadLocalRandom.current().nextLong();
}
