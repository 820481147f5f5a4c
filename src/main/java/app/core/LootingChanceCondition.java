/*
 * A loot condition that passes at random, with the chance raised by the killer's looting level.
 * The Serializer maps it to and from JSON under the keys chance and looting_multiplier, and
 * builder wraps construction for loot builders.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

public class LootingChanceCondition implements LootCondition2 {
   public final float chance;
   public final float lootingMultiplier;

   public LootingChanceCondition(float chance, float lootingMultiplier) {
      this.chance = chance;
      this.lootingMultiplier = lootingMultiplier;
   }

   @Override
   public EntityHolder getType() {
      return LootConditions.LOOTING_CHANCE;
   }

   @Override
   public Set<LootContextParam<?>> getReferencedContextParams() {
      // Declares the killer entity as the only context parameter that test reads.
      return ImmutableSet.of(LootContextParams.KILLER_ENTITY);
   }

   @Override
   public boolean test(LootContext context) {
      Entity2 entity = context.getParam(LootContextParams.KILLER_ENTITY);
      int level = 0;
      // A killer that is not a LivingEntity, null included since instanceof is false for it,
      // leaves level at 0, so only the base chance applies.
      if (entity instanceof LivingEntity) {
         level = EnchantmentHelper.getLootingLevel((LivingEntity)entity);
      }

      // nextFloat returns a value in [0, 1). With chance 0.05, multiplier 0.02 and looting 3, the
      // condition passes with probability 0.05 + 3 × 0.02 = 0.11. A sum of 1 or more always
      // passes, and 0 or less never does.
      return context.getRandom().nextFloat() < this.chance + level * this.lootingMultiplier;
   }

   public static LootCondition2.Builder builder(float chane, float lootingMultiplier) {
      return () -> new LootingChanceCondition(chane, lootingMultiplier);
   }

   public static class Serializer implements JsonEntrySerializer<LootingChanceCondition> {
      @Override
      public void write(JsonObject json, LootingChanceCondition conditionJson, JsonSerializationContext context) {
         json.addProperty("chance", conditionJson.chance);
         json.addProperty("looting_multiplier", conditionJson.lootingMultiplier);
      }

      @Override
      public LootingChanceCondition read(JsonObject json, JsonDeserializationContext context) {
         // Both keys are read with GsonHelper.getAsFloat, mirroring the names written above.
         return new LootingChanceCondition(GsonHelper.getAsFloat(json, "chance"), GsonHelper.getAsFloat(json, "looting_multiplier"));
      }
   }
}
