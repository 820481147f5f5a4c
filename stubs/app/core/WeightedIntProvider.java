// Stand-in for the base game's int provider that picks one inner provider by weight and samples it (host class, not rebuilt).
package app.core;

import java.util.Random;

public class WeightedIntProvider extends IntProvider2 {
   private final SimpleWeightedList<IntProvider2> distribution;

   public WeightedIntProvider(SimpleWeightedList<IntProvider2> distribution) {
      this.distribution = distribution;
   }

   @Override
   public int sample(Random random) {
      return this.distribution.pick(random).orElseThrow(IllegalStateException::new).sample(random);
   }

   @Override
   public int getMin() {
      return this.distribution.getItems().stream().mapToInt(entry -> entry.getData().getMin()).min().orElse(0);
   }

   @Override
   public int getMax() {
      return this.distribution.getItems().stream().mapToInt(entry -> entry.getData().getMax()).max().orElse(0);
   }

   @Override
   public IntProviderType<?> getType() {
      return IntProviderType.WEIGHTED_LIST;
   }
}
