// Stand-in for the base game's server status packet as the client listener names it (a JSON-described status; host class, not rebuilt).
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;

public class ValueWrapper implements Packet<ElementVisitor> {
   private final String json;

   public ValueWrapper(String json) { this.json = json; }

   public ValueWrapper(FriendlyByteBuf buffer) { this(buffer.readUtf()); }

   public String getJson() { return json; }

   @Override
   public void write(FriendlyByteBuf buffer) { buffer.writeUtf(json); }

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }

   /** Gson adapter: the wrapped value is kept as its JSON text. */
   public static class ValueWrapperAdapter implements JsonSerializer<ValueWrapper>, JsonDeserializer<ValueWrapper> {
      @Override
      public JsonElement serialize(ValueWrapper src, Type type, JsonSerializationContext context) {
         return com.google.gson.JsonParser.parseString(src.json == null || src.json.isEmpty() ? "{}" : src.json);
      }

      @Override
      public ValueWrapper deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
         return new ValueWrapper(json == null ? new JsonObject().toString() : json.toString());
      }
   }
}
