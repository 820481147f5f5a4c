package app.core;
import java.util.Iterator;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

/**
 * Living entity: damage, attributes, combat, movement, and survival.
 */
public abstract class LivingEntity extends Entity2 {
   private static final UUID SPRINTING_SPEED_MODIFIER_ID;
   private static final AttributeModifier SPRINTING_SPEED_MODIFIER;
   private static final DataParameter<Integer> arrowCount2;
   private static final DataParameter<Integer> arrowCountData;
   private final AttributeMap attributes;
   private final CombatTracker combatTracker;
   public InteractionHand activeHand;
   @Nullable
   protected PlayerEntity lastHurtByMob;
   @Nullable
   private LivingEntity lastHurtByLiving;
   @Nullable
   private DamageContext lastDamageSource;
   // Keys that decode the numeric constants used below.
   public static volatile long bodyOffset;
   public static volatile long yOffset;
   public static volatile long forwardScale;
   public static volatile long sidewaysScale;
   public static volatile long damageReduceFactor;
   public static volatile long minDamageThreshold;
   public static volatile long damageStatScale;
   public static volatile long minDamageFeedback;
   public static volatile long damageStatMultiplier;
   public static volatile long attackStrength;
   public static volatile long attackSoundVolume;
   public static volatile long idleSoundBase;
   public static volatile long idleSoundRange;
   public static volatile long particleSpacing;
   public static volatile long particleOffsetCenter;
   public static volatile long spreadCenter;
   public static volatile long spreadScale;
   public static volatile long smokeSpread;
   public static volatile long deathDamage;
   public static volatile long soundPitchRange;
   public static volatile long soundPitchBase;
   public static volatile long movementSpeedFactor;
   public static volatile long speedPerLevel;
   public static volatile long rotationScale;
   public static volatile long jumpPushScale;
   public static volatile long swimUpVelocity;
   public static volatile long climbVelocity;
   public static volatile long hurtSoundVolume;

   /**
    * Jump boost subtracts amplifier + 1 from the distance, so amplifier 1 removes 2. The remainder
    * is scaled by the multiplier and rounded up.
    */
   protected int calculateFallDamage(float distance, float multiplier) {
      PotionEffect jumpBoost = this.getEffect(MobEffects.JUMP_BOOST);
      float reduction = jumpBoost == null ? 0.0F : (float)(jumpBoost.getAmplifier() + 1);
      return MathHelper.ceil((distance - Float.intBitsToFloat((int)(bodyOffset ^ 0x90a9a1ce50bf1b00L)) - reduction) * multiplier);
   }

   protected void playBlockFallSound() {
      if (!this.isSilent()) {
         int x = MathHelper.floor(this.getX());
         // The block sampled is the one just below the entity's feet. Air produces no sound.
         int y = MathHelper.floor(this.getY() - Double.longBitsToDouble(yOffset ^ 0xd861bce660c090eL));
         int z = MathHelper.floor(this.getZ());
         BlockState state = this.level.getBlockState(new BlockPos(x, y, z));
         if (!state.isAir()) {
            Material material = state.getMaterial();
            this.playSound(material.getFifthSet(), material.getVolume() * Float.intBitsToFloat((int)(forwardScale ^ 0xd861bce660c090eL)), material.getPitch() * Float.intBitsToFloat((int)(sidewaysScale ^ 0xd861bce660c090eL)));
         }
      }

   }

   @Override
   public void animateHurt() {
      setHurtDuration(this, 10);
      setHurtTime(this, getInvulnerableTime(this));
      setWalkSpeed(this, 0.0F);
   }

   public int getArmor() {
      return MathHelper.floor(this.getAttributeValue(Attributes.ARMOR));
   }

   protected void onHurt(DamageContext source, float amount) {
   }

   protected void onDamageApplied(DamageContext source, float amount) {
   }

   protected void onDamageAbsorbed(float amount) {
   }

