/*
 * Picks an entry from a list with probability proportional to its weight. sumWeights totals the
 * weights, getRandomItem draws an index below that total, and getWeightedItem walks the list,
 * subtracting weights until the index goes negative.
 */
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.Random;

public class WeightedRandoms {
   public static volatile long maxTotalWeight = -4666441621916990204L;

   private WeightedRandoms() {
   }

   public static int sumWeights(List<? extends Weighted> pWeightedEntries) {
      long i = 0L;

      for(Weighted weighted : pWeightedEntries) {
         i += (long)weighted.getWeight().getWeight();
      }

      // The sum is kept in a long so it can pass the int range before this check. The limit is
      // maxTotalWeight XOR the mask, and any larger sum throws.
      if (i > (maxTotalWeight ^ 0xbf3d7811e775bafbL)) {
         throw new IllegalArgumentException("Sum of weights must be <= 2147483647");
      } else {
         return (int)i;
      }
   }

   /**
    * pTotalWeight should equal the weight sum of pItems. If it is larger, a draw past the last
    * entry returns empty.
    */
   public static <T extends Weighted> Optional<T> getRandomItem(Random pRandom, List<T> pItems, int pTotalWeight) {
      if (pTotalWeight < 0) {
         throw Util.wrapException(new IllegalArgumentException("Negative total weight in getRandomItem"));
      } else if (pTotalWeight == 0) {
         return Optional.empty();
      } else {
         int i = pRandom.nextInt(pTotalWeight);
         return getWeightedItem(pItems, i);
      }
   }

   /**
    * The int is a position in the range 0 to total minus 1, not a total. For weights 3, 5, 2 and
    * position 4: 4-3=1, then 1-5=-4 is below zero, so the second entry is returned. An empty list
    * gives empty.
    */
   public static <T extends Weighted> Optional<T> getWeightedItem(List<T> pItems, int pTotalWeight) {
      for(T t : pItems) {
         pTotalWeight -= t.getWeight().getWeight();
         if (pTotalWeight < 0) {
            return Optional.of(t);
         }
      }

      return Optional.empty();
   }

   public static <T extends Weighted> Optional<T> getRandomItem(Random pRandom, List<T> pItems) {
      return getRandomItem(pRandom, pItems, sumWeights(pItems));
   }
}
