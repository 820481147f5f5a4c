/*
 * A crafting recipe that merges two damaged copies of the same damageable item into one. assemble
 * repeats the scan from matches before building the output, so the two must stay in step if the
 * rules change. The result's durability is the remaining durability of both inputs plus a bonus of
 * max × 5 / 100, and curse enchantments are the only enchantments that carry over.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class RepairItemRecipe extends AbstractRegistryEntry {
    public RepairItemRecipe(ResourceLocation id) {
        super(id);
    }

    /**
     * Needs exactly two non-empty stacks of one item, each with count 1, and the item must be
     * damageable. A third matching stack fails the final size check.
     */
    @Override
    public boolean matches(InventoryGrid grid, Level level) {
        List<ItemStack> matchedStacks = Lists.newArrayList();

        for(int i = 0; i < grid.getSize(); ++i) {
            ItemStack stack = grid.getItem(i);
            if (!stack.isEmpty()) {
                matchedStacks.add(stack);
                // Every stack after the first is compared with the first, so a mismatch anywhere
                // returns at once without scanning the rest of the grid.
                if (matchedStacks.size() > 1) {
                    ItemStack first = matchedStacks.get(0);
                    if (!stack.is(first.getItem()) || first.getCount() != 1 || stack.getCount() != 1 || !first.getItem().isDamageableItem()) {
                        return false;
                    }
                }
            }
        }

        return matchedStacks.size() == 2;
    }

    @Override
    public ItemStack assemble(InventoryGrid grid) {
        List<ItemStack> matchedStacks = Lists.newArrayList();

        for(int i = 0; i < grid.getSize(); ++i) {
            ItemStack stack = grid.getItem(i);
            if (!stack.isEmpty()) {
                matchedStacks.add(stack);
                if (matchedStacks.size() > 1) {
                    ItemStack first = matchedStacks.get(0);
                    if (!stack.is(first.getItem()) || first.getCount() != 1 || stack.getCount() != 1 || !first.getItem().isDamageableItem()) {
                        return ItemStack.EMPTY;
                    }
                }
            }
        }

        if (matchedStacks.size() == 2) {
            ItemStack first = matchedStacks.get(0);
            ItemStack second = matchedStacks.get(1);
            if (first.is(second.getItem()) && first.getCount() == 1 && second.getCount() == 1 && first.getItem().isDamageableItem()) {
                Item item = first.getItem();
                // Adds the remaining durability of both inputs plus max × 5 / 100 in integer
                // arithmetic. With max 250 and damage values 200 and 180, this is 50 + 70 + 12 =
                // 132, so the result's damage is 250 - 132 = 118.
                int newDamage = item.getMaxDamage() - first.getDamageValue() + (item.getMaxDamage() - second.getDamageValue()) + item.getMaxDamage() * 5 / 100;
                int damageValue = item.getMaxDamage() - newDamage;
                // When the combined durability exceeds the maximum, damage would go negative and
                // is held at 0. For example, damage 50 and 60 on max 250 gives 200 + 190 + 12 =
                // 402, so 250 - 402 becomes 0.
                if (damageValue < 0) {
                    damageValue = 0;
                }

                // A fresh stack is built, so names, non-curse enchantments and any other tag data
                // on the inputs are dropped.
                ItemStack result = new ItemStack(first.getItem());
                result.setDamageValue(damageValue);
                Map<Enchantment, Integer> combinedEnchantments = Maps.newHashMap();
                Map<Enchantment, Integer> firstEnchantments = EnchantmentHelper.getEnchantmentMap(first);
                Map<Enchantment, Integer> secondEnchantments = EnchantmentHelper.getEnchantmentMap(second);
                // Only curses carry over to the repaired item.
                Registries.ENCHANTMENT.stream().filter(Enchantment::isCurse).forEach((enchantment) -> {
                    // Each curse keeps the higher of its two levels, and curses that neither input
                    // has are skipped.
                    int level = Math.max(firstEnchantments.getOrDefault(enchantment, 0), secondEnchantments.getOrDefault(enchantment, 0));
                    if (level > 0) {
                        combinedEnchantments.put(enchantment, level);
                    }

                });
                if (!combinedEnchantments.isEmpty()) {
                    EnchantmentHelper.setEnchantments(combinedEnchantments, result);
                }

                return result;
            } else {
                return ItemStack.EMPTY;
            }
        } else {
            return ItemStack.EMPTY;
        }
    }

    @Override
    public boolean isSameCell(int rows, int cols) {
        // A 1 × 1 grid returns false, while 1 × 2 or larger returns true, enough room for the two
        // stacks the recipe needs.
        return rows * cols >= 2;
    }

    @Override
    public RecipeCategory<?> getCodec() {
        return RecipeCategory.REPAIR_ITEM;
    }
}
