/*
 * A base item class that always renders with the foil effect and whose findAmmo returns null for
 * any stack, world and player.
 */
package app.core;

import javax.annotation.Nullable;

public class ProjectileWeaponItem extends Item {
   public ProjectileWeaponItem(Item.Properties2 Settings) {
      super(Settings);
   }

   @Override
   public boolean isFoil() {
      return true;
   }

   @Nullable
   public Packet<?> findAmmo(ItemStack stack, Level world, PlayerEntity player) {
      return null;
   }
}
