/*
 * Implements a crossbow whose charged flag and loaded projectiles are stored in the stack's tag.
 * use starts charging when ammo is found, and onUseTick plays loading sounds as the charge
 * fraction grows. Once the charge reaches full power, releaseUsing calls loadProjectiles to copy
 * one or three projectiles into the ChargedProjectiles list and marks the stack Charged. The next
 * use calls performShooting, which spawns each stored projectile with its own yaw and pitch and
 * then clears the list, and use then unsets Charged. The two loading-sound flags are instance
 * fields, so every stack of this item shares them.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class CrossbowItem extends ProjectileWeapon implements Marker10 {
   private static final String CHARGED_TAG = "Charged";
   private static final String CHARGED_PROJECTILES_TAG = "ChargedProjectiles";
   private static final int BASE_CHARGE_DURATION = 25;
   public static final int ENCHANTMENT_VALUE = 8;
   /**
    * These flags are reset when a charge starts and whenever the fraction drops below the start
    * threshold, so each loading sound plays at most once per charge.
    */
   private boolean loadingStartSoundPlayed = false;
   private boolean loadingMidSoundPlayed = false;
   private static final float FIRST_PHASE_FRACTION = 0.2F;
   private static final float MID_PHASE_FRACTION = 0.5F;
   private static final float PROJECTILE_SPEED = 3.15F;
   private static final float SHOOT_DEVIATION = 1.6F;

   public CrossbowItem(Item.Properties2 Settings) {
      super(Settings);
   }

   @Override
   public Predicate<ItemStack> getSupportedHeldProjectiles() {
      return PROJECTILE_PREDICATE;
   }

   @Override
   public Predicate<ItemStack> getSupportedProjectiles() {
      return ARROW_PREDICATE;
   }

   @Override
   public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
      ItemStack itemStack = player.getItemInHand(hand);
      // A charged stack fires everything stored in it, and the flag is then cleared so the next
      // use starts a new charge.
      if (isCharged(itemStack)) {
         performShooting(level, player, hand, itemStack, getShootingSpeed(itemStack), 1.0F);
         setCharged(itemStack, false);
         return ActionResult.consume(itemStack);
      } else if (!player.fallbackStack(itemStack).isEmpty()) {
         if (!isCharged(itemStack)) {
            this.loadingStartSoundPlayed = false;
            this.loadingMidSoundPlayed = false;
            player.setActiveHand(hand);
         }

         return ActionResult.consume(itemStack);
      } else {
         // With no ammo and no charge, the use fails.
         return ActionResult.fail(itemStack);
      }
   }

   private static float getShootingSpeed(ItemStack stack) {
      // If any stored projectile is a firework rocket, every shot in the volley uses the firework
      // speed.
      return containsChargedProjectile(stack, Items.fireworkRocket) ? Float.intBitsToFloat((int)(FIREWORK_SPEED ^ 0x434ff0fc89702f5bL)) : Float.intBitsToFloat((int)(ARROW_SPEED ^ 0x434ff0fc89702f5bL));
   }

   @Override
   public void releaseUsing(ItemStack stack, Level level, LivingEntity shooter, int timeLeft) {
      // Ticks held are the use duration minus the time left. With no Quick Charge the duration is
      // 28, so a timeLeft of 3 gives 25 ticks, which is full power.
      int i = this.getUseDuration(stack) - timeLeft;
      float f = getPowerForTime(i, stack);
      // Projectiles load only on release at full power and only onto an uncharged stack. If
      // loadProjectiles fails, Charged stays unset.
      if (f >= 1.0F && !isCharged(stack) && loadProjectiles(shooter, stack)) {
         setCharged(stack, true);
         SoundSource soundSource = shooter instanceof PlayerEntity ? SoundSource.PLAYERS : SoundSource.HOSTILE;
         level.playSound(null, shooter.getX(), shooter.getY(), shooter.getZ(), SoundEvents.CROSSBOW_LOADING_END, soundSource, 1.0F, 1.0F / (level.getRandom().nextFloat() * Float.intBitsToFloat((int)(SOUND_PITCH_RANDOM ^ 0xcc597502e6fb17acL)) + 1.0F) + Float.intBitsToFloat((int)(SOUND_PITCH_BASE ^ 0xcc597502e6fb17acL)));
      }
   }

   private static boolean loadProjectiles(LivingEntity shooter, ItemStack weapon) {
      // Multishot at any level loads three projectiles; without it, one is loaded.
      int i = EnchantmentHelper.getItemLevel(Enchantments.MULTISHOT, weapon) == 0 ? 1 : 3;
      boolean bl = shooter instanceof PlayerEntity && ItemUtils.isInstabuild(((PlayerEntity)shooter).getAbilities());
      ItemStack itemStack = shooter.fallbackStack(weapon);
      // The snapshot is taken before the first split, so later passes copy the ammo as it was
      // before one item was removed.
      ItemStack itemStack2 = itemStack.copy();

      for(int j = 0; j < i; ++j) {
         // Passes after the first one work on copies of the snapshot and are marked simulated, so
         // only the first pass takes real ammo. For example, a stack of 5 arrows becomes 4 while
         // three arrows are stored.
         if (j > 0) {
            itemStack = itemStack2.copy();
         }

         // A creative player with no ammo is given a new arrow, and the snapshot is updated to
         // match it.
         if (itemStack.isEmpty() && bl) {
            itemStack = new ItemStack(Items.arrow);
            itemStack2 = itemStack.copy();
         }

         // The loop stops at the first failed load; projectiles already added to the tag by
         // earlier passes stay there.
         if (!loadProjectile(shooter, weapon, itemStack, j > 0, bl)) {
            return false;
         }
      }

      return true;
   }

   private static boolean loadProjectile(LivingEntity shooter, ItemStack crossbow, ItemStack projectile, boolean simulated, boolean creative) {
      if (projectile.isEmpty()) {
         return false;
      } else {
         ItemStack itemStack;
         // A real survival load takes one item off the ammo stack, while creative or simulated
         // loads store a copy and leave the stack unchanged.
         itemStack = !creative && !simulated ? projectile.split(1) : projectile.copy();
         // When the split has emptied the ammo stack, a player shooter's inventory has that stack
         // removed.
         if (projectile.isEmpty() && shooter instanceof PlayerEntity) {
            ((PlayerEntity)shooter).getInventory().removeStack(projectile);
         }

         addChargedProjectile(crossbow, itemStack);
         return true;
      }
   }

   public static boolean isCharged(ItemStack stack) {
      NbtCompound compoundTag = stack.getTag();
      // A stack without a tag counts as not charged.
      return compoundTag != null && compoundTag.getBoolean(CHARGED_TAG);
   }

   public static void setCharged(ItemStack stack, boolean charged) {
      stack.getOrCreateTag().setBoolean(CHARGED_TAG, charged);
   }

   private static void addChargedProjectile(ItemStack stack, ItemStack projectile) {
      NbtCompound compoundTag = stack.getOrCreateTag();
      ListTag listTag;
      // An existing entry is reused only when it is stored with type 9; otherwise a new list
      // replaces it. Each added element holds the saved form of the projectile.
      if (compoundTag.hasTagOfType(CHARGED_PROJECTILES_TAG, 9)) {
         listTag = compoundTag.getList(CHARGED_PROJECTILES_TAG, 10);
      } else {
         listTag = new ListTag();
      }

      NbtCompound compoundTag2 = new NbtCompound();
      projectile.save(compoundTag2);
      listTag.add(compoundTag2);
      compoundTag.put(CHARGED_PROJECTILES_TAG, (Tag)listTag);
   }

   private static List<ItemStack> getChargedProjectiles(ItemStack stack) {
      List<ItemStack> list = Lists.newArrayList();
      NbtCompound compoundTag = stack.getTag();
      // With no tag or no list, the result is an empty list. Entries are decoded in stored order,
      // so index 0 is the first projectile loaded.
      if (compoundTag != null && compoundTag.hasTagOfType(CHARGED_PROJECTILES_TAG, 9)) {
         ListTag listTag = compoundTag.getList(CHARGED_PROJECTILES_TAG, 10);
         if (listTag != null) {
            for(int i = 0; i < listTag.size(); ++i) {
               NbtCompound compoundTag2 = listTag.getCompound(i);
               list.add(ItemStack.of(compoundTag2));
            }
         }
      }

      return list;
   }

   private static void clearChargedProjectiles(ItemStack stack) {
      NbtCompound compoundTag = stack.getTag();
      if (compoundTag != null) {
         // A stack without a tag is left alone; otherwise the list is emptied and written back
         // under the same key.
         ListTag listTag = compoundTag.getList(CHARGED_PROJECTILES_TAG, 9);
         listTag.clear();
         compoundTag.put(CHARGED_PROJECTILES_TAG, (Tag)listTag);
      }

   }

   public static boolean containsChargedProjectile(ItemStack stack, Item projectile) {
      // Returns true if any stored projectile is of the given item; an empty list gives false.
      return getChargedProjectiles(stack).stream().anyMatch((projectileStack) -> {
         return projectileStack.is(projectile);
      });
   }

   private static void shootProjectile(Level level, LivingEntity shooter, Hand hand, ItemStack crossbow, ItemStack projectile, float soundPitch, boolean creative, float speed, float divergence, float yaw) {
      // Projectile entities are spawned only on the server side.
      if (!level.isClientSide) {
         boolean bl = projectile.is(Items.fireworkRocket);
         AbstractProjectile arrowEntity;
         if (bl) {
            // Firework rockets spawn at the shooter's eye height minus the SPAWN_Y_OFFSET value.
            arrowEntity = new FireworkRocketEntity(level, projectile, shooter, shooter.getX(), shooter.getEyeY() - Double.longBitsToDouble(SPAWN_Y_OFFSET ^ 0x6202af0b88a6db4cL), shooter.getZ(), true);
         } else {
            arrowEntity = createArrow(level, shooter, crossbow, projectile);
            // Creative shots and any shot with a nonzero yaw, such as the Multishot side shots,
            // get CREATIVE_ONLY pickup status. In a survival volley, therefore, only the centre
            // arrow keeps its default pickup status.
            if (creative || yaw != 0.0F) {
               ((AbstractArrow)arrowEntity).pickupStatus = AbstractArrow.PickupStatus.CREATIVE_ONLY;
            }
         }

         // A CrossbowUser aims at its own target. Any other shooter has its view direction rotated
         // around its up vector by the yaw before the projectile is shot with the given speed and
         // divergence.
         if (shooter instanceof CrossbowUser) {
            CrossbowUser crossbowUser = (CrossbowUser)shooter;
            crossbowUser.shootCrossbowProjectile(crossbowUser.getTarget(), crossbow, arrowEntity, yaw);
         } else {
            Vec32 Vec3 = shooter.getUpVector(1.0F);
            Quaternion quaternionf = new Quaternion(new FloatVector3(Vec3), yaw, true);
            Vec32 Vec32 = shooter.getViewVector(1.0F);
            FloatVector3 vector3f = new FloatVector3(Vec32);
            vector3f.transform(quaternionf);
            arrowEntity.shoot((double)vector3f.getX(), (double)vector3f.getY(), (double)vector3f.getZ(), speed, divergence);
         }

         // Firing a firework costs 3 durability and any other projectile costs 1. If the crossbow
         // breaks, the break event is sent for the hand that used it.
         crossbow.hurtAndBreak(bl ? 3 : 1, shooter, (shooterx) -> {
            shooterx.broadcastBreakEvent(hand);
         });
         level.addFreshEntity(arrowEntity);
         level.playSound(null, shooter.getX(), shooter.getY(), shooter.getZ(), SoundEvents.CROSSBOW_SHOOT, SoundSource.PLAYERS, 1.0F, soundPitch);
      }
   }

   private static AbstractArrow createArrow(Level level, LivingEntity shooter, ItemStack crossbow, ItemStack projectile) {
      // Items that are not a PathFactory fall back to the arrow item's factory.
      PathFactory arrowItem = projectile.getItem() instanceof PathFactory ? (PathFactory)projectile.getItem() : (PathFactory)Items.arrow;
      AbstractArrow persistentProjectileEntity = arrowItem.createPath(level, projectile, shooter);
      // Arrows shot by players are always critical.
      if (shooter instanceof PlayerEntity) {
         persistentProjectileEntity.setCritical(true);
      }

      persistentProjectileEntity.setSoundEvent(SoundEvents.CROSSBOW_HIT);
      persistentProjectileEntity.setShotFromCrossbow(true);
      // The crossbow's Piercing level is copied to the arrow as a byte; level 0 leaves the arrow's
      // default.
      int i = EnchantmentHelper.getItemLevel(Enchantments.PIERCING, crossbow);
      if (i > 0) {
         persistentProjectileEntity.setPierceLevel((byte)i);
      }

      return persistentProjectileEntity;
   }

   public static void performShooting(Level level, LivingEntity shooter, Hand hand, ItemStack crossbow, float speed, float divergence) {
      List<ItemStack> list = getChargedProjectiles(crossbow);
      // Three pitches are made, one for each possible shot.
      float[] fs = getShotPitches(shooter.getRandomSource());

      for(int i = 0; i < list.size(); ++i) {
         ItemStack itemStack = list.get(i);
         boolean bl = shooter instanceof PlayerEntity && ItemUtils.isInstabuild(((PlayerEntity)shooter).getAbilities());
         if (!itemStack.isEmpty()) {
            // The index selects the yaw. Index 0 flies straight at pitch 1.0, and indices 1 and 2
            // use LEFT_SHOT_YAW and RIGHT_SHOT_YAW. Entries past the third are ignored and empty
            // entries are skipped.
            if (i == 0) {
               shootProjectile(level, shooter, hand, crossbow, itemStack, fs[i], bl, speed, divergence, 0.0F);
            } else if (i == 1) {
               shootProjectile(level, shooter, hand, crossbow, itemStack, fs[i], bl, speed, divergence, Float.intBitsToFloat((int)(LEFT_SHOT_YAW ^ 0x10c0c940490c2959L)));
            } else if (i == 2) {
               shootProjectile(level, shooter, hand, crossbow, itemStack, fs[i], bl, speed, divergence, Float.intBitsToFloat((int)(RIGHT_SHOT_YAW ^ 0x10c0c940490c2959L)));
            }
         }
      }

      // This runs even when nothing was fired, so the stored list is always cleared after a shot.
      onCrossbowShot(level, shooter, crossbow);
   }

   private static float[] getShotPitches(Random random) {
      // A coin flip decides which of the two side shots gets LEFT_PITCH_BASE and which gets
      // RIGHT_PITCH_BASE; the centre shot always has pitch 1.0.
      boolean bl = random.nextBoolean();
      return new float[]{1.0F, getRandomShotPitch(bl, random), getRandomShotPitch(!bl, random)};
   }

   private static float getRandomShotPitch(boolean flag, Random random) {
      float f = flag ? Float.intBitsToFloat((int)(LEFT_PITCH_BASE ^ 0x2b6e51bd58d461bdL)) : Float.intBitsToFloat((int)(RIGHT_PITCH_BASE ^ 0x2b6e51bd58d461bdL));
      // Pitch is 1 / (random × PITCH_RANDOM_RANGE + PITCH_OFFSET) plus the chosen base, with each
      // value unmasked using this method's key.
      return 1.0F / (random.nextFloat() * Float.intBitsToFloat((int)(PITCH_RANDOM_RANGE ^ 0x2b6e51bd58d461bdL)) + Float.intBitsToFloat((int)(PITCH_OFFSET ^ 0x2b6e51bd58d461bdL))) + f;
   }

   private static void onCrossbowShot(Level level, LivingEntity shooter, ItemStack crossbow) {
      // Only server players get the criterion trigger and the item-used stat, and the criterion
      // fires only when not on the client.
      if (shooter instanceof ServerPlayer) {
         ServerPlayer serverPlayerEntity = (ServerPlayer)shooter;
         if (!level.isClientSide) {
            Criteria.CROSSBOW_SHOT.trigger(serverPlayerEntity, crossbow);
         }

         serverPlayerEntity.awardStat((Stat)Stats.ITEM_USED.get(crossbow.getItem()));
      }

      clearChargedProjectiles(crossbow);
   }

   @Override
   public void onUseTick(Level level, LivingEntity shooter, ItemStack stack, int timeLeft) {
      // Loading sounds are played only on the server side.
      if (!level.isClientSide) {
         int i = EnchantmentHelper.getItemLevel(Enchantments.QUICK_CHARGE, stack);
         IdentifierHolder soundEvent = this.getLoadingSound(i);
         // The middle loading sound plays only when there is no Quick Charge.
         IdentifierHolder soundEvent2 = i == 0 ? SoundEvents.CROSSBOW_LOADING_MIDDLE : null;
         // The fraction is elapsed ticks over the charge duration; for example, 10 elapsed ticks
         // over 25 gives 0.4.
         float f = (float)(stack.getUseDuration() - timeLeft) / (float)getChargeDuration(stack);
         // Falling below the start threshold re-arms both sounds, so a new charge plays them
         // again.
         if (f < Float.intBitsToFloat((int)(CHARGE_START_THRESHOLD ^ 0xa070963f133c4135L))) {
            this.loadingStartSoundPlayed = false;
            this.loadingMidSoundPlayed = false;
         }

         // The start sound plays once per charge, when the fraction first reaches the start
         // threshold.
         if (f >= Float.intBitsToFloat((int)(CHARGE_START_THRESHOLD ^ 0xa070963f133c4135L)) && !this.loadingStartSoundPlayed) {
            this.loadingStartSoundPlayed = true;
            level.playSound(null, shooter.getX(), shooter.getY(), shooter.getZ(), soundEvent, SoundSource.PLAYERS, Float.intBitsToFloat((int)(FULL_CHARGE_THRESHOLD ^ 0xa070963f133c4135L)), 1.0F);
         }

         // The middle sound plays once per charge, when the fraction first reaches the full-charge
         // threshold.
         if (f >= Float.intBitsToFloat((int)(FULL_CHARGE_THRESHOLD ^ 0xa070963f133c4135L)) && soundEvent2 != null && !this.loadingMidSoundPlayed) {
            this.loadingMidSoundPlayed = true;
            level.playSound(null, shooter.getX(), shooter.getY(), shooter.getZ(), soundEvent2, SoundSource.PLAYERS, Float.intBitsToFloat((int)(FULL_CHARGE_THRESHOLD ^ 0xa070963f133c4135L)), 1.0F);
         }
      }

   }

   @Override
   public int getUseDuration(ItemStack stack) {
      // The use duration is three ticks longer than the charge, so with no Quick Charge it is 28
      // ticks.
      return getChargeDuration(stack) + 3;
   }

   public static int getChargeDuration(ItemStack stack) {
      int i = EnchantmentHelper.getItemLevel(Enchantments.QUICK_CHARGE, stack);
      // Each Quick Charge level takes 5 ticks off the base 25: level 1 gives 20, level 2 gives 15
      // and level 3 gives 10.
      return i == 0 ? BASE_CHARGE_DURATION : BASE_CHARGE_DURATION - 5 * i;
   }

   @Override
   public UseAnimation getUseAnimation(ItemStack stack) {
      return UseAnimation.CROSSBOW;
   }

   private IdentifierHolder getLoadingSound(int quickChargeLevel) {
      // Levels 1 to 3 each have their own sound; level 0 and any other level use the default start
      // sound.
      switch(quickChargeLevel) {
      case 1:
         return SoundEvents.CROSSBOW_QUICK_CHARGE_1;
      case 2:
         return SoundEvents.CROSSBOW_QUICK_CHARGE_2;
      case 3:
         return SoundEvents.CROSSBOW_QUICK_CHARGE_3;
      default:
         return SoundEvents.CROSSBOW_LOADING_START;
      }
   }

   private static float getPowerForTime(int useTicks, ItemStack stack) {
      // For example, with a charge duration of 25, holding for 20 ticks gives 0.8, and holding for
      // 30 gives 1.2, which is clamped to 1.0.
      float f = (float)useTicks / (float)getChargeDuration(stack);
      if (f > 1.0F) {
         f = 1.0F;
      }

      return f;
   }

   @Override
   public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag context) {
      List<ItemStack> list = getChargedProjectiles(stack);
      // The tooltip line appears only for a charged stack that holds at least one projectile, and
      // it names only the first one.
      if (isCharged(stack) && !list.isEmpty()) {
         ItemStack itemStack = list.get(0);
         tooltip.add((new TranslatableText("item.minecraft.crossbow.projectile")).appendText(" ").appendSibling(itemStack.getHoverName()));
         // Advanced tooltips for a firework also add the firework's own lines, each indented by
         // two spaces and shown in gray.
         if (context.isAdvanced() && itemStack.is(Items.fireworkRocket)) {
            List<Component> fireworkTooltip = Lists.newArrayList();
            Items.fireworkRocket.appendHoverText(itemStack, level, fireworkTooltip, context);
            if (!fireworkTooltip.isEmpty()) {
               for(int i = 0; i < fireworkTooltip.size(); ++i) {
                  fireworkTooltip.set(i, (new LiteralText2("  ")).appendSibling(fireworkTooltip.get(i)).addFormat(ChatFormatting.GRAY));
               }

               tooltip.addAll(fireworkTooltip);
            }
         }

      }
   }

   @Override
   public boolean isEnchantable(ItemStack stack) {
      // Only stacks of this exact item are enchantable.
      return stack.is(this);
   }

   @Override
   public int getDefaultProjectileRange() {
      return 8;
   }

   // Float and double values stored as XOR-masked bit patterns; each use unmasks them with its own key.
   public static volatile long FIREWORK_SPEED = 4850360291889570710L;

   public static volatile long ARROW_SPEED = 4850360292199741121L;

   public static volatile long SOUND_PITCH_RANDOM = -3721814961937508436L;

   public static volatile long SOUND_PITCH_BASE = -3721814961958691999L;

   public static volatile long SPAWN_Y_OFFSET = 6755852683730934604L;

   public static volatile long LEFT_SHOT_YAW = -1207185978860754599L;

   public static volatile long RIGHT_SHOT_YAW = 1207185976987494745L;

   public static volatile long LEFT_PITCH_BASE = 3129528665003861523L;

   public static volatile long RIGHT_PITCH_BASE = 3129528664971561291L;

   public static volatile long PITCH_RANDOM_RANGE = 3129528665001714109L;

   public static volatile long PITCH_OFFSET = 3129528664991074267L;

   public static volatile long CHARGE_START_THRESHOLD = -6885838632160031240L;

   public static volatile long FULL_CHARGE_THRESHOLD = -6885838632180235979L;

}
