/*
 * Loot condition that passes when the context's origin, shifted by a fixed block offset, matches a
 * location predicate. Factory methods defer building the predicate until the condition itself is
 * built, and the nested serializer stores the offset per axis in JSON.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

public class LocationCheck implements LootCondition2 {
   public final LocationPredicate predicate;
   public final BlockPos offset;

   public LocationCheck(LocationPredicate predicate, BlockPos offset) {
      this.predicate = predicate;
      this.offset = offset;
   }

   @Override
   public EntityHolder getType() {
      return LootConditions.LOCATION_CHECK;
   }

   @Override
   public boolean test(LootContext context) {
      // A missing origin makes the condition fail rather than throw.
      Vec32 vec3 = context.getParamOrNull(LootContextParams.ORIGIN);
      // For example an origin of (10.5, 64.0, -3.2) with offset (0, 1, 0) is tested at (10.5,
      // 65.0, -3.2).
      return vec3 != null && this.predicate.matches(context.getLevel(), vec3.getX() + (double)this.offset.getX(), vec3.getY() + (double)this.offset.getY(), vec3.getZ() + (double)this.offset.getZ());
   }

   public static LootCondition2.Builder forPredicate(LocationPredicate.Builder builder) {
      // Each invocation of the returned builder calls builder.build() again, picking up the
      // builder's state at that time.
      return () -> {
         return new LocationCheck(builder.build(), BlockPos.ZERO);
      };
   }

   public static LootCondition2.Builder forPredicate(LocationPredicate.Builder builder, BlockPos offset) {
      return () -> {
         return new LocationCheck(builder.build(), offset);
      };
   }

   public static class Serializer implements JsonEntrySerializer<LocationCheck> {
      @Override
      public void write(JsonObject json, LocationCheck check, JsonSerializationContext context) {
         json.add("predicate", check.predicate.serialize());
         // Zero components are omitted; read defaults missing keys to 0, so an offset of (0, 2, 0)
         // round-trips as just offsetY 2.
         if (check.offset.getX() != 0) {
            json.addProperty("offsetX", check.offset.getX());
         }

         if (check.offset.getY() != 0) {
            json.addProperty("offsetY", check.offset.getY());
         }

         if (check.offset.getZ() != 0) {
            json.addProperty("offsetZ", check.offset.getZ());
         }

      }

      @Override
      public LocationCheck read(JsonObject json, JsonDeserializationContext context) {
         LocationPredicate locationpredicate = LocationPredicate.deserialize(json.get("predicate"));
         int i = GsonHelper.getAsInt(json, "offsetX", 0);
         int j = GsonHelper.getAsInt(json, "offsetY", 0);
         int k = GsonHelper.getAsInt(json, "offsetZ", 0);
         return new LocationCheck(locationpredicate, new BlockPos(i, j, k));
      }
   }
}
