/*
 * Base for a block-bound menu with two input slots and one output slot, followed by the player's
 * 27 inventory slots and 9 hotbar slots. Any change to the input container reaches slotsChanged,
 * which asks the subclass to rebuild the output through createResult. The output slot rejects
 * placement and hands access and take handling to canTakeResult and onTake. Closing the menu
 * returns the inputs to the player, and quickMoveStack routes shift-clicks by menu slot index.
 */
package app.core;

import javax.annotation.Nullable;

public abstract class ContainerMenu2 extends AbstractContainerMenu {
    public static final int INPUT_SLOT = 0;
    public static final int FUEL_SLOT = 1;
    public static final int RESULT_SLOT = 2;
    private static final int INVENTORY_START = 3;
    private static final int HOTBAR_START = 30;
    private static final int MAIN_END = 30;
    private static final int INVENTORY_END = 39;
    protected final SingleSlotContainer resultSlots = new SingleSlotContainer();
    /**
     * Overriding setChanged makes every input edit notify the menu, which is what drives
     * createResult.
     */
    protected final Container inputSlots = new SlotContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            ContainerMenu2.this.slotsChanged(this);
        }
    };
    protected final ContextLookup access;
    protected final PlayerEntity player;

    protected abstract boolean canTakeResult(PlayerEntity player, boolean hasResult);

    protected abstract void onTake(PlayerEntity player, ItemStack stack);

    protected abstract boolean isValidBlock(CachedBlockState state);


    public ContainerMenu2(@Nullable MenuType<?> menuType, int containerId, PlayerInventory playerInventory, ContextLookup worldPosCallable) {
        super(menuType, containerId);
        this.access = worldPosCallable;
        this.player = playerInventory.owner;
        // Slots are added in a fixed order, so menu indices are 0 input, 1 fuel, 2 result, 3 to 29
        // inventory and 30 to 38 hotbar; the index constants depend on this order.
        addSlot(new ItemSlotHandler(this.inputSlots, INPUT_SLOT, 27, 47));
        addSlot(new ItemSlotHandler(this.inputSlots, FUEL_SLOT, 76, 47));
        addSlot(new ItemSlotHandler(this.resultSlots, RESULT_SLOT, 134, 47) {
            @Override
            public boolean canPlace(ItemStack stack) {
                return false;
            }

            @Override
            public boolean canUse(PlayerEntity player) {
                return ContainerMenu2.this.canTakeResult(player, this.hasStack());
            }

            @Override
            public void onTakeItem(PlayerEntity player, ItemStack stack) {
                ContainerMenu2.this.onTake(player, stack);
            }
        });

        for (int i = 0; i < 3; i++) { // Player inventory
            for (int j = 0; j < 9; j++) {
                // Player inventory indices 9 to 35 fill three rows; for example i = 1, j = 0 gives
                // index 18, drawn at (8, 102).
                addSlot(new ItemSlotHandler(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }

        for (int i = 0; i < 9; i++) { // Hotbar
            addSlot(new ItemSlotHandler(playerInventory, i, 8 + i * 18, 142));
        }
    }

    public abstract void createResult();

    @Override
    public void slotsChanged(Container inventory) {
        super.slotsChanged(inventory);
        if (inventory == this.inputSlots) {
            createResult();
        }
    }

    @Override
    public void removed(PlayerEntity player) {
        super.removed(player);
        // Inputs are handed back only when a world position is present.
        this.access.ifPresent((level, pos) -> clearContainer(player, this.inputSlots));
    }

    @Override
    public boolean stillValid(PlayerEntity player) {
        // With no position the menu stays valid; otherwise the block must still pass isValidBlock
        // and the player must be within 8 blocks (64 squared) of its centre.
        return this.access.lookupOrDefault((level, pos) -> {
            if (!isValidBlock(level.getBlockState(pos))) {
                return false;
            } else {
                return player.distanceToSqr(
                        pos.getX() + 0.5D,
                        pos.getY() + 0.5D,
                        pos.getZ() + 0.5D
                ) <= 64.0D;
            }
        }, true);
    }

    /**
     * The default treats nothing as fuel, so shift-clicked items go to the range starting at
     * INPUT_SLOT, which covers both input slots.
     */
    protected boolean isFuel(ItemStack stack) {
        return false;
    }

    @Override
    public ItemStack quickMoveStack(PlayerEntity player, int index) {
        ItemStack original = ItemStack.EMPTY;
        ItemSlotHandler slot = this.slots.get(index);
        if (slot == null || !slot.hasStack())
            return original;
        ItemStack stack = slot.getStack();
        original = stack.copy();
        if (index == RESULT_SLOT) { // Result to player inventory and hotbar
            if (!this.moveItemStackTo(stack, INVENTORY_START, INVENTORY_END, true)) {
                return ItemStack.EMPTY;
            }
            slot.syncSize(stack, original);
        } else if (index == INPUT_SLOT || index == FUEL_SLOT) { // Input and fuel to player inventory and hotbar
            if (!this.moveItemStackTo(stack, INVENTORY_START, INVENTORY_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (index >= INVENTORY_START && index < INVENTORY_END) { // Handle from player inventory to container
            // Ending the range at RESULT_SLOT keeps the result slot out of reach; a fuel item is
            // offered only to FUEL_SLOT.
            if (!this.moveItemStackTo(stack, isFuel(original) ? FUEL_SLOT : INPUT_SLOT, RESULT_SLOT, false)) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) {
            slot.setStack(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        // An unchanged count means nothing moved; indices at or above INVENTORY_END match no
        // branch above and also end here.
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }

        // On the result slot this calls onTake.
        slot.onTakeItem(player, stack);

        return original;
    }
}
