/*
 * A loot pool entry that delegates to another loot table. Applying it fetches the target table
 * from the context and lets that table generate items into the consumer. validate reports tables
 * that call themselves and targets that cannot be found. The Serializer stores the target as the
 * JSON property name.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.function.Consumer;

public class LootTableEntry extends WeightedLootFunction {

   public final ResourceLocation target;

   public LootTableEntry(ResourceLocation target, int cooldown, int priority, LootCondition2[] quantity, ChainedFunction[] exhaustionScale) {
      super(cooldown, priority, quantity, exhaustionScale);
      this.target = target;
   }

   @Override
   public ColumnFeatureType getType() {
      return LootPoolEntryTypes.LOOT_TABLE;
   }

   @Override
   public void apply(Consumer<ItemStack> itemStack, LootContext context) {
      context.getLootTable(this.target).generateItems(context, itemStack);
   }

   @Override
   public void validate(ModifierChain collector) {
      // The collector carries the tables already on the current validation path. Finding the
      // target there means a cycle, so it is reported and not descended into, which stops
      // validation from recursing without end.
      if (collector.isExcluded(this.target)) {
         collector.addAttribute("Table " + this.target + " is recursively called");
      } else {
         super.validate(collector);
         LootTable loottable = collector.lookupFirst(this.target);
         if (loottable == null) {
            collector.addAttribute("Unknown loot table called " + this.target);
         } else {
            // The child check gets a collector with the target added to the excluded set and a
            // path label, so any cycle is reported once the walk comes back to a table already in
            // that set.
            loottable.validate(collector.withExcluded("->{" + this.target + "}", this.target));
         }
      }
   }

   public static Builder<?> create(ResourceLocation target) {
      return builder((chainedfunction, alootcondition, aloottablefunction, obj) -> new LootTableEntry(target, chainedfunction, alootcondition, aloottablefunction, obj));
   }

   public static class Serializer extends WeightedLootFunction.Serializer<LootTableEntry> {

      @Override
      public void serialize(JsonObject object, LootTableEntry entry, JsonSerializationContext context) {
         super.serialize(object, entry, context);
         object.addProperty("name", entry.target.toString());
      }

      @Override
      protected LootTableEntry construct(JsonObject object, JsonDeserializationContext context, int chainedfunction, int alootcondition, LootCondition2[] aloottablefunction, ChainedFunction[] obj) {
         ResourceLocation resourcelocation = new ResourceLocation(GsonHelper.getAsString(object, "name"));
         return new LootTableEntry(resourcelocation, chainedfunction, alootcondition, aloottablefunction, obj);
      }
   }
}
