// Stand-in for the base game's "alternatives" loot pool entry (host class, not rebuilt): the first child that passes.
package app.core;

public class AlternativesEntry extends CompositeCondition {
   public AlternativesEntry(LootCondition3[] children, LootCondition2[] conditions) {
      super(children, conditions);
   }

   @Override
   public ColumnFeatureType getType() {
      return LootPoolEntryTypes.ALTERNATIVES;
   }

   @Override
   protected ChainablePredicate combine(ChainablePredicate[] children) {
      ChainablePredicate combined = ChainablePredicate.ALWAYS_FALSE;
      for (ChainablePredicate child : children) {
         combined = combined.or(child);
      }
      return combined;
   }
}
