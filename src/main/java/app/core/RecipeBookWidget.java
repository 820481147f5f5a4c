/*
 * Lays out and draws a grid of recipe buttons for one group of recipes, and records which one the
 * player clicks. setup fills the state that render and mouseClicked use. It picks 4 columns for up
 * to 16 entries and 5 above that, nudges the grid back inside the given bounds, and builds one
 * button per entry, primary entries first. render draws a tiled background frame and then each
 * button. Each button cycles through the stacks of its ingredient slots using the shared
 * animationTime. A left click accepted by a button stores that button's recipe as the selected
 * one.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

public class RecipeBookWidget extends GuiComponent implements ScreenDrawer, Widget {
   public static final ResourceLocation RECIPE_BOOK_TEXTURE = new ResourceLocation("textures/gui/recipe_book.png");
   private static final int SMALL_GRID_COLUMNS = 4;
   private static final int LARGE_GRID_COLUMNS = 5;
   private static final float SCROLL_FACTOR = 0.375F;
   private final List<RecipeResultButton> widgets = Lists.newArrayList();
   private boolean visible;
   private int left;
   private int top;
   public Minecraft minecraft;
   private CriteriaSet recipeBook;
   @Nullable
   private Condition<?> selectedRecipe;
   /**
    * Sum of partial ticks over visible renders. Buttons divide it by a frame duration derived from
    * frameKey to choose which stack of a slot to show.
    */
   public float animationTime;
   /**
    * setup only ever sets this to true, never back to false. It chooses the button type and the
    * background row of each tile.
    */
   public boolean furnaceMode;
   /**
    * Computed once from keySeed in the static initializer; render masks it again to get the grid's
    * depth offset.
    */
   public static volatile long xorKey;
   public static volatile long keySeed = 833794491533377012L;

   public void setup(Minecraft minecraft, CriteriaSet recipeBook, int left, int top, int width, int height, float scale) {
      this.minecraft = minecraft;
      this.recipeBook = recipeBook;
      if (minecraft.player.containerMenu instanceof AbstractFurnaceMenu) {
         this.furnaceMode = true;
      }

      // The cast requires the open menu to be an AbstractCraftingMenu; any other type throws
      // ClassCastException here. When filtering is on, only primary (state true) entries are
      // shown.
      boolean craftingOpen = minecraft.player.getRecipeBook().isFiltering((AbstractCraftingMenu)minecraft.player.containerMenu);
      List<Condition<?>> primary = recipeBook.filterItemsByState(true);
      List<Condition<?>> secondary = craftingOpen ? Collections.emptyList() : recipeBook.filterItemsByState(false);
      int primarySize = primary.size();
      int totalCount = primarySize + secondary.size();
      // 16 entries fit a 4x4 grid, and from 17 on the grid widens to 5 columns. For example, 17
      // entries give 5 columns and ceil(17 / 5) = 4 rows.
      int columns = totalCount <= 16 ? 4 : 5;
      int rows = (int)Math.ceil((float)totalCount / columns);
      this.left = left;
      this.top = top;
      int slotSize = 25;
      // The right edge counts at most one row's worth of 25-pixel cells, so 3 entries make the
      // grid only 3 cells wide. The allowed edge is 50 pixels past width.
      float gridRight = (float)(this.left + Math.min(totalCount, columns) * 25);
      float maxRight = (float)(width + 50);
      if (gridRight > maxRight) {
         // Shifts left by the overflow rounded up to a multiple of scale. With an overflow of 7 and
         // a scale of 2, it shifts by 8.
         this.left -= scale * MathHelper.ceil((gridRight - maxRight) / scale);
      }

      float gridBottom = (float)(this.top + rows * 25);
      float maxBottom = (float)(height + 50);
      // The bottom clamp works like the right one: it moves the grid up by the overflow rounded up
      // to a multiple of scale. The compound assignment narrows the float product back to int.
      if (gridBottom > maxBottom) {
         this.top -= scale * MathHelper.ceil((gridBottom - maxBottom) / scale);
      }

      float topValue = (float)this.top;
      float minTop = (float)(height - 100);
      // This moves the grid down when it sits above height - 100, since the difference is
      // negative. With top 40, a minimum of 50 and scale 2, the step is ceil(-5) = -5, so top
      // moves down by 10, to 50.
      if (topValue < minTop) {
         this.top -= scale * MathHelper.ceil((topValue - minTop) / scale);
      }

      this.visible = true;
      // Old buttons are dropped so that a repeated setup replaces the grid instead of adding to
      // it.
      this.widgets.clear();

      for(int index = 0; index < totalCount; ++index) {
         boolean primaryItem = index < primarySize;
         Condition<?> condition = primaryItem ? (Condition)primary.get(index) : (Condition)secondary.get(index - primarySize);
         // Entries fill the grid row by row. With 5 columns, index 7 is column 2, row 1, so it
         // lands at left + 54, top + 30.
         int x = this.left + 4 + 25 * (index % columns);
         int y = this.top + 5 + 25 * (index / columns);
         // Furnace mode builds preview buttons, which show a single slot instead of a 3x3
         // ingredient grid.
         if (this.furnaceMode) {
            this.widgets.add(new PreviewRecipeButton(x, y, (Condition<?>) condition, primaryItem));
         } else {
            this.widgets.add(new RecipeResultButton(x, y, (Condition<?>) condition, primaryItem));
         }
      }

      // The previous selection is cleared, so getSelectedRecipe returns null until the next
      // accepted click.
      this.selectedRecipe = null;
   }

   @Override
   public boolean changeFocus(boolean focused) {
      return false;
   }

   public CriteriaSet getRecipeBook() {
      return this.recipeBook;
   }

   @Nullable
   public Condition<?> getSelectedRecipe() {
      return this.selectedRecipe;
   }

   @Override
   public boolean mouseClicked(double mouseX, double mouseY, int button) {
      if (button != 0) {
         return false;
      } else {
         Iterator iterator = this.widgets.iterator();

         RecipeResultButton recipeResultButton;
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            recipeResultButton = (RecipeResultButton)iterator.next();
         } while(!recipeResultButton.mouseClicked(mouseX, mouseY, button));

         this.selectedRecipe = recipeResultButton.recipe;
         return true;
      }
   }

   @Override
   public boolean onMouseHover(double mouseX, double mouseY) {
      return false;
   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      if (this.visible) {
         this.animationTime += partialTick;
         RenderSystem.enableBlend();
         RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
         RenderSystem.setShaderTexture(0, RECIPE_BOOK_TEXTURE);
         poseStack.pushPose();
         // Shifts the whole grid in depth by an amount derived from xorKey. The pose is pushed
         // first, so popPose at the end undoes the shift.
         poseStack.translate(0.0D, 0.0D, Double.longBitsToDouble(xorKey ^ 0x157d74a82df35020L));
         // Uses the same 16-entry threshold as setup, so the frame matches the button layout.
         // Capping the columns at the button count keeps a 3-entry frame 3 cells wide.
         int gridColumns = this.widgets.size() <= 16 ? 4 : 5;
         int columns = Math.min(this.widgets.size(), gridColumns);
         int rows = MathHelper.ceil((float)this.widgets.size() / gridColumns);
         int i = 24;
         int borderSize = 4;
         int textureU = 82;
         int textureV = 208;
         // The frame is cut from the recipe book texture starting at (82, 208): a 4-pixel border
         // around a 24-pixel cell.
         this.drawBackground(poseStack, columns, rows, 24, 4, 82, 208);
         // Blending is on only for the background; the buttons render with it off.
         RenderSystem.disableBlend();
         Iterator iterator = this.widgets.iterator();

         while(iterator.hasNext()) {
            RecipeResultButton recipeResultButton = (RecipeResultButton)iterator.next();
            recipeResultButton.render(poseStack, mouseX, mouseY, partialTick);
         }

         poseStack.popPose();
      }
   }

   /**
    * Tiles a resizable frame from one source cell. It draws the four corners, a top and bottom
    * edge piece per column, and per cell a fill with right and bottom seam strips. The left and
    * right edge strips are drawn only in the first and last column. The source holds border, cell,
    * border, so textureU + cellSize + borderSize addresses the far border. With 2 columns and the
    * defaults, the right corners start at left + 2*4 + 2*24 = left + 56.
    */
   private void drawBackground(PoseStack poseStack, int columns, int rows, int cellSize, int borderSize, int textureU, int textureV) {
      this.drawTexture(poseStack, this.left, this.top, textureU, textureV, borderSize, borderSize);
      this.drawTexture(poseStack, this.left + borderSize * 2 + columns * cellSize, this.top, textureU + cellSize + borderSize, textureV, borderSize, borderSize);
      this.drawTexture(poseStack, this.left, this.top + borderSize * 2 + rows * cellSize, textureU, textureV + cellSize + borderSize, borderSize, borderSize);
      this.drawTexture(poseStack, this.left + borderSize * 2 + columns * cellSize, this.top + borderSize * 2 + rows * cellSize, textureU + cellSize + borderSize, textureV + cellSize + borderSize, borderSize, borderSize);

      for(int column = 0; column < columns; ++column) {
         this.drawTexture(poseStack, this.left + borderSize + column * cellSize, this.top, textureU + borderSize, textureV, cellSize, borderSize);
         this.drawTexture(poseStack, this.left + borderSize + (column + 1) * cellSize, this.top, textureU + borderSize, textureV, borderSize, borderSize);

         for(int row = 0; row < rows; ++row) {
            if (column == 0) {
               this.drawTexture(poseStack, this.left, this.top + borderSize + row * cellSize, textureU, textureV + borderSize, borderSize, cellSize);
               this.drawTexture(poseStack, this.left, this.top + borderSize + (row + 1) * cellSize, textureU, textureV + borderSize, borderSize, borderSize);
            }

            this.drawTexture(poseStack, this.left + borderSize + column * cellSize, this.top + borderSize + row * cellSize, textureU + borderSize, textureV + borderSize, cellSize, cellSize);
            this.drawTexture(poseStack, this.left + borderSize + (column + 1) * cellSize, this.top + borderSize + row * cellSize, textureU + borderSize, textureV + borderSize, borderSize, cellSize);
            this.drawTexture(poseStack, this.left + borderSize + column * cellSize, this.top + borderSize + (row + 1) * cellSize, textureU + borderSize, textureV + borderSize, cellSize, borderSize);
            // This piece is placed one pixel up and left and is one pixel larger, so the junction
            // of the right and bottom seams is covered by both.
            this.drawTexture(poseStack, this.left + borderSize + (column + 1) * cellSize - 1, this.top + borderSize + (row + 1) * cellSize - 1, textureU + borderSize, textureV + borderSize, borderSize + 1, borderSize + 1);
            if (column == columns - 1) {
               this.drawTexture(poseStack, this.left + borderSize * 2 + columns * cellSize, this.top + borderSize + row * cellSize, textureU + cellSize + borderSize, textureV + borderSize, borderSize, cellSize);
               this.drawTexture(poseStack, this.left + borderSize * 2 + columns * cellSize, this.top + borderSize + (row + 1) * cellSize, textureU + cellSize + borderSize, textureV + borderSize, borderSize, borderSize);
            }
         }

         this.drawTexture(poseStack, this.left + borderSize + column * cellSize, this.top + borderSize * 2 + rows * cellSize, textureU + borderSize, textureV + cellSize + borderSize, cellSize, borderSize);
         this.drawTexture(poseStack, this.left + borderSize + (column + 1) * cellSize, this.top + borderSize * 2 + rows * cellSize, textureU + borderSize, textureV + cellSize + borderSize, borderSize, borderSize);
      }

   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public boolean isVisible() {
      return this.visible;
   }

   static {
      // Runs once at class load, so a later change to keySeed does not change xorKey.
      xorKey = keySeed ^ 0x5e8a0f040e756dd4L;
   }

   /**
    * A 24x24 grid entry: a background tile plus small item icons for its recipe.
    */
   class RecipeResultButton extends AbstractButton implements SlotFiller<Ingredient> {
      public final Condition<?> recipe;
      private final boolean hasBorder;
      protected final List<IngredientSlot> slots = Lists.newArrayList();
      public static volatile long positionKey;
      public static volatile long iconKey;
      public static volatile long scaleKey;
      public static volatile long frameKey;

      /**
       * The size passed to super is overwritten to 24x24. populateSlots is called from this
       * constructor, so an override runs before the subclass's own fields are initialised.
       */
      public RecipeResultButton(int x, int y, Condition<?> recipe, boolean hasBorder) {
         super(x, y, 200, 20, LiteralText2.EMPTY);
         this.width = 24;
         this.height = 24;
         this.recipe = recipe;
         this.hasBorder = hasBorder;
         this.populateSlots(recipe);
      }

      protected void populateSlots(Condition<?> recipe) {
         // Passes a 3x3 layout and the recipe's ingredient iterator to fillGrid. fillSlot below
         // reads one ingredient from the iterator it is given on each call.
         this.fillGrid(3, 3, -1, recipe, recipe.getFlags().iterator(), 0);
      }

      @Override
      public void updateNarration(MessageSink2 narration) {
         this.appendNarration(narration);
      }

      @Override
      public void fillSlot(Iterator<Ingredient> stacks, int index, int i, int x, int y) {
         ItemStack[] stacks1 = (stacks.next()).getItems();
         if (stacks1.length != 0) {
            this.slots.add(new IngredientSlot(3 + y * 7, 3 + x * 7, stacks1));
         }

      }

      @Override
      public void renderWidget(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
         RenderSystem.setShaderTexture(0, RecipeBookWidget.RECIPE_BOOK_TEXTURE);
         int textureX = 152;
         if (!this.hasBorder) {
            textureX += 26;
         }

         int textureY = RecipeBookWidget.this.furnaceMode ? 130 : 78;
         if (this.isHovered()) {
            textureY += 26;
         }

         this.drawTexture(poseStack, this.x, this.y, textureX, textureY, this.width, this.height);
         PoseStack modelViewStack = RenderSystem.getModelViewStack();
         modelViewStack.pushPose();
         // Insets all slots 2 pixels into the tile; the depth comes from positionKey masked with
         // the same constant as the other keys.
         modelViewStack.translate(this.x + 2, this.y + 2, Double.longBitsToDouble(positionKey ^ 0xd6c200e52ef3e077L));
         Iterator iterator = this.slots.iterator();

         while(iterator.hasNext()) {
            IngredientSlot slot = (IngredientSlot)iterator.next();
            modelViewStack.pushPose();
            modelViewStack.translate(slot.x, slot.y, 0.0D);
            modelViewStack.scale(Float.intBitsToFloat((int)(iconKey ^ 0xd6c200e52ef3e077L)), Float.intBitsToFloat((int)(iconKey ^ 0xd6c200e52ef3e077L)), 1.0F);
            modelViewStack.translate(Double.longBitsToDouble(scaleKey ^ 0xd6c200e52ef3e077L), Double.longBitsToDouble(scaleKey ^ 0xd6c200e52ef3e077L), 0.0D);
            // Pose changes reach item rendering only after applyModelViewMatrix. The index is
            // floor(animationTime / frame) mod the stack count, so with 3 stacks and 7 elapsed
            // frames it shows stacks[1]. fillSlot stores only non-empty arrays, which keeps the
            // divisor non-zero.
            RenderSystem.applyModelViewMatrix();
            // Cycles through the slot's stacks over time.
            RecipeBookWidget.this.minecraft.getItemRenderer().renderAndDecorateItem(slot.stacks[MathHelper.floor(RecipeBookWidget.this.animationTime / Float.intBitsToFloat((int)(frameKey ^ 0xd6c200e52ef3e077L))) % slot.stacks.length], 0, 0);
            modelViewStack.popPose();
         }

         modelViewStack.popPose();
         // Applied again after the last pop so that later drawing uses the restored matrix.
         RenderSystem.applyModelViewMatrix();
      }

      /**
       * One icon position in the button, holding the alternative stacks it cycles through.
       */
      protected class IngredientSlot {
         public final ItemStack[] stacks;
         public final int x;
         public final int y;

         public IngredientSlot(int x, int y, ItemStack[] stacks) {
            this.x = x;
            this.y = y;
            // The array is kept as given, not copied.
            this.stacks = stacks;
         }
      }

      static {
         // Fixed values; renderWidget masks each with one shared constant before use.
         frameKey = -2971811818701070217L;
         scaleKey = 1648881397906268279L;
         iconKey = -2971811820291760009L;
         positionKey = -7593842043597365129L;
      }
   }

   /**
    * Furnace-mode entry that shows one slot at (10, 10) with the first ingredient's stacks.
    */
   class PreviewRecipeButton extends RecipeResultButton {
      public PreviewRecipeButton(int x, int y, Condition<?> recipe, boolean hasBorder) {
         super(x, y, recipe, hasBorder);
      }

      @Override
      protected void populateSlots(Condition<?> recipe) {
         // get(0) needs the recipe to have at least one ingredient. Unlike fillSlot, this keeps an
         // empty stack array.
         ItemStack[] stacks = recipe.getFlags().get(0).getItems();
         this.slots.add(new RecipeResultButton.IngredientSlot(10, 10, stacks));
      }
   }
}
