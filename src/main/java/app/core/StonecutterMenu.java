/*
 * Runs the stonecutter screen: one input slot, one output slot and the player's 36 inventory
 * slots, with the selected recipe index kept in a data slot. Changing the input item reloads the
 * matching stonecutting recipes and clears the selection. A button click picks a recipe and fills
 * the output. Taking the output uses up one input item and rebuilds the output from the same
 * recipe. quickMoveStack routes shift-clicks between the input slot, the main inventory and the
 * hotbar. Closing the menu hands the input back through the access context.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;

public class StonecutterMenu extends AbstractContainerMenu {
   public static final int INPUT_SLOT_INDEX = 0;
   public static final int RESULT_SLOT_INDEX = 1;

   /**
    * Menu indices 2 to 28 are the 27 main-inventory slots and 29 to 37 are the hotbar. The END
    * values are exclusive upper bounds passed to moveItemStackTo.
    */
   private static final int INVENTORY_START = 2;
   private static final int MAIN_INVENTORY_END = 29;
   private static final int HOTBAR_START = 29;
   private static final int INVENTORY_END = 38;

   private final ContextLookup access;
   private final DataSlot recipeSelection = DataSlot.standalone();
   private final Level level;
   /**
    * setupResults replaces this list rather than refilling it, so a list obtained earlier from
    * getRecipeList can go stale once the input item changes.
    */
   private List<StonecutterRecipe> recipes = Lists.newArrayList();
   /**
    * A copy of the last input seen, used only to compare item types in slotsChanged.
    */
   private ItemStack inputStack = ItemStack.EMPTY;

   /**
    * Holds the game time of the last take sound, so taking several results in one tick plays the
    * sound once.
    */
   public long lastSoundTime;
   public final ItemSlotHandler inputSlot;
   public final ItemSlotHandler resultSlot;
   /**
    * Runs after every input change; the no-op default lets the menu work before any listener is
    * set.
    */
   public Runnable updateListener = () -> {
   };
   public final Container inputContainer = new SlotContainer(1) {
      @Override
      public void setChanged() {
         // Order matters here: slotsChanged recomputes the recipes before the listener runs, so
         // the listener sees the updated list.
         super.setChanged();
         StonecutterMenu.this.slotsChanged(this);
         StonecutterMenu.this.updateListener.run();
      }
   };
   public final SingleSlotContainer resultContainer = new SingleSlotContainer();

   public StonecutterMenu(int containerId, PlayerInventory inventory) {
      this(containerId, inventory, ContextLookup.NULL);
   }

   public StonecutterMenu(int containerId, PlayerInventory inventory, final ContextLookup access) {
      super(MenuType.STONECUTTER, containerId);
      this.access = access;
      this.level = inventory.owner.level;
      // These two slots are added first and second, which gives them menu indices 0 and 1, the
      // values INPUT_SLOT_INDEX and RESULT_SLOT_INDEX name.
      this.inputSlot = this.addSlot(new ItemSlotHandler(this.inputContainer, INPUT_SLOT_INDEX, 20, 33));
      this.resultSlot = this.addSlot(new ItemSlotHandler(this.resultContainer, RESULT_SLOT_INDEX, 143, 33) {
         @Override
         public boolean canPlace(ItemStack stack) {
            return false;
         }

         @Override
         public void onTakeItem(PlayerEntity player, ItemStack stack) {
            stack.onCraftedBy(player.level, player, stack.getCount());
            StonecutterMenu.this.resultContainer.releaseTarget(player);
            // The output is rebuilt only when an input item was actually removed. If the input is
            // already empty, the output is left as it is.
            if (!StonecutterMenu.this.inputSlot.takeStack(1).isEmpty()) {
               StonecutterMenu.this.updateResultSlot();
            }

            access.ifPresent((level, pos) -> {
               long gameTime = level.getGameTime();
               if (StonecutterMenu.this.lastSoundTime != gameTime) {
                  level.playSound(null, pos, SoundEvents.takeResultSound, SoundSource.BLOCKS, 1.0F, 1.0F);
                  StonecutterMenu.this.lastSoundTime = gameTime;
               }

            });
            super.onTakeItem(player, stack);
         }
      });

      // Main rows use inventory indices 9 to 35 in a 3 by 9 grid at 18-pixel spacing. For example,
      // row 1, column 2 is index 2 + 9 + 9 = 20, drawn at x 44, y 102.
      for (int i = 0; i < 3; ++i) {
         for (int j = 0; j < 9; ++j) {
            this.addSlot(new ItemSlotHandler(inventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
         }
      }

      // Hotbar inventory indices 0 to 8 form one row at y 142. Because they are added after the
      // main rows, they take menu indices 29 to 37.
      for (int k = 0; k < 9; ++k) {
         this.addSlot(new ItemSlotHandler(inventory, k, 8 + k * 18, 142));
      }

      this.addDataSlot(this.recipeSelection);
   }

   public int getSelectedRecipeIndex() {
      return this.recipeSelection.get();
   }

   public List<StonecutterRecipe> getRecipeList() {
      return this.recipes;
   }

   public int getRecipeCount() {
      return this.recipes.size();
   }

   public boolean hasRecipes() {
      return this.inputSlot.hasStack() && !this.recipes.isEmpty();
   }

   @Override
   public boolean stillValid(PlayerEntity player) {
      return stillValid(this.access, player, Blocks.stonecutter);
   }

   @Override
   public boolean clickMenuButton(PlayerEntity player, int id) {
      // The button id is read as a recipe index. Out-of-range ids leave the selection unchanged,
      // but true is still returned.
      if (this.isValidRecipeIndex(id)) {
         this.recipeSelection.set(id);
         this.updateResultSlot();
      }

      return true;
   }

   private boolean isValidRecipeIndex(int index) {
      return index >= 0 && index < this.recipes.size();
   }

   @Override
   public void slotsChanged(Container container) {
      ItemStack stack = this.inputSlot.getStack();
      // Only a change of item type resets the recipes. A count change of the same item keeps both
      // the list and the selection, so taking one of five stone leaves the chosen recipe in place.
      if (!stack.is(this.inputStack.getItem())) {
         this.inputStack = stack.copy();
         this.setupResults(container, stack);
      }

   }

   private void setupResults(Container container, ItemStack stack) {
      this.recipes.clear();
      // -1 marks no selection, which isValidRecipeIndex rejects, so the output stays empty until a
      // recipe button is clicked.
      this.recipeSelection.set(-1);
      this.resultSlot.setStack(ItemStack.EMPTY);
      if (!stack.isEmpty()) {
         // An empty input keeps the cleared list, so hasRecipes then returns false.
         this.recipes = this.level.getRecipeManager().getRecipesFor(RecipeType.STONECUTTING, container, this.level);
      }

   }

   public void updateResultSlot() {
      if (!this.recipes.isEmpty() && this.isValidRecipeIndex(this.recipeSelection.get())) {
         StonecutterRecipe recipe = this.recipes.get(this.recipeSelection.get());
         // The result container is given the recipe before the assembled stack is placed in the
         // output slot.
         this.resultContainer.setTarget(recipe);
         this.resultSlot.setStack(recipe.assemble(this.inputContainer));
      } else {
         this.resultSlot.setStack(ItemStack.EMPTY);
      }

      this.broadcastChanges();
   }

   @Override
   public MenuType<?> getType() {
      return MenuType.STONECUTTER;
   }

   public void setUpdateListener(Runnable listener) {
      this.updateListener = listener;
   }

   @Override
   public boolean canTakeItemForPickAll(ItemStack stack, ItemSlotHandler slot) {
      // Prevents double-click collection from pulling items out of the output slot.
      return slot.container != this.resultContainer && super.canTakeItemForPickAll(stack, slot);
   }

   @Override
   public ItemStack quickMoveStack(PlayerEntity player, int index) {
      ItemStack result = ItemStack.EMPTY;
      ItemSlotHandler slot = this.slots.get(index);
      if (slot != null && slot.hasStack()) {
         ItemStack stack = slot.getStack();
         Item item = stack.getItem();
         result = stack.copy();
         // The output's onCraftedBy fires once for the whole stack, and then the stack is moved
         // anywhere into the player's slots, menu indices 2 to 37.
         if (index == RESULT_SLOT_INDEX) {
            item.onCraftedBy(stack, player.level, player);
            if (!this.moveItemStackTo(stack, INVENTORY_START, INVENTORY_END, true)) {
               return ItemStack.EMPTY;
            }

            slot.syncSize(stack, result);
         } else if (index == INPUT_SLOT_INDEX) {
            if (!this.moveItemStackTo(stack, INVENTORY_START, INVENTORY_END, false)) {
               return ItemStack.EMPTY;
            }
         } else if (this.level.getRecipeManager().getRecipeFor(RecipeType.STONECUTTING, new SlotContainer(new ItemStack[]{stack}), this.level).isPresent()) {
            if (!this.moveItemStackTo(stack, INPUT_SLOT_INDEX, RESULT_SLOT_INDEX, false)) {
               return ItemStack.EMPTY;
            }
         } else if (index >= INVENTORY_START && index < MAIN_INVENTORY_END) {
            if (!this.moveItemStackTo(stack, MAIN_INVENTORY_END, INVENTORY_END, false)) {
               return ItemStack.EMPTY;
            }
         } else if (index >= HOTBAR_START && index < INVENTORY_END && !this.moveItemStackTo(stack, INVENTORY_START, MAIN_INVENTORY_END, false)) {
            return ItemStack.EMPTY;
         }

         if (stack.isEmpty()) {
            slot.setStack(ItemStack.EMPTY);
         }

         slot.setChanged();
         // An unchanged count means nothing moved, and returning the empty stack reports that no
         // transfer happened.
         if (stack.getCount() == result.getCount()) {
            return ItemStack.EMPTY;
         }

         // For the output slot this also uses up one input item and may play the take sound.
         slot.onTakeItem(player, stack);
         this.broadcastChanges();
      }

      // The returned stack is the copy taken before any moving.
      return result;
   }

   @Override
   public void removed(PlayerEntity player) {
      super.removed(player);
      this.resultContainer.removeItemNoUpdate(1);
      // The input is handed back to the player only when access supplies a level and position.
      this.access.ifPresent((level, pos) -> {
         this.clearContainer(player, this.inputContainer);
      });
   }
}
