/*
 * Crafting recipe for suspicious stew. matches accepts a grid that holds exactly one brown
 * mushroom, one red mushroom, one small flower and one bowl, with every other slot empty. assemble
 * makes one stew and adds the effect tied to the first small flower it finds.
 */
package app.core;

public class SuspiciousStewRecipe extends AbstractRegistryEntry {
   public SuspiciousStewRecipe(ResourceLocation id) {
      super(id);
   }

   @Override
   public boolean matches(InventoryGrid grid, Level level) {
      boolean hasFlower = false;
      boolean hasRedMushroom = false;
      boolean hasBrownMushroom = false;
      boolean hasBowl = false;

      for(int i = 0; i < grid.getSize(); ++i) {
         ItemStack itemstack = grid.getItem(i);
         if (!itemstack.isEmpty()) {
            // Each ingredient is claimed only once. A second copy falls through to the bowl check
            // and fails: two red mushrooms return false at the second one.
            if (itemstack.is(Blocks.brownMushroom.asItem()) && !hasBrownMushroom) {
               hasBrownMushroom = true;
            } else if (itemstack.is(Blocks.redMushroom.asItem()) && !hasRedMushroom) {
               hasRedMushroom = true;
            } else if (itemstack.is(ItemTags.SMALL_FLOWERS) && !hasFlower) {
               hasFlower = true;
            } else {
               // Any item that is not one of the four, or a second bowl, rejects the grid at once.
               if (!itemstack.is(Items.bowl) || hasBowl) {
                  return false;
               }

               hasBowl = true;
            }
         }
      }

      // A grid missing any of the four, such as one with no bowl, fails here.
      return hasFlower && hasBrownMushroom && hasRedMushroom && hasBowl;
   }

   @Override
   public ItemStack assemble(InventoryGrid grid) {
      ItemStack itemstack = ItemStack.EMPTY;
      for(int i = 0; i < grid.getSize(); ++i) {
         ItemStack slotStack = grid.getItem(i);
         // Takes the first small flower in slot order. If none is found, the stack stays EMPTY.
         if (!slotStack.isEmpty() && slotStack.is(ItemTags.SMALL_FLOWERS)) {
            itemstack = slotStack;
            break;
         }
      }

      ItemStack stew = new ItemStack(Items.suspiciousStew, 1);

      // An effect is added only when the flower's item places a block that is a CostedEntry. That
      // block supplies the effect and the level value passed along with it; any other flower gives
      // a plain stew.
      if (itemstack.getItem() instanceof PlaceableBlockItem && ((PlaceableBlockItem) itemstack.getItem()).getBlock2() instanceof CostedEntry) {
         CostedEntry flowerId = (CostedEntry) ((PlaceableBlockItem) itemstack.getItem()).getBlock2();
         EffectsFunction.addEffect(stew, flowerId.getHolder(), flowerId.levelValue());
      }

      return stew;
   }

   @Override
   public boolean isSameCell(int width, int height) {
      // Needs a grid of at least 2 by 2 to hold the four ingredients.
      return width >= 2 && height >= 2;
   }

   @Override
   public RecipeCategory<?> getCodec() {
      return RecipeCategory.SUSPICIOUS_STEW;
   }
}
