/*
 * Equips the held stack straight into the slot that MobEntity.getEquipmentSlotFor picks for it,
 * rather than placing or consuming it. The constructor registers the item with the shared armor
 * dispense behavior, and phantom membrane is its repair ingredient.
 */
package app.core;

import javax.annotation.Nullable;

public class EquipItem
extends Item
implements RegistryView {
   public EquipItem(Item.Properties2 settings) {
      super(settings);
      DispenserBlock2.register(this, ArmorItem.dispenseBehavior);
   }

   public static boolean canEquip(ItemStack stack) {
      // True only while damage stays at least two below max, e.g. max 432: damage 430 passes (430
      // < 431), damage 431 fails.
      return stack.getDamageValue() < stack.getMaxDamage() - 1;
   }

   @Override
   public boolean isValidRepairItem(ItemStack stack, ItemStack ingredient) {
      return ingredient.is(Items.phantomMembrane);
   }

   @Override
   public ActionResult<ItemStack> use(Level world, PlayerEntity user, Hand hand) {
      ItemStack stack = user.getItemInHand(hand);
      EquipmentSlot slot = MobEntity.getEquipmentSlotFor(stack);
      if (!user.getItemBySlot(slot).isEmpty()) {
         return ActionResult.fail(stack);
      }
      // A copy goes into the slot before the hand stack is zeroed, so the slot keeps one item
      // while the hand empties.
      user.setItemBySlot(slot, stack.copy());
      if (!world.isClientSide()) {
         user.awardStat(Stats.ITEM_USED.get(this));
      }
      stack.setCount(0);
      return ActionResult.resultOf(stack, world.isClientSide());
   }

   @Override
   @Nullable
   public IdentifierHolder getCraftingTemplate() {
      return SoundEvents.ARMOR_EQUIP_ELYTRA;
   }
}
