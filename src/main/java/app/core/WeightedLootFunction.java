/*
 * Base loot entry holding weight, quality, conditions and item functions. The functions are
 * composed once into composer. generate checks the context with test and hands out one Applier,
 * whose progressAt derives a count from weight and quality and whose forEachStep runs the
 * subclass's apply through the composer. Builder gathers the values for a Factory, and Serializer
 * writes only non-default fields and reads them back with the same defaults.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.apache.commons.lang3.ArrayUtils;

public abstract class WeightedLootFunction extends LootCondition3 {
   public static final int ONE = 1;
   public static final int ZERO = 0;
   protected final int weight;
   protected final int quality;
   protected final ChainedFunction[] functions;
   public final BiFunction<ItemStack, LootContext, ItemStack> composer;
   /**
    * Created during field initialization, before composer is assigned. Applier reads
    * outer.composer only when a step runs, so the unset value is never seen.
    */
   private final ProgressListener generator = new Applier(this);

   protected WeightedLootFunction(int weight, int quality, LootCondition2[] conditions, ChainedFunction[] functions) {
      super(conditions);
      this.weight = weight;
      this.quality = quality;
      this.functions = functions;
      // Composed once here and reused by every step.
      this.composer = LootItemFunctions.compose(functions);
   }

   @Override
   public void validate(ModifierChain chain) {
      super.validate(chain);

      for(int i = 0; i < this.functions.length; ++i) {
         // Each function is validated under a path such as ".functions[2]".
         this.functions[i].accept(chain.withSuffix(".functions[" + i + "]"));
      }

   }

   protected abstract void apply(Consumer<ItemStack> consumer, LootContext context);

   @Override
   public boolean generate(LootContext context, Consumer<ProgressListener> consumer) {
      // Returns false and hands out nothing when test fails for this context.
      if (this.test(context)) {
         consumer.accept(this.generator);
         return true;
      } else {
         return false;
      }
   }

   public static WeightedLootFunction.Builder<?> builder(WeightedLootFunction.Factory factory) {
      return new WeightedLootFunction.SimpleBuilder(factory);
   }

   @FunctionalInterface
   protected interface Factory {
      WeightedLootFunction create(int weight, int quality, LootCondition2[] conditions, ChainedFunction[] functions);
   }

   public abstract static class Builder<T extends WeightedLootFunction.Builder<T>> extends LootCondition3.ConditionBuilder<T> implements ContextualSupplier<T> {
      /**
       * These defaults match the deserializer's, so entries without those keys round-trip
       * unchanged.
       */
      protected int weight = 1;
      protected int quality = 0;
      private final List<ChainedFunction> functions = Lists.newArrayList();

      @Override
      public T create(ChainedFunction.FunctionProvider provider) {
         this.functions.add(provider.create());
         return this.self();
      }

      protected ChainedFunction[] getFunctions() {
         // Returns a fresh array, so later create calls do not alter entries already built.
         return this.functions.toArray(new ChainedFunction[0]);
      }

      public T setWeight(int weight) {
         this.weight = weight;
         return this.self();
      }

      public T setQuality(int quality) {
         this.quality = quality;
         return this.self();
      }
   }

   public abstract static class Serializer<T extends WeightedLootFunction> extends LootCondition3.ConditionSerializer<T> {
      @Override
      public void serialize(JsonObject object, T function, JsonSerializationContext context) {
         // Writes only values that differ from the defaults 1, 0 and empty.
         if (function.weight != 1) {
            object.addProperty("weight", function.weight);
         }

         if (function.quality != 0) {
            object.addProperty("quality", function.quality);
         }

         if (!ArrayUtils.isEmpty(function.functions)) {
            object.add("functions", context.serialize(function.functions));
         }

      }

      @Override
      public final T deserialize(JsonObject object, JsonDeserializationContext context, LootCondition2[] conditions) {
         // Missing keys fall back to weight 1, quality 0 and no functions.
         int i = GsonHelper.getAsInt(object, "weight", 1);
         int j = GsonHelper.getAsInt(object, "quality", 0);
         ChainedFunction[] functions = GsonHelper.getAsObject(object, "functions", new ChainedFunction[0], context, ChainedFunction[].class);
         return this.construct(object, context, i, j, conditions, functions);
      }

      protected abstract T construct(JsonObject object, JsonDeserializationContext context, int weight, int quality, LootCondition2[] conditions, ChainedFunction[] functions);
   }

   protected abstract class ScaledCount implements ProgressListener {
      @Override
      public int progressAt(float progress) {
         // floor(weight + quality × progress), never below 0. Weight 1, quality 2 and progress 1.5
         // give 4, while weight 5, quality -2 and progress 3 give -1, returned as 0.
         return Math.max(MathHelper.floor((float)WeightedLootFunction.this.weight + (float)WeightedLootFunction.this.quality * progress), 0);
      }
   }

   static class SimpleBuilder extends WeightedLootFunction.Builder<WeightedLootFunction.SimpleBuilder> {
      private final WeightedLootFunction.Factory factory;

      public SimpleBuilder(WeightedLootFunction.Factory factory) {
         this.factory = factory;
      }

      @Override
      protected WeightedLootFunction.SimpleBuilder self() {
         return this;
      }

      @Override
      public LootCondition3 build() {
         // Passes the collected values and a snapshot of the functions to the factory, which
         // supplies the concrete subclass.
         return this.factory.create(this.weight, this.quality, this.getConditions(), this.getFunctions());
      }
   }
}
