/*
 * Backs a furnace-style screen with three machine slots (ingredient, fuel, result), then 27
 * main-inventory slots and 9 hotbar slots, plus four synced integers the client reads to draw the
 * cooking and fuel bars. Subclasses supply the menu type, recipe type and recipe-book category.
 * The recipe type serves the recipe-book hooks and also shift-click routing, which sends an item
 * to the ingredient slot only when the level's recipe manager has a recipe for it. Slot indices
 * follow the order of the addSlot calls in the constructor, and quickMoveStack and the slot
 * getters rely on that order.
 */
package app.core;

public abstract class AbstractFurnaceMenu extends AbstractCraftingMenu<Container> {
    public static final int INGREDIENT_SLOT = 0;
    public static final int FUEL_SLOT = 1;
    public static final int RESULT_SLOT = 2;
    public static final int SLOT_COUNT = 3;
    /**
     * Number of synced integers. The getters below treat index 0 as remaining burn time, 1 as the
     * burn total, 2 as cook time and 3 as cook total.
     */
    public static final int DATA_COUNT = 4;

    private static final int CONTAINER_SIZE = 3;
    private static final int HOTBAR_START = 30;
    private static final int MAIN_END = 30;
    private static final int HOTBAR_END = 39;

    private final Container container;
    private final IntStorage data;
    protected final Level level;
    private final RecipeType<? extends AbstractRecipe> recipeType;
    private final RecipeBookCategory recipeBookType;


    protected AbstractFurnaceMenu(MenuType<?> type, RecipeType<? extends AbstractRecipe> recipeType, RecipeBookCategory recipeBookCategory, int windowId, PlayerInventory playerInv) {
        // Builds a fresh three-slot container and four-value storage, so the size checks in the
        // main constructor pass.
        this(type, recipeType, recipeBookCategory, windowId, playerInv, new SlotContainer(CONTAINER_SIZE), new SimpleIntStorage(DATA_COUNT));
    }

