// Stand-in for the base game's loot function that enchants a stack with one enchantment picked at random from a list (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EnchantRandomlyFunction extends ConditionalFunction {
   private final List<Enchantment> enchantments;

   EnchantRandomlyFunction(LootCondition2[] conditions, List<Enchantment> enchantments) {
      super(conditions);
      this.enchantments = enchantments;
   }

   @Override
   public Command getTransform() {
      return LootItemFunctions.ENCHANT_RANDOMLY;
   }

   @Override
   protected ItemStack transform(ItemStack stack, LootContext context) {
      // Empty list: this stub returns the stack untouched, while the base game instead picks from
      // every enchantment that fits the item.
      if (this.enchantments.isEmpty()) {
         return stack;
      }
      Random random = context.getRandom();
      Enchantment enchantment = this.enchantments.get(random.nextInt(this.enchantments.size()));
      stack.enchant(enchantment, 1 + random.nextInt(enchantment.getMaxLevel()));
      return stack;
   }

   public static class Builder extends ConditionalFunction.ConditionalBuilder<EnchantRandomlyFunction.Builder> {
      private final List<Enchantment> enchantments = new ArrayList<>();

      @Override
      protected EnchantRandomlyFunction.Builder self() {
         return this;
      }

      public EnchantRandomlyFunction.Builder withEnchantment(Enchantment enchantment) {
         this.enchantments.add(enchantment);
         return this;
      }

      @Override
      public ChainedFunction create() {
         return new EnchantRandomlyFunction(this.getConditions(), this.enchantments);
      }
   }
}
