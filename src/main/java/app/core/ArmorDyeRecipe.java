/*
 * Decides whether a crafting grid holds exactly one dyeable leather item plus at least one
 * KindedInteraction item, and builds the dyed result. Any other non-empty item rejects the grid.
 * matches and assemble run the same slot scan, and assemble hands the collected items to
 * ItemDyer.dye.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;

public class ArmorDyeRecipe extends AbstractRegistryEntry
{
   public ArmorDyeRecipe(ResourceLocation id)
   {
      super(id);
   }

   @Override
   public boolean matches(InventoryGrid grid, Level level)
   {
      ItemStack itemstack = ItemStack.EMPTY;
      List<ItemStack> list = Lists.newArrayList();

      // Empty slots are skipped, so the items may sit anywhere in the grid; a second leather item
      // fails at once. For example, leather plus two dyes matches, and two leather items do not.
      for (int i = 0; i < grid.getSize(); ++i)
      {
         ItemStack stack = grid.getItem(i);
         if (!stack.isEmpty())
         {
            if (stack.getItem() instanceof DyeableLeatherItem)
            {
               if (!itemstack.isEmpty())
               {
                  return false;
               }

               itemstack = stack;
            }
            else
            {
               if (!(stack.getItem() instanceof KindedInteraction))
               {
                  return false;
               }

               list.add(stack);
            }
         }
      }

      return !itemstack.isEmpty() && !list.isEmpty();
   }

   @Override
   public ItemStack assemble(InventoryGrid grid)
   {
      List<KindedInteraction> list = Lists.newArrayList();
      ItemStack itemstack = ItemStack.EMPTY;

      for (int i = 0; i < grid.getSize(); ++i)
      {
         ItemStack stack = grid.getItem(i);
         if (!stack.isEmpty())
         {
            Item item = stack.getItem();
            if (item instanceof DyeableLeatherItem)
            {
               if (!itemstack.isEmpty())
               {
                  return ItemStack.EMPTY;
               }

               // The result is built from a copy, so dyeing never changes the stack still in the
               // grid.
               itemstack = stack.copy();
            }
            else
            {
               if (!(item instanceof KindedInteraction))
               {
                  return ItemStack.EMPTY;
               }

               list.add((KindedInteraction)item);
            }
         }
      }

      return !itemstack.isEmpty() && !list.isEmpty() ? ItemDyer.dye(itemstack, list) : ItemStack.EMPTY;
   }

   @Override
   public boolean canCraftInDimensions(int width, int height)
   {
      // At least two slots are needed, one for the item and one for a dye: 1x2 passes (2), and 1x1
      // fails (1).
      return width * height >= 2;
   }

   @Override
   public RecipeCategory<?> getCodec()
   {
      return RecipeCategory.ARMOR_DYE;
   }
}
