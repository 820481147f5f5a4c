/*
 * Item model description made of a base model location and a list of override entries, each a
 * location paired with a float. The nested deserializer builds it from a JSON object with a
 * "model" string and a "predicate" object, and the overrides are stored as an immutable copy.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class ItemModel {
   private final ResourceLocation model;
   private final List<ItemModel.ModelOverride> overrides;

   public ItemModel(ResourceLocation model, List<ItemModel.ModelOverride> overrides) {
      this.model = model;
      this.overrides = ImmutableList.copyOf(overrides);
   }

   public ResourceLocation getModel() {
      return this.model;
   }

   public Stream<ItemModel.ModelOverride> streamOverrides() {
      return this.overrides.stream();
   }

   /**
    * Reads "model" as a location and turns each "predicate" entry into an override.
    */
   protected static class ItemModelDeserializer implements JsonDeserializer<ItemModel> {
      @Override
      public ItemModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
         JsonObject jsonobject = element.getAsJsonObject();
         ResourceLocation resourcelocation = new ResourceLocation(GsonHelper.getAsString(jsonobject, "model"));
         List<ItemModel.ModelOverride> list = this.parsePredicates(jsonobject);
         return new ItemModel(resourcelocation, list);
      }

      /**
       * Every key of "predicate" becomes a location and its value becomes a float, so {"a": 1,
       * "b": 0.5} gives (a, 1.0) then (b, 0.5). The linked map keeps JSON order; if two keys
       * produce equal locations, the later value replaces the earlier one in its original
       * position.
       */
      protected List<ItemModel.ModelOverride> parsePredicates(JsonObject object) {
         Map<ResourceLocation, Float> map = Maps.newLinkedHashMap();
         JsonObject jsonobject = GsonHelper.getAsJsonObject(object, "predicate");

         for(Map.Entry<String, JsonElement> entry : jsonobject.entrySet()) {
            map.put(new ResourceLocation(entry.getKey()), GsonHelper.convertToFloat(entry.getValue(), entry.getKey()));
         }

         return map.entrySet().stream().map((entry) -> {
            return new ItemModel.ModelOverride(entry.getKey(), entry.getValue());
         }).collect(ImmutableList.toImmutableList());
      }
   }

   public static class ModelOverride {
      private final ResourceLocation model;
      private final float weight;

      public ModelOverride(ResourceLocation model, float weight) {
         this.model = model;
         this.weight = weight;
      }

      public ResourceLocation getModel() {
         return this.model;
      }

      public float getWeight() {
         return this.weight;
      }
   }
}
