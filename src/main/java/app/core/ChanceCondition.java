/*
 * A loot condition that passes by a random draw against a fixed chance. Its JSON serializer stores
 * that chance under the "chance" key, and reading takes it back from the same key.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

public class ChanceCondition implements LootCondition2 {
   public final float chance;

   public ChanceCondition(float chance) {
      this.chance = chance;
   }

   @Override
   public EntityHolder getType() {
      return LootConditions.randomChance;
   }

   @Override
   public boolean test(LootContext lootContext) {
      // Passes only when the draw is strictly below chance. With chance 0.25, a draw of 0.1
      // passes, while a draw of 0.25 or 0.3 fails.
      return lootContext.getRandom().nextFloat() < this.chance;
   }

   public static LootCondition2.Builder of(float probability) {
      // Each build call makes a new condition carrying the captured probability.
      return () -> {
         return new ChanceCondition(probability);
      };
   }

   public static class ChanceSerializer implements JsonEntrySerializer<ChanceCondition> {
      @Override
      public void write(JsonObject json, ChanceCondition condition, JsonSerializationContext context) {
         json.addProperty("chance", condition.chance);
      }

      @Override
      public ChanceCondition read(JsonObject json, JsonDeserializationContext context) {
         return new ChanceCondition(GsonHelper.getAsFloat(json, "chance"));
      }
   }
}
