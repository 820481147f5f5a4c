/*
 * Places one of several configured features: it walks the list in order, rolls each entry's own
 * chance, and places the first one that passes, falling back to the default feature if none does.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Iterator;
import java.util.Random;

public class WeightedRandomFeature extends Feature<WeightedRandomFeatureConfig> {

   public WeightedRandomFeature(Codec<WeightedRandomFeatureConfig> codec) {
      super(codec);
   }

   @Override
   public boolean place(FeatureContext<WeightedRandomFeatureConfig> context) {
      WeightedRandomFeatureConfig config = context.getConfig();
      Random random = context.getRandom();
      WorldGenLevel level = context.getLevel();
      ChunkGenerator generator = context.getChunkGenerator();
      BlockPos pos = context.getOrigin();
      Iterator<RandomFeatureConfig> iterator = config.features.iterator();

      RandomFeatureConfig feature;
      do {
         if (!iterator.hasNext()) {
            return config.defaultFeature.get().place(level, generator, random, pos);
         }

         feature = iterator.next();
      } while(!(random.nextFloat() < feature.chance));

      return feature.place(level, generator, random, pos);
   }
   
}
