// Stand-in for the base game's "sequence" loot pool entry (host class, not rebuilt): children in order until one fails.
package app.core;

public class SequenceEntry extends CompositeCondition {
   public SequenceEntry(LootCondition3[] children, LootCondition2[] conditions) {
      super(children, conditions);
   }

   @Override
   public ColumnFeatureType getType() {
      return LootPoolEntryTypes.SEQUENCE;
   }

   @Override
   protected ChainablePredicate combine(ChainablePredicate[] children) {
      ChainablePredicate combined = ChainablePredicate.ALWAYS_TRUE;
      for (ChainablePredicate child : children) {
         combined = combined.and(child);
      }
      return combined;
   }
}
