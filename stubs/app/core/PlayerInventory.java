// Stand-in for the base game's player inventory (host class, not rebuilt).
package app.core;

import java.util.*;

public class PlayerInventory implements Container {
    public final PlayerEntity player;
    public final PlayerEntity owner;
    public final DefaultedList<ItemStack> items = DefaultedList.filled(36, ItemStack.EMPTY);
    public final DefaultedList<ItemStack> armor = DefaultedList.filled(4, ItemStack.EMPTY);
    public final DefaultedList<ItemStack> offhand = DefaultedList.filled(1, ItemStack.EMPTY);
    public int selected;

    public PlayerInventory(PlayerEntity player) {
        this.player = player;
        this.owner = player;
    }

    /** True if any slot holds an item of the tag. */
    public boolean hasAnyOf(Tag3<Item> tag) {
        // Only the 36 main slots are searched, unlike the base game, which also checks armor and
        // offhand.
        for (ItemStack stack : this.items) {
            if (!stack.isEmpty() && stack.is(tag)) {
                return true;
            }
        }
        return false;
    }

    private DefaultedList<ItemStack> listFor(int slot) {
        return slot < 36 ? items : slot < 40 ? armor : offhand;
    }

    private int indexFor(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public int getSize() {
        return 41;
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < getSize(); i++) {
            if (!getItem(i).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return listFor(slot).get(indexFor(slot));
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // Takes the whole stack whatever amount asks for; the base game splits off only amount
        // items.
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    public void removeItem(ItemStack stack) {
        for (DefaultedList<ItemStack> list : java.util.List.of(this.items, this.armor, this.offhand)) {
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i) == stack) {
                    list.set(i, ItemStack.EMPTY);
                    return;
                }
            }
        }
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return removeItem(slot, 1);
    }

    @Override
    public void setItem(int slot, ItemStack itemStack) {
        listFor(slot).set(indexFor(slot), itemStack);
    }

    @Override
    public void reset() {
        this.items.clear();
        this.armor.clear();
        this.offhand.clear();
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(PlayerEntity player) {
        return true;
    }


    public ItemStack getSelected() {
        return this.selected >= 0 && this.selected < 9 ? this.items.get(this.selected) : ItemStack.EMPTY;
    }

    public ItemStack removeFromSelected(boolean value) { return ItemStack.EMPTY; }
    protected int selectedSlot;
    public static int getSelectedSlot(PlayerInventory entity) { return entity.selectedSlot; }
    protected int containerSize;
    /**
     * Returns the field, 0 unless set, though getSize gives 41; the base game's container size is
     * 41.
     */
    public int getContainerSize() { return this.containerSize; }
    /**
     * 0 here; the base game's hotbar holds 9 slots, as getSelected also assumes.
     */
    public static int getHotbarSize() { return 0; }
    public void insert(ItemStack stack, boolean arg1) {}
    public int findMergeableSlot(ItemStack value) { return 0; }
    public int findSlotFor(ItemStack value) { return 0; }
    public void replaceWith(PlayerInventory value) {}
    public ItemStack removeSelectedItem(boolean value) { return ItemStack.EMPTY; }
    public void scrollHotbar(float value) {}
    public boolean contains(ItemStack value) { return false; }
    public boolean add(ItemStack value) { return false; }
    public boolean canAccept(ItemStack value) { return false; }
    protected int changeCount;
    public int getChangeCount() { return this.changeCount; }
    public void removeStack(ItemStack value) {}
    public boolean hasAnyMatching(Tag3.IdentifiedTag<Item> value) { return false; }

    public boolean hasAnyMatching(Tag3<Item> tag) {
        for (int i = 0; i < this.getSize(); i++) {
            ItemStack stack = this.getItem(i);
            if (!stack.isEmpty() && tag.contains(stack.getItem())) {
                return true;
            }
        }
        return false;
    }
    public void fillStackedContents(ItemStock value) {}
}
