/*
 * Defines an enchanted book that keeps its enchantments as a list of compound entries under
 * StoredEnchantments. addEnchantment merges into that list, and createStack builds a
 * one-enchantment book through it. Tooltips list the stored entries, and fillItemCategory fills
 * creative tabs with generated books.
 */
package app.core;

import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

public class EnchantedBookItem extends Item {
   public static final String STORED_ENCHANTMENTS_TAG = "StoredEnchantments";

   public EnchantedBookItem(Item.Properties2 type) {
      super(type);
   }

   /**
    * Any stack counts as a valid repair material, and the book itself never takes damage.
    */
   @Override
   public boolean isValidRepairItem(ItemStack stack) {
      return true;
   }

   @Override
   public boolean isDamageable(ItemStack stack) {
      return false;
   }

   /**
    * A stack without a tag gets a fresh empty list that is not attached to the stack, so callers
    * that change the list must store it back, as addEnchantment does.
    */
   public static ListTag getEnchantments(ItemStack stack) {
      NbtCompound tag = stack.getTag();
      // 10 is the compound tag type id
      return tag != null ? tag.getList("StoredEnchantments", 10) : new ListTag();
   }

   @Override
   public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
      super.appendHoverText(stack, level, list, flag);
      ItemStack.appendEnchantmentNames(list, getEnchantments(stack));
   }

   public static void addEnchantment(ItemStack stack, EnchantmentInstance instance) {
      ListTag enchantments = getEnchantments(stack);
      boolean isNew = true;
      ResourceLocation id = EnchantmentHelper.getIdOf(instance.enchantment);

      // An entry with the same id is only ever raised. With stored level 2, adding level 3 gives
      // 3, while adding level 1 leaves it at 2.
      for(int i = 0; i < enchantments.size(); ++i) {
         NbtCompound entry = enchantments.getCompound(i);
         ResourceLocation entryId = EnchantmentHelper.getEnchantmentId(entry);
         if (entryId != null && entryId.equals(id)) {
            if (EnchantmentHelper.getEnchantmentLevel(entry) < instance.level) {
               EnchantmentHelper.setEnchantmentLevel(entry, instance.level);
            }

            isNew = false;
            break;
         }
      }

      // If no entry matched, a new one is appended. getOrCreateTag then creates the tag if the
      // stack had none.
      if (isNew) {
         enchantments.add(EnchantmentHelper.createEnchantmentTag(id, instance.level));
      }

      stack.getOrCreateTag().put("StoredEnchantments", enchantments);
   }

   public static ItemStack createStack(EnchantmentInstance instance) {
      ItemStack stack = new ItemStack(Items.enchantedBook);
      addEnchantment(stack, instance);
      return stack;
   }

   @Override
   public void fillItemCategory(CreativeModeTab tab, DefaultedList<ItemStack> list) {
      // The search tab gets one book per level for each enchantment that has a category, so levels
      // 1 to 3 give three books. Other tabs with slots get only max-level books for the categories
      // they accept, and tabs without slots get none.
      if (tab == CreativeModeTab.SEARCH) {
         Iterator enchantmentIterator = Registries.ENCHANTMENT.iterator();

         while(enchantmentIterator.hasNext()) {
            Enchantment enchantment = (Enchantment)enchantmentIterator.next();
            if (enchantment.category != null) {
               for(int i = enchantment.getMinLevel(); i <= enchantment.getMaxLevel(); ++i) {
                  list.add(createStack(new EnchantmentInstance(enchantment, i)));
               }
            }
         }
      } else if (tab.getSlots().length != 0) {
         Iterator enchantmentIterator = Registries.ENCHANTMENT.iterator();

         while(enchantmentIterator.hasNext()) {
            Enchantment enchantment = (Enchantment)enchantmentIterator.next();
            if (tab.canApply(enchantment.category)) {
               list.add(createStack(new EnchantmentInstance(enchantment, enchantment.getMaxLevel())));
            }
         }
      }

   }
}
