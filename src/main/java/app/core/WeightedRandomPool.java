/*
 * Chooses one of several weighted drop sources on each getDrops call and returns that source's
 * result, while every other query goes to the first entry. The builder skips null entries, returns
 * null when nothing was added and returns the lone source itself when there is only one.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

public class WeightedRandomPool implements BlockDropSource {
   private final int totalWeight;
   private final List<Weighted.WeightedValue<BlockDropSource>> entries;
   private final BlockDropSource firstValue;

   public WeightedRandomPool(List<Weighted.WeightedValue<BlockDropSource>> pEntries) {
      this.entries = pEntries;
      // This total must be positive, since getDrops takes a remainder by it.
      this.totalWeight = WeightedRandoms.sumWeights(pEntries);
      this.firstValue = pEntries.get(0).getData();
   }

   public List<BakedQuadData> getDrops(@Nullable CachedBlockState pState, @Nullable Direction pNormal, Random pRng) {
      // Rolls a value from 0 to totalWeight - 1. With weights 3 and 1 the total is 4: roll 2 picks
      // the first entry (2 - 3 < 0), and roll 3 picks the second (3 - 3 = 0, then 0 - 1 < 0).
      Weighted.WeightedValue<BlockDropSource> weighteddata = pickEntry(this.entries, Math.abs((int)pRng.nextLong()) % this.totalWeight);
      return (List<BakedQuadData>)(weighteddata != null ? weighteddata.getData().getDrops(pState, pNormal, pRng) : Collections.emptyList());
   }

   private static <T extends Weighted> T pickEntry(List<T> pRandom, int pTotal) {
      for(T t : pRandom) {
         pTotal -= t.getWeight().getWeight();
         if (pTotal < 0) {
            return t;
         }
      }

      // Reached only when the roll is not used up by the summed weights; getDrops then returns an
      // empty list.
      return (T)null;
   }

   public boolean requiresTool() {
      return this.firstValue.requiresTool();
   }

   public boolean isFixed() {
      return this.firstValue.isFixed();
   }

   public boolean isSilky() {
      return this.firstValue.isSilky();
   }

   public boolean isEmpty() {
      return this.firstValue.isEmpty();
   }

   public ResourceKey getKey() {
      return this.firstValue.getKey();
   }

   public ItemOverrides getOverrides() {
      return this.firstValue.getOverrides();
   }

   public BakedQuad getLootTable() {
      return this.firstValue.getLootTable();
   }

   public static class Builder {
      private final List<Weighted.WeightedValue<BlockDropSource>> entries = Lists.newArrayList();

      public WeightedRandomPool.Builder add(@Nullable BlockDropSource pEntry, int pWeight) {
         if (pEntry != null) {
            this.entries.add(Weighted.of(pEntry, pWeight));
         }

         return this;
      }

      @Nullable
      public BlockDropSource build() {
         if (this.entries.isEmpty()) {
            return null;
         } else {
            return this.entries.size() == 1 ? this.entries.get(0).getData() : new WeightedRandomPool(this.entries);
         }
      }
   }
}
