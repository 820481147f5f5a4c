/*
 * Abstract base for rule tests, serialized by a codec that dispatches on a "predicate_type" key
 * using each subclass's getType().
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public abstract class Predicate2 {
    public static final Codec<Predicate2> CODEC = Registries.PREDICATE_TYPE.codec().dispatch("predicate_type", Predicate2::getType, RuleTestType::codec);

    public abstract boolean test(BlockPos state, BlockPos pos, BlockPos pos2, Random random);

    protected abstract RuleTestType<?> getType();
}
