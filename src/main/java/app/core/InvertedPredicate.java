/*
 * Wraps another world-generation predicate and returns the opposite of its test; it is serialized
 * as a single field named predicate and reports the NOT condition type.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class InvertedPredicate implements PredicateFactory {
   /**
    * The nested field reuses PredicateFactory.CODEC, so any predicate that codec handles can be
    * inverted.
    */
   public static final Codec<InvertedPredicate> CODEC = RecordCodecBuilder.create((instance) -> instance.group(PredicateFactory.CODEC.fieldOf("predicate").forGetter((inverted) -> inverted.predicate)).apply(instance, InvertedPredicate::new));
   private final PredicateFactory predicate;

   public InvertedPredicate(PredicateFactory predicate) {
      this.predicate = predicate;
   }

   @Override
   public boolean test(WorldGenLevel level, BlockPos pos) {
      return !this.predicate.test(level, pos);
   }

   @Override
   public ConditionType<?> getType() {
      return ConditionType.NOT;
   }
}
