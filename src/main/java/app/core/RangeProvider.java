/*
 * Number provider that draws uniformly between two other providers, so its bounds can themselves
 * vary. Both bounds are sampled fresh on every call, min before max. The nested Serializer maps it
 * to and from a JSON object with "min" and "max" members.
 */
package app.core;

import com.google.common.collect.Sets;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

public class RangeProvider implements FloatSampler {
   public final FloatSampler min;
   public final FloatSampler max;

   public RangeProvider(FloatSampler min, FloatSampler max) {
      this.min = min;
      this.max = max;
   }

   @Override
   public GenericEntityEntry getSource() {
      return NumberProviders.UNIFORM;
   }

   /**
    * Fixed-bound form: ofRange(1, 3) samples between constant 1 and constant 3.
    */
   public static RangeProvider ofRange(float min, float max) {
      return new RangeProvider(ConstantFloat.of(min), ConstantFloat.of(max));
   }

   /**
    * Each bound is first rounded by its own provider, and then an integer is drawn between the
    * two.
    */
   @Override
   public int sampleRounded(LootContext context) {
      return MathHelper.nextInt(context.getRandom(), this.min.sampleRounded(context), this.max.sampleRounded(context));
   }

   @Override
   public float sample(LootContext context) {
      return MathHelper.randomBetween(context.getRandom(), this.min.sample(context), this.max.sample(context));
   }

   /**
    * Needs whatever context values either bound needs.
    */
   @Override
   public Set<LootContextParam<?>> getReferencedContextParams() {
      return Sets.union(this.min.getReferencedContextParams(), this.max.getReferencedContextParams());
   }

   public static class Serializer implements JsonEntrySerializer<RangeProvider> {
      @Override
      public RangeProvider read(JsonObject json, JsonDeserializationContext context) {
         FloatSampler min = GsonHelper.getAsObject(json, "min", context, FloatSampler.class);
         FloatSampler max = GsonHelper.getAsObject(json, "max", context, FloatSampler.class);
         return new RangeProvider(min, max);
      }

      @Override
      public void write(JsonObject json, RangeProvider provider, JsonSerializationContext context) {
         json.add("min", context.serialize(provider.min));
         json.add("max", context.serialize(provider.max));
      }
   }
}
