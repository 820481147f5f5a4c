/*
 * Supplies a name from a loot context: it looks up the entity bound to the configured target and
 * returns that entity's name string, or null when the context holds no such entity. It declares
 * that single parameter as its only dependency. Two nested serializers round-trip the target, one
 * as a "target" property inside a JSON object and the other as the bare serialized enum value
 * inline.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

import javax.annotation.Nullable;

public class TargetSelector2 implements NameProvider {
   public final LootContext.EntityTarget target;

   public TargetSelector2(LootContext.EntityTarget target) {
      this.target = target;
   }

   public static NameProvider of(LootContext.EntityTarget target) {
      return new TargetSelector2(target);
   }

   @Override
   public ShapeEntity getType() {
      return ShapeEntities.CONTEXT;
   }

   @Override
   @Nullable
   public String resolve(LootContext context) {
      Entity2 entity = context.getParamOrNull(this.target.getParam());
      // A missing entity yields a null name instead of an error.
      return entity != null ? entity.getNameString() : null;
   }

   @Override
   public Set<LootContextParam<?>> getDependencies() {
      // An immutable set holding only the one parameter that resolve reads.
      return ImmutableSet.of(this.target.getParam());
   }

   public static class TargetJsonSerializer implements JsonEntrySerializer<TargetSelector2> {
      @Override
      public void write(JsonObject object, TargetSelector2 selector, JsonSerializationContext context) {
         // The object form stores the enum constant's name() as a string, and read turns it back
         // into an EntityTarget through the context.
         object.addProperty("target", selector.target.name());
      }

      @Override
      public TargetSelector2 read(JsonObject object, JsonDeserializationContext context) {
         LootContext.EntityTarget target = GsonHelper.getAsObject(object, "target", context, LootContext.EntityTarget.class);
         return new TargetSelector2(target);
      }
   }

   public static class TargetTypeAdapter implements GsonAdapterFactory.InlineSerializer<TargetSelector2> {
      @Override
      public JsonElement serialize(TargetSelector2 selector, JsonSerializationContext context) {
         // In the inline form the whole JSON element is the target value itself, with no wrapping
         // object.
         return context.serialize(selector.target);
      }

      @Override
      public TargetSelector2 deserialize(JsonElement element, JsonDeserializationContext context) {
         LootContext.EntityTarget target = (LootContext.EntityTarget)context.deserialize(element, LootContext.EntityTarget.class);
         return new TargetSelector2(target);
      }
   }
}
