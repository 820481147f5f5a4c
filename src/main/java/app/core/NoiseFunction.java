/*
 * Produces a float from a typed rule and its argument lookups. For the SMOOTH type, unless the
 * first argument is a FloatHolder, it reads up to three float arguments and interpolates them
 * through SplineCache. All other cases defer to the type's own evaluate.
 */
package app.core;

public class NoiseFunction implements FloatProvider {
   private final LootPredicate type;
   private final Lookup[] inputs;
   private int seed = -1;

   public NoiseFunction(LootPredicate t, Lookup[] a) {
      this.type = t;
      this.inputs = a;
   }

   @Override
   public float getFloat() {
      Lookup[] args = this.inputs;
      switch(this.type) {
      case SMOOTH:
         if (!(args[0] instanceof FloatHolder)) {
            float first = inputValue(args, 0);
            // A missing second argument defaults to 1, and a missing third copies the second, so
            // args [a] become interpolate(seed, a, 1, 1).
            float second = args.length > 1 ? inputValue(args, 1) : 1.0F;
            float third = args.length > 2 ? inputValue(args, 2) : second;
            // seed starts at -1, so the first SMOOTH call captures SplineCache.current() and every
            // later call reuses that value.
            if (this.seed < 0) {
               this.seed = SplineCache.current();
            }

            return SplineCache.interpolate(this.seed, first, second, third);
         }
      // SMOOTH falls through to here when its first argument is a FloatHolder.
      default:
         return this.type.evaluate(this.inputs);
      }
   }

   private static float inputValue(Lookup[] tokens, int idx) {
      return ((FloatProvider)tokens[idx]).getFloat();
   }

   @Override
   public String toString() {
      return this.type + "()";
   }
}
