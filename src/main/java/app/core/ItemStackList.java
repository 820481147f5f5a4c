/*
 * A hotbar-sized list of item stacks that starts filled with empty stacks and forwards every list
 * operation to that inner list. It can write its stacks out as a list tag and read them back by
 * index. It also treats the list as empty when every slot holds an empty stack, rather than when
 * it has no elements.
 */
package app.core;

import com.google.common.collect.ForwardingList;

import java.util.List;

public class ItemStackList extends ForwardingList<ItemStack> {
    private final DefaultedList<ItemStack> stacks = DefaultedList.filled(PlayerInventory.getHotbarSize(), ItemStack.EMPTY);

    @Override
    protected List<ItemStack> delegate() {
        return this.stacks;
    }

    public ListTag toTagList() {
        ListTag list = new ListTag();

        for (ItemStack stack : this.delegate()) {
            // Empty slots are saved too, so the tag keeps one compound per slot and its indices
            // line up with the slots when read back.
            list.add(stack.save(new NbtCompound()));
        }
        return list;
    }

    public void fromTagList(ListTag list) {
        List<ItemStack> delegate = this.delegate();

        // The loop runs over this list's own size, so tag entries past the hotbar size are never
        // read and the list size does not change.
        for (int i = 0; i < delegate.size(); i++) {
            delegate.set(i, ItemStack.of(list.getCompound(i)));
        }
    }

    /**
     * The inner list always has hotbar-size elements, so the plain size test would never report
     * empty; this checks the contents instead.
     */
    @Override
    public boolean isEmpty() {
        for (ItemStack stack : this.delegate()) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
