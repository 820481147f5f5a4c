// Stand-in for the base game's gson factory that reads and writes enums by their lower-case names (host class, not rebuilt).
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdapterFactory implements TypeAdapterFactory {
   @Override
   @SuppressWarnings("unchecked")
   public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      Class<? super T> raw = type.getRawType();
      if (!raw.isEnum()) return null;
      Map<String, T> byName = new HashMap<>();
      for (Object constant : raw.getEnumConstants()) byName.put(((Enum<?>)constant).name().toLowerCase(Locale.ROOT), (T)constant);
      return new TypeAdapter<T>() {
         @Override
         public void write(JsonWriter out, T value) throws IOException {
            if (value == null) out.nullValue(); else out.value(((Enum<?>)value).name().toLowerCase(Locale.ROOT));
         }

         @Override
         public T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) { in.nextNull(); return null; }
            return byName.get(in.nextString());
         }
      };
   }
}
