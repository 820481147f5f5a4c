package app.core;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * Grid recipe that needs exactly one dye and at least one KindedInteraction item. Any other
 * non-empty item fails it.
 */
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

      for (int i = 0; i < grid.getSize(); ++i)
      {
         ItemStack itemstack1 = grid.getItem(i);
         if (!itemstack1.isEmpty())
         {
            if (itemstack1.getItem() instanceof DyeableLeatherItem)
            {
               // A second dye anywhere in the grid rejects the recipe.
               if (!itemstack.isEmpty())
               {
                  return false;
               }

               itemstack = itemstack1;
            }
            else
            {
               if (!(itemstack1.getItem() instanceof KindedInteraction))
               {
                  return false;
               }

               list.add(itemstack1);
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
         ItemStack itemstack1 = grid.getItem(i);
         if (!itemstack1.isEmpty())
         {
            Item item = itemstack1.getItem();
            if (item instanceof DyeableLeatherItem)
            {
               if (!itemstack.isEmpty())
               {
                  return ItemStack.EMPTY;
               }

               // Mixing works on a copy rather than the stack held in the grid.
               itemstack = itemstack1.copy();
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

      // assemble repeats the checks in matches, so a grid that matches would reject yields EMPTY.
      return !itemstack.isEmpty() && !list.isEmpty() ? ItemDyer.dye(itemstack, list) : ItemStack.EMPTY;
   }

   @Override
   public boolean canCraftInDimensions(int width, int height)
   {
      // At least two slots are needed, one for the dye and one for another item.
      return width * height >= 2;
   }

   @Override
   public RecipeCategory<?> getCodec()
   {
      return RecipeCategory.ARMOR_DYE;
   }
}
