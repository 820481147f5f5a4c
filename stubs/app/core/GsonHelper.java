// Stand-in for the base game's JSON reading helpers (host class, not rebuilt).
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import java.io.Reader;
import java.io.StringReader;
import javax.annotation.Nullable;

public final class GsonHelper {
   private static final Gson GSON = new Gson();

   private GsonHelper() {}

   public static boolean isNumberValue(JsonObject json, String key) { return isValueNode(json, key) && json.getAsJsonPrimitive(key).isNumber(); }
   public static boolean isNumberValue(JsonElement e) { return e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber(); }
   public static boolean isArrayNode(JsonObject json, String key) { return json != null && json.get(key) != null && json.get(key).isJsonArray(); }
   public static boolean isValueNode(JsonObject json, String key) { return json != null && json.get(key) != null && json.get(key).isJsonPrimitive(); }

   private static JsonElement need(JsonObject json, String key, String what) {
      JsonElement e = json.get(key);
      if (e == null) throw new JsonSyntaxException("Missing " + key + ", expected to find a " + what);
      return e;
   }

   public static String convertToString(JsonElement e, String name) {
      if (e.isJsonPrimitive()) return e.getAsString();
      throw new JsonSyntaxException("Expected " + name + " to be a string, was " + e);
   }
   public static boolean convertToBoolean(JsonElement e, String name) {
      if (e.isJsonPrimitive()) return e.getAsBoolean();
      throw new JsonSyntaxException("Expected " + name + " to be a Boolean, was " + e);
   }
   public static float convertToFloat(JsonElement e, String name) {
      if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsFloat();
      throw new JsonSyntaxException("Expected " + name + " to be a Float, was " + e);
   }
   public static double convertToDouble(JsonElement e, String name) {
      if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsDouble();
      throw new JsonSyntaxException("Expected " + name + " to be a Double, was " + e);
   }
   public static int convertToInt(JsonElement e, String name) {
      if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsInt();
      throw new JsonSyntaxException("Expected " + name + " to be a Int, was " + e);
   }
   public static long convertToLong(JsonElement e, String name) {
      if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsLong();
      throw new JsonSyntaxException("Expected " + name + " to be a Long, was " + e);
   }
   public static JsonObject convertToJsonObject(JsonElement e, String name) {
      if (e.isJsonObject()) return e.getAsJsonObject();
      throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + e);
   }
   public static JsonArray convertToJsonArray(JsonElement e, String name) {
      if (e.isJsonArray()) return e.getAsJsonArray();
      throw new JsonSyntaxException("Expected " + name + " to be a JsonArray, was " + e);
   }
   public static <T> T convertToObject(@Nullable JsonElement e, String name, JsonDeserializationContext context, Class<? extends T> type) {
      if (e == null) throw new JsonSyntaxException("Missing " + name);
      return context.deserialize(e, type);
   }

   public static String getAsString(JsonObject json, String key) { return convertToString(need(json, key, "string"), key); }
   public static String getAsString(JsonObject json, String key, @Nullable String fallback) { return json.has(key) ? convertToString(json.get(key), key) : fallback; }
   public static boolean getAsBoolean(JsonObject json, String key) { return convertToBoolean(need(json, key, "Boolean"), key); }
   public static boolean getAsBoolean(JsonObject json, String key, boolean fallback) { return json.has(key) ? convertToBoolean(json.get(key), key) : fallback; }
   public static float getAsFloat(JsonObject json, String key) { return convertToFloat(need(json, key, "Float"), key); }
   public static float getAsFloat(JsonObject json, String key, float fallback) { return json.has(key) ? convertToFloat(json.get(key), key) : fallback; }
   public static double getAsDouble(JsonObject json, String key) { return convertToDouble(need(json, key, "Double"), key); }
   public static double getAsDouble(JsonObject json, String key, double fallback) { return json.has(key) ? convertToDouble(json.get(key), key) : fallback; }
   public static int getAsInt(JsonObject json, String key) { return convertToInt(need(json, key, "Int"), key); }
   public static int getAsInt(JsonObject json, String key, int fallback) { return json.has(key) ? convertToInt(json.get(key), key) : fallback; }
   public static long getAsLong(JsonObject json, String key) { return convertToLong(need(json, key, "Long"), key); }
   public static long getAsLong(JsonObject json, String key, long fallback) { return json.has(key) ? convertToLong(json.get(key), key) : fallback; }
   public static byte getByte(JsonObject json, String key, byte fallback) { return json.has(key) ? (byte)convertToInt(json.get(key), key) : fallback; }
   public static JsonObject getAsJsonObject(JsonObject json, String key) { return convertToJsonObject(need(json, key, "JsonObject"), key); }
   @Nullable public static JsonObject getAsJsonObject(JsonObject json, String key, @Nullable JsonObject fallback) { return json.has(key) ? convertToJsonObject(json.get(key), key) : fallback; }
   public static JsonArray getAsJsonArray(JsonObject json, String key) { return convertToJsonArray(need(json, key, "JsonArray"), key); }
   @Nullable public static JsonArray getAsJsonArray(JsonObject json, String key, @Nullable JsonArray fallback) { return json.has(key) ? convertToJsonArray(json.get(key), key) : fallback; }
   public static JsonElement getElement(JsonObject json, String key) { return need(json, key, "element"); }
   @Nullable public static JsonElement getElement(JsonObject json, String key, @Nullable JsonElement fallback) { return json.has(key) ? json.get(key) : fallback; }
   public static <T> T getAsObject(JsonObject json, String key, JsonDeserializationContext context, Class<? extends T> type) { return convertToObject(json.get(key), key, context, type); }
   public static <T> T getAsObject(JsonObject json, String key, @Nullable T fallback, JsonDeserializationContext context, Class<? extends T> type) { return json.has(key) ? convertToObject(json.get(key), key, context, type) : fallback; }

   public static JsonObject parse(String text) { return parse(new StringReader(text)); }
   /**
    * JsonParser reads leniently, so unquoted names and the like are accepted, and getAsJsonObject
    * throws IllegalStateException when the top-level value is not an object; the game's parse
    * reads strictly by default.
    */
   public static JsonObject parse(Reader reader) { return JsonParser.parseReader(reader).getAsJsonObject(); }
   public static <T> T fromJson(Gson gson, String text, Class<T> type) { return fromJson(gson, new StringReader(text), type); }
   public static <T> T fromJson(Gson gson, Reader reader, Class<T> type) {
      T t = gson.fromJson(reader, type);
      if (t == null) throw new JsonParseException("JSON data was null or empty");
      return t;
   }
   public static <T> T fromJson(Gson gson, String text, TypeToken<T> type) { return gson.fromJson(text, type.getType()); }
   public static <T> T fromJson(Gson gson, Reader reader, TypeToken<T> type) { return gson.fromJson(reader, type.getType()); }
   /**
    * The lenient flag is ignored here and the call goes through Gson's own fromJson, which picks
    * its own leniency; the game's helper sets the reader's leniency from this flag.
    */
   public static <T> T fromJson(Gson gson, String text, Class<T> type, boolean lenient) { return fromJson(gson, text, type); }
   /**
    * The lenient flag is ignored here as well, unlike the game's helper, which applies it to the
    * reader.
    */
   public static <T> T fromJson(Gson gson, Reader reader, Class<T> type, boolean lenient) { return fromJson(gson, reader, type); }
   public static JsonElement primitive(String s) { return new JsonPrimitive(s); }
}
