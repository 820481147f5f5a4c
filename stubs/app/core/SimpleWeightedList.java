// Stand-in for the base game's weighted list of plain values (host class, not rebuilt): each value is wrapped with its weight.
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Optional;
import java.util.Random;

public class SimpleWeightedList<E> {
   private final WeightedList<Weighted.WeightedValue<E>> entries;

   SimpleWeightedList(List<Weighted.WeightedValue<E>> entries) {
      this.entries = WeightedList.of(entries);
   }

   public static <E> Builder<E> builder() {
      return new Builder<>();
   }

   public static <E> Codec<SimpleWeightedList<E>> codec(Codec<E> codec) {
      return WeightedList.codec(Weighted.WeightedValue.createCodec(codec)).xmap(list -> new SimpleWeightedList<>(list.getItems()), list -> list.entries);
   }

   public Optional<E> pick(Random random) {
      return this.entries.pick(random).map(Weighted.WeightedValue::getData);
   }

   public boolean isEmpty() {
      return this.getItems().isEmpty();
   }

   public List<Weighted.WeightedValue<E>> getItems() {
      return this.entries.getItems();
   }

   public static class Builder<E> {
      private final ImmutableList.Builder<Weighted.WeightedValue<E>> entries = ImmutableList.builder();

      public Builder<E> add(E value, int weight) {
         this.entries.add(new Weighted.WeightedValue<>(value, Weight.of(weight)));
         return this;
      }

      public SimpleWeightedList<E> build() {
         return new SimpleWeightedList<>(this.entries.build());
      }
   }
}
