// Stand-in for the base game's loot function that puts status effects on a suspicious stew (host class, not rebuilt): keeps each effect with its duration range.
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class SetEffectsFunction {
   public final Map<Object, Object> effectDurations;

   public SetEffectsFunction(Map<Object, Object> effectDurations) {
      this.effectDurations = effectDurations;
   }

   public static Builder a_3() {
      return new Builder();
   }

   public static class Builder {
      private final Map<Object, Object> effectDurations = new LinkedHashMap<>();

      /** Adds an effect with its duration range. */
      public Builder a(Object effect, Object duration) {
         this.effectDurations.put(effect, duration);
         return this;
      }

      public SetEffectsFunction build() {
         return new SetEffectsFunction(this.effectDurations);
      }
   }
}
