// Stand-in for the base game's loot pool entry that yields the items of a tag (host class, not rebuilt).
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.function.Consumer;

public class TagEntry extends WeightedLootFunction {
   private final Tag3<Item> tag;

   TagEntry(Tag3<Item> tag, int weight, int quality, LootCondition2[] conditions, ChainedFunction[] functions) {
      super(weight, quality, conditions, functions);
      this.tag = tag;
   }

   @Override
   public ColumnFeatureType getType() {
      return LootPoolEntryTypes.TAG;
   }

   @Override
   protected void apply(Consumer<ItemStack> consumer, LootContext context) {
      for (Item item : this.tag.getValues()) {
         consumer.accept(new ItemStack(item));
      }
   }

   public static class Serializer extends WeightedLootFunction.Serializer<TagEntry> {
      @Override
      public void serialize(JsonObject object, TagEntry entry, JsonSerializationContext context) {
         super.serialize(object, entry, context);
         // Writes only the name and reads no other field, while the game's tag entry also writes
         // and requires an "expand" flag, which this stub lacks.
         object.addProperty("name", String.valueOf(ItemTags.getAllTags().getKey(entry.tag)));
      }

      @Override
      protected TagEntry construct(JsonObject object, JsonDeserializationContext context, int weight, int quality, LootCondition2[] conditions, ChainedFunction[] functions) {
         Tag3<Item> tag = ItemTags.getAllTags().getTag(new ResourceLocation(GsonHelper.getAsString(object, "name")));
         return new TagEntry(tag, weight, quality, conditions, functions);
      }
   }
}
