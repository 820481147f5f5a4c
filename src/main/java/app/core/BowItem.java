/*
 * Implements a chargeable bow. A use starts drawing when there is ammo or the player is in
 * instabuild mode, and releaseUsing turns the ticks held into a power value through
 * getPowerForTime. On release it spawns an arrow on the server, applies enchantment effects, plays
 * a sound and spends ammo. Each tuning number is kept as XOR-masked bits in a static field and
 * unmasked into a float, double or int where it is read.
 */
package app.core;

import java.util.function.Predicate;

public class BowItem extends ProjectileWeapon implements Marker10 {
   public static final int USE_TIME_LIMIT = 20;
   public static final int ENCHANTMENT_VALUE = 15;
   // Encoded constants, decoded with XOR where they are used
   public static volatile long MIN_CHARGE_TICKS;
   /**
    * Like the sound fields below, this is read through an (int) cast of the XOR result, so only
    * its low 32 bits form the float.
    */
   public static volatile long ARROW_VELOCITY;
   /**
    * Unmasked as a double and used twice in the damage formula, once per enchantment level and
    * once as a flat addition.
    */
   public static volatile long POWER_BONUS_DAMAGE;
   public static volatile long SOUND_PITCH_BASE;
   public static volatile long SOUND_PITCH_RANGE;
   public static volatile long SOUND_PITCH_CHARGE;
   /**
    * FULL_CHARGE_TICKS and CHARGE_DIVISOR use a different XOR key from the fields read in
    * releaseUsing.
    */
   public static volatile long FULL_CHARGE_TICKS;
   public static volatile long CHARGE_DIVISOR;
   /**
    * Assigned at declaration rather than in the static block, and unmasked with a third key;
    * getUseDuration returns it for every stack.
    */
   public static volatile long USE_DURATION2 = -2352699801233260414L;

   static {
      // The values are assigned once at class initialisation, before any method below can unmask
      // them.
      CHARGE_DIVISOR = -8204989106273862212L;
      FULL_CHARGE_TICKS = -8204989106259182148L;
      SOUND_PITCH_CHARGE = 8970094401436752101L;
      SOUND_PITCH_RANGE = 8970094401443463551L;
      SOUND_PITCH_BASE = 8970094401423889448L;
      POWER_BONUS_DAMAGE = 4871818740546377957L;
      ARROW_VELOCITY = 8970094402523076837L;
      MIN_CHARGE_TICKS = 4883508162335998335L;
   }

   public BowItem(Item.Properties2 properties) {
      super(properties);
   }

