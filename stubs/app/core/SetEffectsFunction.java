// Stand-in for the base game's loot function that puts status effects on a suspicious stew (host class, not rebuilt): its builder takes each effect with its duration range and keeps none.
package app.core;

public class SetEffectsFunction {
   public static Builder a_3() {
      return new Builder();
   }

   public static class Builder {
      /** Adds an effect with its duration range. */
      public Builder a(Object effect, Object duration) {
         return this;
      }
   }
}
