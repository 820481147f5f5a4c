// Stand-in for the base game's fishing-hook entity sub-predicate (host class, not rebuilt): whether the hook must be in open water.
package app.core;

public class FishingHookPredicate {
   private final boolean inOpenWater;

   private FishingHookPredicate(boolean inOpenWater) {
      this.inOpenWater = inOpenWater;
   }

   public static FishingHookPredicate inOpenWater(boolean inOpenWater) {
      return new FishingHookPredicate(inOpenWater);
   }

   @Override
   public String toString() {
      return "{\"type\":\"fishing_hook\",\"in_open_water\":" + this.inOpenWater + "}";
   }
}
