/*
 * Base for a predicate built from other PredicateFactory entries, which subclasses receive as one
 * list.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Function;

public abstract class AbstractPredicateList implements PredicateFactory {
    protected final List<PredicateFactory> predicates;

    protected AbstractPredicateList(List<PredicateFactory> predicates) {
        this.predicates = predicates;
    }

    /**
     * Builds a codec for a subclass. The list is read from and written to a "predicates" field as
     * a list of PredicateFactory.CODEC entries, and decoding passes that list to factory to
     * construct the instance.
     */
    public static <T extends AbstractPredicateList> Codec<T> codec(Function<List<PredicateFactory>, T> factory) {
        return RecordCodecBuilder.create((instance) -> instance.group(PredicateFactory.CODEC.listOf().fieldOf("predicates").forGetter((list) -> list.predicates)).apply(instance, factory));
    }
}
