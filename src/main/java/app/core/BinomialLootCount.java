/*
 * Draws a binomially distributed count. One sampler gives the number of trials and another gives
 * the success probability. The result is how many uniform draws from the context's random fall
 * below that probability. The class reports itself as the binomial number-provider type and merges
 * the context parameters both inner samplers need. The nested serializer writes the two samplers
 * under "n" and "p" and rebuilds them from those keys on read.
 */
package app.core;

import com.google.common.collect.Sets;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Random;
import java.util.Set;

public final class BinomialLootCount implements FloatSampler {
   public final FloatSampler count;
   public final FloatSampler chance;
   
   public BinomialLootCount(FloatSampler count, FloatSampler probability) {
      this.count = count;
      this.chance = probability;
   }
   
   @Override
   public GenericEntityEntry getSource() {
      return NumberProviders.BINOMIAL;
   }
   
   @Override
   public int sampleRounded(LootContext context) {
      // The trial count is rounded first, so a zero or negative count skips the loop and yields 0.
      int i = count.sampleRounded(context);
      float f = chance.sample(context);
      Random random = context.getRandom();
      int j = 0;
      
      // A trial succeeds when nextFloat(), which lies in [0, 1), is below f. For example, i = 3
      // and f = 0.5 with draws 0.2, 0.7 and 0.4 give 2. Any f of 1 or more makes every trial
      // succeed, and f of 0 or less makes none succeed.
      for(int k = 0; k < i; ++k) {
         if (random.nextFloat() < f) {
            ++j;
         }
      }
      
      return j;
   }
   
   @Override
   public float sample(LootContext context) { return sampleRounded(context); }
   
   public static BinomialLootCount create(int count, float probability) {
      return new BinomialLootCount(ConstantFloat.of(count), ConstantFloat.of(probability));
   }
   
   @Override
   public Set<LootContextParam<?>> getReferencedContextParams() {
      // Both samplers' parameters are required, so their sets are combined.
      return Sets.union(count.getReferencedContextParams(), chance.getReferencedContextParams());
   }
   
   public static class Serializer implements JsonEntrySerializer<BinomialLootCount> {
      @Override
      public void write(JsonObject jsonObject, BinomialLootCount binomialDistributionGenerator, JsonSerializationContext jsonSerializationContext) {
         jsonObject.add("n", jsonSerializationContext.serialize(binomialDistributionGenerator.count));
         jsonObject.add("p", jsonSerializationContext.serialize(binomialDistributionGenerator.chance));
      }
      
      @Override
      public BinomialLootCount read(JsonObject jsonObject, JsonDeserializationContext jsonDeserializationContext) {
         // Both "n" and "p" must be present as objects that deserialize to samplers.
         FloatSampler rndInt = GsonHelper.getAsObject(jsonObject, "n", jsonDeserializationContext, FloatSampler.class);
         FloatSampler rndFlt = GsonHelper.getAsObject(jsonObject, "p", jsonDeserializationContext, FloatSampler.class);
         return new BinomialLootCount(rndInt, rndFlt);
      }
   }
}
