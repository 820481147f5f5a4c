/*
 * Registered kinds of rule test, each pairing a name with the codec for its predicate type. The
 * three constants are registered when the interface is first initialized.
 */
package app.core;

import com.mojang.serialization.Codec;

public interface RuleTestType<P extends Predicate2> {
   RuleTestType<AlwaysTruePredicate> ALWAYS_TRUE_TEST = register("always_true", AlwaysTruePredicate.CODEC);
   RuleTestType<LinearPosTest> LINEAR_POS_TEST = register("linear_pos", LinearPosTest.CODEC);
   RuleTestType<AxisAlignedLinearPosTest> AXIS_ALIGNED_LINEAR_POS_TEST = register("axis_aligned_linear_pos", AxisAlignedLinearPosTest.CODEC);

   Codec<P> codec();

   static <P extends Predicate2> RuleTestType<P> register(String name, Codec<P> codec) {
      // The lambda implements codec(), the interface's only abstract method, so each registered
      // type simply returns the codec it was given.
      return Registries.register(Registries.RULE_TEST, name, (RuleTestType<P>)(() -> {
         return codec;
      }));
   }
}
