/*
 * Reads the "pack" metadata section. "description" is turned into a text component, and a null
 * result is rejected with JsonParseException. The integer "pack_format" is then read, and both
 * values are wrapped in a ValueHolder.
 */
package app.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class PackMetadataSerializer implements MetadataType<ValueHolder> {
   /**
    * The json key under the configuration item.
    */
   @Override
   public String getName() {
      return "pack";
   }

   @Override
   public ValueHolder parse(JsonObject json) {
      MutableText description = Component.SERIALIZER.fromJson(json.get("description"));
      if (description == null) {
         throw new JsonParseException("Invalid/missing description!");
      } else {
         int i = GsonHelper.getAsInt(json, "pack_format");
         return new ValueHolder(description, i);
      }
   }
}
