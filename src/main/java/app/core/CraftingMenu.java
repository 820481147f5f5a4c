/*
 * Server-synced menu for a 3x3 crafting grid. The constructor adds one result slot, nine grid
 * slots and 36 player inventory slots in that order, so menu indices 0, 1-9, 10-36 and 37-45 are
 * the result, the grid, the main inventory rows and the hotbar. onCraftingStart recomputes the
 * result through updateResult whenever a world position is available. quickMoveStack moves
 * shift-clicked stacks between those index ranges. The recipe-book hooks report the grid size and
 * which slots are inputs.
 */
package app.core;

import java.util.Optional;

/**
 * A 3x3 crafting grid input container menu.
 */
public class CraftingMenu extends AbstractCraftingMenu<InventoryGrid>
{
    public static final int OUTPUT_SLOT = 0;
    private static final int GRID_START = 1;
    private static final int PLAYER_START = 10;
    private static final int GRID_END = 10;
    private static final int HOTBAR_START = 37;
    private static final int HOTBAR_END = 37;
    private static final int PLAYER_END = 46;
    private final InventoryGrid craftMatrix;
    private final SingleSlotContainer craftResult;

    /**
     * Server-side callers pass a real world and position here; the two-argument constructor passes
     * ContextLookup.NULL instead.
     */
    private final ContextLookup posContext;
    private final PlayerEntity playerEntity;

    public CraftingMenu(int id, PlayerInventory inventory) {
        this(id, inventory, ContextLookup.NULL);
    }

    public CraftingMenu(int id, PlayerInventory inventory, ContextLookup worldPosCallable) {
        super(MenuType.CRAFTING, id);
        this.craftMatrix = new InventoryGrid(this, 3, 3);
        this.craftResult = new SingleSlotContainer();
        this.posContext = worldPosCallable;
        this.playerEntity = inventory.owner;
        // Added first so it gets menu index 0, the index that OUTPUT_SLOT and getResultSlot use.
        this.addSlot(new CraftingResultSlot(inventory.owner, this.craftMatrix, this.craftResult, 0, 124, 35));

        for(int i = 0; i < 3; ++i) {
            for(int j = 0; j < 3; ++j) {
                // Cell j + i * 3 fills row by row, so menu indices 1-9 hold cells 0-8, 18 pixels
                // apart. Example: i=1, j=2 gives cell 5, drawn at 66,35.
                this.addSlot(new ItemSlotHandler(this.craftMatrix, j + i * 3, 30 + j * 18, 17 + i * 18));
            }
        }

        for(int k = 0; k < 3; ++k) {
            for(int i1 = 0; i1 < 9; ++i1) {
                // Player inventory slots 9-35 become menu indices 10-36. Example: k=2, i1=8 gives
                // inventory slot 35, menu index 36, drawn at 152,120.
                this.addSlot(new ItemSlotHandler(inventory, i1 + k * 9 + 9, 8 + i1 * 18, 84 + k * 18));
            }
        }

        for(int l = 0; l < 9; ++l) {
            // Inventory slots 0-8 are added last, as menu indices 37-45 on the row at y 142.
            this.addSlot(new ItemSlotHandler(inventory, l, 8 + l * 18, 142));
        }

    }

