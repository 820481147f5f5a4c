// Stand-in for the base game's End biome definitions (host class, not rebuilt): each End biome, with no spawns or features of its own.
package app.core;

public class WorldPresets {
   public static Biome theEnd() {
      return endBiome();
   }

   public static Biome endHighlands() {
      return endBiome();
   }

   public static Biome endMidlands() {
      return endBiome();
   }

   public static Biome smallEndIslands() {
      return endBiome();
   }

   public static Biome endBarrens() {
      return endBiome();
   }

   private static Biome endBiome() {
      return new Biome.Builder().precipitation(Biome.Precipitation.NONE).category(Biome.Category.THEEND).temperature(0.5F).downfall(0.5F)
         .effects(new BiomeEffects.Builder().build())
         .spawnSettings(new SpawnerConfig.Builder().build())
         .generationSettings(new BiomeGenerationSettings.Builder().build()).build();
   }
}
