/*
 * Keeps a placement only where the stored predicate accepts the placement context's source at the
 * candidate position; CODEC8 reads and writes that predicate under the single field "predicate",
 * and getType reports the matching filter type.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class BlockPredicateFilter extends ConditionalPlacement {

   public static final Codec<BlockPredicateFilter> CODEC8 = RecordCodecBuilder.create((instance) -> {
      return instance.group(PredicateFactory.CODEC.fieldOf("predicate").forGetter((placementmodifier_g) -> {
         return placementmodifier_g.predicate;
      })).apply(instance, BlockPredicateFilter::new);
   });
   private final PredicateFactory predicate;

   /**
    * Private, so instances come only from create or from CODEC8, both of which pass the predicate
    * straight in.
    */
   private BlockPredicateFilter(PredicateFactory predicateselector) {
      this.predicate = predicateselector;
   }

   public static BlockPredicateFilter create(PredicateFactory predicateselector) {
      return new BlockPredicateFilter(predicateselector);
   }

   @Override
   protected boolean isValidPlacement(Provider placementcontext, Random random, BlockPos blockposition) {
      // The random source is never consulted, so the result depends only on the source and the
      // position.
      return this.predicate.test(placementcontext.getSource(), blockposition);
   }

   @Override
   public FilterType<?> getType() {
      return FilterType.BLOCK_PREDICATE_FILTER;
   }
}
