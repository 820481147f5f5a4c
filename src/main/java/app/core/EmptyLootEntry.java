/*
 * A weighted loot-pool entry that yields no items. When the pool picks it by weight, apply hands
 * nothing to the output consumer, so that pick drops nothing. The nested serializer builds it from
 * weight, quality, conditions and functions that the parent serializer has already parsed.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

public class EmptyLootEntry extends WeightedLootFunction {
   public EmptyLootEntry(int weight, int quality,
         LootCondition2[] conditions, ChainedFunction[] functions) {
      super(weight, quality, conditions, functions);
   }

   @Override
   public ColumnFeatureType getType() {
      return LootPoolEntryTypes.EMPTY;
   }

   /**
    * The body is empty, so the consumer is never called and this roll adds no stack.
    */
   @Override
   public void apply(Consumer<ItemStack> output,
         LootContext context) {
   }

   /**
    * Passes the constructor reference so the shared builder can produce this entry with whatever
    * weight, quality, conditions and functions were set on it.
    */
   public static WeightedLootFunction.Builder<?> builder() {
      return builder(EmptyLootEntry::new);
   }

   public static class EmptySerializer extends WeightedLootFunction.Serializer<EmptyLootEntry> {
      @Override
      public EmptyLootEntry construct(JsonObject object, JsonDeserializationContext context,
            int weight, int quality, LootCondition2[] conditions, ChainedFunction[] functions) {
         return new EmptyLootEntry(weight, quality, conditions, functions);
      }
   }
}
