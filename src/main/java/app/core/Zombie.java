/*
 * Defines a hostile mob that registers its look, movement and targeting goals. It keeps one synced
 * flag bit, which the server sets each tick from horizontal collision and which trySleep reports.
 * Spawn finalization can seat a newly spawned skeleton on it and can apply a status effect chosen
 * through SpawnData. Tuning numbers are held as long fields and turned into floats, doubles or
 * ints at each use by XORing with a key and reinterpreting the bits.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class Zombie extends HostileMonster {
   private static final EntityDataKey<Byte> DATA_FLAGS;

   private static final float BASE_SPEED = 0.10f;
   public static volatile long moveSpeedBits;
   public static volatile long wanderSpeedBits;
   public static volatile long detectRangeBits;
   public static volatile long speedScaleBits;
   public static volatile long baseSpeedBits;
   public static volatile long baseHealthBits;
   public static volatile long stepVolumeBits;
   public static volatile long hardDropChanceBits;
   public static volatile long dropCountBits;
   public static volatile long eyeHeightBits;
   public static volatile long chaseBits;
   public static volatile long attackBits;
   public static volatile long sightBits;
   public static volatile long healthBits;
   public static volatile long reachBits;
   public static volatile long rangeBits;
   public static volatile long seedBits;
   public static volatile long pathBits;
   public static volatile long aggroBits;
   /**
    * Assigned in its declaration, which runs before the static block below because static
    * initializers execute in textual order; the moveSpeedBits assignment depends on that.
    */
   public static volatile long keyBits = 3051388444473368016L;

   // Numeric constants are stored XOR-encoded and decoded with a second key where they are used.
   static {
      aggroBits = 1563078950891309191L;
      pathBits = 3051388446063841565L;
      seedBits = 3396724033084973742L;
      rangeBits = -1957995108555750655L;
      reachBits = -7264025952960314623L;
      healthBits = -8916079045991903074L;
      sightBits = -3902820872400716321L;
      attackBits = -3902820871359688979L;
      chaseBits = -7445410348129791405L;
      // Each derived field is another field XORed with one shared constant, so its source must
      // already be assigned above; reads then XOR again with a per-use key.
      eyeHeightBits = chaseBits ^ 0x85f0f7fb7775eb59L;
      dropCountBits = attackBits ^ 0x85f0f7fb7775eb59L;
      hardDropChanceBits = sightBits ^ 0x85f0f7fb7775eb59L;
      stepVolumeBits = healthBits ^ 0x85f0f7fb7775eb59L;
      baseHealthBits = reachBits ^ 0x85f0f7fb7775eb59L;
      baseSpeedBits = rangeBits ^ 0x85f0f7fb7775eb59L;
      speedScaleBits = seedBits ^ 0x85f0f7fb7775eb59L;
      detectRangeBits = pathBits ^ 0x85f0f7fb7775eb59L;
      wanderSpeedBits = aggroBits ^ 0x85f0f7fb7775eb59L;
      moveSpeedBits = keyBits ^ 0x85f0f7fb7775eb59L;
      // Registered once per class so the key exists before any instance runs defineSynchedData.
      DATA_FLAGS = SynchedEntityData.defineId(Zombie.class, DataSerializers.BYTE);
   }

   public Zombie(EntityType<? extends Zombie> pEntityType, Level pLevel) {
      super(pEntityType, pLevel);
   }

   @Override
   protected void registerGoals() {
      // Goal selectors try lower numbers first; the look goal and the wander goal share priority
      // 6.
      this.goalSelector.addGoal(1, new RandomJumpGoal(this));
      // The cast keeps only the low 32 bits of the XOR result, which Float.intBitsToFloat reads as
      // the speed argument.
      this.goalSelector.addGoal(3, new ApproachTargetGoal2(this, Float.intBitsToFloat((int) (moveSpeedBits ^ 0xafa84264d9283a44L))));
      this.goalSelector.addGoal(4, new ChaseGoal(this));
      this.goalSelector.addGoal(5, new LookAtGoal(this, Double.longBitsToDouble(wanderSpeedBits ^ 0xafa84264d9283a44L)));
      this.goalSelector.addGoal(6, new LookAtTargetGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (detectRangeBits ^ 0xafa84264d9283a44L))));
      this.goalSelector.addGoal(6, new WanderGoal(this));
      this.targetSelector.addGoal(1, new TargetingGoal(this));
      this.targetSelector.addGoal(2, new NearestTargetGoal(this, PlayerEntity.class));
      this.targetSelector.addGoal(3, new NearestTargetGoal(this, IronGolemEntity.class));
   }

   @Override
   public double getMoveSpeed2() {
      // Scales with the entity's height, so a taller instance gets a proportionally larger value.
      return getHeight() * Float.intBitsToFloat((int) (speedScaleBits ^ 0xaad36179b87a09f7L));
   }

   @Override
   protected PathNavigator createNavigation(Level pLevel) {
      return new GroundNavigator(this, pLevel);
   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      this.entityData.define(DATA_FLAGS, (byte) 0);
   }

   @Override
   public void tick() {
      super.tick();
      // Only the server writes the flag; clients receive it through the synced entity data.
      if (!this.level.isClientSide) {
         this.setFlag(Entity2.hasHorizontalCollision(this));
      }
   }

   /**
    * Starts from the shared monster attributes and sets max health and movement speed from values
    * decoded out of the long fields.
    */
   public static AttributeSupplier.AttributeSupplierBuilder createSpiderAttributes() {
      return HostileMonster.createAttributes()
              .add(Attributes.MAX_HEALTH, Double.longBitsToDouble(baseSpeedBits ^ 0x21133a29ede0e858L))
              .add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(baseHealthBits ^ 0x21133a29ede0e858L));
   }

   @Override
   protected IdentifierHolder getIdleSound() {
      return SoundEvents.ZOMBIE_AMBIENT;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext source) {
      return SoundEvents.ZOMBIE_HURT;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.ZOMBIE_DEATH;
   }

   @Override
   protected void playStepSound(BlockPos pPos, CachedBlockState pState) {
      this.playSound(SoundEvents.ZOMBIE_STEP, Float.intBitsToFloat((int) (stepVolumeBits ^ 0x1b34ea39335225dL)), 1.0F);
   }

   @Override
   public boolean trySleep() {
      // True when the flag bit is set, which the server tick sets from horizontal collision.
      return this.hasFlag();
   }

   @Override
   public void pickUpItem(CachedBlockState bst, Vec32 vec3) {
      // Cobweb blocks skip the inherited handling; every other block passes through.
      if (!bst.isBlock(Blocks.cobweb)) {
         super.pickUpItem(bst, vec3);
      }

   }

   @Override
   public Variant getCreatureAttribute() {
      return Variant.THIRD;
   }

   @Override
   public boolean canBeAffected(MobEffectInstance pPotioneffect) {
      // Poison is never applied; all other effects follow the inherited rule.
      return pPotioneffect.getEffect() == MobEffects.POISON ? false : super.canBeAffected(pPotioneffect);
   }

   public boolean hasFlag() {
      // Reads bit 0 only, leaving the other seven bits free.
      return (this.entityData.get(DATA_FLAGS) & 1) != 0;
   }

   public void setFlag(boolean bl) {
      byte b0 = this.entityData.get(DATA_FLAGS);
      if (bl) {
         b0 = (byte) (b0 | 1);
      } else {
         // Masking with -2 clears bit 0 and keeps the rest, e.g. 3 (binary 11) becomes 2 (binary
         // 10).
         b0 = (byte) (b0 & -2);
      }

      this.entityData.set(DATA_FLAGS, b0);
   }

   @Override
   @Nullable
   public ConfigMarker finalizeSpawn(Visitable pLevel, LocalDifficulty pDifficulty, MobSpawnType pReason, @Nullable ConfigMarker pSpawnData, @Nullable NbtCompound pDataTag) {
      ConfigMarker spawnGroupData = super.finalizeSpawn(pLevel, pDifficulty, pReason, pSpawnData, pDataTag);
      // nextInt(100) == 0 gives a 1 in 100 chance per spawn of creating a skeleton at this mob's
      // position and yaw, finalizing it without group data and mounting it on this mob.
      if (pLevel.getRandom().nextInt(100) == 0) {
         StrayEntity skeleton = EntityType.SKELETON.create(this.level);
         skeleton.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), 0.0F);
         skeleton.finalizeSpawn(pLevel, pDifficulty, pReason, null, null);
         skeleton.startRiding((Entity2) this);
      }

      // A fresh SpawnData is made only when the caller supplied no group data; on hard difficulty
      // it gets a random effect with a probability scaled by the difficulty's special factor.
      if (spawnGroupData == null) {
         spawnGroupData = new SpawnData();
         if (pLevel.getDifficulty() == Difficulty.HARD && pLevel.getRandom().nextFloat() < (Float.intBitsToFloat((int) (hardDropChanceBits ^ 0x4c2692e37c2a1a4bL))) * pDifficulty.getSpecialFactor()) {
            ((SpawnData) spawnGroupData).randomizeItem(pLevel.getRandom());
         }
      }

      // Also covers SpawnData passed in by the caller, so that data's effect is applied too; a
      // null effect applies nothing.
      if (spawnGroupData instanceof SpawnData) {
         MobEffect effect = ((SpawnData) spawnGroupData).item;
         if (effect != null) {
            this.addEffect(new MobEffectInstance(effect, (int) (dropCountBits ^ 0x4c2692e37c2a1a4bL)));
         }
      }

      return spawnGroupData;
   }

   @Override
   protected float getEyeHeight(Pose pPose, BoxSize pSize) {
      // Returns the same height for every pose and size.
      return Float.intBitsToFloat((int) (eyeHeightBits ^ 0x1d5c614728e75f6cL));
   }

   /**
    * Melee attack goal that yields while the mob carries a rider, may drop its target at high
    * health, and widens its reach by the target's width.
    */
   static class ChaseGoal extends MeleeAttackGoal {
      public static volatile long chaseSpeedBits;
      public static volatile long reachSqrBits = -802945611942232782L;

      static {
         chaseSpeedBits = 1781866795033753215L;
      }

      public ChaseGoal(Zombie zombie) {
         super(zombie, 1.0D, true);
      }

      @Override
      public boolean canUse() {
         return super.canUse() && !this.mob.isVehicle();
      }

      @Override
      public boolean canContinueToUse() {
         // At or above the health threshold, each check has a 1 in 100 chance to clear the anger
         // target and end the goal; otherwise the inherited rule decides.
         if (this.mob.getHealth() >= Float.intBitsToFloat((int) (chaseSpeedBits ^ 0x18ba7668f40cf67fL)) && this.mob.getRandomSource().nextInt(100) == 0) {
            this.mob.setAngerTarget((LivingEntity) null);
            return false;
         } else {
            return super.canContinueToUse();
         }
      }

      @Override
      protected double getAttackReachSqr(LivingEntity pAttackTarget) {
         // Reach squared grows with the target: a wider target adds its full width to the base
         // value.
         return Float.intBitsToFloat((int) (reachSqrBits ^ 0xf4db5d381ab97d32L)) + pAttackTarget.getWidth();
      }
   }

   /**
    * Spawn group data carrying an optional effect; item stays null until randomizeItem runs.
    */
   public static class SpawnData implements ConfigMarker {
      @Nullable
      public MobEffect item;

      public void randomizeItem(Random pRandom) {
         // nextInt(5) yields 0 to 4, and both 0 and 1 pick SPEED, so SPEED has a 2 in 5 chance and
         // each other effect 1 in 5; the last branch always matches when it is reached.
         int i = pRandom.nextInt(5);
         if (i <= 1) {
            this.item = MobEffects.SPEED;
         } else if (i <= 2) {
            this.item = MobEffects.STRENGTH;
         } else if (i <= 3) {
            this.item = MobEffects.REGENERATION;
         } else if (i <= 4) {
            this.item = MobEffects.INVISIBILITY;
         }

      }
   }

   static class NearestTargetGoal<T extends LivingEntity> extends NearestTargetGoal2<T> {
      public static volatile long targetRangeBits = -7993857665864314662L;

      public NearestTargetGoal(Zombie zombie, Class<T> targetType) {
         super(zombie, targetType, true);
      }

      @Override
      public boolean canUse() {
         // The goal only looks for a nearest target while health is below the decoded threshold;
         // at or above it, canUse is false.
         float f = Float.intBitsToFloat((int) (targetRangeBits ^ 0x91101cce5e1fd0daL));
         return this.mob.getHealth() >= f ? false : super.canUse();
      }
   }
}
