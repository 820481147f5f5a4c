// Stand-in for the base game's world type preset of the world creation screen (default, flat, large biomes ...; host class, not rebuilt): its description key.
package app.core;

public class WorldPreset {
   private final String descriptionKey;

   public WorldPreset(String descriptionKey) {
      this.descriptionKey = descriptionKey;
   }

   public Component description() {
      return new TranslatableText(this.descriptionKey);
   }
}
