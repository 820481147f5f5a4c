/*
 * A loot condition that passes only when the loot context holds the last-damage-player parameter,
 * and it reports that same parameter as the one it reads. One shared instance serves every use:
 * builder hands it out, and the nested serializer writes no fields and turns any JSON object back
 * into that instance.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

public class AlwaysTrue implements LootCondition2 {
   public static final AlwaysTrue INSTANCE = new AlwaysTrue();

   private AlwaysTrue() {
   }

   @Override
   public EntityHolder getType() {
      return LootConditions.ALWAYS_TRUE;
   }

   @Override
   public Set<LootContextParam<?>> getReferencedContextParams() {
      // Names the single parameter that test checks, so the declared needs and the actual check
      // stay in step.
      return ImmutableSet.of(LootContextParams.LAST_DAMAGE_PLAYER);
   }

   @Override
   public boolean test(LootContext context) {
      return context.hasParam(LootContextParams.LAST_DAMAGE_PLAYER);
   }

   public static LootCondition2.Builder builder() {
      return () -> {
         return INSTANCE;
      };
   }

   public static class Serializer implements JsonEntrySerializer<AlwaysTrue> {
      @Override
      public void write(JsonObject json, AlwaysTrue condition, JsonSerializationContext context) {
      }

      @Override
      public AlwaysTrue read(JsonObject json, JsonDeserializationContext context) {
         // The JSON content is ignored, so a round trip through write and read always yields
         // INSTANCE.
         return AlwaysTrue.INSTANCE;
      }
   }
}
