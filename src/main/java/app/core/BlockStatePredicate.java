/*
 * Matches cached block states against one block's state definition plus optional per-property
 * predicates. A predicate is built with of() and refined by chaining withProperty(), which rejects
 * properties the definition does not declare. test() then requires the state's block to equal the
 * definition's owner and every registered property value to pass its predicate.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class BlockStatePredicate implements Predicate<CachedBlockState> {
   public static final Predicate<CachedBlockState> ALWAYS = state -> true;
   private final StateDefinition<Block2, CachedBlockState> definition;
   /**
    * Keyed by property, so a second withProperty call for the same property replaces the earlier
    * predicate.
    */
   private final Map<StateProperty<?>, Predicate<Object>> propertyPredicates = Maps.newHashMap();

   private BlockStatePredicate(StateDefinition<Block2, CachedBlockState> definition) {
      this.definition = definition;
   }

   public static BlockStatePredicate of(Block2 block) {
      return new BlockStatePredicate(block.getStateDefinition());
   }

   /**
    * A null state, or a state of another block, yields false. With no property predicates, any
    * state of the owner block matches. Checking stops at the first property that fails.
    */
   public boolean test(@Nullable CachedBlockState state) {
      if (state != null && state.getBlock().equals(this.definition.getOwner())) {
         if (this.propertyPredicates.isEmpty()) {
            return true;
         } else {
            for(Map.Entry<StateProperty<?>, Predicate<Object>> entry : this.propertyPredicates.entrySet()) {
               if (!this.matchesProperty(state, entry.getKey(), entry.getValue())) {
                  return false;
               }
            }

            return true;
         }
      } else {
         return false;
      }
   }

   protected <T extends Comparable<T>> boolean matchesProperty(CachedBlockState state, StateProperty<T> property, Predicate<Object> predicate) {
      Object object = state.getValue(property);
      return predicate.test(object);
   }

   public <V extends Comparable<V>> BlockStatePredicate withProperty(StateProperty<V> property, Predicate<Object> predicate) {
      if (!this.definition.getProperties().contains(property)) {
         throw new IllegalArgumentException(this.definition + " cannot support property " + property);
      } else {
         this.propertyPredicates.put(property, predicate);
         return this;
      }
   }
}
