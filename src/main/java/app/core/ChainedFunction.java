/*
 * Declares an item-stack function that runs under a loot context, plus a factory interface that
 * creates such functions.
 */
package app.core;

import java.util.function.BiFunction;
import java.util.function.Consumer;

public interface ChainedFunction extends LootContextUser, BiFunction<ItemStack, LootContext, ItemStack> {
   Command getTransform();

   static Consumer<ItemStack> toConsumer(BiFunction<ItemStack, LootContext, ItemStack> function, Consumer<ItemStack> consumer, LootContext context) {
      // The context is bound now; each stack the consumer accepts is transformed first and the
      // result is passed on.
      return (ItemStack stack) -> {
         ItemStack result = function.apply(stack, context);
         consumer.accept(result);
      };
   }

   public interface FunctionProvider {
      ChainedFunction create();
   }
}