    /**
     * Runs only on the server. If a recipe matches the grid and trySetTarget accepts it for this
     * player, the assembled stack becomes the result; otherwise slot 0 is set to empty. The new
     * value is then stored in the result container, recorded as the client's copy of slot 0, and
     * sent to the player's connection.
     */
    protected static void updateResult(AbstractContainerMenu menu, Level level, PlayerEntity player, InventoryGrid grid, SingleSlotContainer result) {
        if (!level.isClientSide) {
            // The cast assumes that a player on the server side is always a ServerPlayer.
            ServerPlayer serverplayerentity = (ServerPlayer)player;
            ItemStack itemstack = ItemStack.EMPTY;
            Optional<CraftingRecipeHolder> optional = level.getServer().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid, level);
            if (optional.isPresent()) {
                CraftingRecipeHolder icraftingrecipe = optional.get();
                if (result.trySetTarget(level, serverplayerentity, icraftingrecipe)) {
                    itemstack = icraftingrecipe.assemble(grid);
                }
            }
            result.setItem(0, itemstack);
            menu.setRemoteSlot(0, itemstack);
            serverplayerentity.connection.send(new ContainerSetSlotPacket(menu.containerId, menu.nextStateId(), 0, itemstack));
        }
    }

    @Override
    public void onCraftingStart(Container inventory) {
        this.posContext.ifPresent((level, pos) -> {
            updateResult(this, level, this.playerEntity, this.craftMatrix, this.craftResult);
        });
    }

    @Override
    public void handleSlotAction(ItemStock iRecipeHelperPopulator) {
        this.craftMatrix.fillStackedContents(iRecipeHelperPopulator);
    }

    @Override
    public void clearGrid() {
        // Empties both the grid and the result.
        this.craftMatrix.reset();
        this.craftResult.reset();
    }

    @Override
    public boolean canRecipeBeUsed(Condition<? super InventoryGrid> recipe) {
        return recipe.matches(this.craftMatrix, this.playerEntity.level);
    }

    @Override
    public void onOpen(PlayerEntity playerIn) {
        super.onOpen(playerIn);
        this.posContext.ifPresent((level, pos) -> {
            clearContainer(playerIn, this.craftMatrix);
        });
    }

    @Override
    public boolean stillValid(PlayerEntity playerIn) {
        return stillValid(this.posContext, playerIn, Blocks.craftingTable);
    }

    /**
     * Returns a copy of the stack as it was before the move, or EMPTY if nothing could be moved.
     */
    @Override
    public ItemStack quickMoveStack(PlayerEntity playerIn, int index) {
        ItemStack itemstack = ItemStack.EMPTY;
        ItemSlotHandler slot = this.slots.get(index);
        if (slot != null && slot.hasStack()) {
            ItemStack slotStack = slot.getStack();
            itemstack = slotStack.copy();
            // For the result slot, the item's onCraftedBy hook runs first. The stack then goes
            // into indices 10-45 with the reverse flag set, which no other move in this method
            // uses.
            if (index == 0) {
                this.posContext.ifPresent((level, pos) -> {
                    slotStack.getItem().onCraftedBy(slotStack, level, playerIn);
                });
                if (!this.moveItemStackTo(slotStack, 10, 46, true)) {
                    return ItemStack.EMPTY;
                }

                slot.syncSize(slotStack, itemstack);
            } else if (index >= 10 && index < 46) {
                if (!this.moveItemStackTo(slotStack, 1, 10, false)) {
                    if (index < 37) {
                        if (!this.moveItemStackTo(slotStack, 37, 46, false)) {
                            return ItemStack.EMPTY;
                        }
                    } else if (!this.moveItemStackTo(slotStack, 10, 37, false)) {
                        return ItemStack.EMPTY;
                    }
                }
            } else if (!this.moveItemStackTo(slotStack, 10, 46, false)) {
                return ItemStack.EMPTY;
            }

            if (slotStack.isEmpty()) {
                slot.setStack(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // An unchanged count means nothing moved, so EMPTY is reported.
            if (slotStack.getCount() == itemstack.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onTakeItem(playerIn, slotStack);
            if (index == 0) {
                // Any part of a crafted result that did not fit in the inventory is dropped.
                playerIn.drop(slotStack, false);
            }
        }

        return itemstack;
    }

    @Override
    public boolean canMergeSlot(ItemStack stack, ItemSlotHandler slotIn) {
        // Merging into the result container is refused before the default rule is consulted.
        return slotIn.container != this.craftResult && super.canMergeSlot(stack, slotIn);
    }

    @Override
    public int getResultSlot() {
        return 0;
    }

    @Override
    public int getGridWidth() {
        return this.craftMatrix.getWidth();
    }

    @Override
    public int getGridHeight() {
        return this.craftMatrix.getHeight();
    }

    @Override
    public int getInputSlotCount() {
        // The result slot plus the nine grid cells, indices 0-9.
        return 10;
    }

    @Override
    public RecipeBookCategory getRecipeBook() {
        return RecipeBookCategory.CRAFTING;
    }

    @Override
    public boolean isInputSlot(int index) {
        // Every index except 0 counts as an input, player inventory slots included.
        return index != this.getResultSlot();
    }
}