   /**
    * Charge is the full use duration minus the remaining useTime, so holding the bow longer gives
    * a larger charge; entities that are not players are ignored.
    */
   @Override
   public void releaseUsing(ItemStack stack, Level level, LivingEntity livingEntity, int useTime) {
      if (livingEntity instanceof PlayerEntity player) {
         // Ammo is unlimited in instabuild mode or with any level of the infinity enchantment.
         boolean infiniteAmmo = ItemUtils.isInstabuild(player.getAbilities()) || EnchantmentHelper.getItemLevel(Enchantments.INFINITY_ARROWS, stack) > 0;
         ItemStack itemStack = player.fallbackStack(stack);
         // If there is no ammo but ammo is unlimited, a plain arrow stack is made so the shot
         // still happens; with no ammo otherwise nothing fires.
         if (!itemStack.isEmpty() || infiniteAmmo) {
            if (itemStack.isEmpty()) {
               itemStack = new ItemStack(Items.arrow);
            }

            // Example: if getUseDuration returns D and useTime is D minus 10, the charge passed is
            // 10 ticks.
            float f = getPowerForTime(this.getUseDuration(stack) - useTime);
            if (!((double)f < Double.longBitsToDouble(MIN_CHARGE_TICKS ^ 0x7c7c2d55205b98e5L))) {
               // Only a plain arrow is free under unlimited ammo; spectral or tipped arrows are
               // still spent unless the player is in instabuild mode.
               boolean freeArrow = infiniteAmmo && itemStack.is(Items.arrow);
               // The entity is created only on the server, while the sound below plays on both
               // sides.
               if (!level.isClientSide) {
                  // Ammo whose item is not a PathFactory falls back to the plain arrow factory,
                  // but the real ammo stack is still passed to createPath.
                  PathFactory arrowItem = (PathFactory)(itemStack.getItem() instanceof PathFactory ? itemStack.getItem() : Items.arrow);
                  AbstractArrow abstractArrow = arrowItem.createPath(level, itemStack, player);
                  // Launch speed is the power times the unmasked velocity factor, so a half-power
                  // shot gets half the speed.
                  abstractArrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, f * Float.intBitsToFloat((int) (ARROW_VELOCITY ^ 0x7c7c2d55205b98e5L)), 1.0f);
                  // getPowerForTime caps power at 1.0, so any draw at or past full charge makes a
                  // critical arrow.
                  if (f == 1.0f) {
                     abstractArrow.setCritical(true);
                  }

                  // With power level j and unmasked bonus b, damage grows by j*b + b; for example,
                  // level 3 adds 4b.
                  int j = EnchantmentHelper.getItemLevel(Enchantments.POWER_ARROWS, stack);
                  if (j > 0) {
                     abstractArrow.setBaseDamage(
                        abstractArrow.getDamage() + (double)j * Double.longBitsToDouble(POWER_BONUS_DAMAGE ^ 0x7c7c2d55205b98e5L) + Double.longBitsToDouble(POWER_BONUS_DAMAGE ^ 0x7c7c2d55205b98e5L)
                     );
                  }

                  int k = EnchantmentHelper.getItemLevel(Enchantments.PUNCH_ARROWS, stack);
                  if (k > 0) {
                     abstractArrow.setKnockback(k);
                  }

                  if (EnchantmentHelper.getItemLevel(Enchantments.FLAMING_ARROWS, stack) > 0) {
                     // The burn time is fixed at 100 whatever the flame level.
                     abstractArrow.setSecondsOnFire(100);
                  }

                  // Each shot costs the bow one point of durability; the lambda reports the
                  // player's active hand for the break event.
                  stack.hurtAndBreak(1, player, player2 -> player2.broadcastBreakEvent(player.getActiveHand()));
                  // Free arrows, and spectral or tipped arrows shot in instabuild mode, are marked
                  // so that only creative players can pick them up.
                  if (freeArrow || ItemUtils.isInstabuild(player.getAbilities()) && (itemStack.is(Items.spectralArrow) || itemStack.is(Items.tippedArrow))) {
                     abstractArrow.pickupStatus = AbstractArrow.PickupStatus.CREATIVE_ONLY;
                  }

                  level.addFreshEntity(abstractArrow);
               }

               // Pitch is 1 divided by a random float scaled by one unmasked factor and offset by
               // another, plus the power times a third factor.
               level.playSound(
                  null, 
                  player.getX(), 
                  player.getY(), 
                  player.getZ(), 
                  SoundEvents.ARROW_SHOOT, 
                  SoundSource.PLAYERS, 1.0f, 
                  1.0f / (level.getRandom().nextFloat() * Float.intBitsToFloat((int) (SOUND_PITCH_BASE ^ 0x7c7c2d55205b98e5L)) + Float.intBitsToFloat((int) (SOUND_PITCH_RANGE ^ 0x7c7c2d55205b98e5L))) + f * Float.intBitsToFloat((int) (SOUND_PITCH_CHARGE ^ 0x7c7c2d55205b98e5L))
               );
               // Ammo is spent only when the arrow is not free and the player is not in instabuild
               // mode; a stack emptied this way is also removed from the inventory.
               if (!freeArrow && !ItemUtils.isInstabuild(player.getAbilities())) {
                  itemStack.shrink(1);
                  if (itemStack.isEmpty()) {
                     player.getInventory().removeItem(itemStack);
                  }
               }

               // The use stat counts every release that passed the minimum-power check, on the
               // client as well as the server.
               player.awardStat(Stats.ITEM_USED.get(this));
            }
         }
      }
   }

   /**
    * With x as the charge divided by the unmasked full-charge value, power is (x*x + 2x) divided
    * by the unmasked divisor. At x = 1 the numerator is 3, and a zero charge gives 0. The result
    * is capped at 1.0 but has no lower bound.
    */
   public static float getPowerForTime(int charge) {
      float fraction = (float)charge / Float.intBitsToFloat((int) (FULL_CHARGE_TICKS ^ 0x8e2205e176d8bdbcL));
      float power = (fraction * fraction + fraction * 2.0f) / Float.intBitsToFloat((int) (CHARGE_DIVISOR ^ 0x8e2205e176d8bdbcL));
      if (power > 1.0f) {
         power = 1.0f;
      }

      return power;
   }

   @Override
   public int getUseDuration(ItemStack stack) {
      return (int) (USE_DURATION2 ^ 0xdf5987fef45d19c2L);
   }

   @Override
   public UseAnimation getUseAnimation(ItemStack stack) {
      return UseAnimation.BOW;
   }

   /**
    * Starting a draw needs ammo from fallbackStack unless the player is in instabuild mode;
    * infinity alone does not let a draw start with no ammo, and a failed use starts no charging.
    */
   @Override
   public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
      ItemStack itemStack = player.getItemInHand(hand);
      boolean bl = !player.fallbackStack(itemStack).isEmpty();
      if (!ItemUtils.isInstabuild(player.getAbilities()) && !bl) {
         return ActionResult.fail(itemStack);
      } else {
         player.setActiveHand(hand);
         return ActionResult.consume(itemStack);
      }
   }

   @Override
   public Predicate<ItemStack> getSupportedProjectiles() {
      return ARROW_PREDICATE;
   }

   @Override
   public int getDefaultProjectileRange() {
      return 15;
   }
}
