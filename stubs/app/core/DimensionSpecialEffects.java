// Stand-in for the base game's per-dimension sky effects (host class, not rebuilt): fog colour unchanged, no sunrise.
package app.core;

import javax.annotation.Nullable;

public class DimensionSpecialEffects {
   public Vec32 getBrightnessDependentFogColor(Vec32 color, float brightness) {
      return color;
   }

   @Nullable
   public float[] getSunriseColor(float timeOfDay, float partialTicks) {
      return null;
   }
}
