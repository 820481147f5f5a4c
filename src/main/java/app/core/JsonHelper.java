/*
 * Static readers for optional fields of a Gson JsonObject. Each falls back to a caller-supplied
 * default when the key is absent or holds JSON null, except the date reader, which falls back to
 * the current time.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

public class JsonHelper {
   public static String getString(String string, JsonObject jsonObject, String string2) {
      JsonElement jsonElement = jsonObject.get(string);
      if (jsonElement != null) {
         // A present value of the wrong kind is not replaced by the default. It goes to Gson's
         // getAs conversion, which may throw.
         return jsonElement.isJsonNull() ? string2 : jsonElement.getAsString();
      } else {
         return string2;
      }
   }

   public static int getInt(String name, JsonObject object, int defaultInt) {
      JsonElement jsonElement = object.get(name);
      if (jsonElement != null) {
         return jsonElement.isJsonNull() ? defaultInt : jsonElement.getAsInt();
      } else {
         return defaultInt;
      }
   }

   public static long getLong(String name, JsonObject object, long defaultLong) {
      JsonElement jsonElement = object.get(name);
      if (jsonElement != null) {
         return jsonElement.isJsonNull() ? defaultLong : jsonElement.getAsLong();
      } else {
         return defaultLong;
      }
   }

   public static boolean getBoolean(String string, JsonObject jsonObject, boolean bl) {
      JsonElement jsonElement = jsonObject.get(string);
      if (jsonElement != null) {
         return jsonElement.isJsonNull() ? bl : jsonElement.getAsBoolean();
      } else {
         return bl;
      }
   }

   public static Date getDate(String key, JsonObject jsonObject) {
      JsonElement jsonElement = jsonObject.get(key);
      // The value is read as a string of epoch milliseconds, so "0" gives the epoch start. A JSON
      // null is not treated as absent here: it reaches getAsString. A non-numeric string throws
      // NumberFormatException.
      return jsonElement != null ? new Date(Long.parseLong(jsonElement.getAsString())) : new Date();
   }
}
