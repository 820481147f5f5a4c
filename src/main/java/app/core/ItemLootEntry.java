/*
 * A loot pool entry of the dynamic type. When applied, it asks the loot context to feed the
 * dynamic drops registered under its target id into the item consumer. Its Serializer extends the
 * weighted entry serializer by writing the target as the JSON string property name and reading it
 * back from there.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.function.Consumer;

public class ItemLootEntry extends WeightedLootFunction {

   public final ResourceLocation target;

   public ItemLootEntry(ResourceLocation target, int cooldown, int quantity, LootCondition2[] priority, ChainedFunction[] exhaustionScale) {
      super(cooldown, quantity, priority, exhaustionScale);
      this.target = target;
   }

   @Override
   public ColumnFeatureType getType() {
      return LootPoolEntryTypes.DYNAMIC;
   }

   @Override
   public void apply(Consumer<ItemStack> itemStack, LootContext context) {
      context.addDynamicDrops(this.target, itemStack);
   }

   /**
    * The builder lambda receives the four common entry values and adds the captured target, so
    * every entry made from one builder shares that id.
    */
   public static Builder<?> create(ResourceLocation target) {
      return builder((entryData, chainedfunction, alootcondition, aloottablefunction) -> new ItemLootEntry(target, entryData, chainedfunction, alootcondition, aloottablefunction));
   }

   public static class Serializer extends WeightedLootFunction.Serializer<ItemLootEntry> {

      @Override
      public void serialize(JsonObject object, ItemLootEntry entry, JsonSerializationContext context) {
         super.serialize(object, entry, context);
         object.addProperty("name", entry.target.toString());
      }

      @Override
      protected ItemLootEntry construct(JsonObject object, JsonDeserializationContext context, int chainedfunction, int alootcondition, LootCondition2[] aloottablefunction, ChainedFunction[] obj) {
         ResourceLocation resourcelocation = new ResourceLocation(GsonHelper.getAsString(object, "name"));
         return new ItemLootEntry(resourcelocation, chainedfunction, alootcondition, aloottablefunction, obj);
      }
   }
}
