/*
 * Places a recipe from a player's recipe book into a crafting menu on the server. fill sets the
 * shared inventory field, checks that the grid's current items could go back into the inventory
 * (creative players skip this), then counts the inventory into recipeFinder. If the recipe can be
 * made at least once, placeRecipe returns the grid's items to the inventory and calls fillGrid,
 * which feeds ingredient ids to fillSlot. fillSlot moves them one item at a time through
 * moveOneItem. Otherwise the grid is emptied and an OpenTabPacket is sent.
 */
package app.core;

import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RecipeFiller<C extends Container> implements SlotFiller<Integer>
{
    protected static final Logger LOGGER = LogManager.getLogger();
    /**
     * Item tally that is cleared and refilled on each fill call; placeRecipe and its amount checks
     * read it.
     */
    protected final ItemStock recipeFinder = new ItemStock();
    /**
     * Set at the start of fill; every other method that uses it relies on fill having set it
     * first.
     */
    protected PlayerInventory inventory;
    protected AbstractCraftingMenu<C> craftingGrid;

    public RecipeFiller(final AbstractCraftingMenu<C> craftingGrid)
    {
        this.craftingGrid = craftingGrid;
    }

    public void fill(final ServerPlayer player, @Nullable final Condition<C> recipe, final boolean placeAll)
    {
        if (recipe != null && player.getRecipeBook().contains(recipe))
        {
            this.inventory = player.getInventory();

            if (this.hasEnoughIngredients() || player.isCreative())
            {
                // Clearing first keeps counts from an earlier call out of this one.
                this.recipeFinder.clear();
                player.getInventory().fillStackedContents(this.recipeFinder);
                this.craftingGrid.handleSlotAction(this.recipeFinder);

                // A null list asks only whether the recipe can be taken at least once.
                if (this.recipeFinder.tryTake(recipe, (IntList)null))
                {
                    this.placeRecipe(recipe, placeAll);
                }
                else
                {
                    // Empties the grid and sends the menu's container id and the recipe back to
                    // the player.
                    this.returnItemsToInventory(true);
                    player.connection.send(new OpenTabPacket(player.containerMenu.containerId, recipe));
                }

                player.getInventory().setChanged();
            }
        }
    }

    /**
     * Each input slot's stack is copied, offered to inventory.insert, and the copy is written back
     * before clearGrid runs.
     */
    protected void returnItemsToInventory(final boolean failed)
    {
        for (int i = 0; i < this.craftingGrid.getInputSlotCount(); ++i)
        {
            if (this.craftingGrid.isInputSlot(i))
            {
                ItemStack itemstack = this.craftingGrid.getSlot(i).getStack().copy();
                this.inventory.insert(itemstack, false);
                this.craftingGrid.getSlot(i).setStack(itemstack);
            }
        }

        this.craftingGrid.clearGrid();
    }

    /**
     * size is how many times recipeFinder can supply the recipe. If the grid is already usable for
     * it and some ingredient stack cannot grow by one, nothing happens: with size 10 and a stack
     * of 10, min(10, 64) = 10 < 11, so the method returns.
     */
    protected void placeRecipe(final Condition<C> recipe, final boolean placeAll)
    {
        boolean recipeUsable = this.craftingGrid.canRecipeBeUsed(recipe);
        int size = this.recipeFinder.maxTake(recipe, (IntList)null);

        if (recipeUsable)
        {
            // Covers width times height plus one indices and skips the result slot; a 3x3 grid
            // gives indices 0 to 9.
            for (int i = 0; i < this.craftingGrid.getGridHeight() * this.craftingGrid.getGridWidth() + 1; ++i)
            {
                if (i != this.craftingGrid.getResultSlot())
                {
                    ItemStack itemstack = this.craftingGrid.getSlot(i).getStack();

                    if (!itemstack.isEmpty() && Math.min(size, itemstack.getMaxStackSize()) < itemstack.getCount() + 1)
                    {
                        return;
                    }
                }
            }
        }

        int n = this.getMaxFillAmount(placeAll, size, recipeUsable);
        IntList intlist = new IntArrayList();

        if (this.recipeFinder.tryTakeAmount(recipe, intlist, n))
        {
            int i1 = n;

            // Limit the amount to the smallest max stack size among the ingredients
            for (int j1 : intlist)
            {
                int k1 = ItemStock.stackOf(j1).getMaxStackSize();

                if (k1 < i1)
                {
                    i1 = k1;
                }
            }

            // Taking again with the clamped amount refills intlist to match it. For example, n is
            // 64, but an ingredient that stacks to 16 makes i1 16.
            if (this.recipeFinder.tryTakeAmount(recipe, intlist, i1))
            {
                this.returnItemsToInventory(false);
                this.fillGrid(this.craftingGrid.getGridWidth(), this.craftingGrid.getGridHeight(), this.craftingGrid.getResultSlot(), recipe, intlist.iterator(), i1);
            }
        }
    }

    /**
     * Takes one ingredient id per slot even when it maps to an empty stack, so the iterator stays
     * in step with the slots. It then moves amount items one at a time.
     */
    @Override
    public void fillSlot(final Iterator<Integer> ingredients, final int slotIndex, final int amount, final int gridX, final int gridY)
    {
        final ItemSlotHandler slot = this.craftingGrid.getSlot(slotIndex);
        final ItemStack item = ItemStock.stackOf(ingredients.next());

        if (!item.isEmpty())
        {
            for (int n = 0; n < amount; ++n)
            {
                this.moveOneItem(slot, item);
            }
        }
    }

    /**
     * placeAll takes the full maxAmount. A usable grid takes its smallest non-empty stack plus
     * one: stacks of 3 and 5 give 4. If every grid slot is empty, j stays 64. Otherwise the result
     * is 1.
     */
    protected int getMaxFillAmount(final boolean placeAll, final int maxAmount, final boolean usable)
    {
        int j = 1;

        if (placeAll)
        {
            j = maxAmount;
        }
        else if (usable)
        {
            j = 64;

            for (int k = 0; k < this.craftingGrid.getGridWidth() * this.craftingGrid.getGridHeight() + 1; ++k)
            {
                if (k != this.craftingGrid.getResultSlot())
                {
                    ItemStack itemstack = this.craftingGrid.getSlot(k).getStack();

                    if (!itemstack.isEmpty() && j > itemstack.getCount())
                    {
                        j = itemstack.getCount();
                    }
                }
            }

            if (j < 64)
            {
                ++j;
            }
        }

        return j;
    }

    /**
     * If findMergeableSlot gives -1, nothing moves, so the slot can end up with fewer items than
     * fillSlot asked for.
     */
    protected void moveOneItem(final ItemSlotHandler slot, final ItemStack stack)
    {
        final int i = this.inventory.findMergeableSlot(stack);

        if (i != -1)
        {
            ItemStack itemstack = this.inventory.getItem(i).copy();

            if (!itemstack.isEmpty())
            {
                if (itemstack.getCount() > 1)
                {
                    this.inventory.removeItem(i, 1);
                }
                else
                {
                    this.inventory.removeItemNoUpdate(i);
                }

                itemstack.setCount(1);

                if (slot.getStack().isEmpty())
                {
                    slot.setStack(itemstack);
                }
                else
                {
                    slot.getStack().grow(1);
                }
            }
        }
    }

    // Checks whether the items currently in the grid would fit back into the inventory
    private boolean hasEnoughIngredients()
    {
        List<ItemStack> list = Lists.<ItemStack>newArrayList();
        // Free inventory slots available to grid stacks for which findSlotFor gives -1. Such
        // stacks are collected in list, and merged there when they fit.
        int i = this.countEmptySlots();

        for (int j = 0; j < this.craftingGrid.getGridWidth() * this.craftingGrid.getGridHeight() + 1; ++j)
        {
            if (j != this.craftingGrid.getResultSlot())
            {
                ItemStack itemstack = this.craftingGrid.getSlot(j).getStack().copy();

                if (!itemstack.isEmpty())
                {
                    int k = this.inventory.findSlotFor(itemstack);

                    // For example, with 2 empty slots, a third such stack that merges with neither
                    // collected one makes this return false.
                    if (k == -1 && list.size() <= i)
                    {
                        for (ItemStack existing : list)
                        {
                            if (existing.canStackWith(itemstack) && existing.getCount() != existing.getMaxStackSize() && existing.getCount() + itemstack.getCount() <= existing.getMaxStackSize())
                            {
                                existing.grow(itemstack.getCount());
                                itemstack.setCount(0);
                                break;
                            }
                        }

                        if (!itemstack.isEmpty())
                        {
                            if (list.size() >= i)
                            {
                                return false;
                            }

                            list.add(itemstack);
                        }
                    }
                    else if (k == -1)
                    {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private int countEmptySlots()
    {
        int i = 0;

        for (ItemStack itemstack : this.inventory.items)
        {
            if (itemstack.isEmpty())
            {
                ++i;
            }
        }

        return i;
    }
}
