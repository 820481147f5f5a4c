/*
 * An enchantment with three variants chosen by type: 0 all, 1 undead, 2 arthropods. The type
 * indexes the cost tables and decides which mobs get the damage bonus and the post-attack effect.
 * The static block fills the two scale fields that getMobDamageBonus reads as floats.
 */
package app.core;

public class DamageEnchantment extends Enchantment {
   public static final int ALL = 0;
   public static final int UNDEAD = 1;
   public static final int ARTHROPODS = 2;
   private static final String[] NAMES = new String[]{"all", "undead", "arthropods"};
   /**
    * These tables are indexed by type, so type must be 0, 1 or 2.
    */
   private static final int[] minBase = new int[]{1, 5, 5};
   private static final int[] levelCost = new int[]{11, 8, 8};
   private static final int[] maxCostOffset = new int[]{20, 20, 20};
   public final int type;
    public static volatile long allLevelScale;
    public static volatile long otherLevelScale;
    public static volatile long rawOther;
    public static volatile long rawAll = -6334587830618668975L;

   static {
      rawOther = -6334587829463138223L;
      otherLevelScale = rawOther ^ 0xc4b77983a5069d5aL;
      allLevelScale = rawAll ^ 0xc4b77983a5069d5aL;
   }

   public DamageEnchantment(Enchantment.Rarity rarity, int type, EquipmentSlot... applicableSlots) {
      super(rarity, EnchantmentCategory.WEAPON, applicableSlots);
      this.type = type;
   }

   @Override
   public int getMinEnchantability(int level) {
      // For example, type 0 at level 3 gives 1 + 2 × 11 = 23, with a maximum of 23 + 20 = 43. Type
      // 1 at level 1 gives 5 and 25.
      return minBase[this.type] + (level - 1) * levelCost[this.type];
   }

   @Override
   public int getMaxEnchantability(int level) {
      return this.getMinEnchantability(level) + maxCostOffset[this.type];
   }

   @Override
   public int getMaxLevel() {
      return 5;
   }

   @Override
   public float getMobDamageBonus(int level, Variant mobType) {
      if (this.type == 0) {
         // Levels 0 and 1 both give 1.0 because of the max, and each level above 1 adds one
         // allLevelScale step. Types 1 and 2 give nothing unless the mob type matches, and then
         // they scale with the full level.
         return 1.0F + Math.max(0, level - 1) * Float.intBitsToFloat((int)(allLevelScale ^ 0x6ca07c6d8770dd0bL));
      } else if (this.type == 1 && mobType == Variant.SECOND) {
         return level * Float.intBitsToFloat((int)(otherLevelScale ^ 0x6ca07c6d8770dd0bL));
      } else {
         return this.type == 2 && mobType == Variant.THIRD ? level * Float.intBitsToFloat((int)(otherLevelScale ^ 0x6ca07c6d8770dd0bL)) : 0.0F;
      }
   }

   @Override
   public boolean isDifferent(Enchantment other) {
      // Returns false for any DamageEnchantment, including the other variants, and true for every
      // other enchantment.
      return !(other instanceof DamageEnchantment);
   }

   @Override
   public boolean canEnchant(ItemStack stack) {
      // Axes are accepted outright; any other item falls back to the base category check.
      return stack.getItem() instanceof AxeItem ? true : super.canEnchant(stack);
   }

   @Override
   public void doPostAttack(LivingEntity user, Entity2 target, int level) {
      if (target instanceof LivingEntity) {
         LivingEntity livingTargeet = (LivingEntity)target;
         if (this.type == 2 && level > 0 && livingTargeet.getCreatureAttribute() == Variant.THIRD) {
            // nextInt(10 × level) yields 0 to 10 × level − 1, so level 2 gives a duration of 20 to
            // 39. The level > 0 check keeps the bound positive, since nextInt rejects zero. The
            // amplifier is fixed at 3.
            int duration = 20 + user.getRandomSource().nextInt(10 * level);
            livingTargeet.addEffect(new MobEffectInstance(MobEffects.ARTHROPOD_EFFECT, duration, 3));
         }
      }

   }
}