   /**
    * onHurt receives the pre-armor amount, and only for sources that armor affects.
    * Armor-bypassing sources skip both the hook and the reduction.
    */
   protected float applyArmor(DamageContext source, float amount) {
      if (!source.bypassesArmor()) {
         this.onHurt(source, amount);
         amount = CombatRules.getDamageAfterArmor(amount, (float)this.getArmor(), (float)this.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
      }

      return amount;
   }

   protected float applyDamageModifiers(DamageContext source, float amount) {
      if (source.bypassesMagic()) {
         return amount;
      } else {
         float scaled;
         float original;
         float resisted;
         // OUT_OF_WORLD damage is never reduced by resistance, even when the effect is active.
         if (this.hasEffect(MobEffects.RESISTANCE) && source != DamageContext.OUT_OF_WORLD) {
            // Resistance keeps (25 - 5 * (amplifier + 1)) parts of the damage before the divide
            // below. For example, amplifier 0 keeps 20 parts, amplifier 1 keeps 15, and amplifier
            // 4 keeps 0. Any higher amplifier makes the product negative, and the Math.max clamps
            // that to zero.
            scaled = amount * (float)(25 - (this.getEffect(MobEffects.RESISTANCE).getAmplifier() + 1) * 5);
            original = amount;
            amount = Math.max(scaled / Float.intBitsToFloat((int)(damageReduceFactor ^ 0xbfea4f5245c8b7b0L)), 0.0F);
            resisted = original - amount;
            // The resisted amount is recorded as a stat only when it is positive and under the
            // threshold. It is scaled and rounded first. A player victim gets DAMAGE_RESISTED;
            // otherwise a player attacker gets DAMAGE_DEALT_RESISTED.
            if (resisted > 0.0F && resisted < Float.intBitsToFloat((int)(minDamageThreshold ^ 0xbfea4f5245c8b7b0L))) {
               if (this instanceof ServerPlayer2) {
                  ((ServerPlayer2)this).awardStat(StatType.DAMAGE_RESISTED, Math.round(resisted * Float.intBitsToFloat((int)(damageStatScale ^ 0xbfea4f5245c8b7b0L))));
               } else if (source.getAttacker() instanceof ServerPlayer2) {
                  ((ServerPlayer2)source.getAttacker()).awardStat(StatType.DAMAGE_DEALT_RESISTED, Math.round(resisted * Float.intBitsToFloat((int)(damageStatScale ^ 0xbfea4f5245c8b7b0L))));
               }
            }
         }

         // Returning here when nothing is left skips the enchantment lookup, so protection never
         // sees zero or negative damage.
         if (amount <= 0.0F) {
            return 0.0F;
         } else {
            // Protection is summed over the hand and armor items for this particular source. It is
            // applied only when the sum is positive.
            int protection = EnchantmentHelper.sumDamageEnchantments(this.getHandAndArmorItems(), source);
            if (protection > 0) {
               amount = CombatRules.getDamageAfterProtection(amount, protection);
            }

            return amount;
         }
      }
   }

   /**
    * The order is fixed: armor, then effects and enchantments, then absorption, then health. An
    * entity invulnerable to the source is left untouched.
    */
   protected void actuallyHurt(DamageContext source, float amount) {
      if (!this.isInvulnerableTo(source)) {
         amount = this.applyArmor(source, amount);
         amount = this.applyDamageModifiers(source, amount);
         // The value before absorption is kept so the soaked part can be taken out of absorption.
         // With 6 damage and 4 absorption, amount becomes 2, absorption drops by 4, and absorbed
         // is 4.
         float reduced = amount;
         amount = Math.max(amount - this.getAbsorption(), 0.0F);
         this.setAbsorption(this.getAbsorption() - (reduced - amount));
         float absorbed = reduced - amount;
         if (absorbed > 0.0F && absorbed < Float.intBitsToFloat((int)(minDamageFeedback ^ 0x1b74bca430546ccaL))) {
            if (source.getAttacker() instanceof ServerPlayer2) {
               ((ServerPlayer2)source.getAttacker()).awardStat(StatType.DAMAGE_DEALT_ABSORBED, Math.round(absorbed * Float.intBitsToFloat((int)(damageStatMultiplier ^ 0x1b74bca430546ccaL))));
            }
         }

         // Health, the combat record and the criteria trigger are skipped when absorption soaked
         // the whole hit.
         if (amount != 0.0F) {
            float health = this.getHealth();
            this.setHealth(health - amount);
            this.getCombatTracker().recordDamage(source, health, amount);
            this.setAbsorption(this.getAbsorption() - amount);
            this.triggerEvent(Criteria.ENTITY_DAMAGED, source.getAttacker());
         }
      }
   }

   public CombatTracker getCombatTracker() {
      return this.combatTracker;
   }

   /**
    * Priority is the combat tracker's kill credit, then lastHurtByMob, then lastHurtByLiving. The
    * result is null when none is set.
    */
   @Nullable
   public LivingEntity getLastAttacker() {
      if (this.combatTracker.getKillCredit() != null) {
         return this.combatTracker.getKillCredit();
      } else if (this.lastHurtByMob != null) {
         return this.lastHurtByMob;
      } else {
         return this.lastHurtByLiving != null ? this.lastHurtByLiving : null;
      }
   }

   public final float getMovementSpeed() {
      return (float)this.getAttributeValue(Attributes.MAX_HEALTH);
   }

   public final int getArrowCount() {
      return this.entityData.get(arrowCount2).intValue();
   }

   public final void setArrowCount(int count) {
      this.entityData.set(arrowCount2, count);
   }

   public final int getStingerCount() {
      return this.entityData.get(arrowCountData).intValue();
   }

   public final void setStingerCount(int count) {
      this.entityData.set(arrowCountData, count);
   }

   /**
    * The base is 6 ticks. Haste takes away amplifier + 1, so amplifier 0 gives 5. Mining fatigue
    * adds 2 per level, so amplifier 0 gives 8 and amplifier 2 gives 12. Haste is checked first and
    * wins when both are present.
    */
   private int getAttackCooldownTicks() {
      if (EffectUtils.hasHaste(this)) {
         return 6 - (1 + EffectUtils.getHasteAmplifier(this));
      } else {
         return this.hasEffect(MobEffects.MINING_FATIGUE) ? 6 + (1 + this.getEffect(MobEffects.MINING_FATIGUE).getAmplifier()) * 2 : 6;
      }
   }

   public void swingHand(InteractionHand hand) {
      this.swingHand(hand, false);
   }

   public void swingHand(InteractionHand hand, boolean sendToAll) {
      // A new swing starts when isSwimming is false, when the getDeathTime counter is negative, or
      // once it has reached half the cooldown. With a cooldown of 6, that is from tick 3.
      if (!isSwimming(this) || getDeathTime(this) >= this.getAttackCooldownTicks() / 2 || getDeathTime(this) < 0) {
         // Setting -1 lets the increment in updateAttackCooldown bring the counter to 0 on the
         // next update.
         setDeathTime(this, -1);
         setSwimming(this, true);
         this.activeHand = hand;
         if (this.level instanceof ServerLevel) {
            // The packet argument is 0 for the main hand and 3 for any other hand.
            BlockEventPacket2 packet = new BlockEventPacket2(this, hand == InteractionHand.MAIN_HAND ? 0 : 3);
            ChunkTracker tracker = ((ServerLevel)this.level).getChunkSource();
            // sendToAll also delivers the packet to this entity itself; otherwise only the other
            // trackers receive it.
            if (sendToAll) {
               tracker.broadcastIncludingSelf(this, packet);
            } else {
               tracker.broadcast(this, packet);
            }
         }
      }

   }

   @Override
   public void handleEntityEvent(byte status) {
      // Statuses 2, 33, 36, 37, 44 and 57 all replay the hurt animation. The status only chooses
      // which damage source the hurt sound is looked up for, and 33 also plays the thorns sound.
      switch(status) {
      case 2:
      case 33:
      case 36:
      case 37:
      case 44:
      case 57:
         setLimbSwingAmount(this, Float.intBitsToFloat((int)(attackStrength ^ 0x34a5fa94a8e02597L)));
         Entity2.setInvulnerableTime(this, 20);
         setHurtDuration(this, 10);
         setHurtTime(this, getInvulnerableTime(this));
         setWalkSpeed(this, 0.0F);
         DamageContext source;
         if (status == 33) {
            this.playSound(SoundEvents.THORNS_HIT, this.getAttackSoundPitch(), (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(attackSoundVolume ^ 0x34a5fa94a8e02597L)) + 1.0F);
         }

         if (status == 37) {
            source = DamageContext.BURNING;
         } else if (status == 36) {
            source = DamageContext.DROWNING;
         } else if (status == 44) {
            source = DamageContext.BERRY_BUSH;
         } else if (status == 57) {
            source = DamageContext.FREEZING;
         } else {
            source = DamageContext.GENERIC;
         }

         SoundEvent hurtSound = this.getHurtSound(source);
         if (hurtSound != null) {
            this.playSound(hurtSound, this.getAttackSoundPitch(), (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(attackSoundVolume ^ 0x34a5fa94a8e02597L)) + 1.0F);
         }

         this.hurt(DamageContext.GENERIC, 0.0F);
         this.lastDamageSource = source;
         setLastDamageTime(this, this.level.getGameTime());
         break;
      case 3:
         SoundEvent deathSound = this.getDeathSound();
         if (deathSound != null) {
            this.playSound(deathSound, this.getAttackSoundPitch(), (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(attackSoundVolume ^ 0x34a5fa94a8e02597L)) + 1.0F);
         }

         // Players are excluded from the health reset and death here.
         if (!(this instanceof PlayerEntity)) {
            this.setHealth(0.0F);
            this.die(DamageContext.GENERIC);
         }
         break;
      case 29:
         this.playSound(SoundEvents.SHIELD_BLOCK, 1.0F, Float.intBitsToFloat((int)(idleSoundBase ^ 0x34a5fa94a8e02597L)) + this.level.random.nextFloat() * Float.intBitsToFloat((int)(idleSoundRange ^ 0x34a5fa94a8e02597L)));
         break;
      case 30:
         this.playSound(SoundEvents.SHIELD_BREAK, Float.intBitsToFloat((int)(idleSoundBase ^ 0x34a5fa94a8e02597L)), Float.intBitsToFloat((int)(idleSoundBase ^ 0x34a5fa94a8e02597L)) + this.level.random.nextFloat() * Float.intBitsToFloat((int)(idleSoundRange ^ 0x34a5fa94a8e02597L)));
         break;
      case 46:
         // 128 particles are spread along the path from the previous position to the current one,
         // with random jitter sideways across the bounding-box width and vertically up its height.
         int particleCount = 128;

         for(int step = 0; step < 128; ++step) {
            double progress = (double)step / Double.longBitsToDouble(particleSpacing ^ 0x34a5fa94a8e02597L);
            float speedX = (this.random.nextFloat() - Float.intBitsToFloat((int)(particleOffsetCenter ^ 0x34a5fa94a8e02597L))) * Float.intBitsToFloat((int)(attackSoundVolume ^ 0x34a5fa94a8e02597L));
            float speedY = (this.random.nextFloat() - Float.intBitsToFloat((int)(particleOffsetCenter ^ 0x34a5fa94a8e02597L))) * Float.intBitsToFloat((int)(attackSoundVolume ^ 0x34a5fa94a8e02597L));
            float speedZ = (this.random.nextFloat() - Float.intBitsToFloat((int)(particleOffsetCenter ^ 0x34a5fa94a8e02597L))) * Float.intBitsToFloat((int)(attackSoundVolume ^ 0x34a5fa94a8e02597L));
            double x = MathHelper.lerp(progress, Entity2.getPrevX(this), this.getX()) + (this.random.nextDouble() - Double.longBitsToDouble(spreadCenter ^ 0x34a5fa94a8e02597L)) * (double)this.getBbWidth() * Double.longBitsToDouble(spreadScale ^ 0x34a5fa94a8e02597L);
            double y = MathHelper.lerp(progress, Entity2.getPrevY(this), this.getY()) + this.random.nextDouble() * (double)this.getBbHeight();
            double z = MathHelper.lerp(progress, Entity2.getPrevZ(this), this.getZ()) + (this.random.nextDouble() - Double.longBitsToDouble(spreadCenter ^ 0x34a5fa94a8e02597L)) * (double)this.getBbWidth() * Double.longBitsToDouble(spreadScale ^ 0x34a5fa94a8e02597L);
            this.level.addParticle(ParticleTypes.PORTAL, x, y, z, (double)speedX, (double)speedY, (double)speedZ);
         }
         break;
      // Statuses 47 to 52 each play the hurt effect for one equipment slot: main hand, off hand,
      // head, chest, legs and feet, in that order.
      case 47:
         this.playHurtEffect(this.getItemBySlot(EquipmentSlot.MAINHAND));
         break;
      case 48:
         this.playHurtEffect(this.getItemBySlot(EquipmentSlot.OFFHAND));
         break;
      case 49:
         this.playHurtEffect(this.getItemBySlot(EquipmentSlot.HEAD));
         break;
      case 50:
         this.playHurtEffect(this.getItemBySlot(EquipmentSlot.CHEST));
         break;
      case 51:
         this.playHurtEffect(this.getItemBySlot(EquipmentSlot.LEGS));
         break;
      case 52:
         this.playHurtEffect(this.getItemBySlot(EquipmentSlot.FEET));
         break;
      case 54:
         DeflectorBehavior.playEffect(this);
         break;
      case 55:
         this.swapHandItems();
         break;
      case 60:
         this.spawnDeathParticles();
         break;
      default:
         super.handleEntityEvent(status);
      }

   }

   private void spawnDeathParticles() {
      for(int i = 0; i < 20; ++i) {
         double speedX = this.random.nextGaussian() * Double.longBitsToDouble(smokeSpread ^ 0x721ce2c2ac8ecb3fL);
         double speedY = this.random.nextGaussian() * Double.longBitsToDouble(smokeSpread ^ 0x721ce2c2ac8ecb3fL);
         double speedZ = this.random.nextGaussian() * Double.longBitsToDouble(smokeSpread ^ 0x721ce2c2ac8ecb3fL);
         this.level.addParticle(ParticleTypes.POOF, this.getRandomX(1.0), this.getRandomY(), this.getRandomZ(1.0), speedX, speedY, speedZ);
      }

   }

   private void swapHandItems() {
      // The off-hand stack is held first because the next line overwrites that slot.
      ItemStack offHand = this.getItemBySlot(EquipmentSlot.OFFHAND);
      this.setItemBySlot(EquipmentSlot.OFFHAND, this.getItemBySlot(EquipmentSlot.MAINHAND));
      this.setItemBySlot(EquipmentSlot.MAINHAND, offHand);
   }

   @Override
   protected void applyFallDamage() {
      // The OUT_OF_WORLD source skips the resistance reduction in applyDamageModifiers.
      this.hurt(DamageContext.OUT_OF_WORLD, Float.intBitsToFloat((int)(deathDamage ^ 0xfede1e1d326ffe8fL)));
   }

   /**
    * While isSwimming holds, the counter rises once per call and resets with the flag cleared when
    * it reaches the cooldown. The ratio passed to setHeadYaw therefore climbs from 0 toward 1
    * during a swing. For example, with a cooldown of 6 it goes 1/6, 2/6, and so on.
    */
   protected void updateAttackCooldown() {
      int cooldown = this.getAttackCooldownTicks();
      if (isSwimming(this)) {
         setDeathTime(this, getDeathTime(this) + 1);
         if (getDeathTime(this) >= cooldown) {
            setDeathTime(this, 0);
            setSwimming(this, false);
         }
      } else {
         setDeathTime(this, 0);
      }

      setHeadYaw(this, (float)getDeathTime(this) / (float)cooldown);
   }

   @Nullable
   public AttributeInstance getAttributeInstance(XorValue attribute) {
      return this.getAttributes().getInstance(attribute);
   }

   public double getAttributeValue(XorValue attribute) {
      return this.getAttributes().getValue(attribute);
   }

   public double getAttributeBaseValue(XorValue attribute) {
      return this.getAttributes().getBaseValue(attribute);
   }

   public AttributeMap getAttributes() {
      return this.attributes;
   }

   public Variant getCreatureAttribute() {
      return Variant.FIRST;
   }

   public ItemStack getMainHandItem() {
      return this.getItemBySlot(EquipmentSlot.MAINHAND);
   }

   public ItemStack getOffHandItem() {
      return this.getItemBySlot(EquipmentSlot.OFFHAND);
   }

   public boolean hasItemOfType(Item item) {
      return this.hasItemMatching((stack) -> {
         return stack.is(item);
      });
   }

   /**
    * The main hand is tested first, so the predicate never sees the off hand when the main hand
    * matches.
    */
   public boolean hasItemMatching(Predicate<ItemStack> predicate) {
      return predicate.test(this.getMainHandItem()) || predicate.test(this.getOffHandItem());
   }

   /**
    * Only the two hands are accepted; any other value throws IllegalArgumentException.
    */
   public ItemStack getItemInHand(InteractionHand hand) {
      if (hand == InteractionHand.MAIN_HAND) {
         return this.getItemBySlot(EquipmentSlot.MAINHAND);
      } else if (hand == InteractionHand.OFF_HAND) {
         return this.getItemBySlot(EquipmentSlot.OFFHAND);
      } else {
         throw new IllegalArgumentException("Invalid hand " + hand);
      }
   }

   public void setItemInHand(InteractionHand hand, ItemStack stack) {
      if (hand == InteractionHand.MAIN_HAND) {
         this.setItemBySlot(EquipmentSlot.MAINHAND, stack);
      } else {
         if (hand != InteractionHand.OFF_HAND) {
            throw new IllegalArgumentException("Invalid hand " + hand);
         }

         this.setItemBySlot(EquipmentSlot.OFFHAND, stack);
      }

   }

   public boolean hasItemInSlot(EquipmentSlot slot) {
      return !this.getItemBySlot(slot).isEmpty();
   }

   @Override
   public abstract Iterable<ItemStack> getHandAndArmorItems();

   public abstract ItemStack getItemBySlot(EquipmentSlot slot);

   @Override
   public abstract void setItemBySlot(EquipmentSlot slot, ItemStack stack);

   /**
    * An item without a tag is left as it is.
    */
   protected void handleItemBreak(ItemStack stack) {
      CompoundTag tag = stack.getTag();
      if (tag != null) {
         stack.getItem().verifyTagAfterLoad(tag);
      }

   }

   public float getItemUsableFraction() {
      Iterable<ItemStack> items = this.getHandAndArmorItems();
      int total = 0;
      int filled = 0;

      // total is advanced in the loop update, so it counts every slot, empty ones included. With 6
      // slots and 3 filled, the result is 0.5. When there are no slots, the result is 0 rather
      // than 0/0.
      for(Iterator iterator = items.iterator(); iterator.hasNext(); ++total) {
         ItemStack stack = (ItemStack)iterator.next();
         if (!stack.isEmpty()) {
            ++filled;
         }
      }

      return total > 0 ? (float)filled / (float)total : 0.0F;
   }

   @Override
   public void setSprinting2(boolean sprinting) {
      super.setSprinting2(sprinting);
      // This requires the attribute map to hold MOVEMENT_SPEED, because the instance is used
      // without a null check.
      AttributeInstance speed = this.getAttributeInstance(Attributes.MOVEMENT_SPEED);
      // Any existing sprint modifier is removed first so that turning sprinting on twice never
      // stacks it. The guard keeps removal from running when the modifier is absent.
      if (speed.getModifier(SPRINTING_SPEED_MODIFIER_ID) != null) {
         speed.removeModifier(SPRINTING_SPEED_MODIFIER);
      }

      if (sprinting) {
         speed.addTransientModifier(SPRINTING_SPEED_MODIFIER);
      }

   }

   protected float getAttackSoundPitch() {
      return 1.0F;
   }

   /**
    * The difference of two uniform randoms ranges from -1 to 1 and peaks at 0, so the pitch
    * clusters around its base. isUsingItemFreely selects which base is used.
    */
   public float getVoicePitch() {
      return this.isUsingItemFreely() ? (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(soundPitchRange ^ 0x49a2c8dbcd4f6fc0L)) + Float.intBitsToFloat((int)(soundPitchBase ^ 0x49a2c8dbcd4f6fc0L)) : (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(soundPitchRange ^ 0x49a2c8dbcd4f6fc0L)) + 1.0F;
   }

   protected boolean shouldRenderBreath() {
      return this.isDeadOrDying();
   }

   @Override
   public void pushWithEntity(Entity2 entity) {
      // A sleeping entity is never pushed by others.
      if (!this.isSleeping2()) {
         super.pushWithEntity(entity);
      }

   }

   private void applyPushVelocity(Entity2 entity) {
      double maxY;
      Vec32 target;
      if (this.isRemoved()) {
         target = this.position();
      } else if (!entity.isRemoved() && !this.level.getBlockState(entity.blockPosition()).is(BlockTags3.PORTALS)) {
         target = entity.getDismountLocation(this);
      } else {
         maxY = Math.max(this.getY(), entity.getY());
         target = new Vec32(this.getX(), maxY, this.getZ());
      }

      this.dismountTo(target.x, target.y, target.z);
   }

   @Override
   public boolean isPickable() {
      return this.isAlive();
   }

   protected float getJumpPower() {
      return Float.intBitsToFloat((int)(movementSpeedFactor ^ 0x8037ccd54003e6aeL)) * this.getBlockJumpFactor();
   }

   public double getJumpBoostPower() {
      // The boost grows linearly with amplifier + 1 and is zero without the effect.
      return this.hasEffect(MobEffects.JUMP_BOOST) ? (double)(Float.intBitsToFloat((int)(speedPerLevel ^ 0xb1c961935652bd0cL)) * (float)(this.getEffect(MobEffects.JUMP_BOOST).getAmplifier() + 1)) : 0.0D;
   }

   /**
    * The vertical speed is replaced rather than added to, while horizontal motion is kept.
    */
   protected void jumpFromGround() {
      double jumpPower = (double)this.getJumpPower();
      jumpPower += this.getJumpBoostPower();
      Vec32 motion = this.getDeltaMovement();
      this.setDeltaMovement(motion.x, jumpPower, motion.z);
      // When sprinting, a forward push is added along the facing yaw, using (-sin, cos) for x and
      // z.
      if (this.isSprinting()) {
         float yaw = this.getYRot() * Float.intBitsToFloat((int)(rotationScale ^ 0x3102308c2d621b8L));
         this.setMotion(this.getDeltaMovement().add((double)(-MathHelper.sin(yaw) * Float.intBitsToFloat((int)(jumpPushScale ^ 0x3102308c2d621b8L))), 0.0D, (double)(MathHelper.cos(yaw) * Float.intBitsToFloat((int)(jumpPushScale ^ 0x3102308c2d621b8L)))));
      }

      Entity2.setHasImpulse(this, true);
   }

   protected void swimUpward() {
      this.setMotion(this.getDeltaMovement().add(0.0D, Double.longBitsToDouble(swimUpVelocity ^ 0xb62a91033b1bc081L), 0.0D));
   }

   protected void jumpInFluid(Tag3<NatureFeature> fluidTag) {
      this.setMotion(this.getDeltaMovement().add(0.0D, Double.longBitsToDouble(climbVelocity ^ 0x20d90e674444667L), 0.0D));
   }

   protected float getHurtSoundVolume() {
      return Float.intBitsToFloat((int)(hurtSoundVolume ^ 0xfa2fb6fd7791b9acL));
   }

   public boolean canStandOnFluid(NatureFeature fluid) {
      return false;
   }


}
