/*
 * Supplies a tag during loot evaluation by reading the server's command storage at the location
 * given to the constructor. The nested serializer turns that location into a JSON string property
 * and back.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

import javax.annotation.Nullable;

public class SourceValue implements ContextSource {
   public final ResourceLocation source;

   public SourceValue(ResourceLocation source) {
      this.source = source;
   }

   @Override
   public ZoglinRenderer getResolver() {
      return DataProviders.STORAGE;
   }

   @Override
   @Nullable
   public Tag lookup(LootContext context) {
      // Walks from the context's level to its server and then to the command storage. The result
      // may be null, as the annotation allows.
      return context.getLevel().getServer().getCommandStorage().getData(this.source);
   }

   @Override
   public Set<LootContextParam<?>> getTypes() {
      // Declares no required context parameters, since the lookup reads only the level.
      return ImmutableSet.of();
   }

   public static class SourceSerializer implements JsonEntrySerializer<SourceValue> {
      @Override
      public void write(JsonObject object, SourceValue value, JsonSerializationContext context) {
         object.addProperty("source", value.source.toString());
      }

      @Override
      public SourceValue read(JsonObject object, JsonDeserializationContext context) {
         // Reads the string that write stored under "source" and parses it back into a location,
         // so write and read round-trip.
         String source = GsonHelper.getAsString(object, "source");
         return new SourceValue(new ResourceLocation(source));
      }
   }
}
