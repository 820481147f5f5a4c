/*
 * Immutable list of weighted items with a weighted random pick. The total weight is computed once
 * in the constructor. pick draws a number below that total and hands it to
 * WeightedRandoms.getWeightedItem. The codec stores only the items and recomputes the total when
 * decoding.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class WeightedList<E extends Weighted> {
   // total weight, stored XOR-masked with a per-run key
   private final int maskedSize;
   private final ImmutableList<E> items;
   private static final long HASH_KEY = ThreadLocalRandom.current().nextLong();

   public WeightedList(List<? extends E> list) {
      this.items = ImmutableList.copyOf(list);
      // The total comes from WeightedRandoms.sumWeights over the items. It is masked here and
      // unmasked through sizeOf.
      this.maskedSize = (int)(WeightedRandoms.sumWeights(list) ^ HASH_KEY);
   }

   public static <E extends Weighted> WeightedList<E> empty() {
      return new WeightedList(ImmutableList.of());
   }

   @SafeVarargs
   public static <E extends Weighted> WeightedList<E> of(E... arr) {
      return new WeightedList(ImmutableList.copyOf(arr));
   }

   public static <E extends Weighted> WeightedList<E> of(List<E> list) {
      return new WeightedList(list);
   }

   /**
    * Checks the item count, not the weight. A list whose items all weigh zero is non-empty but
    * still picks nothing.
    */
   public boolean isEmpty() {
      return this.items.isEmpty();
   }

   public Optional<E> pick(Random random) {
      // A zero total would make nextInt throw, so an empty Optional is returned instead. Otherwise
      // the draw is in [0, total): weights 3 and 1 give a value from 0 to 3.
      if (sizeOf(this) == 0) {
         return Optional.empty();
      } else {
         int i = random.nextInt(sizeOf(this));
         return WeightedRandoms.getWeightedItem(this.items, i);
      }
   }

   public List<E> getItems() {
      return this.items;
   }

   public static <E extends Weighted> Codec<WeightedList<E>> codec(Codec<E> codec) {
      // Encoding writes the plain item list, and decoding rebuilds through of(list), which
      // recomputes the total weight.
      return codec.listOf().xmap(WeightedList::of, WeightedList::getItems);
   }

   public static int sizeOf(WeightedList weightedList) {
      // XOR with the same key gives back the total stored by the constructor.
      return (int)(weightedList.maskedSize ^ HASH_KEY);
   }
}
