// Stand-in for the base game's table of configured structures and the biomes each may start in (host class, not rebuilt): holds no entries.
package app.core;

import java.util.function.BiConsumer;

public final class ConfiguredStructures {
   private ConfiguredStructures() {
   }

   /** Calls the consumer once per (configured structure, biome) pair; there are none here. */
   public static void forEachStructure(BiConsumer<ConfiguredFeature<?, ?>, ResourceKey<Biome>> consumer) {
   }
}
