/*
 * A name provider that returns the fixed string it was built with, whatever the loot context is,
 * and needs no context parameters. Its Serializer writes and reads that string under the JSON key
 * "name".
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

import javax.annotation.Nullable;

public class LiteralTextProvider implements NameProvider {
   public final String text;

   public LiteralTextProvider(String name) {
      this.text = name;
   }

   public static NameProvider of(String name) {
      return new LiteralTextProvider(name);
   }

   @Override
   public ShapeEntity getType() {
      return ShapeEntities.LITERAL;
   }

   public String getText() {
      return this.text;
   }

   @Nullable
   @Override
   public String resolve(LootContext context) {
      return this.text;
   }

   @Override
   public Set<LootContextParam<?>> getDependencies() {
      // With an empty set, no loot context parameter has to be present for this provider.
      return ImmutableSet.of();
   }

   public static class Serializer implements JsonEntrySerializer<LiteralTextProvider> {
      @Override
      public void write(JsonObject object, LiteralTextProvider provider, JsonSerializationContext context) {
         object.addProperty("name", provider.text);
      }

      @Override
      public LiteralTextProvider read(JsonObject object, JsonDeserializationContext context) {
         String string = GsonHelper.getAsString(object, "name");
         return new LiteralTextProvider(string);
      }
   }
}
