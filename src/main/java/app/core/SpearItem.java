/*
 * A held, chargeable melee item. use() starts charging unless the stack is one point from breaking
 * or has the punch enchantment outside creative. releaseUsing then acts after at least 10 ticks:
 * at enchantment level 0 it throws a ThrownTrident, above 0 it launches the player along the look
 * direction. Main-hand attribute modifiers are built once in the constructor. Hits cost 1
 * durability and non-instant blocks cost 2. Tuning floats and doubles come from static long fields
 * XORed with one mask; float values take the low 32 bits.
 */
package app.core;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

public class SpearItem
extends Item
implements Marker10 {
   /**
    * Same threshold as the literal 10 checked in releaseUsing.
    */
   public static final int MIN_USE_TICKS = 10;
   /**
    * Immutable and built once, then returned only for MAINHAND.
    */
   private final Multimap<XorValue, AttributeModifier> attributeModifiers;
   public static final float ATTACK_DAMAGE_BONUS = 8.0f;
   public static final float ATTACK_SPEED_BONUS = 2.5f;
   public static volatile long LUNGE_Y_BITS;
   public static volatile long USE_SWING_DURATION_BITS;
   public static volatile long THROW_BASE_VELOCITY_BITS;
   public static volatile long THROW_POWER_INT_LEVEL_BITS;
   public static volatile long LUNGE_SPEED_DEGREES_BITS;
   public static volatile long LUNGE_POWER_BASE_SCALE_BITS;
   public static volatile long LUNGE_POWER_INT_DIVISOR_BITS;
   public static volatile long LUNGE_SPEED_FACTOR_BITS;
   public static volatile long ATTACK_DAMAGE_MODIFIER_ID_BITS;
   public static volatile long ATTACK_SPEED_MODIFIER_ID_BITS;

   public SpearItem(Item.Properties2 settings) {
      super(settings);
      ImmutableMultimap.Builder builder2 = ImmutableMultimap.builder();
      // Both modifiers use ADDITION, so their values add to the base attack damage and attack
      // speed.
      builder2.put(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, "Tool modifier", Double.longBitsToDouble(ATTACK_DAMAGE_MODIFIER_ID_BITS ^ 0x2F4D07FC7AF2753BL), AttributeModifier.Operation.ADDITION));
      builder2.put(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_UUID, "Tool modifier", Double.longBitsToDouble(ATTACK_SPEED_MODIFIER_ID_BITS ^ 0x2F4D07FC7AF2753BL), AttributeModifier.Operation.ADDITION));
      this.attributeModifiers = builder2.build();
   }

   @Override
   public boolean canAttackBlock(CachedBlockState state, Level world, BlockPos pos, PlayerEntity player) {
      // Blocks can't be broken with this item while the player is swimming.
      return !player.isSwimming();
   }

   @Override
   public UseAnimation getUseAnimation(ItemStack stack) {
      return UseAnimation.SPEAR;
   }

   @Override
   public int getUseDuration(ItemStack stack) {
      return (int)(USE_SWING_DURATION_BITS ^ 0xDFA830498638B1BDL);
   }

   @Override
   public void releaseUsing(ItemStack stack, Level world, LivingEntity user, int remainingUseTicks) {
      if (user instanceof PlayerEntity) {
         PlayerEntity player = (PlayerEntity)user;
         // Ticks held equals duration minus remaining, e.g. remaining = duration - 12 gives 12 and
         // proceeds, while duration - 9 gives 9 and returns.
         int usedTicks = this.getUseDuration(stack) - remainingUseTicks;
         if (usedTicks < 10) {
            return;
         }
         int level = EnchantmentHelper.getPunchLevel(stack);
         // Any enchanted release outside creative stops here, the same rule use() applies before
         // charging starts.
         if (level > 0 && !player.isCreative()) {
            return;
         }
         if (!world.isClientSide) {
            // One durability point is spent on the server before either the throw or the lunge.
            stack.hurtAndBreak(1, player, p -> p.broadcastBreakEvent(user.getActiveHand()));
            // Without the enchantment the spear is thrown
            if (level == 0) {
               ThrownTrident persistentProjectileEntity = new ThrownTrident(world, player, stack);
               // Here level is 0, so the level term adds nothing and the throw speed is the base
               // value alone, with inaccuracy 1.0.
               persistentProjectileEntity.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, Float.intBitsToFloat((int)(THROW_BASE_VELOCITY_BITS ^ 0xF201783A5633B35AL)) + Float.intBitsToFloat((int)(THROW_POWER_INT_LEVEL_BITS ^ 0xF201783A5633B35AL)) * (float)level, 1.0f);
               if (ItemUtils.isInstabuild(player.getAbilities())) {
                  // A throw in instabuild mode can only be picked up in creative, and the stack
                  // stays in the inventory; otherwise the stack is removed.
                  persistentProjectileEntity.pickupStatus = AbstractArrow.PickupStatus.CREATIVE_ONLY;
               }
               world.addFreshEntity(persistentProjectileEntity);
               world.playSound(null, persistentProjectileEntity, SoundEvents.TRIDENT_THROW, SoundSource.PLAYERS, 1.0f, 1.0f);
               if (!ItemUtils.isInstabuild(player.getAbilities())) {
                  player.getInventory().removeItem(stack);
               }
            }
         }
         // Awarded on both sides for every release that passes the checks above.
         player.awardStat(Stats.ITEM_USED.get(this));
         // With the enchantment the player lunges along the look direction
         if (level > 0) {
            float yRot = player.getYRot();
            float xRot = player.getXRot();
            // The look vector comes from yaw and pitch, each multiplied by the same mask-derived
            // factor, and is later divided by its own length.
            float dx = -MathHelper.sin(yRot * Float.intBitsToFloat((int)(LUNGE_SPEED_DEGREES_BITS ^ 0xF201783A5633B35AL))) * MathHelper.cos(xRot * Float.intBitsToFloat((int)(LUNGE_SPEED_DEGREES_BITS ^ 0xF201783A5633B35AL)));
            float dy = -MathHelper.sin(xRot * Float.intBitsToFloat((int)(LUNGE_SPEED_DEGREES_BITS ^ 0xF201783A5633B35AL)));
            float dz = MathHelper.cos(yRot * Float.intBitsToFloat((int)(LUNGE_SPEED_DEGREES_BITS ^ 0xF201783A5633B35AL))) * MathHelper.cos(xRot * Float.intBitsToFloat((int)(LUNGE_SPEED_DEGREES_BITS ^ 0xF201783A5633B35AL)));
            float length = MathHelper.sqrt(dx * dx + dy * dy + dz * dz);
            // Speed grows linearly with level: base * (1 + level) / divisor, so level 1 gives
            // base*2/divisor and level 3 gives base*4/divisor.
            float speed = Float.intBitsToFloat((int)(LUNGE_POWER_BASE_SCALE_BITS ^ 0xF201783A5633B35AL)) * ((1.0f + (float)level) / Float.intBitsToFloat((int)(LUNGE_POWER_INT_DIVISOR_BITS ^ 0xF201783A5633B35AL)));
            // speed /= length runs inside the first argument, before dy * speed and dz * speed, so
            // all three components use the normalised speed.
            player.setDeltaMovement(dx * (speed /= length), dy * speed, dz * speed);
            player.setSpinAttackTicks(20);
            if (player.isAutoSpinAttack()) {
               float spinFactor = Float.intBitsToFloat((int)(LUNGE_SPEED_FACTOR_BITS ^ 0xF201783A5633B35AL));
               // Only during an auto spin attack is the player moved along y by the double from
               // LUNGE_Y_BITS.
               player.move(TargetType.SELF, new Vec32(0.0, Double.longBitsToDouble(LUNGE_Y_BITS ^ 0xF201783A5633B35AL), 0.0));
            }
            // Level 3 or above picks the third sound, 2 the second, and 1 the first.
            IdentifierHolder sound = level >= 3 ? SoundEvents.TRIDENT_RIPTIDE_3 : (level == 2 ? SoundEvents.TRIDENT_RIPTIDE_2 : SoundEvents.TRIDENT_RIPTIDE_1);
            world.playSound(null, player, sound, SoundSource.PLAYERS, 1.0f, 1.0f);
         }
      }
   }

   @Override
   public ActionResult<ItemStack> use(Level world, PlayerEntity user, Hand hand) {
      ItemStack stack = user.getItemInHand(hand);
      // Fails when damage is within one point of max, the same threshold as EquipItem.canEquip.
      if (stack.getDamageValue() >= stack.getMaxDamage() - 1) {
         return ActionResult.fail(stack);
      }
      if (EnchantmentHelper.getPunchLevel(stack) > 0 && !user.isCreative()) {
         return ActionResult.fail(stack);
      }
      // Starts the hold that releaseUsing later measures.
      user.setActiveHand(hand);
      return ActionResult.consume(stack);
   }

   @Override
   public boolean hurtEnemy(ItemStack stack, LivingEntity player, LivingEntity cursorStack) {
      // Costs 1 durability, charged to the entity passed as cursorStack.
      stack.hurtAndBreak(1, cursorStack, entity -> entity.broadcastEquipmentChange(EquipmentSlot.MAINHAND));
      return true;
   }

   @Override
   public boolean mineBlock(ItemStack stack, Level world, CachedBlockState state, BlockPos pos, LivingEntity miner) {
      // Instant-break blocks (hardness 0) cost nothing; every other block costs 2.
      if (state.getHardness(world, pos) != 0.0) {
         stack.hurtAndBreak(2, miner, entity -> entity.broadcastEquipmentChange(EquipmentSlot.MAINHAND));
      }
      return true;
   }

   @Override
   public Multimap<XorValue, AttributeModifier> getAttributeModifiers(EquipmentSlot slot) {
      return slot == EquipmentSlot.MAINHAND ? this.attributeModifiers : super.getAttributeModifiers(slot);
   }

   @Override
   public int getEnchantmentValue() {
      return 1;
   }

   static {
      LUNGE_Y_BITS = -3606737847560457382L;
      USE_SWING_DURATION_BITS = -2330559714821560067L;
      THROW_BASE_VELOCITY_BITS = -1008392650680454310L;
      THROW_POWER_INT_LEVEL_BITS = -1008392649285848230L;
      LUNGE_SPEED_DEGREES_BITS = -1008392649260054161L;
      LUNGE_POWER_BASE_SCALE_BITS = -1008392650674162854L;
      LUNGE_POWER_INT_DIVISOR_BITS = -1008392650669968550L;
      LUNGE_SPEED_FACTOR_BITS = -1008392649278084413L;
      ATTACK_DAMAGE_MODIFIER_ID_BITS = 8029082491647325499L;
      ATTACK_SPEED_MODIFIER_ID_BITS = -1204091885716343493L;
   }
}
