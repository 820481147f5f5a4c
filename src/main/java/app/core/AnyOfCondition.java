/*
 * Builds a composite loot condition from child conditions and collapses their predicates into one
 * ChainablePredicate. combine picks a shape by child count: none yields ALWAYS_TRUE, one child is
 * returned as is, two are captured in locals, and more are looped over. In each case with
 * children, every child runs in order against the same context and consumer, and the result is
 * true whatever the children return. The nested Builder builds each term as it arrives and passes
 * the array plus its own conditions to the constructor.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;

public class AnyOfCondition extends CompositeCondition {

public AnyOfCondition(LootCondition3[] children, LootCondition2[] predicates) {
      super(children, predicates);
   }

   @Override
   public ColumnFeatureType getType() {
      return LootPoolEntryTypes.GROUP;
   }

   @Override
   protected ChainablePredicate combine(ChainablePredicate[] children) {
      switch(children.length) {
      case 0:
         return ALWAYS_TRUE;
      case 1:
         return children[0];
      // With exactly two children the lambda calls both directly instead of looping over the
      // array.
      case 2:
         ChainablePredicate ichainablepredicate = children[0];
         ChainablePredicate ichainablepredicate1 = children[1];
         return (context, consumer) -> {
            ichainablepredicate.test(context, consumer);
            ichainablepredicate1.test(context, consumer);
            return true;
         };
      default:
         return (context, consumer) -> {
            for(ChainablePredicate ichainablepredicate2 : children) {
               ichainablepredicate2.test(context, consumer);
            }

            return true;
         };
      }
   }

   public static AnyOfCondition.Builder anyOf(LootCondition3.ConditionBuilder<?>... builders) {
      return new AnyOfCondition.Builder(builders);
   }

   public static class Builder extends LootCondition3.ConditionBuilder {
      private final List<LootCondition3> terms = Lists.newArrayList();

public Builder(LootCondition3.ConditionBuilder<?>... terms) {
         for(LootCondition3.ConditionBuilder<?> builder : terms) {
            this.terms.add(builder.build());
         }

      }

      protected AnyOfCondition.Builder self() {
         return this;
      }

      @Override
      public AnyOfCondition.Builder addCondition(LootCondition3.ConditionBuilder builder) {
         this.terms.add(builder.build());
         return this;
      }

      @Override
      public LootCondition3 build() {
         // Terms are passed in the order they were added.
         return new AnyOfCondition(this.terms.toArray(new LootCondition3[0]), this.getConditions());
      }

   @Override
   protected LootCondition3.ConditionBuilder getBuilder() {
         return this.self();
      }
   }
}
