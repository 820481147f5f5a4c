/*
 * Shapeless recipe that recolours a shulker box. Exactly one shulker-box item plus exactly one
 * KindedInteraction item, in any slots, make a match. The result is the box item for that item's
 * kind, carrying a copy of the original box's tag.
 */
package app.core;

public class ShulkerBoxDyeRecipe extends ShapelessRecipe {
   public ShulkerBoxDyeRecipe(ResourceLocation id) {
      super(id);
   }

	/**
	 * Any other non-empty item rejects at once, and a second box or second dye rejects as soon as
	 * it is counted; an empty grid fails the final check.
	 */
	@Override
public boolean matches(InventoryGrid inv, Level worldIn) {
      int boxCount = 0;
      int dyeCount = 0;

      for(int slot = 0; slot < inv.getSize(); ++slot) {
         ItemStack stack = inv.getItem(slot);
         if (!stack.isEmpty()) {
            if (Block2.byItem(stack.getItem()) instanceof ShulkerBoxBlock) {
               ++boxCount;
            } else {
               if (!(stack.getItem() instanceof KindedInteraction)) {
                  return false;
               }

               ++dyeCount;
            }

            if (dyeCount > 1 || boxCount > 1) {
               return false;
            }
         }
      }

      return boxCount == 1 && dyeCount == 1;
   }

	@Override
public ItemStack assemble(InventoryGrid inv) {
      ItemStack box = ItemStack.EMPTY;
      // WHITE_DYE is only the starting value; the loop replaces it whenever a KindedInteraction
      // item is present.
      KindedInteraction dye = (KindedInteraction)Items.WHITE_DYE;

      for(int slot = 0; slot < inv.getSize(); ++slot) {
         ItemStack stack = inv.getItem(slot);
         if (!stack.isEmpty()) {
            Item item = stack.getItem();
            if (Block2.byItem(item) instanceof ShulkerBoxBlock) {
               box = stack;
            } else if (item instanceof KindedInteraction) {
               dye = (KindedInteraction)item;
            }
         }
      }

      ItemStack result = ShulkerBoxBlock.getItemStackForColor(dye.getKind());
      if (box.hasTag()) {
         result.setTag(box.getTag().copy());
      }

      return result;
   }

	@Override
public boolean canCraftInDimensions(int width, int height) {
      // Two slots are the fewest that can hold one box and one dye.
      return width * height >= 2;
   }

	@Override
	public RecipeCategory<?> getCodec() {
      return RecipeCategory.SHULKER_BOX_COLORING;
   }
}
