/*
 * Makes a villager watch a nearby living player stored as its interaction target and hold up the
 * goods of its in-stock offers that accept the item the player holds. onStart points the look
 * target at the player and seeds the cooldown. Each onTick refreshes the look target, rebuilds the
 * candidate list when the player's main-hand item changes, cycles between candidates, and counts
 * the cooldown down. canContinue needs a positive cooldown, so the task ends when it runs out.
 * onStop erases the target memory and empties the villager's hand.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

public class MultiTargetAttackTask extends BehaviorTask<Villager> {
   /**
    * Ticks between cycling candidates; onStart also uses it as the initial cooldown.
    */
   private static final int TIMES_BETWEEN_WEAPON_SWITCHES = 40;
   /**
    * A fresh match keeps the task alive this many more ticks.
    */
   private static final int COOLDOWN_AFTER_TARGET_REFRESH = 900;
   /**
    * Item last seen in the target's main hand. It is null before the first tick and after onStop,
    * which forces a rebuild on the next run.
    */
   @Nullable
   private ItemStack currentWeapon;
   /**
    * Sell items of matching offers, emptied whenever the target's held item changes.
    */
   private final List<ItemStack> possibleWeapons;
   private int ticksSinceWeaponSwitch;
   private int weaponIndex;
   private int cooldownTicks;

   public MultiTargetAttackTask(int minDuration, int maxDuration) {
      super(ImmutableMap.of(ComponentTypes.INTERACTION_TARGET, MemoryStatus.VALUE_PRESENT), minDuration, maxDuration);
      this.cooldownTicks = 0;
      this.weaponIndex = 0;
      this.ticksSinceWeaponSwitch = 0;
      this.possibleWeapons = Lists.newArrayList();
   }

   @Override
   public boolean canStart(ServerLevel level, Villager targetEntity) {
      Brain<?> entityBrain = targetEntity.getBrain();
      if (!entityBrain.getMemory(ComponentTypes.INTERACTION_TARGET).isPresent()) {
         return false;
      } else {
         LivingEntity attackTarget = entityBrain.getMemory(ComponentTypes.INTERACTION_TARGET).get();
         // 17.0 is compared with squared distance, so the reach is about 4.12.
         return attackTarget.getType() == EntityType.PLAYER && targetEntity.isAlive() && attackTarget.isAlive() && !targetEntity.isUsingItemFreely() && targetEntity.distanceToSqr(attackTarget) <= 17.0D;
      }
   }

   @Override
   public boolean canContinue(ServerLevel level, Villager pEntity, long pGameTime) {
      // The cooldown is decremented every tick. With no match it stays at most 40, so the task
      // ends after 40 ticks; a match raises it to 900.
      return this.canStart(level, pEntity) && cooldownTicks > 0 && pEntity.getBrain().getMemory(ComponentTypes.INTERACTION_TARGET).isPresent();
   }

   @Override
   public void onStart(ServerLevel level, Villager entity, long gameTime) {
      super.onStart(level, entity, gameTime);
      this.rememberTarget(entity);
      this.ticksSinceWeaponSwitch = 0;
      this.weaponIndex = 0;
      this.cooldownTicks = TIMES_BETWEEN_WEAPON_SWITCHES;
   }

   @Override
   public void onTick(ServerLevel level, Villager entity, long gameTime) {
      LivingEntity rememberedTarget = this.rememberTarget(entity);
      this.updateTarget(rememberedTarget, entity);
      if (possibleWeapons.size() > 0) {
         this.switchWeapon(entity);
      } else {
         clearWeapon(entity);
         // Cuts a leftover 900 down to 40 once the player's item no longer matches any offer.
         cooldownTicks = Math.min(cooldownTicks, TIMES_BETWEEN_WEAPON_SWITCHES);
      }

      this.cooldownTicks--;
   }

   @Override
   public void onStop(ServerLevel level, Villager entity, long gameTime) {
      super.onStop(level, entity, gameTime);
      Brain<?> entityBrain = entity.getBrain();
      entityBrain.eraseMemory(ComponentTypes.INTERACTION_TARGET);
      clearWeapon(entity);
      this.currentWeapon = null;
   }

   private void updateTarget(LivingEntity attackTarget, Villager entity) {
      boolean weaponsChanged = false;
      ItemStack offhandItem = attackTarget.getMainHandItem();
      // If the player holds nothing, currentWeapon becomes that empty stack and the list stays
      // cleared, so onTick empties the villager's hand.
      if (currentWeapon == null || !ItemStack.isSameItem(this.currentWeapon, offhandItem)) {
         currentWeapon = offhandItem;
         weaponsChanged = true;
         possibleWeapons.clear();
      }

      // Rebuild the candidate list only when the target's held item changed
      if (weaponsChanged && !currentWeapon.isEmpty()) {
         this.collectCandidates(entity);
         if (possibleWeapons.size() > 0) {
            // weaponIndex is not reset here; the wrap check in switchWeapon keeps it in range for
            // a shorter list.
            cooldownTicks = COOLDOWN_AFTER_TARGET_REFRESH;
            equipFirstCandidate(entity);
         }
      }
   }

   private void equipFirstCandidate(Villager entity) {
      equipWeapon(entity, possibleWeapons.get(0));
   }

   private void collectCandidates(Villager entity) {
      for(MerchantOffer itemStack : entity.getItems()) {
         // An offer matches on either of its two buy slots.
         if (!itemStack.isOutOfStock() && this.matchesCurrentWeapon(itemStack)) {
            possibleWeapons.add(itemStack.getSellItem());
         }
      }
   }

   private boolean matchesCurrentWeapon(MerchantOffer pOffer) {
      return ItemStack.isSameItem(this.currentWeapon, pOffer.getAdjustedBuyItem()) || ItemStack.isSameItem(this.currentWeapon, pOffer.getBuyBItem());
   }

   private static void clearWeapon(Villager entity) {
      entity.setItemBySlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
      // Restores a nonzero drop chance once the hand is empty.
      entity.setDropChance(EquipmentSlot.MAINHAND, 0.085F);
   }

   private static void equipWeapon(Villager attacker, ItemStack weapon) {
      attacker.setItemBySlot(EquipmentSlot.MAINHAND, weapon);
      // A zero drop chance stops a displayed offer item from being dropped.
      attacker.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
   }

   private LivingEntity rememberTarget(Villager pEntity) {
      Brain<?> brain = pEntity.getBrain();
      // get() is unchecked; canStart and canContinue have already confirmed this memory is
      // present.
      LivingEntity attackTarget = brain.getMemory(ComponentTypes.INTERACTION_TARGET).get();
      brain.setMemory(ComponentTypes.LOOK_TARGET, new EntityTracker(attackTarget, true));
      return attackTarget;
   }

   private void switchWeapon(Villager attacker) {
      // With a single candidate it stays equipped. With three, the index runs 0→1→2→0, advancing
      // every 40 ticks.
      if (possibleWeapons.size() >= 2) {
         this.ticksSinceWeaponSwitch++;
         if (this.ticksSinceWeaponSwitch >= TIMES_BETWEEN_WEAPON_SWITCHES) {
            this.weaponIndex++;
            this.ticksSinceWeaponSwitch = 0;
            if (this.weaponIndex > possibleWeapons.size() - 1) {
               this.weaponIndex = 0;
            }

            equipWeapon(attacker, possibleWeapons.get(this.weaponIndex));
         }
      }
   }
}
