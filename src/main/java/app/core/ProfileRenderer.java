/*
 * Placeable block item whose description id is the item's own, taken from
 * getOrCreateDescriptionId.
 */
package app.core;

public class ProfileRenderer extends PlaceableBlockItem {
   public ProfileRenderer(Block2 block, Item.Properties2 properties) {
      super(block, properties);
   }

   @Override
   public String getDescriptionId() {
      return this.getOrCreateDescriptionId();
   }
}
