/*
 * A special crafting recipe that turns a full 3x3 grid into 8 tipped arrows. The grid must hold a
 * lingering potion in the centre and arrows in all eight other cells. matches checks that layout,
 * and assemble copies the potion and its custom effects from the centre cell onto the new arrows.
 */
package app.core;

public class TippedArrowRecipe extends AbstractRegistryEntry {
   public TippedArrowRecipe(ResourceLocation id) {
      super(id);
   }

   @Override
   public boolean matches(InventoryGrid grid, Level level) {
      if (grid.getWidth() == 3 && grid.getHeight() == 3) {
         for(int i = 0; i < grid.getWidth(); ++i) {
            for(int j = 0; j < grid.getHeight(); ++j) {
               // Cell (i, j) is stored at index i + j * width, so the centre (1, 1) is index 4 in
               // a 3-wide grid.
               ItemStack itemstack = grid.getItem(i + j * grid.getWidth());
               // Any empty cell fails the match, because every one of the nine slots must be
               // filled.
               if (itemstack.isEmpty()) {
                  return false;
               }

               if (i == 1 && j == 1) {
                  if (!itemstack.is(Items.lingeringPotion)) {
                     return false;
                  }
               } else if (!itemstack.is(Items.arrow)) {
                  return false;
               }
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public ItemStack assemble(InventoryGrid grid) {
      // Reads the centre cell directly: 1 + width equals index 4 when width is 3.
      ItemStack itemstack = grid.getItem(1 + grid.getWidth());
      if (!itemstack.is(Items.lingeringPotion)) {
         return ItemStack.EMPTY;
      } else {
         // Builds one stack of 8 and copies both the base potion and any custom effects from the
         // centre potion.
         ItemStack arrows = new ItemStack(Items.tippedArrow, 8);
         PotionUtils.setPotion(arrows, PotionUtils.getPotion(itemstack));
         PotionUtils.setCustomEffects(arrows, PotionUtils.getCustomEffects(itemstack));
         return arrows;
      }
   }

   @Override
   public boolean isSameCell(int width, int height) {
      // Returns true for any grid at least 2 by 2, even though matches accepts only 3 by 3.
      return width >= 2 && height >= 2;
   }

   @Override
   public RecipeCategory<?> getCodec() {
      return RecipeCategory.TIPPED_ARROW;
   }
}
