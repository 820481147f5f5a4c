package app.core;

public class SuspiciousStewRecipe extends AbstractRegistryEntry {
   public SuspiciousStewRecipe(ResourceLocation id) {
      super(id);
   }

   /**
    * Needs exactly one brown mushroom, one red mushroom, one small flower and one bowl. A second
    * copy of any of them, or any other item, fails the match.
    */
   @Override
   public boolean matches(InventoryGrid grid, Level level) {
      boolean flag = false;
      boolean flag1 = false;
      boolean flag2 = false;
      boolean flag3 = false;

      for(int i = 0; i < grid.getSize(); ++i) {
         ItemStack itemstack = grid.getItem(i);
         if (!itemstack.isEmpty()) {
            if (itemstack.is(Blocks.brownMushroom.asItem()) && !flag2) {
               flag2 = true;
            } else if (itemstack.is(Blocks.redMushroom.asItem()) && !flag1) {
               flag1 = true;
            } else if (itemstack.is(ItemTags.SMALL_FLOWERS) && !flag) {
               flag = true;
            } else {
               if (!itemstack.is(Items.bowl) || flag3) {
                  return false;
               }

               flag3 = true;
            }
         }
      }

      return flag && flag2 && flag1 && flag3;
   }

   @Override
   public ItemStack assemble(InventoryGrid grid) {
      ItemStack itemstack = ItemStack.EMPTY;
      for(int i = 0; i < grid.getSize(); ++i) {
         ItemStack itemstack1 = grid.getItem(i);
         // The first small flower in slot order picks the effect.
         if (!itemstack1.isEmpty() && itemstack1.is(ItemTags.SMALL_FLOWERS)) {
            itemstack = itemstack1;
            break;
         }
      }

      ItemStack itemstack2 = new ItemStack(Items.suspiciousStew, 1);

      // A flower whose block is not a CostedEntry still yields stew, just without an effect.
      if (itemstack.getItem() instanceof PlaceableBlockItem && ((PlaceableBlockItem) itemstack.getItem()).getBlock2() instanceof CostedEntry) {
         CostedEntry flowerId = (CostedEntry) ((PlaceableBlockItem) itemstack.getItem()).getBlock2();
         EffectsFunction.addEffect(itemstack2, flowerId.getHolder(), flowerId.levelValue());
      }

      return itemstack2;
   }

   @Override
   public boolean isSameCell(int width, int height) {
      // Four ingredients need at least a 2x2 grid.
      return width >= 2 && height >= 2;
   }

   @Override
   public RecipeCategory<?> getCodec() {
      return RecipeCategory.SUSPICIOUS_STEW;
   }
}
