/*
 * Reads the "ops" array of a JSON object into a set of strings, which drops duplicate entries. Any
 * exception during parsing is swallowed. Malformed input, or a missing "ops" key, returns the ops
 * added so far, which may be none.
 */
package app.core;

import com.google.common.collect.Sets;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Set;

public class OperationSet extends BaseResponse {
   public Set<String> ops = Sets.newHashSet();

   public static OperationSet parse(String json) {
      OperationSet response = new OperationSet();
      JsonParser jsonparser = new JsonParser();

      try {
         JsonElement jsonelement = jsonparser.parse(json).getAsJsonObject().get("ops");
         // A non-array "ops" value is ignored, leaving the set empty.
         if (jsonelement.isJsonArray()) {
            for (JsonElement operation : jsonelement.getAsJsonArray()) {
               response.ops.add(operation.getAsString());
            }
         }
      } catch (Exception ignored) {
      }

      return response;
   }
}
