/*
 * Implements a tool item whose damage and speeds come from its tier and its constructor values. It
 * mines blocks in its tag at the tier's speed and loses durability on hits and on mining. It
 * allows drops only for tagged blocks whose required tool tier it meets. Its damage and
 * attack-speed modifiers apply only in the main hand.
 */
package app.core;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

public class WeaponItem extends ConditionalEntry implements Marker10 {
   private final Tag3<Block2> blocks;
   /**
    * Despite its name, this holds the tier's speed and is used as the mining speed in
    * getDestroySpeed. The attack-speed modifier uses the constructor's baseSpeed instead.
    */
   protected final float attackSpeed;
   private final float attackDamage;
   private final Multimap<XorValue, AttributeModifier> attributeModifiers;

   protected WeaponItem(float baseDamage, float baseSpeed, Tier material, Tag3<Block2> blocks, Item.Properties2 properties) {
      super(material, properties);
      this.blocks = blocks;
      this.attackSpeed = material.getSpeed();
      // The tier bonus is added on top of the base value, so a baseDamage of 3 with a tier damage
      // of 2 gives 5.
      this.attackDamage = baseDamage + material.getAttackDamage();
      ImmutableMultimap.Builder<XorValue, AttributeModifier> builder = ImmutableMultimap.builder();
      builder.put(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, "Tool modifier", this.attackDamage, AttributeModifier.Operation.ADDITION));
      builder.put(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_UUID, "Tool modifier", baseSpeed, AttributeModifier.Operation.ADDITION));
      this.attributeModifiers = builder.build();
   }

   @Override
   public float getDestroySpeed(ItemStack stack, CachedBlockState state) {
      // Blocks outside the tag mine at a speed of 1.0.
      return this.blocks.contains(state.getBlock()) ? this.attackSpeed : 1.0F;
   }

   @Override
   public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
      // Each hit costs 2 durability. The callback passed to hurtAndBreak broadcasts a main-hand
      // equipment change.
      stack.hurtAndBreak(2, attacker, (entity) -> {
         entity.broadcastEquipmentChange(EquipmentSlot.MAINHAND);
      });
      return true;
   }

   @Override
   public boolean mineBlock(ItemStack stack, Level level, CachedBlockState state, BlockPos pos, LivingEntity miner) {
      // Only server-side mining of blocks with nonzero hardness costs 1 durability, and true is
      // returned either way.
      if (!level.isClientSide && state.getHardness(level, pos) != 0.0F) {
         stack.hurtAndBreak(1, miner, (entity) -> {
            entity.broadcastEquipmentChange(EquipmentSlot.MAINHAND);
         });
      }

      return true;
   }

   @Override
   public Multimap<XorValue, AttributeModifier> getAttributeModifiers(EquipmentSlot slot) {
      return slot == EquipmentSlot.MAINHAND ? this.attributeModifiers : super.getAttributeModifiers(slot);
   }

   public float getAttackDamage() {
      return this.attackDamage;
   }

   @Override
   public boolean isCorrectToolForDrops(CachedBlockState state) {
      // A tier level below 3 rejects NEEDS_DIAMOND_TOOL blocks, below 2 rejects NEEDS_IRON_TOOL
      // and below 1 rejects NEEDS_STONE_TOOL. For example, level 2 fails a diamond-tool block but
      // passes an iron-tool block, which must then still be in the tag.
      int i = this.getTier().getLevel();
      if (i < 3 && state.is(BlockTags3.NEEDS_DIAMOND_TOOL)) {
         return false;
      } else if (i < 2 && state.is(BlockTags3.NEEDS_IRON_TOOL)) {
         return false;
      } else {
         return (i < 1 && state.is(BlockTags3.NEEDS_STONE_TOOL)) ? false : state.is(this.blocks);
      }
   }
}
