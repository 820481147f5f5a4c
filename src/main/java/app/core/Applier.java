/*
 * Turns a WeightedLootFunction into a step callback: each step runs the outer entry's apply, with
 * the consumer wrapped by ChainedFunction.toConsumer around the outer composer and context.
 */
package app.core;

import java.util.function.Consumer;

public class Applier extends WeightedLootFunction.ScaledCount {
   public final WeightedLootFunction outer;

   public Applier(WeightedLootFunction outer) {
      outer.super();
      this.outer = outer;
   }

   @Override
   public void forEachStep(Consumer<ItemStack> consumer, LootContext context) {
      this.outer.apply(ChainedFunction.toConsumer(this.outer.composer, consumer, context), context);
   }
}
