/*
 * Shapeless recipe that adds fade colors to a firework star. matches accepts a grid holding
 * exactly one star and at least one item whose Item implements KindedInteraction. assemble copies
 * the star and writes the firework color of each such item into the star's Explosion sub-tag.
 * assemble does not repeat the checks: if it finds no star or no color, it returns an empty stack.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;

public class FireworkStarFadeRecipe extends ShapelessRecipe {

   private static final Ingredient STAR_INGREDIENT = Ingredient.of(Items.fireworkStar);

   public FireworkStarFadeRecipe(ResourceLocation pId) {
      super(pId);
   }

   @Override
   public boolean matches(InventoryGrid pInv, Level pLevel) {
      boolean hasDye = false;
      boolean hasStar = false;

      for (int i = 0; i < pInv.getSize(); ++i) {
         ItemStack itemstack = pInv.getItem(i);
         if (!itemstack.isEmpty()) {
            if (itemstack.getItem() instanceof KindedInteraction) {
               hasDye = true;
            } else {
               if (!STAR_INGREDIENT.test(itemstack)) {
                  return false;
               }

               if (hasStar) {
                  return false;
               }

               hasStar = true;
            }
         }
      }

      return hasStar && hasDye;
   }

   @Override
   public ItemStack assemble(InventoryGrid pInv) {
      // Holds one color per KindedInteraction slot, in slot order, with duplicates kept.
      List<Integer> list = Lists.newArrayList();
      ItemStack itemstack = null;

      for (int i = 0; i < pInv.getSize(); ++i) {
         ItemStack slotStack = pInv.getItem(i);
         Item item = slotStack.getItem();
         if (item instanceof KindedInteraction) {
            KindedInteraction dyeitem = (KindedInteraction)item;
            list.add(dyeitem.getKind().getFireworkColor());
         } else if (STAR_INGREDIENT.test(slotStack)) {
            // The stack is copied so the grid's stack stays unchanged, and its count is set to 1
            // so the result is a single star.
            itemstack = slotStack.copy();
            itemstack.setCount(1);
         }
      }

      if (itemstack != null && !list.isEmpty()) {
         // The collected colors go under FadeColors inside the Explosion sub-tag, which is created
         // if the star lacks one.
         itemstack.getOrCreateSubTag("Explosion").setIntList("FadeColors", list);
         return itemstack;
      } else {
         return ItemStack.EMPTY;
      }
   }

   @Override
   public boolean isSameCell(int pWidth, int pHeight) {
      // The grid needs at least two cells, one for the star and one for a dye: a 1x1 grid fails
      // and a 2x1 grid passes.
      return pWidth * pHeight >= 2;
   }

   @Override
   public RecipeCategory<?> getCodec() {
      return RecipeCategory.FIREWORK_STAR_FADE;
   }
}
