// Stand-in for the base game's JSON adapter of typed objects (host class, not rebuilt): an object is written with its type's key and read back through that type's serializer; one type may have an inline form.
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.function.Function;

public class GsonAdapterFactory {
   public interface InlineSerializer<T> {
      JsonElement serialize(T value, JsonSerializationContext context);

      T deserialize(JsonElement json, JsonDeserializationContext context);
   }

   public static <E, T extends HolderWrapper<E>> Builder<E, T> builder(Registries<T> registry, String elementName, String typeKey, Function<E, T> typeGetter) {
      return new Builder<>(registry, elementName, typeKey, typeGetter);
   }

   public static class Builder<E, T extends HolderWrapper<E>> {
      private final Registries<T> registry;
      private final String elementName;
      private final String typeKey;
      private final Function<E, T> typeGetter;
      private T inlineType;
      private InlineSerializer<? extends E> inlineSerializer;

      Builder(Registries<T> registry, String elementName, String typeKey, Function<E, T> typeGetter) {
         this.registry = registry;
         this.elementName = elementName;
         this.typeKey = typeKey;
         this.typeGetter = typeGetter;
      }

      public Builder<E, T> withInlineSerializer(T type, InlineSerializer<? extends E> serializer) {
         this.inlineType = type;
         this.inlineSerializer = serializer;
         return this;
      }

      public Object build() {
         return new Adapter<>(this.registry, this.elementName, this.typeKey, this.typeGetter, this.inlineType, this.inlineSerializer);
      }
   }

   static class Adapter<E, T extends HolderWrapper<E>> implements JsonSerializer<E>, JsonDeserializer<E> {
      private final Registries<T> registry;
      private final String elementName;
      private final String typeKey;
      private final Function<E, T> typeGetter;
      private final T inlineType;
      private final InlineSerializer<E> inlineSerializer;

      @SuppressWarnings("unchecked")
      Adapter(Registries<T> registry, String elementName, String typeKey, Function<E, T> typeGetter, T inlineType, InlineSerializer<? extends E> inlineSerializer) {
         this.registry = registry;
         this.elementName = elementName;
         this.typeKey = typeKey;
         this.typeGetter = typeGetter;
         this.inlineType = inlineType;
         this.inlineSerializer = (InlineSerializer<E>) inlineSerializer;
      }

      @Override
      @SuppressWarnings("unchecked")
      public E deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
         if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            // A missing type key is read as an empty id and goes on to the registry lookup,
            // whereas the game's helper call without a fallback would throw a missing-key error at
            // once.
            String id = GsonHelper.getAsString(object, this.typeKey, "");
            T entryType = this.registry.get(new ResourceLocation(id));
            if (entryType == null) {
               throw new JsonParseException("Unknown " + this.elementName + " type '" + id + "'");
            }
            return ((JsonEntrySerializer<E>) entryType.getDelegate()).read(object, context);
         }
         if (this.inlineSerializer == null) {
            throw new JsonParseException("Expected " + this.elementName + " to be an object");
         }
         return this.inlineSerializer.deserialize(json, context);
      }

      @Override
      @SuppressWarnings("unchecked")
      public JsonElement serialize(E value, Type type, JsonSerializationContext context) {
         T entryType = this.typeGetter.apply(value);
         if (this.inlineSerializer != null && entryType == this.inlineType) {
            return this.inlineSerializer.serialize(value, context);
         }
         JsonObject object = new JsonObject();
         object.addProperty(this.typeKey, String.valueOf(this.registry.getKey(entryType)));
         ((JsonEntrySerializer<E>) entryType.getDelegate()).write(object, value, context);
         return object;
      }
   }
}
