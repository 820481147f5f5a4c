/*
 * Shaped 3x3 recipe with a filled map in the centre and paper in the other eight cells. After the
 * shape check, matches loads the map's saved data and rejects maps with no data, maps with
 * structure decorations, and maps already at scale 4 or more. assemble returns a one-item copy of
 * the first filled map, tagged with map_scale_direction set to 1.
 */
package app.core;

public class MapExtendingRecipe extends ShapedRecipeBase {

   public MapExtendingRecipe(ResourceLocation pId) {
      // Nine ingredients follow Ingredient.EMPTY, with the filled map in fifth place, the centre
      // of the 3x3 layout.
      super(pId, "", 3, 3, DefaultedList.of(Ingredient.EMPTY, Ingredient.of(Items.paper), Ingredient.of(Items.paper), Ingredient.of(Items.paper), Ingredient.of(Items.paper), Ingredient.of(Items.filledMap), Ingredient.of(Items.paper), Ingredient.of(Items.paper), Ingredient.of(Items.paper), Ingredient.of(Items.paper)), new ItemStack(Items.map));
   }

   @Override
   public boolean matches(InventoryGrid pInv, Level pLevel) {
      if (!super.matches(pInv, pLevel)) {
         return false;
      } else {
         ItemStack itemstack = ItemStack.EMPTY;

         // The loop condition also checks itemstack.isEmpty(), so the search stops at the first
         // filled map.
         for (int i = 0; i < pInv.getSize() && itemstack.isEmpty(); ++i) {
            ItemStack stack = pInv.getItem(i);
            if (stack.is(Items.filledMap)) {
               itemstack = stack;
            }
         }

         if (itemstack.isEmpty()) {
            return false;
         } else {
            MapSavedData mapitemsaveddata = MapItem.getSavedData(itemstack, pLevel);
            if (mapitemsaveddata == null) {
               return false;
            } else if (mapitemsaveddata.hasStructureDecoration()) {
               return false;
            } else {
               // Only scales 0 to 3 pass; a map at scale 4 is refused.
               return mapitemsaveddata.scale < 4;
            }
         }
      }
   }

   @Override
   public ItemStack assemble(InventoryGrid pInv) {
      ItemStack itemstack = ItemStack.EMPTY;

      // The same first-map search as in matches, so assemble relies on matches having found a map.
      for (int i = 0; i < pInv.getSize() && itemstack.isEmpty(); ++i) {
         ItemStack stack = pInv.getItem(i);
         if (stack.is(Items.filledMap)) {
            itemstack = stack;
         }
      }

      itemstack = itemstack.copy();
      itemstack.setCount(1);
      // The recipe leaves the scale itself unchanged; it only sets map_scale_direction to 1 on the
      // copy.
      itemstack.getOrCreateTag().setInt("map_scale_direction", 1);
      return itemstack;
   }

   @Override
   public boolean isDynamic() {
      return true;
   }

   @Override
   public RecipeCategory<?> getCodec() {
      return RecipeCategory.MAP_EXTENDING;
   }
}
