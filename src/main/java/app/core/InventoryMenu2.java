/*
 * Defines a brewing-stand style menu. Five machine slots come from a container: three bottle
 * slots, an ingredient slot and a blaze powder slot. They are followed by 27 main-inventory slots
 * and 9 hotbar slots from the player's inventory, plus two synced integers. The constructor fixes
 * the slot order, and quickMoveStack depends on it: machine slots are menu indices 0 to 4, main
 * inventory 5 to 31 and hotbar 32 to 40. Shift-clicks move stacks between these ranges by item
 * kind, and the two getters read the synced integers.
 */
package app.core;

public class InventoryMenu2 extends AbstractContainerMenu {
    private static final int OUTPUT_INDEX = 0;
    private static final int ARMOR_SLOTS_END = 2;
    private static final int OFFHAND_INDEX = 3;
    private static final int EQUIPMENT_INDEX = 4;
    private static final int ARMOR_SLOT_COUNT = 5;
    private static final int CRAFT_SLOT_COUNT = 2;
    private static final int INVENTORY_START = 5;
    private static final int HOTBAR_START = 32;
    private static final int HOTBAR_END = 32;
    private static final int INVENTORY_END = 41;
    private final Container container;
    /**
     * Two integers registered with addDataSlots; index 0 is read by getPrimaryData and index 1 by
     * getSecondaryData.
     */
    private final IntStorage data;
    /**
     * The slot at menu index 3; quickMoveStack asks it whether a stack is a valid brewing input
     * before routing a stack there.
     */
    private final ItemSlotHandler shieldSlot;

    /**
     * Builds the menu over a fresh five-slot container and two-value storage.
     */
    public InventoryMenu2(int id, PlayerInventory inventory) {
        this(id, inventory, new SlotContainer(ARMOR_SLOT_COUNT), new SimpleIntStorage(CRAFT_SLOT_COUNT));
    }

    public InventoryMenu2(int id, PlayerInventory inventory, Container container, IntStorage data) {
        super(MenuType.BREWING_STAND, id);
        // Both checks run before any slot is added, with the sizes the layout below uses: five
        // container indices and two data values.
        checkContainerSize(container, ARMOR_SLOT_COUNT);
        checkContainerDataCount(data, CRAFT_SLOT_COUNT);
        this.container = container;
        this.data = data;
        // The order of addSlot calls fixes menu indices, so these five become indices 0 to 4, each
        // matching the container index it is given.
        addSlot(new ArmorSlot(container, 0, 56, 51));
        addSlot(new ArmorSlot(container, 1, 79, 58));
        addSlot(new ArmorSlot(container, 2, 102, 51));
        shieldSlot = addSlot(new OffhandSlot(container, 3, 79, 17));
        addSlot(new FuelSlot(container, 4, 17, 17));
        addDataSlots(data);

        int j;
        for (j = 0; j < 3; ++j) {
            for (int k = 0; k < 9; ++k) {
                // Main inventory rows map to player inventory indices 9 to 35 and menu indices 5
                // to 31; for example row 1, column 2 uses inventory index 2 + 9 + 9 = 20, drawn at
                // x 44, y 102.
                addSlot(new ItemSlotHandler(inventory, k + j * 9 + 9, 8 + k * 18, 84 + j * 18));
            }
        }

        // Hotbar slots take player inventory indices 0 to 8 and menu indices 32 to 40, on one row
        // at y 142.
        for (j = 0; j < 9; ++j) {
            addSlot(new ItemSlotHandler(inventory, j, 8 + j * 18, 142));
        }
    }

    @Override
    public boolean stillValid(PlayerEntity player) {
        return container.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(PlayerEntity player, int index) {
        ItemStack result = ItemStack.EMPTY;
        ItemSlotHandler slot = slots.get(index);
        if (slot != null && slot.hasStack()) {
            ItemStack stack = slot.getStack();
            result = stack.copy();
            // True for every player slot, that is any index outside 0 to 4.
            if ((index < 0 || index > 2) && index != 3 && index != 4) {
                // Routing tries item kinds in order: blaze powder, then valid brewing inputs, then
                // potions or bottles, and only after those plain moves between main inventory and
                // hotbar.
                if (FuelSlot.isEquipment(result)) {
                    if (moveItemStackTo(stack, 4, 5, false) || shieldSlot.canPlace(stack) && !moveItemStackTo(stack, 3, 4, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (shieldSlot.canPlace(stack)) {
                    if (!moveItemStackTo(stack, 3, 4, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (ArmorSlot.isArmor(result) && result.getCount() == 1) {
                    if (!moveItemStackTo(stack, 0, 3, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (index >= 5 && index < 32) {
                    if (!moveItemStackTo(stack, 32, 41, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (index >= 32 && index < 41) {
                    if (!moveItemStackTo(stack, 5, 32, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (!moveItemStackTo(stack, 5, 41, false)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // From a machine slot the whole player range 5 to 40 is searched in reverse, so
                // the last hotbar slot is tried first.
                if (!moveItemStackTo(stack, 5, 41, true)) {
                    return ItemStack.EMPTY;
                }

                slot.syncSize(stack, result);
            }

            // An emptied source slot is cleared; otherwise it is only marked changed.
            if (stack.isEmpty()) {
                slot.setStack(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // An unchanged count means nothing moved, so EMPTY is returned and the take handler
            // does not run.
            if (stack.getCount() == result.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onTakeItem(player, stack);
        }

        return result;
    }

    public int getSecondaryData() {
        return data.get(1);
    }

    public int getPrimaryData() {
        return data.get(0);
    }

    /**
     * Accepts only blaze powder, up to 64 per slot.
     */
    static class FuelSlot extends ItemSlotHandler {
        public FuelSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean canPlace(ItemStack itemStackIn) {
            return isEquipment(itemStackIn);
        }

        public static boolean isEquipment(ItemStack stack) {
            return stack.is(Items.blazePowder);
        }

        @Override
        public int getMaxStackSize() {
            return 64;
        }
    }

    /**
     * Accepts whatever BrewingRecipes reports as a valid input, up to 64.
     */
    static class OffhandSlot extends ItemSlotHandler {
        public OffhandSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean canPlace(ItemStack itemStackIn) {
            return BrewingRecipes.isValidInput(itemStackIn);
        }

        @Override
        public int getMaxStackSize() {
            return 64;
        }
    }

    /**
     * Holds a single potion, splash potion, lingering potion or glass bottle.
     */
    static class ArmorSlot extends ItemSlotHandler {
        public ArmorSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean canPlace(ItemStack stack) {
            return isArmor(stack);
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public void onTakeItem(PlayerEntity player, ItemStack stack) {
            Potion potion = PotionUtils.getPotion(stack);

            if (player instanceof ServerPlayer) {
                Criteria.CRITERION_BSA.trigger((ServerPlayer) player, potion);
            }

            super.onTakeItem(player, stack);
        }

        public static boolean isArmor(ItemStack stack) {
            return stack.is(Items.potion) || stack.is(Items.splashPotion) || stack.is(Items.lingeringPotion) || stack.is(Items.glassBottle);
        }
    }
}
