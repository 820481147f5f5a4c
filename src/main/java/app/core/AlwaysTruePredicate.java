/*
 * Stateless rule test whose test method accepts any three positions and any random source; one
 * shared instance serves every use.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class AlwaysTruePredicate extends Predicate2 {
    /**
     * Codec.unit encodes no data and decodes to the supplier's value. The lambda reads INSTANCE
     * only when it is called, which is after static initialization has set it, even though
     * INSTANCE is declared below.
     */
    public static final Codec<AlwaysTruePredicate> CODEC = Codec.unit(() -> {
        return AlwaysTruePredicate.INSTANCE;
    });
    public static final AlwaysTruePredicate INSTANCE = new AlwaysTruePredicate();

    private AlwaysTruePredicate() {
    }

    @Override
    public boolean test(BlockPos firstPos, BlockPos secondPos, BlockPos thirdPos, Random random) {
        return true;
    }

    @Override
    protected RuleTestType<?> getType() {
        return RuleTestType.ALWAYS_TRUE_TEST;
    }
}
