/*
 * Base type for block-state tests that may use randomness, serialized by dispatching on a
 * "predicate_type" field to each subtype's registered codec.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public abstract class BlockPredicate
{
    public static final Codec<BlockPredicate> CODEC = Registries.PREDICATE_TYPES.codec().<BlockPredicate>dispatch("predicate_type", BlockPredicate::getType, PredicateType::codec);

    public abstract boolean test(CachedBlockState blockstate, Random random);

    protected abstract PredicateType<?> getType();
}
