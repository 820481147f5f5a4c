/*
 * Chooses one of five biomes for each position. Positions within a fixed radius of the origin get
 * the core biome. Other positions are classed by computeDensity, which starts from a falloff
 * around the origin and keeps the highest value from nearby noise-selected cells. The seed builds
 * the noise sampler once, in the constructor, and the codec stores only the registry and the seed.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;

public class BarrierSampling extends BiomeSource {
   /**
    * Decoding runs the public constructor, which fetches the five biomes by key.
    */
   public static final Codec<BarrierSampling> CODEC = RecordCodecBuilder.create((instance) -> {
      return instance.group(RegistryLookupCodec.lookup(Registries.BIOME_REGISTRY).forGetter((source) -> {
         return source.biomeRegistry;
      }), Codec.LONG.fieldOf("seed").stable().forGetter((source) -> {
         return source.seed;
      })).apply(instance, instance.stable((BiFunction<Registries, Long, BarrierSampling>) BarrierSampling::new));
   });
   private static final float threshold = -0.9F;
   public static final int CHUNK_SIZE = 1 << 6;
   private static final long SCALE = 4096L;
   private final BarrierNoiseSampler noise;
   private final Registries<Biome> biomeRegistry;
   private final long seed;
   private final Biome coreBiome;
   private final Biome highBiome;
   private final Biome midBiome;
   private final Biome lowBiome;
   private final Biome deepBiome;

   public BarrierSampling(Registries<Biome> registry, long seed) {
      this(registry, seed, registry.get(BiomeKeys.CORE), registry.get(BiomeKeys.HIGH), registry.get(BiomeKeys.MID), registry.get(BiomeKeys.LOW), registry.get(BiomeKeys.DEEP));
   }

   private BarrierSampling(Registries<Biome> registry, long seed, Biome coreBiome, Biome highBiome, Biome midBiome, Biome lowBiome, Biome deepBiome) {
      super(ImmutableList.of(coreBiome, highBiome, midBiome, lowBiome, deepBiome));
      this.biomeRegistry = registry;
      this.seed = seed;
      this.coreBiome = coreBiome;
      this.highBiome = highBiome;
      this.midBiome = midBiome;
      this.lowBiome = lowBiome;
      this.deepBiome = deepBiome;
      // The seeded source is advanced before the sampler is built, so the count passed here shapes
      // the noise for every seed.
      RandomSourceFactory random = new RandomSourceFactory(new LegacyRandomSource(seed));
      random.consumeCount(17292);
      this.noise = new BarrierNoiseSampler((RandomSource) random);
   }

   @Override
   protected Codec<? extends BiomeSource> codec() {
      return CODEC;
   }

   @Override
   public BiomeSource withSeed(long seed) {
      return new BarrierSampling(this.biomeRegistry, seed, this.coreBiome, this.highBiome, this.midBiome, this.lowBiome, this.deepBiome);
   }

   @Override
   public Biome getNoiseBiome(int x, int y, int z, ClimateSampling.ClimateSampler sampler) {
      // Shifts divide by 4 rounding down, so x = -1 gives -1; i² + j² ≤ 4096 is a radius of 64 in
      // these units.
      int i = x >> 2;
      int j = z >> 2;
      if ((long)i * (long)i + (long)j * (long)j <= 4096L) {
         return this.coreBiome;
      } else {
         // For i ≥ 0, 2i + 1 is read as cell i with offset 1, but i = -1 gives -1, which is read
         // as cell 0 with offset -1.
         int k = i * 2 + 1;
         int l = j * 2 + 1;
         float f = computeDensity(this.noise, k, l);
         if (f > 40.0F) {
            return this.highBiome;
         } else if (f >= 0.0F) {
            return this.midBiome;
         } else {
            // Below -20 is low; from -20 up to, but not including, 0 is deep.
            return f < -20.0F ? this.lowBiome : this.deepBiome;
         }
      }
   }

   public boolean hasSeed(long seed) {
      return this.seed == seed;
   }

   public static float computeDensity(BarrierNoiseSampler noise, int x, int z) {
      // Division and remainder truncate toward zero, so x = -3 gives cell -1 with offset -1.
      int i = x / 2;
      int j = z / 2;
      int k = x % 2;
      int l = z % 2;
      // Falls by 8 per unit of distance from the origin, so a distance of 5 gives 60.
      float f = 100.0F - MathHelper.sqrt((float)(x * x + z * z)) * 8.0F;
      float density = MathHelper.clamp(f, -100.0F, 80.0F);

      for(int i1 = -12; i1 <= 12; ++i1) {
         for(int j1 = -12; j1 <= 12; ++j1) {
            long k1 = i + i1;
            long l1 = j + j1;
            // Only cells outside the central area whose noise is low enough contribute
            if (k1 * k1 + l1 * l1 > 4096L && noise.sample(k1, l1) < threshold) {
               // The falloff depends only on the cell's coordinates and lies in [9, 22).
               float falloff = (MathHelper.abs(k1) * 3439.0F + MathHelper.abs(l1) * 147.0F) % 13.0F + 9.0F;
               float dx = (float)(k - i1 * 2);
               float dz = (float)(l - j1 * 2);
               float unclamped = 100.0F - MathHelper.sqrt(dx * dx + dz * dz) * falloff;
               float cellDensity = MathHelper.clamp(unclamped, -100.0F, 80.0F);
               // The strongest of the base value and any contributing cell wins; values are never
               // summed.
               density = Math.max(density, cellDensity);
            }
         }
      }

      return density;
   }
}
