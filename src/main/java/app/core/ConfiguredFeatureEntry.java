/*
 * Pairs one carver with its config and exposes the two calls that use it: shouldPlace asks the
 * carver whether this random roll starts carving, and place runs the carve itself. CODEC encodes
 * an entry by dispatching on its carver through the carver registry, then on that carver's own
 * config codec. The supplier and list codecs wrap CODEC together with the configured-carver
 * registry.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Supplier;

public class ConfiguredFeatureEntry<WC extends CarverConfig> {
   public static final Codec<ConfiguredFeatureEntry<?>> CODEC;
   public static final Codec<Supplier<ConfiguredFeatureEntry<?>>> SUPPLIER_CODEC;
   public static final Codec<List<Supplier<ConfiguredFeatureEntry<?>>>> LIST_CODEC;
   private final WorldCarver<WC> feature;
   private final WC config;

   public ConfiguredFeatureEntry(WorldCarver<WC> feature, WC config) {
      this.feature = feature;
      this.config = config;
   }

   public WC getConfig() {
      return this.config;
   }

   public boolean shouldPlace(Random random) {
      return this.feature.isStartChunk(this.config, random);
   }

   public boolean place(CarvingContext context, BaseChunk chunk, Function<BlockPos, Biome> entryLookup, Random random, Aquifer aquifer, ChunkPos chunkPos, Placement carvingMask) {
      // Returns false without touching the chunk when the debug flag asks to skip carving at this
      // chunk's position; otherwise the carver's own result is returned.
      return !DebugFlags.shouldSkipCarving(chunk.getPos()) && this.feature.carve(context, this.config, chunk, entryLookup, random, aquifer, chunkPos, carvingMask);
   }

   static {
      CODEC = Registries.CARVER.codec().dispatch((entry) -> {
         return entry.feature;
      }, WorldCarver::configuredCodec);
      SUPPLIER_CODEC = RegistryFileCodec.of(Registries.CONFIGURED_CARVER, CODEC);
      LIST_CODEC = RegistryFileCodec.listCodec(Registries.CONFIGURED_CARVER, CODEC);
   }
}
