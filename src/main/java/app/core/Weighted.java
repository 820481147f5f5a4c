/*
 * Gives objects a Weight for weighted choice. SimpleWeightedEntry carries only a weight.
 * WeightedValue pairs a weight with data and can build a codec that reads and writes both as the
 * "data" and "weight" fields.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface Weighted {
   Weight getWeight();

   /**
    * The int is converted with Weight.of, so any handling of the raw number happens there.
    */
   static <T> WeightedValue<T> of(T value, int weight) {
      return new WeightedValue<>(value, Weight.of(weight));
   }

   public static class SimpleWeightedEntry implements Weighted {
      private final Weight weight;

      public SimpleWeightedEntry(int weight) {
         this.weight = Weight.of(weight);
      }

      public SimpleWeightedEntry(Weight weight) {
         this.weight = weight;
      }

      @Override
      public Weight getWeight() {
         return this.weight;
      }
   }

   public static class WeightedValue<T> implements Weighted {
      private final T data;
      private final Weight weight;

      public WeightedValue(T data, Weight weight) {
         this.data = data;
         this.weight = weight;
      }

      public T getData() {
         return this.data;
      }

      @Override
      public Weight getWeight() {
         return this.weight;
      }

      public static <E> Codec<WeightedValue<E>> createCodec(Codec<E> codec) {
         // Decoding passes the two fields to the WeightedValue constructor in group order, data
         // first and then weight.
         return RecordCodecBuilder.create((instance) -> {
            return instance.group(codec.fieldOf("data").forGetter(WeightedValue::getData), Weight.CODEC.fieldOf("weight").forGetter(WeightedValue::getWeight)).apply(instance, WeightedValue::new);
         });
      }
   }
}
