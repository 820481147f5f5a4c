/*
 * Defines an advancement trigger that can never fire. Registering, removing and clearing listeners
 * all do nothing, so no player progress is ever tracked for it. Parsing ignores the JSON, and each
 * instance writes back an empty object under the fixed "impossible" id.
 */
package app.core;

import com.google.gson.JsonObject;

public class ImpossibleTrigger implements Serializer<ImpossibleTrigger.Instance> {
   public static final ResourceLocation IMPOSSIBLE = new ResourceLocation("impossible");

   @Override
   public ResourceLocation getType() {
      return IMPOSSIBLE;
   }

   @Override
   public void addTo(PlayerAdvancements advancements, Serializer.ResourceEntry<ImpossibleTrigger.Instance> entry) {
   }

   @Override
   public void removeFrom(PlayerAdvancements advancements, Serializer.ResourceEntry<ImpossibleTrigger.Instance> entry) {
   }

   @Override
   public void clearFrom(PlayerAdvancements advancements) {
   }

   @Override
   public ImpossibleTrigger.Instance fromJson(JsonObject json, AdvancementCriteria context) {
      return new ImpossibleTrigger.Instance();
   }

   public static class Instance implements JsonSerializable {
      @Override
      public ResourceLocation getId() {
         return ImpossibleTrigger.IMPOSSIBLE;
      }

      @Override
      public JsonObject toJson(GsonSerializer2 serializer) {
         return new JsonObject();
      }
   }
}
