/*
 * Armor item that passes its material, slot and properties straight to ArmorItem and adds
 * Marker10.
 */
package app.core;

public class ProjectileEntity3 extends ArmorItem implements Marker10 {
   public ProjectileEntity3(BiomeSource3 material, EquipmentSlot slot, Item.Properties2 properties) {
      super(material, slot, properties);
   }
}