    protected AbstractFurnaceMenu(MenuType<?> type, RecipeType<? extends AbstractRecipe> recipeType, RecipeBookCategory recipeBookCategory, int windowId, PlayerInventory playerInv, Container furnaceInv, IntStorage furnaceData) {
        super(type, windowId);
        this.recipeType = recipeType;
        this.recipeBookType = recipeBookCategory;
        // Both checks run before any slot is set up, so a size mismatch is caught before a slot
        // indexes into the container.
        checkContainerSize(furnaceInv, CONTAINER_SIZE);
        checkContainerDataCount(furnaceData, DATA_COUNT);
        this.container = furnaceInv;
        this.data = furnaceData;
        this.level = playerInv.owner.level;

        this.addSlot(new ItemSlotHandler(furnaceInv, INGREDIENT_SLOT, 56, 17));
        this.addSlot(new FuelSlot(this, furnaceInv, FUEL_SLOT, 56, 53));
        this.addSlot(new FurnaceResultSlot(playerInv.owner, furnaceInv, RESULT_SLOT, 116, 35));

        // Main-inventory rows map to player inventory indices 9 to 35 and become menu slots 3 to
        // 29. For example, row 1, column 2 is inventory index 2+9+9=20, drawn at x=44, y=102.
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                this.addSlot(new ItemSlotHandler(playerInv, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }

        // Hotbar indices 0 to 8 become menu slots 30 to 38, all on the row at y=142.
        for (int i = 0; i < 9; ++i) {
            this.addSlot(new ItemSlotHandler(playerInv, i, 8 + i * 18, 142));
        }

        this.addDataSlots(furnaceData);
    }

    @Override
    public void handleSlotAction(ItemStock contents) {
        // Only containers that implement StackedContentsCompatible contribute; any other container
        // leaves contents unchanged.
        if (this.container instanceof StackedContentsCompatible) {
            ((StackedContentsCompatible) this.container).fillStackedContents(contents);
        }
    }

    @Override
    public void clearGrid() {
        // The fuel slot is not touched, so clearing the grid leaves the fuel in place.
        this.getSlot(INGREDIENT_SLOT).setStack(ItemStack.EMPTY);
        this.getSlot(RESULT_SLOT).setStack(ItemStack.EMPTY);
    }

    @Override
    public boolean canRecipeBeUsed(Condition<? super Container> recipeCondition) {
        return recipeCondition.matches(this.container, this.level);
    }

    @Override
    public int getResultSlot() {
        // Equals RESULT_SLOT and must stay in step with the slot order set in the constructor.
        return 2;
    }

    @Override
    public int getGridWidth() {
        return 1;
    }

    @Override
    public int getGridHeight() {
        return 1;
    }

    @Override
    public int getInputSlotCount() {
        return 3;
    }

    @Override
    public boolean stillValid(PlayerEntity player) {
        return this.container.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(PlayerEntity player, int slotIndex) {
        ItemStack result = ItemStack.EMPTY;
        ItemSlotHandler slot = this.slots.get(slotIndex);
        if (slot != null && slot.hasStack()) {
            ItemStack slotStack = slot.getStack();
            result = slotStack.copy();
            // From the result slot, items go into menu slots 3 to 38, filling from the hotbar end
            // first because the reverse flag is true; syncSize then gets the moved-from stack and
            // the original copy.
            if (slotIndex == 2) {
                if (!this.moveItemStackTo(slotStack, 3, 39, true)) {
                    return ItemStack.EMPTY;
                }

                slot.syncSize(slotStack, result);
            } else if (slotIndex != 1 && slotIndex != 0) {
                if (this.canSmelt(slotStack)) {
                    if (!this.moveItemStackTo(slotStack, 0, 1, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (this.isFuel(slotStack)) {
                    if (!this.moveItemStackTo(slotStack, 1, 2, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (slotIndex >= 3 && slotIndex < 30) {
                    if (!this.moveItemStackTo(slotStack, 30, 39, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (slotIndex >= 30 && slotIndex < 39 && !this.moveItemStackTo(slotStack, 3, 30, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(slotStack, 3, 39, false)) {
                return ItemStack.EMPTY;
            }

            if (slotStack.isEmpty()) {
                slot.setStack(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // If no item moved, EMPTY is returned so the caller sees no change; for example, a
            // stack of 64 that finds no room still counts 64.
            if (slotStack.getCount() == result.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onTakeItem(player, slotStack);
        }

        return result;
    }

    protected boolean canSmelt(ItemStack stack) {
        // Wraps the stack in a throwaway container so the recipe lookup sees it as the only input.
        return this.level.getRecipeManager().getRecipeFor(this.recipeType, new SlotContainer(stack), this.level).isPresent();
    }

    protected boolean isFuel(ItemStack stack) {
        return AbstractFurnace.isFuel(stack);
    }

    public int getBurnProgress() {
        int cookTime = this.data.get(2);
        int cookTimeTotal = this.data.get(3);
        // Scales cook progress to 0..24; for example, cook time 100 of 200 gives 100*24/200 = 12.
        // Either value at zero gives 0, which also avoids dividing by zero.
        return cookTimeTotal != 0 && cookTime != 0 ? cookTime * 24 / cookTimeTotal : 0;
    }

    public int getFuelLeft() {
        int burnTimeTotal = this.data.get(1);
        // A zero total is replaced by 200 so the division is defined. With 800 left of 1600 the
        // result is 800*13/1600 = 6.
        if (burnTimeTotal == 0) {
            burnTimeTotal = 200;
        }

        return this.data.get(0) * 13 / burnTimeTotal;
    }

    public boolean isLit() {
        return this.data.get(0) > 0;
    }

    @Override
    public RecipeBookCategory getRecipeBook() {
        return this.recipeBookType;
    }

    @Override
    public boolean isInputSlot(int slotIndex) {
        // Every slot except fuel counts as input, the result slot included.
        return slotIndex != 1;
    }
}
