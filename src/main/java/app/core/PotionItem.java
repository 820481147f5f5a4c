/*
 * Potion item whose default stack holds the water potion. Its creative tab entries are one stack
 * per registered potion whose siblings are non-empty.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class PotionItem extends PathFactory {
   public PotionItem(Item.Properties2 properties) {
      super(properties);
   }

   public ItemStack getDefaultInstance() {
      return PotionUtils.setPotion(super.getDefaultInstance(), Potions.WATER);
   }

   public void fillItemCategory(CreativeModeTab tab, DefaultedList<ItemStack> items) {
      if (this.allowedIn(tab)) {
         for(Potion potion : Registries.POTION) {
            if (!potion.getSiblings().isEmpty()) {
               items.add(PotionUtils.setPotion(new ItemStack(this), potion));
            }
         }
      }

   }

   public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
      PotionUtils.addPotionTooltip(stack, tooltip, 0.125F);
   }

   public String getName(ItemStack stack) {
      // The name key comes from the potion's withSuffix, given this item's description id followed
      // by ".effect.".
      return PotionUtils.getPotion(stack).withSuffix(this.getDescriptionId() + ".effect.");
   }
}
