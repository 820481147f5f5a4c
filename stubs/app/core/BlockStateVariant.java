// Stand-in for the base game's data-generator block-state variant (host class, not rebuilt): one model choice written as a JSON object of its properties.
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;

public class BlockStateVariant {
   private final JsonObject properties = new JsonObject();

   /** The variants as JSON: one object, or an array when there are several. */
   public static JsonElement serializeList(List<BlockStateVariant> variants) {
      if (variants.size() == 1) {
         return variants.get(0).properties.deepCopy();
      }
      JsonArray array = new JsonArray();
      for (BlockStateVariant variant : variants) {
         array.add(variant.properties.deepCopy());
      }
      return array;
   }
}
