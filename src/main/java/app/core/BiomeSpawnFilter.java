/*
 * A feature filter that seeds a fresh random source from the world seed and chunk coordinates, so
 * each chunk rolls the same way on every run. It passes when nextInt(5) gives 2, 3 or 4, which is
 * three chances in five.
 */
package app.core;

import com.mojang.serialization.Codec;

public class BiomeSpawnFilter extends FilteredFeature {
   private static final int SEED_OFFSET = 33;

   public BiomeSpawnFilter(Codec<PoolConfig> codec) {
      super(codec, 33, false, false, BiomeSpawnFilter::rollSpawn);
   }

   private static boolean rollSpawn(StructureSelector.GenerationContext<PoolConfig> context) {
      RandomSourceFactory factory = new RandomSourceFactory(new LegacyRandomSource(0L));
      factory.setSeed(context.seed(), context.chunkPos().x, context.chunkPos().z);
      return factory.nextInt(5) >= 2;
   }
}
