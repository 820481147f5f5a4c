/*
 * Armor protection enchantment whose ProtectionType sets three things: the enchanting-cost window
 * per level, the protection points granted per damage kind, and which other protection types it is
 * treated as different from. Two static helpers also cut fire damage and knockback in proportion
 * to the wearer's fire- or blast-protection level. Their factors are float bit patterns recovered
 * by XOR at call time.
 */
package app.core;

public class ProtectionEnchantment extends Enchantment {
   public final ProtectionEnchantment.ProtectionType type;
   // reduction factors are stored as masked bit patterns
   public static volatile long encodedBurnFactor;
   public static volatile long encodedKnockbackFactor = 9057026200871945558L;

   static {
      encodedBurnFactor = -7329922777514182235L;
   }

   /**
    * Subtracts floor(amount × level × factor) from amount, where factor is the low 32 bits of
    * encodedBurnFactor XOR key read as a float. A wearer with level 0 gets amount back unchanged.
    */
   public static int reduceDamage(LivingEntity entity, int amount) {
      int i = EnchantmentHelper.getEnchantmentLevel(Enchantments.FIRE_PROTECTION, entity);
      if (i > 0) {
         amount -= MathHelper
               .floor((float) amount * (float) i * Float.intBitsToFloat((int) (encodedBurnFactor ^ 0x9a46e211f921603fL)));
      }

      return amount;
   }

   /**
    * Same scheme for knockback using the blast-protection level. Only the whole-number part of
    * knockback × level × factor is subtracted, so reductions below one unit have no effect.
    */
   public static double reduceKnockback(LivingEntity entity, double knockback) {
      int lvl = EnchantmentHelper.getEnchantmentLevel(Enchantments.BLAST_PROTECTION, entity);
      if (lvl > 0) {
         knockback -= MathHelper
               .floor(knockback * (double) ((float) lvl * Float.intBitsToFloat((int) (encodedKnockbackFactor ^ 0x7db10557ce795cccL))));
      }
      return knockback;
   }

   public ProtectionEnchantment(Enchantment.Rarity rarity, ProtectionEnchantment.ProtectionType type, EquipmentSlot... slots) {
      // Fall protection is limited to the feet armor category; every other type uses the general
      // armor category.
      super(rarity, type == ProtectionEnchantment.ProtectionType.FALL ? EnchantmentCategory.ARMOR_FEET
            : EnchantmentCategory.ARMOR, slots);
      this.type = type;
   }

   @Override
   public int getMinEnchantability(int level) {
      // The window for a level runs from minCost + (level − 1) × levelCost up to that plus one
      // more levelCost. For example, FIRE level 3 gives min 10 + 2 × 8 = 26 and max 34.
      return this.type.getMinCost() + (level - 1) * this.type.getLevelCost();
   }

   @Override
   public int getMaxEnchantability(int level) {
      return this.getMinEnchantability(level) + this.type.getLevelCost();
   }

   @Override
   public int getMaxLevel() {
      return 4;
   }

   @Override
   public int getDamageBonus(int level, DamageContext source) {
      // Damage that bypasses enchantments gets no protection from any type, even ALL.
      if (source.isBypassEnchantments()) {
         return 0;
      }
      // ALL gives 1 point per level against every other source. The specialised types give 2 per
      // level, or 3 for FALL, only when the source matches, and 0 otherwise. For example, FALL
      // level IV against a fall gives 12.
      if (this.type == ProtectionType.ALL) {
         return level;
      } else if (this.type == ProtectionType.FIRE && source.isFire()) {
         return level * 2;
      } else if (this.type == ProtectionType.FALL && source.isFall()) {
         return level * 3;
      } else if (this.type == ProtectionType.EXPLOSION && source.isExplosion()) {
         return level * 2;
      }
      return this.type == ProtectionType.PROJECTILE && source.isProjectile() ? level * 2 : 0;
   }

   @Override
   public boolean isDifferent(Enchantment other) {
      // Two protection enchantments of the same type report not different. Differing types report
      // different only if one of them is FALL, so FIRE and EXPLOSION return false while FALL
      // paired with anything returns true.
      if (other instanceof ProtectionEnchantment) {
         ProtectionEnchantment protectionenchantment = (ProtectionEnchantment) other;
         if (this.type == protectionenchantment.type) {
            return false;
         }
         return this.type == ProtectionType.FALL || protectionenchantment.type == ProtectionType.FALL;
      }
      return super.isDifferent(other);
   }

   public enum ProtectionType {
      /**
       * The arguments are (minCost, levelCost), consumed by getMinEnchantability and
       * getMaxEnchantability.
       */
      ALL(1, 11),
      FIRE(10, 8),
      FALL(5, 6),
      EXPLOSION(5, 8),
      PROJECTILE(3, 6);

      private final int minCost;
      private final int levelCost;

      private ProtectionType(int minCost, int levelCost) {
         this.minCost = minCost;
         this.levelCost = levelCost;
      }

      public int getMinCost() {
         return this.minCost;
      }

      public int getLevelCost() {
         return this.levelCost;
      }
   }
}
