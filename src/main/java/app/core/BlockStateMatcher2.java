/*
 * Matches a block or fluid state against a list of per-property conditions and converts that list
 * to and from JSON. Each condition is either an exact value or an inclusive min/max range, and
 * both keep their values as strings. The property parses those strings into typed values at match
 * time and compares them with compareTo. A state matches only when every condition passes, and a
 * condition whose property name the state definition lacks fails. reportMissing passes such names
 * to a consumer.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class BlockStateMatcher2 {
   /**
    * Shared matcher with no conditions, so it accepts every state. toJson checks for it by
    * identity, so a separately built empty matcher is written as {} rather than null.
    */
   public static final BlockStateMatcher2 EMPTY = new BlockStateMatcher2(ImmutableList.of());
   private final List<PropertyCondition> matchers;

   /**
    * A primitive gives an exact match: "age": 3 becomes ExactMatcher("age", "3"). An object gives
    * a range: {"min": "1"} becomes a RangeMatcher with no upper bound.
    */
   private static PropertyCondition parseProperty(String name, JsonElement json) {
      if (json.isJsonPrimitive()) {
         String value = json.getAsString();
         return new BlockStateMatcher2.ExactMatcher(name, value);
      } else {
         JsonObject jsonobject = GsonHelper.convertToJsonObject(json, "value");
         String min = jsonobject.has("min") ? parseBound(jsonobject.get("min")) : null;
         String max = jsonobject.has("max") ? parseBound(jsonobject.get("max")) : null;
         // Equal bounds collapse to an exact match, so {"min": "2", "max": "2"} becomes
         // ExactMatcher("age", "2"). If both bounds are absent or null, the range accepts any
         // value of an existing property.
         return min != null && min.equals(max) ? new BlockStateMatcher2.ExactMatcher(name, min) : new BlockStateMatcher2.RangeMatcher(name, min, max);
      }
   }

   @Nullable
   private static String parseBound(JsonElement json) {
      // A JSON null bound becomes null, which leaves that side of the range open.
      return json.isJsonNull() ? null : json.getAsString();
   }

   public BlockStateMatcher2(List<PropertyCondition> conditions) {
      // Guava's copyOf snapshots the list, so later changes to the caller's or the builder's list
      // do not affect this matcher.
      this.matchers = ImmutableList.copyOf(conditions);
   }

   /**
    * Stops at the first failing condition. An empty list returns true for every state.
    */
   public <S extends StateHolder<?, S>> boolean matches(StateDefinition<?, S> definition, S state) {
      for (PropertyCondition condition : this.matchers) {
         if (!condition.matches(definition, state)) {
            return false;
         }
      }

      return true;
   }

   public boolean matchesState(CachedBlockState state) {
      return this.matches(state.getBlock().getStateDefinition(), state);
   }

   public boolean matchesBlockInstance(FluidState state) {
      return this.matches(state.getBlock().getStateDefinition(), state);
   }

   public void reportMissing(StateDefinition<?, ?> definition, Consumer<String> consumer) {
      this.matchers.forEach(condition -> condition.reportMissing(definition, consumer));
   }

   /**
    * Both a null argument and JSON null give the shared EMPTY instance. Otherwise each key of the
    * object becomes one condition named after that key.
    */
   public static BlockStateMatcher2 fromJson(@Nullable JsonElement json) {
      if (json != null && !json.isJsonNull()) {
         JsonObject jsonobject = GsonHelper.convertToJsonObject(json, "properties");
         List<PropertyCondition> list = Lists.newArrayList();

         for (Map.Entry<String, JsonElement> entry : jsonobject.entrySet()) {
            list.add(parseProperty(entry.getKey(), entry.getValue()));
         }

         return new BlockStateMatcher2(list);
      } else {
         return EMPTY;
      }
   }

   /**
    * Writes each condition under its property name. Exact conditions become primitives, and ranges
    * become objects, so the output can be read back by fromJson.
    */
   public com.google.gson.JsonElement toJson() {
      if (this == EMPTY) {
         return JsonNull.INSTANCE;
      } else {
         JsonObject json = new JsonObject();
         if (!matchers.isEmpty()) {
            matchers.forEach(matcher -> json.add(matcher.getName(), matcher.toJson()));
         }

         return json;
      }
   }

   /**
    * Builds exact-match conditions only. Each typed value is turned into a string here and parsed
    * back by the property when matching.
    */
   public static class Builder {
      private final List<PropertyCondition> conditions = Lists.newArrayList();

      private Builder() {
      }

      public static BlockStateMatcher2.Builder builder() {
         return new BlockStateMatcher2.Builder();
      }

      public BlockStateMatcher2.Builder withValue(StateProperty<?> property, String value) {
         conditions.add(new BlockStateMatcher2.ExactMatcher(property.getName(), value));
         return this;
      }

      public BlockStateMatcher2.Builder withInt(StateProperty<Integer> property, int value) {
         return this.withValue(property, Integer.toString(value));
      }

      public BlockStateMatcher2.Builder withBoolean(StateProperty<Boolean> property, boolean value) {
         return this.withValue(property, Boolean.toString(value));
      }

      public <T extends Comparable<T> & NamedEnum> BlockStateMatcher2.Builder withComparable(
         StateProperty<T> property, T value
      ) {
         // Stores the value's serialized name, so matching succeeds only if the property's
         // parseValue accepts that name.
         return this.withValue(property, value.getSerializedName());
      }

      public BlockStateMatcher2 build() {
         return new BlockStateMatcher2(this.conditions);
      }
   }

   static class ExactMatcher extends BlockStateMatcher2.PropertyCondition {
      private final String value;

      public ExactMatcher(String name, String valueString) {
         super(name);
         this.value = valueString;
      }

      @Override
      protected <T extends Comparable<T>> boolean matchesValue(StateHolder<?, ?> staeHolder, StateProperty<T> property) {
         // The stored string is parsed again on every call. A string the property cannot parse
         // makes the match false instead of throwing.
         T t = staeHolder.getValue(property);
         Optional<T> optional = property.parseValue(this.value);
         return optional.isPresent() && t.compareTo(optional.get()) == 0;
      }

      @Override
      public JsonElement toJson() {
         return new JsonPrimitive(value);
      }
   }

   abstract static class PropertyCondition {
      private final String name;

      public PropertyCondition(String name) {
         this.name = name;
      }

      public <S extends StateHolder<?, S>> boolean matches(StateDefinition<?, S> definition, S state) {
         StateProperty<?> property = definition.getProperty(this.name);
         // A property the definition does not have rejects the state rather than being skipped.
         return property != null && this.matchesValue(state, property);
      }

      protected abstract <T extends Comparable<T>> boolean matchesValue(StateHolder<?, ?> stateHolder, StateProperty<T> property);

      public abstract JsonElement toJson();

      public String getName() {
         return this.name;
      }

      public void reportMissing(StateDefinition<?, ?> definition, Consumer<String> consumer) {
         StateProperty<?> property = definition.getProperty(this.name);
         if (property == null) {
            consumer.accept(this.name);
         }
      }
   }

   /**
    * Both bounds are inclusive. With min "2" and max "5", the values 2, 3 and 5 match, while 1 and
    * 6 do not.
    */
   static class RangeMatcher extends BlockStateMatcher2.PropertyCondition {
      @Nullable
      private final String min;
      @Nullable
      private final String max;

      public RangeMatcher(String name, @Nullable String minValue, @Nullable String maxValue) {
         super(name);
         this.min = minValue;
         this.max = maxValue;
      }

      @Override
      protected <T extends Comparable<T>> boolean matchesValue(StateHolder<?, ?> staeHolder, StateProperty<T> property) {
         T t = staeHolder.getValue(property);
         if (this.min != null) {
            Optional<T> optionalMin = property.parseValue(this.min);
            // An unparseable min fails the match, just as a value below it does.
            if (!optionalMin.isPresent() || t.compareTo(optionalMin.get()) < 0) {
               return false;
            }
         }

         if (this.max != null) {
            Optional<T> optionalMax = property.parseValue(this.max);
            // An unparseable max also fails. Only when both bounds are null does the method reach
            // the unconditional true.
            return optionalMax.isPresent() && t.compareTo(optionalMax.get()) <= 0;
         }
         return true;
      }

      @Override
      public JsonElement toJson() {
         JsonObject json = new JsonObject();
         // Only the bounds that are set are written, so reading the object back through
         // parseProperty gives the same range.
         if (min != null) {
            json.addProperty("min", min);
         }
         if (max != null) {
            json.addProperty("max", max);
         }
         return json;
      }
   }
}
