package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads a player's model configuration, as served for that player:
 * <pre>
 * {"items": [{"id": "horns", "attachTo": "head", "texture": "playermodels:horns.png",
 *             "textureSize": [64, 32], "boxes": [[u, v, x, y, z, width, height, depth], ...]}]}
 * </pre>
 * Each item becomes one ChildComponent of the returned group. A configuration that is not of this
 * form throws JsonParseException (the caller logs it).
 */
public class ComponentParser {
   private final String name;

   public ComponentParser(String name) {
      this.name = name;
   }

   public ComponentGroup parse(JsonElement json) {
      if (json == null || !json.isJsonObject()) {
         throw new com.google.gson.JsonParseException("Not a model configuration: " + this.name);
      }
      ComponentGroup group = new ComponentGroup();
      JsonObject root = json.getAsJsonObject();
      JsonArray items = root.has("items") ? root.getAsJsonArray("items") : new JsonArray();
      for (JsonElement element : items) {
         JsonObject item = element.getAsJsonObject();
         String id = item.has("id") ? item.get("id").getAsString() : this.name;
         String attachTo = item.has("attachTo") ? item.get("attachTo").getAsString() : "body";
         String texture = item.has("texture") ? item.get("texture").getAsString() : "playermodels:" + this.name + ".png";
         int textureWidth = 64;
         int textureHeight = 32;
         if (item.has("textureSize")) {
            JsonArray size = item.getAsJsonArray("textureSize");
            textureWidth = size.get(0).getAsInt();
            textureHeight = size.get(1).getAsInt();
         }
         ChildComponent child = new ChildComponent(id, attachTo, new ResourceLocation(texture), textureWidth, textureHeight);
         if (item.has("boxes")) {
            for (JsonElement b : item.getAsJsonArray("boxes")) {
               JsonArray box = b.getAsJsonArray();
               if (box.size() != 8) {
                  throw new com.google.gson.JsonParseException("Box needs 8 numbers (u, v, x, y, z, width, height, depth): " + box);
               }
               child.addBox(box.get(0).getAsInt(), box.get(1).getAsInt(), box.get(2).getAsFloat(), box.get(3).getAsFloat(), box.get(4).getAsFloat(), box.get(5).getAsFloat(), box.get(6).getAsFloat(), box.get(7).getAsFloat());
            }
         }
         group.addChild(child);
      }
      return group;
   }
}
