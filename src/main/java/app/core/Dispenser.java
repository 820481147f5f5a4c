/*
 * Provides a nine-slot inventory for a dispenser, backed by a DefaultedList that starts empty and
 * is rebuilt on each load. A pending loot table takes the place of item data: it is read or
 * written instead of the slots, and is unpacked before a random slot is chosen. Callers can pick a
 * random filled slot or place a stack in the first free one.
 */
package app.core;

import java.util.Random;

public class Dispenser extends LootableBlockEntity {
    /**
     * A single Random is shared by every Dispenser instance.
     */
    private static final Random RANDOM = new Random();
    public static final int CONTAINER_SIZE = 9;
    private DefaultedList<ItemStack> items = DefaultedList.filled(9, ItemStack.EMPTY);

    protected Dispenser(BlockEntityType<?> blockEntityType, BlockPos blockPos, CachedBlockState blockState) {
        super(blockEntityType, blockPos, blockState);
    }

    public Dispenser(BlockPos blockPos, CachedBlockState blockState) {
        this(BlockEntityType.DISPENSER, blockPos, blockState);
    }

    @Override
    public int getContainerSize() {
        return 9;
    }

    /**
     * Returns a random non-empty slot, each with an equal chance, or -1 if all slots are empty.
     */
    public int getRandomEmptySlot() {
        // Unpacking first makes a pending loot table fill the slots before one is picked.
        this.unpackLoot((PlayerEntity)null);
        int i = -1;
        // j counts the filled slots seen so far plus one, so the k-th filled slot replaces the
        // choice with chance 1/k. With three filled slots the first is taken for sure, the second
        // replaces it with chance 1/2 and the third with chance 1/3, which leaves each at 1/3.
        int j = 1;

        for(int k = 0; k < this.items.size(); ++k) {
            if (!this.items.get(k).isEmpty() && RANDOM.nextInt(j++) == 0) {
                i = k;
            }
        }

        return i;
    }

    /**
     * Add the given ItemStack to this Dispenser. Return the Slot the Item was placed in or -1 if no free slot is available.
     */
    public int addItem(ItemStack stack) {
        // Slots are scanned in index order and the stack goes into the lowest empty slot whole; it
        // is not merged with matching stacks, and no loot is unpacked first.
        for(int i = 0; i < this.items.size(); ++i) {
            if (this.items.get(i).isEmpty()) {
                this.setItem(i, stack);
                return i;
            }
        }

        return -1;
    }

    @Override
    protected Component getDefaultName() {
        return new TranslatableText("container.dispenser");
    }

    @Override
    public void readNbt(NbtCompound tag) {
        super.readNbt(tag);
        // The list is reset before loading so that slots missing from the tag end up empty.
        this.items = DefaultedList.filled(this.getContainerSize(), ItemStack.EMPTY);
        // When the tag holds a loot table, its item data is not loaded.
        if (!this.readLootTable(tag)) {
            InventoryHelper.loadItems(tag, this.items);
        }

    }

    @Override
    protected void writeNbt(NbtCompound tag) {
        super.writeNbt(tag);
        // Items are saved only when no loot table was written.
        if (!this.writeLootTable(tag)) {
            InventoryHelper.saveItems(tag, this.items);
        }

    }

    @Override
    protected DefaultedList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(DefaultedList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, PlayerInventory inventory) {
        return new DispenserMenu(containerId, inventory, this);
    }
}
