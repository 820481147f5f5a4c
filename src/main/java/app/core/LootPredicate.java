package app.core;

/**
 * The built-in functions of the add-on's expressions that its files name: the constants TRUE and
 * FALSE, and SMOOTH (a value eased over time by NoiseFunction).
 */
public enum LootPredicate {
   TRUE,
   FALSE,
   SMOOTH;

   /** The boolean value of this function for the arguments. */
   public boolean matches(LootCondition[] args) {
      switch (this) {
         case TRUE:
            return true;
         case FALSE:
            return false;
         default:
            return evaluate(args).length > 0 && evaluate(args)[0] != 0.0F;
      }
   }

   /** The values of this function for the arguments: SMOOTH gives its first argument as it is. */
   public float[] evaluate(LootCondition[] args) {
      switch (this) {
         case TRUE:
            return new float[]{1.0F};
         case FALSE:
            return new float[]{0.0F};
         default:
            if (args != null && args.length > 0 && args[0] instanceof FloatProvider value) {
               return new float[]{value.getFloat()};
            }
            return new float[0];
      }
   }

   /**
    * The float value of this function for the arguments: TRUE 1, FALSE 0, SMOOTH its first
    * argument as it is (NoiseFunction does the easing over time).
    */
   public float evaluate(Lookup[] args) {
      switch (this) {
         case TRUE:
            return 1.0F;
         case FALSE:
            return 0.0F;
         default:
            return args != null && args.length > 0 && args[0] instanceof FloatProvider value ? value.getFloat() : 0.0F;
      }
   }
}
