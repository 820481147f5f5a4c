/*
 * Holder type for LootCondition3 serializers; the constructor only passes its factory to
 * HolderWrapper.
 */
package app.core;

public class ColumnFeatureType extends HolderWrapper<LootCondition3> {
   public ColumnFeatureType(JsonEntrySerializer<? extends LootCondition3> factory) {
      super(factory);
   }
}
