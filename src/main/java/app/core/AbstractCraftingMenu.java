/*
 * Base for container menus built around a crafting grid. fillRecipe hands the recipe and player to
 * a RecipeFiller built over this menu. Subclasses supply the grid size, the slot layout, grid
 * clearing and the recipe checks that the filler can query.
 */
package app.core;

public abstract class AbstractCraftingMenu<C extends Container> extends AbstractContainerMenu {
   public AbstractCraftingMenu(MenuType<?> menuType, int containerId) {
      super(menuType, containerId);
   }

   public void fillRecipe(boolean quick, Condition<?> recipe, ServerPlayer player) {
      (new RecipeFiller<>(this)).fill(player, (Condition<C>) recipe, quick);
   }

   public abstract void handleSlotAction(ItemStock entry);

   public abstract void clearGrid();

   public abstract boolean canRecipeBeUsed(Condition<? super C> recipe);

   public abstract int getResultSlot();

   public abstract int getGridWidth();

   public abstract int getGridHeight();

   public abstract int getInputSlotCount();

   public abstract RecipeBookCategory getRecipeBook();

   public abstract boolean isInputSlot(int slot);
}
