package app.core;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Anvil container: slot 0 is the item being worked on, slot 1 the material or second item, and the
 * result sits in its own result slot. The level cost is shared with the client through a data
 * slot.
 */
public class AnvilMenu extends ContainerMenu2 {
   private static final Logger LOGGER = LogManager.getLogger();
   private static final boolean DEBUG = false;
   public static final int maxCost = 50;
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
   /**
    * mixKey is derived from mixSeed once, at class initialisation, so a later change to mixSeed
    * does not change mixKey.
    */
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
      // A cost of 0 means there is no valid result, so nothing can be taken even in instabuild
      // mode. Otherwise non-instabuild players need at least as many levels as the cost.
      return (ItemUtils.isInstabuild(pPlayer.getAbilities()) || PlayerEntity.getExperienceLevel(pPlayer) >= this.cost.get()) && this.cost.get() > 0;
   }

   @Override
   protected void onTake(PlayerEntity pPlayer, ItemStack pStack) {
      // The cost is taken as XP only outside instabuild mode, and before the cost is reset to 0
      // further down.
      if (!ItemUtils.isInstabuild(pPlayer.getAbilities())) {
         pPlayer.addXp(-this.cost.get());
      }

      this.inputSlots.setItem(0, ItemStack.EMPTY);
      // When repairing with material, only repairCount units are used up and any surplus stays in
      // slot 1. Any other operation uses up the whole second stack.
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
         // The threshold is rebuilt from mixKey on every take, so changes to mixKey apply at once.
         // Instabuild players never damage the anvil.
         if (!ItemUtils.isInstabuild(pPlayer.getAbilities()) && blockstate.is(BlockTags3.ANVIL) && pPlayer.getRandomSource().nextFloat() < Float.intBitsToFloat((int)(mixKey ^ 0x3acc706d244dc914L))) {
            CachedBlockState blockstate1 = AnvilBlock.getDamagedState(blockstate);
            // A null damaged state means the anvil is removed and event 1029 is sent. Otherwise it
            // is replaced by its damaged state and event 1030 is sent.
            if (blockstate1 == null) {
               level.removeBlock(pos, false);
               level.levelEvent(1029, pos, 0);
            } else {
               level.setBlock(pos, blockstate1, 2);
               level.levelEvent(1030, pos, 0);
            }
         } else {
            level.levelEvent(1030, pos, 0);
         }

      });
   }

   /**
    * i is the cost of this operation, j the prior repair costs of both inputs, and k is 1 when the
    * name changes. The final cost is j + i.
    */
   @Override
   public void createResult() {
      ItemStack itemstack = this.inputSlots.getItem(0);
      this.cost.set(1);
      int i = 0;
      int j = 0;
      int k = 0;
      if (itemstack.isEmpty()) {
         this.resultSlots.setItem(0, ItemStack.EMPTY);
         this.cost.set(0);
      } else {
         ItemStack itemstack1 = itemstack.copy();
         ItemStack itemstack2 = this.inputSlots.getItem(1);
         Map<Enchantment, Integer> map = EnchantmentHelper.getEnchantmentMap(itemstack1);
         j += itemstack.getRepairCost() + (itemstack2.isEmpty() ? 0 : itemstack2.getRepairCost());
         this.repairCount = 0;
         if (!itemstack2.isEmpty()) {
            boolean flag = itemstack2.is(Items.enchantedBook) && !EnchantedBookItem.getEnchantments(itemstack2).isEmpty();
            if (itemstack1.isDamageableItem() && itemstack1.getItem().isValidRepairItem(itemstack, itemstack2)) {
               // Each material unit restores up to a quarter of max durability. For max 100 and
               // damage 60: 60 → 35 → 10 → 0, which uses 3 units and adds 3 to the cost.
               int l2 = Math.min(itemstack1.getDamageValue(), itemstack1.getMaxDamage() / 4);
               // An item with no damage cannot be repaired, so there is no result.
               if (l2 <= 0) {
                  this.resultSlots.setItem(0, ItemStack.EMPTY);
                  this.cost.set(0);
                  return;
               }

               int i3;
               for(i3 = 0; l2 > 0 && i3 < itemstack2.getCount(); ++i3) {
                  int j3 = itemstack1.getDamageValue() - l2;
                  itemstack1.setDamageValue(j3);
                  ++i;
                  l2 = Math.min(itemstack1.getDamageValue(), itemstack1.getMaxDamage() / 4);
               }

               this.repairCount = i3;
            } else {
               // Without a non-empty enchanted book, the second item must be the same damageable
               // item.
               if (!flag && (!itemstack1.is(itemstack2.getItem()) || !itemstack1.isDamageableItem())) {
                  this.resultSlots.setItem(0, ItemStack.EMPTY);
                  this.cost.set(0);
                  return;
               }

               if (itemstack1.isDamageableItem() && !flag) {
                  // Combined durability is both remainders plus a 12% bonus. For max 100, damage
                  // 70 and 50: 30 + 50 + 12 = 92, so the new damage is 8.
                  int k2 = itemstack.getMaxDamage() - itemstack.getDamageValue();
                  int l = itemstack2.getMaxDamage() - itemstack2.getDamageValue();
                  int i1 = l + itemstack1.getMaxDamage() * 12 / 100;
                  int j1 = k2 + i1;
                  int k1 = itemstack1.getMaxDamage() - j1;
                  if (k1 < 0) {
                     k1 = 0;
                  }

                  if (k1 < itemstack1.getDamageValue()) {
                     itemstack1.setDamageValue(k1);
                     i += 1 + 1;
                  }
               }

               Map<Enchantment, Integer> map1 = EnchantmentHelper.getEnchantmentMap(itemstack2);
               boolean flag1 = false;
               boolean flag2 = false;

               for(Enchantment enchantment1 : map1.keySet()) {
                  if (enchantment1 != null) {
                     int i2 = map.getOrDefault(enchantment1, 0);
                     int j2 = map1.get(enchantment1);
                     // Equal levels merge to one level higher, otherwise the higher level is kept.
                     // The result is then capped at the enchantment's max level.
                     j2 = i2 == j2 ? j2 + 1 : Math.max(j2, i2);
                     boolean flag3 = enchantment1.canEnchant(itemstack);
                     // Instabuild players and book targets skip the applicability check, but
                     // conflicts below can still reject the enchantment.
                     if (ItemUtils.isInstabuild(this.player.getAbilities()) || itemstack.is(Items.enchantedBook)) {
                        flag3 = true;
                     }

                     for(Enchantment enchantment : map.keySet()) {
                        // Each existing enchantment that conflicts adds 1 to the cost, even when
                        // the enchantment is then dropped.
                        if (enchantment != enchantment1 && !enchantment1.isCompatible(enchantment)) {
                           flag3 = false;
                           ++i;
                        }
                     }

                     if (!flag3) {
                        flag2 = true;
                     } else {
                        flag1 = true;
                        if (j2 > enchantment1.getMaxLevel()) {
                           j2 = enchantment1.getMaxLevel();
                        }

                        map.put(enchantment1, j2);
                        int k3 = 0;
                        // Rarity weight times level is the cost: 1, 2, 4 or 8 per level, halved
                        // with a floor of 1 when the source is a book. For example, a RARE level 3
                        // from a book adds 2 * 3 = 6.
                        switch(enchantment1.getRarity()) {
                        case COMMON:
                           k3 = 1;
                           break;
                        case UNCOMMON:
                           k3 = 2;
                           break;
                        case RARE:
                           k3 = 4;
                           break;
                        case VERY_RARE:
                           k3 = 8;
                        }

                        if (flag) {
                           k3 = Math.max(1, k3 / 2);
                        }

                        i += k3 * j2;
                        // For a stacked input the cost is forced to 40, which the check below
                        // treats as too expensive outside instabuild mode.
                        if (itemstack.getCount() > 1) {
                           i = 40;
                        }
                     }
                  }
               }

               // The operation is rejected only when every enchantment on the second item was
               // refused.
               if (flag2 && !flag1) {
                  this.resultSlots.setItem(0, ItemStack.EMPTY);
                  this.cost.set(0);
                  return;
               }
            }
         }

         // A blank name clears a custom name. A name equal to the current hover name costs
         // nothing.
         if (StringUtils.isBlank(this.itemName)) {
            if (itemstack.hasCustomHoverName()) {
               k = 1;
               i += k;
               itemstack1.resetHoverName();
            }
         } else if (!this.itemName.equals(itemstack.getHoverName().getString())) {
            k = 1;
            i += k;
            itemstack1.setHoverName(new LiteralText2(this.itemName));
         }

         this.cost.set(j + i);
         // When nothing changed (i is 0) there is no result, although the cost is still set.
         if (i <= 0) {
            itemstack1 = ItemStack.EMPTY;
         }

         // A change that is only a rename is capped at 39, so it stays possible at any prior
         // repair cost.
         if (k == 1 && k == i && this.cost.get() >= 40) {
            this.cost.set(39);
         }

         if (this.cost.get() >= 40 && !ItemUtils.isInstabuild(this.player.getAbilities())) {
            itemstack1 = ItemStack.EMPTY;
         }

         if (!itemstack1.isEmpty()) {
            int l1 = itemstack1.getRepairCost();
            if (!itemstack2.isEmpty() && l1 < itemstack2.getRepairCost()) {
               l1 = itemstack2.getRepairCost();
            }

            // Only a pure rename keeps the repair cost unchanged. Every other change raises it
            // from the larger of the two inputs' repair costs.
            if (k != i || k == 0) {
               l1 = nextRepairCost(l1);
            }

            itemstack1.setRepairCost(l1);
            EnchantmentHelper.setEnchantments(map, itemstack1);
         }

         this.resultSlots.setItem(0, itemstack1);
         this.broadcastChanges();
      }
   }

   /**
    * The repair cost grows 0 → 1 → 3 → 7 → 15, one step for each operation that is not a rename.
    */
   public static int nextRepairCost(int pCost) {
      return pCost * 2 + 1;
   }

   /**
    * A blank name clears the custom name on any existing result. The result is then fully
    * recomputed, which also refreshes the cost.
    */
   public void setItemName(String pName) {
      this.itemName = pName;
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
