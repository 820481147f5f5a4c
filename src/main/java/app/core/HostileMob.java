/*
 * Mob that uses polar bear sounds and offspring, and builds its fighting from goals: a melee goal
 * that raises a synced ANGRY flag as the target nears and plays a warning sound, target goals that
 * react to nearby HostileMobs for which isUsingItemFreely() holds, and an anger timer kept through
 * the Angerable methods. Tuning numbers are produced where they are used by XORing a static bit
 * field with a key and reinterpreting the bits as a double or float. The per-instance power,
 * cooldown and timer fields are kept masked with a per-run random key behind static accessors. On
 * the client, tickMovement steps targetPower toward its cap while angry and back to zero
 * otherwise, and eye size and getScaledPower follow it.
 */
package app.core;

import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class HostileMob extends BreedableAnimal implements Angerable {
   /**
    * Synced boolean, defined with default false in defineSynchedData; the melee goal sets it and
    * the client branch of tickMovement reads it to move targetPower.
    */
   private static final EntityDataKey<Boolean> ANGRY;
   private static final float ATTACK_SCALE = 6.0F;
   /**
    * Holds the previous tick's targetPower, so rendering can interpolate between the two.
    */
   private float currentPower;
   private float targetPower;
   /**
    * Lowered by one on each tickMovement call and used to gate the warning sound in triggerBurst.
    */
   private int stepCooldown;
   /**
    * Range that resetTarget draws a new anger time from.
    */
   private static final IntRange IDLE_DELAY;
   /**
    * The initializer stores the masked form of 0, so getTickCounter reads 0 for a fresh mob.
    */
   private int tickCounter = (int) (0 ^ HostileMob.xorKey);
   @Nullable
   private UUID ownerUuid;
   /**
    * Drawn once per class load in the static block, so masked field contents differ between runs;
    * only its low 32 bits matter because the accessors cast to int.
    */
   private static final long xorKey;
   public static volatile long followParentSpeedBits;
   public static volatile long lookDistanceBits;
   public static volatile long maxHealthBits;
   public static volatile long followRangeBits;
   public static volatile long movementSpeedBits;
   public static volatile long attackDamageBits;
   public static volatile long stepVolumeBits;
   public static volatile long standMaxBits;
   public static volatile long eyeSizeDivisorBits;
   public static volatile long powerScaleBits;
   public static volatile long eyeHeightBits;
   public static volatile long eyeHeightSeed;
   public static volatile long powerScaleSeed;
   public static volatile long eyeSizeDivisorSeed;
   public static volatile long standMaxSeed;
   public static volatile long stepVolumeSeed;
   public static volatile long attackDamageSeed;
   public static volatile long movementSpeedSeed;
   public static volatile long followRangeSeed;
   public static volatile long maxHealthSeed;
   public static volatile long lookDistanceSeed;
   /**
    * This is set in its declaration, which runs before the static block, so the block can already
    * derive followParentSpeedBits from it.
    */
   public static volatile long followParentSpeedSeed = 2315109672959462550L;

   static {
      lookDistanceSeed = 2293717573643127958L;
      maxHealthSeed = 6248080274543416760L;
      followRangeSeed = 6250895024310523320L;
      movementSpeedSeed = 2980155794932700600L;
      attackDamageSeed = 6238510125335254456L;
      stepVolumeSeed = -7056549352149953679L;
      standMaxSeed = -3566661174520366993L;
      eyeSizeDivisorSeed = 6217213405974220369L;
      powerScaleSeed = 3764824475026125386L;
      eyeHeightSeed = 796687266413753453L;
      // constant bit patterns are stored masked and unmasked here
      eyeHeightBits = eyeHeightSeed ^ 0xda080d84d79ff71bL;
      powerScaleBits = powerScaleSeed ^ 0xda080d84d79ff71bL;
      eyeSizeDivisorBits = eyeSizeDivisorSeed ^ 0xda080d84d79ff71bL;
      standMaxBits = standMaxSeed ^ 0xda080d84d79ff71bL;
      stepVolumeBits = stepVolumeSeed ^ 0xda080d84d79ff71bL;
      attackDamageBits = attackDamageSeed ^ 0xda080d84d79ff71bL;
      movementSpeedBits = movementSpeedSeed ^ 0xda080d84d79ff71bL;
      followRangeBits = followRangeSeed ^ 0xda080d84d79ff71bL;
      maxHealthBits = maxHealthSeed ^ 0xda080d84d79ff71bL;
      lookDistanceBits = lookDistanceSeed ^ 0xda080d84d79ff71bL;
      followParentSpeedBits = followParentSpeedSeed ^ 0xda080d84d79ff71bL;
      // The Bits lines above do not use xorKey, so assigning it last is harmless.
      xorKey = ThreadLocalRandom.current().nextLong();
      ANGRY = SynchedEntityData.defineId(HostileMob.class, DataSerializers.BOOLEAN);
      IDLE_DELAY = IntRange.of(20, 39);
   }

   public HostileMob(EntityType<? extends HostileMob> type, Level level) {
      super(type, level);
      // A raw zero in these fields would decode to the low bits of xorKey rather than 0, so each
      // one starts through its setter.
      setStepCooldown(this, 0);
      setCurrentPower(this, 0.0F);
      setTargetPower(this, 0.0F);
   }

   @Override
   public Animal getBreedOffspring(ServerLevel level, Animal data) {
      // Offspring is always a fresh polar bear; since isBreedingFood returns false, no item counts
      // as breeding food.
      return EntityType.POLAR_BEAR.create(level);
   }

   @Override
   public boolean isBreedingFood(ItemStack stack) {
      return false;
   }

   @Override
   protected void registerGoals() {
      super.registerGoals();
      this.goalSelector.addGoal(0, new RandomJumpGoal(this));
      this.goalSelector.addGoal(1, new HostileMob.HostileMeleeAttackGoal());
      this.goalSelector.addGoal(1, new HostileMob.IdleGoal());
      // The speed here, and the look distance below, are unpacked by XORing the stored bits with a
      // second key and reinterpreting them as a double or float.
      this.goalSelector.addGoal(4, new FollowParentGoal(this, Double.longBitsToDouble(followParentSpeedBits ^ 0xc5dce67f9f4e3b8dL)));
      this.goalSelector.addGoal(5, new RandomStrollGoal(this, 1.0D));
      this.goalSelector.addGoal(6, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (lookDistanceBits ^ 0xc5dce67f9f4e3b8dL))));
      this.goalSelector.addGoal(7, new WanderGoal(this));
      this.targetSelector.addGoal(1, new HostileMob.AlertGoal());
      this.targetSelector.addGoal(2, new HostileMob.ChaseTargetGoal());
      // Players are targeted only when this mob's isAngryAt predicate accepts them; the next goal
      // takes any LivingEntity3 with no filter.
      this.targetSelector.addGoal(3, new NearestTargetGoal2<>(this, PlayerEntity.class, 10, true, false, this::isAngryAt));
      this.targetSelector.addGoal(4, new NearestTargetGoal2<>(this, LivingEntity3.class, 10, true, true, null));
      this.targetSelector.addGoal(5, new CreeperFuseGoal(this, false));
   }

   public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
      // Each attribute value is unpacked the same way, and all four share one key.
      return MobEntity.createMobAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(maxHealthBits ^ 0xcc83ae633bd6e2a3L)).add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(followRangeBits ^ 0xcc83ae633bd6e2a3L)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeedBits ^ 0xcc83ae633bd6e2a3L)).add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(attackDamageBits ^ 0xcc83ae633bd6e2a3L));
   }

   public static boolean checkSpawnRules(EntityType<HostileMob> type, WorldAccess level, MobSpawnType spawnType, BlockPos pos, Random random) {
      // The Optional biome key is compared against Optional.of for each of the two frozen ocean
      // keys; an empty result or any other biome falls back to the animal spawn rules.
      Optional optional = level.getBiomeKey(pos);
      if (Objects.equals(optional, Optional.of(Biomes.FROZEN_OCEAN)) || Objects.equals(optional, Optional.of(Biomes.DEEP_FROZEN_OCEAN))) {
         // In a frozen ocean, spawning also needs enough brightness and an ice-spawnable block
         // directly below.
         return isBrightEnoughToSpawn(level, pos) && level.getBlockState(pos.below()).is(BlockTags3.ICE_SPAWNABLE);
      } else {
         return checkAnimalSpawnRules(type, level, spawnType, pos, random);
      }
   }

   @Override
   public void readLoveData(NbtCompound tag) {
      super.readLoveData(tag);
      // Anger data is read from the same tag, after the parent's fields.
      this.readAngerSaveData(this.level, tag);
   }

   @Override
   public void writeLoveData(NbtCompound tag) {
      super.writeLoveData(tag);
      this.addAngerSaveData(tag);
   }

   @Override
   public void resetTarget() {
      // Instead of clearing the anger timer, this restarts it with a random value from IDLE_DELAY.
      this.setAngerTime(IDLE_DELAY.sample(this.random));
   }

   @Override
   public void setAngerTime(int time) {
      // Anger time lives in the masked tickCounter, so reads and writes must go through its
      // accessors.
      setTickCounter(this, time);
   }

   @Override
   public int getAngerTime() {
      return getTickCounter(this);
   }

   @Override
   public void setAngryAt(@Nullable UUID uuid) {
      this.ownerUuid = uuid;
   }

   @Override
   @Nullable
   public UUID getAngryAt() {
      return this.ownerUuid;
   }

   @Override
   protected IdentifierHolder getAmbientSound() {
      // The baby ambient sound is used while isUsingItemFreely() is true.
      return this.isUsingItemFreely() ? SoundEvents.POLAR_BEAR_AMBIENT_BABY : SoundEvents.POLAR_BEAR_AMBIENT;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext source) {
      return SoundEvents.POLAR_BEAR_HURT;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.POLAR_BEAR_DEATH;
   }

   @Override
   protected void playStepSound(BlockPos pos, CachedBlockState state) {
      this.playSound(SoundEvents.POLAR_BEAR_STEP, Float.intBitsToFloat((int) (stepVolumeBits ^ 0x441a1444b490bdf0L)), 1.0F);
   }

   protected void triggerBurst() {
      // The warning plays at most once per 40 tickMovement calls: the cooldown is set to 40 and
      // then drops by one per call, so after a trigger at cooldown 0 the next one succeeds 40
      // ticks later.
      if (getStepCooldown(this) <= 0) {
         this.playSound(SoundEvents.POLAR_BEAR_WARNING, 1.0F, this.getVoicePitch());
         setStepCooldown(this, 40);
      }

   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      this.entityData.define(ANGRY, false);
   }

   @Override
   public void tickMovement() {
      super.tickMovement();
      if (this.level.isClientSide) {
         // Eye size depends on targetPower, so any change since last tick requires recomputing the
         // dimensions.
         if (getCurrentPower(this) != getTargetPower(this)) {
            this.refreshDimensions();
         }

         // current takes last tick's target before target moves, which keeps current exactly one
         // step behind for getScaledPower.
         setCurrentPower(this, getTargetPower(this));
         if (this.isAngry()) {
            // Target rises by 1 per tick while ANGRY, up to the unpacked standing maximum, and
            // falls by 1 otherwise, never below 0; starting from 0, three angry ticks give target
            // 3 and current 2 if the cap allows.
            setTargetPower(this, MathHelper.clamp(getTargetPower(this) + 1.0F, 0.0F, Float.intBitsToFloat((int) (standMaxBits ^ 0x1488a10b9dd6cf74L))));
         } else {
            setTargetPower(this, MathHelper.clamp(getTargetPower(this) - 1.0F, 0.0F, Float.intBitsToFloat((int) (standMaxBits ^ 0x1488a10b9dd6cf74L))));
         }
      }

      // The cooldown counts down on both client and server.
      if (getStepCooldown(this) > 0) {
         setStepCooldown(this, getStepCooldown(this) - 1);
      }

      if (!this.level.isClientSide) {
         // The anger timer advances only on the server.
         this.tickAnger((ServerLevel)this.level, true);
      }

   }

   @Override
   public BoxSize getEyeSizeForPose(Pose pose) {
      if (getTargetPower(this) > 0.0F) {
         // Only height scales, by 1 plus targetPower over an unpacked divisor, while the width
         // factor stays 1; at targetPower 0 the base size is returned unchanged.
         float f = 1.0F + getTargetPower(this) / Float.intBitsToFloat((int) (eyeSizeDivisorBits ^ 0x8c4ff7239cbc394aL));
         return super.getEyeSizeForPose(pose).resize(1.0F, f);
      } else {
         return super.getEyeSizeForPose(pose);
      }
   }

   @Override
   public boolean doHurtTarget(Entity2 target) {
      // The damage attribute is truncated to int, and enchantment effects run only when hurt
      // reports success.
      boolean flag = target.hurt(DamageContext.mobAttack(this), (int)this.getAttributeValue(Attributes.ATTACK_DAMAGE));
      if (flag) {
         doEnchantDamageEffects(this, target);
      }

      return flag;
   }

   public boolean isAngry() {
      return this.entityData.get(ANGRY);
   }

   public void setAngry(boolean angry) {
      this.entityData.set(ANGRY, angry);
   }

   public float getScaledPower(float partialTick) {
      // Interpolates from current (last tick) to target by partialTick, then divides by an
      // unpacked scale; for example, partialTick 0.5 with current 2 and target 3 gives 2.5 before
      // scaling.
      return MathHelper.lerp(partialTick, getCurrentPower(this), getTargetPower(this)) / Float.intBitsToFloat((int) (powerScaleBits ^ 0xee375a6d54ff0551L));
   }

   @Override
   protected float getStandingEyeHeight() {
      // A fixed eye height unpacked from bits, the same for every call.
      return Float.intBitsToFloat((int) (eyeHeightBits ^ 0xd1066b5def4e223eL));
   }

   @Override
   public ConfigMarker finalizeSpawn(Visitable world, LocalDifficulty difficulty, MobSpawnType spawnType, @Nullable ConfigMarker groupData, @Nullable NbtCompound tag) {
      if (groupData == null) {
         // Null group data is replaced by AgeableGroupData(1.0F) before the parent sees it.
         groupData = new Animal.AgeableGroupData(1.0F);
      }

      return super.finalizeSpawn(world, difficulty, spawnType, groupData, tag);
   }

   // The instance fields below are stored XOR-masked with xorKey
   public static float getCurrentPower(HostileMob mob) {
      // Raw float bits are XORed with the int-cast key both ways, so a set followed by a get
      // returns the same bits.
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(mob.currentPower) ^ HostileMob.xorKey));
   }
   public static void setCurrentPower(HostileMob mob, float f) {
      mob.currentPower = Float.intBitsToFloat((int) (Float.floatToRawIntBits(f) ^ HostileMob.xorKey));
   }
   public static float getTargetPower(HostileMob mob) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(mob.targetPower) ^ HostileMob.xorKey));
   }
   public static void setTargetPower(HostileMob mob, float f) {
      mob.targetPower = Float.intBitsToFloat((int) (Float.floatToRawIntBits(f) ^ HostileMob.xorKey));
   }
   public static int getStepCooldown(HostileMob mob) {
      return (int) (mob.stepCooldown ^ HostileMob.xorKey);
   }
   public static void setStepCooldown(HostileMob mob, int i) {
      mob.stepCooldown = (int) (i ^ HostileMob.xorKey);
   }
   public static int getTickCounter(HostileMob mob) {
      return (int) (mob.tickCounter ^ HostileMob.xorKey);
   }
   public static void setTickCounter(HostileMob mob, int i) {
      mob.tickCounter = (int) (i ^ HostileMob.xorKey);
   }

   class ChaseTargetGoal extends NearestTargetGoal2<PlayerEntity> {
      public static volatile long horizontalInflateBits;
      public static volatile long verticalInflateBits;
      public static volatile long rangeFactorBits = -2858032644785150293L;

      static {
         verticalInflateBits = -5698403434248150145L;
         horizontalInflateBits = -5702907033875520641L;
      }

      public ChaseTargetGoal() {
         super(HostileMob.this, PlayerEntity.class, 20, true, true, null);
      }

      @Override
      public boolean canUse() {
         // A mob for which isUsingItemFreely() holds never uses this goal, which also keeps the
         // mob from matching itself in the box scan below.
         if (HostileMob.this.isUsingItemFreely()) {
            return false;
         } else {
            if (super.canUse()) {
               // The box grows by the same unpacked amount on x and z and by a separate amount on
               // y; the goal fires as soon as any HostileMob inside has isUsingItemFreely() true.
               for (Iterator iterator = HostileMob.this.level.getEntitiesOfClassInBox(HostileMob.class, HostileMob.this.getBoundingBox().inflate(Double.longBitsToDouble(horizontalInflateBits ^ 0xf0fb34449ac5e37fL), Double.longBitsToDouble(verticalInflateBits ^ 0xf0fb34449ac5e37fL), Double.longBitsToDouble(horizontalInflateBits ^ 0xf0fb34449ac5e37fL))).iterator(); iterator.hasNext();) {
                  HostileMob mob = (HostileMob) iterator.next();
                  if (mob.isUsingItemFreely()) {
                     return true;
                  }
               }
            }

            return false;
         }
      }

      @Override
      protected double getRange() {
         // The parent's range is multiplied by an unpacked factor.
         return super.getRange() * Double.longBitsToDouble(rangeFactorBits ^ 0xe7b63a73bb1c66abL);
      }
   }

   class AlertGoal extends TargetingGoal {
      public AlertGoal() {
         super(HostileMob.this);
      }

      @Override
      public void start() {
         super.start();
         // A mob for which isUsingItemFreely() holds runs findTargets once and then stops at once.
         if (HostileMob.this.isUsingItemFreely()) {
            this.findTargets();
            this.stop();
         }

      }

      @Override
      protected void assignTarget(MobEntity mob, LivingEntity target) {
         // Only HostileMobs whose isUsingItemFreely() is false receive the target; every other mob
         // is skipped.
         if (mob instanceof HostileMob && !mob.isUsingItemFreely()) {
            super.assignTarget(mob, target);
         }

      }
   }

   class HostileMeleeAttackGoal extends MeleeAttackGoal {
      public static volatile long speedBits;
      public static volatile long warningRangeBits;
      public static volatile long reachBits = -3174399849223431841L;

      static {
         warningRangeBits = 8523710327235707043L;
         speedBits = -8258467792644789637L;
      }

      public HostileMeleeAttackGoal() {
         super(HostileMob.this, Double.longBitsToDouble(speedBits ^ 0xb290074c3e672a7bL), true);
      }

      @Override
      protected void checkAndPerformAttack(LivingEntity target, double distanceSqr) {
         // There are three bands: within reach with the cooldown expired means a hit, within a
         // wider band means warning, and farther means reset. A distance within reach whose
         // cooldown has not expired is tested against the wider band.
         double reach = this.getAttackReachSqr(target);
         if (distanceSqr <= reach && this.isTimeToAttack()) {
            this.resetAttackCooldown();
            this.mob.doHurtTarget(target);
            HostileMob.this.setAngry(false);
         } else if (distanceSqr <= reach * Double.longBitsToDouble(warningRangeBits ^ 0x364a4d61cf3680a3L)) {
            // A cooldown that expires outside reach is spent without a hit: it is reset and ANGRY
            // is cleared.
            if (this.isTimeToAttack()) {
               HostileMob.this.setAngry(false);
               this.resetAttackCooldown();
            }

            // Within 10 ticks of the next attack, the mob sets ANGRY and tries the warning sound,
            // which triggerBurst's own cooldown limits.
            if (this.getTicksUntilNextAttack() <= 10) {
               HostileMob.this.setAngry(true);
               HostileMob.this.triggerBurst();
            }
         } else {
            // Beyond the band, the cooldown keeps restarting, so no attack can come due at a
            // distance.
            this.resetAttackCooldown();
            HostileMob.this.setAngry(false);
         }

      }

      @Override
      public void stop() {
         // Clearing ANGRY when the goal ends lets the client's targetPower fall back to 0.
         HostileMob.this.setAngry(false);
         super.stop();
      }

      @Override
      protected double getAttackReachSqr(LivingEntity target) {
         // The result is compared with a squared distance in checkAndPerformAttack, so the target
         // width adds linearly to a squared value.
         return Float.intBitsToFloat((int) (reachBits ^ 0xd3f24427a37bd95fL)) + target.getBbWidth();
      }
   }

   class IdleGoal extends NavigationGoal {
      public static volatile long speedBits = -317718607414503378L;

      public IdleGoal() {
         super(HostileMob.this, Double.longBitsToDouble(speedBits ^ 0xbb973c9c2286d82eL));
      }

      @Override
      public boolean canUse() {
         // The goal is usable only while isUsingItemFreely() holds or the mob is on fire, and the
         // parent check must also agree.
         return (HostileMob.this.isUsingItemFreely() || HostileMob.this.isOnFire()) && super.canUse();
      }
   }

}
