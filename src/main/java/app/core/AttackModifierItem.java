/*
 * A melee weapon item whose attack damage is its base damage plus the tier bonus. That damage and
 * the given attack speed go into an immutable modifier map, which is returned only for the main
 * hand. Hitting an entity costs one point of durability. Mining a block with nonzero hardness
 * costs two points, and a break broadcasts a main-hand equipment change. Destroy speed has three
 * cases: cobwebs, plant-like materials or leaves, and 1.0 for everything else.
 */
package app.core;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

public class AttackModifierItem extends ConditionalEntry implements DurableItem {
   private final float attackDamage;
   /**
    * Built once in the constructor and returned as-is by getAttributeModifiers, so every stack of
    * this item shares the same map.
    */
   private final Multimap<XorValue, AttributeModifier> attributeModifiers;

   public AttackModifierItem(Tier tier, int baseDamage, float attackSpeed, Item.Properties2 properties) {
      super(tier, properties);
      // The bonus is added once at construction: a base of 3 with a tier bonus of 2 gives 5.0 for
      // the item's lifetime.
      this.attackDamage = baseDamage + tier.getAttackDamageBonus();
      ImmutableMultimap.Builder<XorValue, AttributeModifier> builder = ImmutableMultimap.builder();
      builder.put(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, "Weapon modifier", this.attackDamage, AttributeModifier.Operation.ADDITION));
      builder.put(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_UUID, "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
      this.attributeModifiers = builder.build();
   }

   public float getAttackDamage() {
      return this.attackDamage;
   }

   @Override
   public boolean canAttackBlock(CachedBlockState blockState, Level level, BlockPos pos, PlayerEntity player) {
      return !player.isCreative();
   }

   @Override
   public float getDestroySpeed(ItemStack stack, CachedBlockState state) {
      if (state.is(Blocks.cobweb)) {
         // Rebuilt on every call by XOR-ing the static key with the mask and reading the low 32
         // bits as a float, so a change to the key takes effect on the next call.
         return Float.intBitsToFloat((int)(secretKeyB ^ 0x165b2b4db517ef56L));
      } else {
         Dimension3 material = state.getMaterial();
         // Plants, replaceable plants, leaves and vegetables get the second masked speed; any
         // other material mines at the neutral 1.0.
         return material != Dimension3.PLANT && material != Dimension3.REPLACEABLE_PLANT && !state.is(BlockTags3.LEAVES) && material != Dimension3.VEGETABLE ? 1.0F : Float.intBitsToFloat((int)(secretKeyA ^ 0x165b2b4db517ef56L));
      }
   }

   @Override
   public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
      stack.hurtAndBreak(1, attacker, (entity) -> {
         entity.broadcastEquipmentChange(EquipmentSlot.MAINHAND);
      });
      return true;
   }

   @Override
   public boolean mineBlock(ItemStack stack, Level level, CachedBlockState state, BlockPos pos, LivingEntity entity) {
      // Blocks that break instantly (hardness 0) cost no durability.
      if (state.getHardness(level, pos) != 0.0F) {
         stack.hurtAndBreak(2, entity, (e) -> {
            e.broadcastEquipmentChange(EquipmentSlot.MAINHAND);
         });
      }

      return true;
   }

   @Override
   public boolean isCorrectToolForDrops(CachedBlockState state) {
      // Cobwebs are the only blocks this item counts as the correct tool for drops.
      return state.is(Blocks.cobweb);
   }

   @Override
   public Multimap<XorValue, AttributeModifier> getAttributeModifiers(EquipmentSlot slot) {
      // Any other slot falls back to the superclass modifiers, so the damage and speed bonuses
      // apply only while the item is held in the main hand.
      return slot == EquipmentSlot.MAINHAND ? this.attributeModifiers : super.getAttributeModifiers(slot);
   }

   // Masked float bit patterns of the destroy speeds
   public static volatile long secretKeyA = 1610928903756967766L;
   /**
    * The keys are static and volatile, so a write is seen by later destroy-speed calls on every
    * instance and thread.
    */
   public static volatile long secretKeyB = 1610928905528012630L;
}
