/*
 * Runs an anvil: createResult turns the two input slots into a result item and a level cost by
 * repairing with units of a material, merging durability and enchantments from a matching item or
 * an enchanted book, and applying the typed name. onTake then charges that cost, consumes the
 * inputs and may damage or remove the anvil block. The cost data slot and repairCount carry the
 * outcome of the latest createResult into canTakeResult and onTake. setItemName stores the name
 * and reruns createResult.
 */
package app.core;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AnvilMenu extends ContainerMenu2 {
   private static final Logger LOGGER = LogManager.getLogger();
   private static final boolean DEBUG = false;
   public static final int maxCost = 50;
   /**
    * Set by createResult to the number of material units a repair used, and to 0 otherwise; onTake
    * reads it to decide how much of the addition slot to take.
    */
   private int repairCount;
   private String itemName;
   private final DataSlot cost = DataSlot.standalone();
   private static final int INPUT_SLOT = 0;
   private static final int ADDITIONAL_SLOT = 1;
   private static final int BASE_COST = 1;
   private static final int REPAIR_ITEM_COST = 1;
   private static final int RESULT_SLOT = 2;
   private static final int INCOMPATIBLE_COST = 1;
   private static final int RENAME_COST = 1;
   public static volatile long mixKey;
   public static volatile long mixSeed = 7286495812685044895L;

   static {
      // mixKey holds the bits of the anvil damage chance used in onTake
      mixKey = mixSeed ^ 0x5fd2a53b15ce9704L;
   }

   public AnvilMenu(int pContainerId, PlayerInventory pPlayerInventory) {
      this(pContainerId, pPlayerInventory, ContextLookup.NULL);
   }

   public AnvilMenu(int pContainerId, PlayerInventory pPlayerInventory, ContextLookup pAccess) {
      super(MenuType.ANVIL, pContainerId, pPlayerInventory, pAccess);
      this.addDataSlot(this.cost);
   }

   @Override
   protected boolean isValidBlock(CachedBlockState pState) {
      return pState.is(BlockTags3.ANVIL);
   }

   @Override
   protected boolean canTakeResult(PlayerEntity pPlayer, boolean pHasStack) {
      // A positive cost is required, so the 0 written for empty or rejected inputs blocks taking;
      // instabuild players skip only the level check.
      return (ItemUtils.isInstabuild(pPlayer.getAbilities()) || PlayerEntity.getExperienceLevel(pPlayer) >= this.cost.get()) && this.cost.get() > 0;
   }

   @Override
   protected void onTake(PlayerEntity pPlayer, ItemStack pStack) {
      // The cost is taken as levels only outside instabuild mode, and before the cost is reset to 0
      // further down.
      if (!ItemUtils.isInstabuild(pPlayer.getAbilities())) {
         pPlayer.giveExperienceLevels(-this.cost.get());
      }

      this.inputSlots.setItem(0, ItemStack.EMPTY);
      // After a material repair only the used units are removed, e.g. 3 used from a stack of 5
      // leaves 2; a stack of exactly 3 is emptied instead of being shrunk to zero.
      if (this.repairCount > 0) {
         ItemStack itemstack = this.inputSlots.getItem(1);
         if (!itemstack.isEmpty() && itemstack.getCount() > this.repairCount) {
            itemstack.shrink(this.repairCount);
            this.inputSlots.setItem(1, itemstack);
         } else {
            this.inputSlots.setItem(1, ItemStack.EMPTY);
         }
      } else {
         this.inputSlots.setItem(1, ItemStack.EMPTY);
      }

      this.cost.set(0);
      this.access.ifPresent((level, pos) -> {
         CachedBlockState blockstate = level.getBlockState(pos);
         // Damage happens only outside instabuild, while the block is still an anvil, and when the
         // random float is below the float built from mixKey's bits.
         if (!ItemUtils.isInstabuild(pPlayer.getAbilities()) && blockstate.is(BlockTags3.ANVIL) && pPlayer.getRandomSource().nextFloat() < Float.intBitsToFloat((int)(mixKey ^ 0x3acc706d244dc914L))) {
            CachedBlockState damagedState = AnvilBlock.getDamagedState(blockstate);
            // A null damaged state removes the block with event 1029; otherwise the damaged state
            // is set, and 1030 is sent both then and when no damage happens.
            if (damagedState == null) {
               level.removeBlock(pos, false);
               level.levelEvent(1029, pos, 0);
            } else {
               level.setBlock(pos, damagedState, 2);
               level.levelEvent(1030, pos, 0);
            }
         } else {
            level.levelEvent(1030, pos, 0);
         }

      });
   }

   /**
    * operationCost is the cost of this operation, priorRepairCost the prior repair costs of both inputs, and renameCost is 1 when the
    * name changes. The final cost is priorRepairCost + operationCost.
    */
   @Override
   public void createResult() {
      ItemStack input = this.inputSlots.getItem(0);
      this.cost.set(1);
      int operationCost = 0;
      int priorRepairCost = 0;
      int renameCost = 0;
      if (input.isEmpty()) {
         this.resultSlots.setItem(0, ItemStack.EMPTY);
         this.cost.set(0);
      } else {
         ItemStack result = input.copy();
         ItemStack addition = this.inputSlots.getItem(1);
         Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantmentMap(result);
         // Summed before any check, e.g. repair costs of 3 on the input and 1 on the addition add
         // 4 to the final cost.
         priorRepairCost += input.getRepairCost() + (addition.isEmpty() ? 0 : addition.getRepairCost());
         // Reset on each non-empty run so onTake never consumes units counted by an earlier
         // repair.
         this.repairCount = 0;
         if (!addition.isEmpty()) {
            boolean isBook = addition.is(Items.enchantedBook) && !EnchantedBookItem.getEnchantments(addition).isEmpty();
            if (result.isDamageableItem() && result.getItem().isValidRepairItem(input, addition)) {
               int repairAmount = Math.min(result.getDamageValue(), result.getMaxDamage() / 4);
               // Zero means no damage, or a max damage under 4 whose quarter rounds to 0; either
               // way there is no result.
               if (repairAmount <= 0) {
                  this.resultSlots.setItem(0, ItemStack.EMPTY);
                  this.cost.set(0);
                  return;
               }

               int usedUnits;
               // Each unit repairs up to a quarter of max damage: with max 100, damage 60 and 5
               // units, damage goes 35, 10, 0, and the loop stops with 3 units used and
               // operationCost 3.
               for(usedUnits = 0; repairAmount > 0 && usedUnits < addition.getCount(); ++usedUnits) {
                  int newDamage = result.getDamageValue() - repairAmount;
                  result.setDamageValue(newDamage);
                  ++operationCost;
                  repairAmount = Math.min(result.getDamageValue(), result.getMaxDamage() / 4);
               }

               this.repairCount = usedUnits;
            } else {
               // Outside a material repair, the addition must be a book with stored enchantments,
               // or the same item as the input with that item damageable.
               if (!isBook && (!result.is(addition.getItem()) || !result.isDamageableItem())) {
                  this.resultSlots.setItem(0, ItemStack.EMPTY);
                  this.cost.set(0);
                  return;
               }

               if (result.isDamageableItem() && !isBook) {
                  int firstRemaining = input.getMaxDamage() - input.getDamageValue();
                  int secondRemaining = addition.getMaxDamage() - addition.getDamageValue();
                  // Example with max damage 100: input damage 70 leaves 30, addition damage 60
                  // leaves 40, the 12 percent bonus adds 12, giving 82 and a new damage of 18,
                  // which costs 2.
                  int secondWithBonus = secondRemaining + result.getMaxDamage() * 12 / 100;
                  int combinedDurability = firstRemaining + secondWithBonus;
                  int newDamage = result.getMaxDamage() - combinedDurability;
                  if (newDamage < 0) {
                     newDamage = 0;
                  }

                  if (newDamage < result.getDamageValue()) {
                     result.setDamageValue(newDamage);
                     operationCost += 1 + 1;
                  }
               }

               Map<Enchantment, Integer> additionEnchantments = EnchantmentHelper.getEnchantmentMap(addition);
               boolean anyApplied = false;
               boolean anyRejected = false;

               for(Enchantment addedEnchantment : additionEnchantments.keySet()) {
                  if (addedEnchantment != null) {
                     int currentLevel = enchantments.getOrDefault(addedEnchantment, 0);
                     int level = additionEnchantments.get(addedEnchantment);
                     // Equal levels step up by one, e.g. 2 and 2 give 3; unequal levels keep the
                     // higher one, e.g. 3 and 1 give 3, before the max-level cap below.
                     level = currentLevel == level ? level + 1 : Math.max(level, currentLevel);
                     boolean applicable = addedEnchantment.canEnchant(input);
                     if (ItemUtils.isInstabuild(this.player.getAbilities()) || input.is(Items.enchantedBook)) {
                        applicable = true;
                     }

                     // The result's map grows as enchantments merge, so later additions are also
                     // checked against ones merged earlier; each conflict adds 1 to the cost even
                     // though the enchantment is rejected.
                     for(Enchantment enchantment : enchantments.keySet()) {
                        if (enchantment != addedEnchantment && !addedEnchantment.isCompatible(enchantment)) {
                           applicable = false;
                           ++operationCost;
                        }
                     }

                     if (!applicable) {
                        anyRejected = true;
                     } else {
                        anyApplied = true;
                        if (level > addedEnchantment.getMaxLevel()) {
                           level = addedEnchantment.getMaxLevel();
                        }

                        enchantments.put(addedEnchantment, level);
                        int rarityCost = 0;
                        switch(addedEnchantment.getRarity()) {
                        case COMMON:
                           rarityCost = 1;
                           break;
                        case UNCOMMON:
                           rarityCost = 2;
                           break;
                        case RARE:
                           rarityCost = 4;
                           break;
                        case VERY_RARE:
                           rarityCost = 8;
                        }

                        if (isBook) {
                           // Books halve the rarity cost with a floor of 1, e.g. RARE 4 becomes 2
                           // and COMMON 1 stays 1.
                           rarityCost = Math.max(1, rarityCost / 2);
                        }

                        operationCost += rarityCost * level;
                        // Assigned, not added: applying an enchantment to an input stack of more
                        // than one sets the cost to 40, which the check below blocks for
                        // non-instabuild players.
                        if (input.getCount() > 1) {
                           operationCost = 40;
                        }
                     }
                  }
               }

               if (anyRejected && !anyApplied) {
                  this.resultSlots.setItem(0, ItemStack.EMPTY);
                  this.cost.set(0);
                  return;
               }
            }
         }

         if (StringUtils.isBlank(this.itemName)) {
            if (input.hasCustomHoverName()) {
               renameCost = 1;
               operationCost += renameCost;
               result.resetHoverName();
            }
         } else if (!this.itemName.equals(input.getHoverName().getString())) {
            renameCost = 1;
            operationCost += renameCost;
            result.setHoverName(new LiteralText2(this.itemName));
         }

         this.cost.set(priorRepairCost + operationCost);
         // When nothing changed (operationCost is 0) there is no result, although the cost is still set.
         if (operationCost <= 0) {
            result = ItemStack.EMPTY;
         }

         // A rename alone is kept under 40 so it can still be taken, e.g. prior costs of 45 plus 1
         // give 46, lowered to 39.
         if (renameCost == 1 && renameCost == operationCost && this.cost.get() >= 40) {
            this.cost.set(39);
         }

         if (this.cost.get() >= 40 && !ItemUtils.isInstabuild(this.player.getAbilities())) {
            result = ItemStack.EMPTY;
         }

         if (!result.isEmpty()) {
            int repairCost = result.getRepairCost();
            if (!addition.isEmpty() && repairCost < addition.getRepairCost()) {
               repairCost = addition.getRepairCost();
            }

            // Doubling is skipped only when the rename was the whole cost, e.g. a base of 3
            // becomes 7 after a repair but stays 3 after a rename alone.
            if (renameCost != operationCost || renameCost == 0) {
               repairCost = nextRepairCost(repairCost);
            }

            result.setRepairCost(repairCost);
            EnchantmentHelper.setEnchantments(enchantments, result);
         }

         this.resultSlots.setItem(0, result);
         this.broadcastChanges();
      }
   }

   /**
    * Repeated use gives 0, 1, 3, 7, 15, 31.
    */
   public static int nextRepairCost(int pCost) {
      return pCost * 2 + 1;
   }

   public void setItemName(String pName) {
      this.itemName = pName;
      // Slot 2 is the result slot; its name changes at once, and createResult then rebuilds the
      // result and cost from the inputs.
      if (this.getSlot(2).hasStack()) {
         ItemStack itemstack = this.getSlot(2).getStack();
         if (StringUtils.isBlank(pName)) {
            itemstack.resetHoverName();
         } else {
            itemstack.setHoverName(new LiteralText2(this.itemName));
         }
      }

      this.createResult();
   }

   public int getCost() {
      return this.cost.get();
   }
}
