/*
 * A hostile mob with endermite sounds and portal particles that despawns on its own. On the
 * server, a non-persistent instance counts ticks in lifetime and is discarded once the count
 * reaches MAX_LIFETIME; the count is saved and restored under the "Lifetime" tag. lifetime is held
 * XOR-masked with a random per-load key and is only touched through getLifetime and setLifetime.
 * Numeric tuning values for attributes, sounds, particles, riding offset and the spawn check are
 * derived in the static block and decoded at each use. Spawning also requires that no player be
 * found near the spawn position.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class LifetimeMob extends HostileMonster {
   /**
    * The count goes up by one per server-side tickLiving call, so a non-persistent mob is
    * discarded on the 2400th such call.
    */
   private static final int MAX_LIFETIME = 2400;
   // Kept XOR-masked with lifetimeKey; read and write it through getLifetime/setLifetime.
   private int lifetime = 0 ^ (int)lifetimeKey;
   /**
    * A fresh key is drawn each time the class loads, but the NBT methods store the decoded count,
    * so saved values stay valid across loads.
    */
   private static final long lifetimeKey = ThreadLocalRandom.current().nextLong();
   public static volatile long lookRange;
   public static volatile long walkTargetValue;
   public static volatile long maxHealthValue;
   public static volatile long followRangeValue;
   public static volatile long movementSpeedValue;
   public static volatile long stepVolume;
   public static volatile long eyeHeightValue;
   public static volatile long particleSpread3;
   public static volatile long particleSpeed2;
   public static volatile long spawnOffset;
   public static volatile long spawnSize;
   public static volatile long spawnSizeSeed;
   public static volatile long spawnOffsetSeed;
   public static volatile long particleSpeedSeed;
   public static volatile long particleSpreadSeed;
   public static volatile long eyeHeightSeed;
   public static volatile long stepVolumeSeed;
   public static volatile long movementSpeedSeed;
   public static volatile long followRangeSeed;
   public static volatile long maxHealthSeed;
   public static volatile long walkTargetSeed;
   /**
    * This has an initializer that runs before the static block, so lookRange below reads an
    * assigned value.
    */
   public static volatile long xorMask = 6171220966076561390L;

   // Constants are kept XOR-encoded and decoded where they are used.
   static {
      walkTargetSeed = 8936313318281176498L;
      maxHealthSeed = -6813617248071262065L;
      followRangeSeed = -2413600412130287473L;
      movementSpeedSeed = -6822624447326003057L;
      stepVolumeSeed = -6433766028453355850L;
      eyeHeightSeed = -9026707494472249315L;
      particleSpreadSeed = -6878820195331520312L;
      particleSpeedSeed = -2348198970196801336L;
      spawnOffsetSeed = -4784740238897257639L;
      spawnSizeSeed = -4436837167682886823L;
      // Each derived value is its seed XORed with one shared mask; each use site then decodes it
      // again with its own second mask.
      spawnSize = spawnSizeSeed ^ 0x1235fd5fd940c5baL;
      spawnOffset = spawnOffsetSeed ^ 0x1235fd5fd940c5baL;
      particleSpeed2 = particleSpeedSeed ^ 0x1235fd5fd940c5baL;
      particleSpread3 = particleSpreadSeed ^ 0x1235fd5fd940c5baL;
      eyeHeightValue = eyeHeightSeed ^ 0x1235fd5fd940c5baL;
      stepVolume = stepVolumeSeed ^ 0x1235fd5fd940c5baL;
      movementSpeedValue = movementSpeedSeed ^ 0x1235fd5fd940c5baL;
      followRangeValue = followRangeSeed ^ 0x1235fd5fd940c5baL;
      maxHealthValue = maxHealthSeed ^ 0x1235fd5fd940c5baL;
      walkTargetValue = walkTargetSeed ^ 0x1235fd5fd940c5baL;
      lookRange = xorMask ^ 0x1235fd5fd940c5baL;
   }


  public LifetimeMob(EntityType<? extends LifetimeMob> entityType, Level level) {
      super(entityType, level);
      MobEntity.setHurtTime(this,3);
   }

   @Override
   protected void registerGoals() {
      // A lower number gives a goal higher priority: random jumping comes first, then melee,
      // looking, chasing players within the decoded range, and finally wandering.
      this.goalSelector.addGoal(1, new RandomJumpGoal(this));
      this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
      this.goalSelector.addGoal(3, new LookAtGoal(this, 1.0));
      this.goalSelector.addGoal(7, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int)(lookRange ^ 0x4791699A312F7254L))));
      this.goalSelector.addGoal(8, new WanderGoal(this));
      this.targetSelector.addGoal(1, new TargetingGoal(this).setTargetClasses());
      this.targetSelector.addGoal(2, new NearestTargetGoal2(this, PlayerEntity.class, true));
   }
 
   @Override
   protected float getEyeHeight(Pose pose, BoxSize size) {
      // The same decoded constant is returned for every pose and size.
      return Float.intBitsToFloat((int)(walkTargetValue ^ 0x6E31D4C22EF83EB0L));
   }

   public static AttributeSupplier.AttributeSupplierBuilder createEndermiteAttributes() {
      // The mob starts from HostileMonster's attribute set and replaces only health, follow range
      // and movement speed with decoded values.
      return HostileMonster.createAttributes()
              .add(Attributes.MAX_HEALTH, Double.longBitsToDouble(maxHealthValue ^ 0xF364D6695C7C2535L))
              .add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(followRangeValue ^ 0xF364D6695C7C2535L))
              .add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeedValue ^ 0xF364D6695C7C2535L));
   }
 
   @Override
   protected Entity2.MovementEmission getMovementEmission() {
      return Entity2.MovementEmission.EVENTS;
   }
 
   @Override
   protected IdentifierHolder getIdleSound() {
      return SoundEvents.ENDERMITE_AMBIENT;
   }
 
   @Override
   protected IdentifierHolder getHurtSound(DamageContext damageSource) {
      return SoundEvents.ENDERMITE_HURT;
   }
 
   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.ENDERMITE_DEATH;
   }
 
   @Override
   protected void playStepSound(BlockPos pos, CachedBlockState state) {
      // The step sound plays at a decoded volume with a fixed pitch of 1.0.
      this.playSound(SoundEvents.ENDERMITE_STEP, Float.intBitsToFloat((int)(stepVolume ^ 0xB48356BD9D568296L)), 1.0F);
   }
 
   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // The stored value is a plain count, re-masked here with the current key.
      setLifetime(this, tag.getInt("Lifetime"));
   }
 
   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      // The count is written decoded, so the saved data does not depend on lifetimeKey.
      tag.setInt("Lifetime", getLifetime(this));
   }
 
   @Override
   public void baseTick2() {
      LivingEntity.setRotationPitch(this, this.getYRot());
      super.baseTick2();
   }
 
   @Override
   public void setBodyYaw(float yaw) {
      // The entity's Y rotation is kept equal to the body yaw whenever the body yaw is set.
      this.setYRot(yaw);
      super.setBodyYaw(yaw);
   }
 
   @Override
   public double getMyRidingOffset() {
      return Double.longBitsToDouble(eyeHeightValue ^ 0xAF36D59DBC794C3DL);
   }
 
   @Override
   public void tickLiving() {
      super.tickLiving();
      // The client side only spawns particles; the lifetime count advances only on the server
      // side. Each call adds two portal particles at randomised positions, with random horizontal
      // drift and a downward Y velocity of -nextDouble().
      if (this.level.isClientSide) {
         for(int i = 0; i < 2; ++i) {
            this.level.addParticle(ParticleTypes.PORTAL, this.getRandomX(Double.longBitsToDouble(particleSpread3 ^ 0x8D5C78258E3B8D72L)), this.getRandomY(), this.getRandomZ(Double.longBitsToDouble(particleSpread3 ^ 0x8D5C78258E3B8D72L)), (this.random.nextDouble() - Double.longBitsToDouble(particleSpread3 ^ 0x8D5C78258E3B8D72L)) * Double.longBitsToDouble(particleSpeed2 ^ 0x8D5C78258E3B8D72L), -this.random.nextDouble(), (this.random.nextDouble() - Double.longBitsToDouble(particleSpread3 ^ 0x8D5C78258E3B8D72L)) * Double.longBitsToDouble(particleSpeed2 ^ 0x8D5C78258E3B8D72L));
         }
      } else {
         // Persistent mobs never age, so only non-persistent ones can expire.
         if (!this.isPersistent()) {
            setLifetime(this, getLifetime(this) + 1);
         }
 
         // Using >= instead of == also discards a mob loaded with a count already above the limit.
         if (getLifetime(this) >= MAX_LIFETIME) {
            this.discard();
         }
      }
 
   }
 
   /**
    * The base rules must pass first. The method then searches for a player within a decoded
    * distance of the block position shifted by the same decoded amount on each axis, and allows
    * the spawn only if none is found.
    */
   public static boolean checkSpawnRules(EntityType<LifetimeMob> type, WorldAccess world, MobSpawnType spawnType, BlockPos pos, Random random) {
      if (checkAnySpawnRules(type, world, spawnType, pos, random)) {
         PlayerEntity playerentity = world.findNearestEntityFiltered((double)pos.getX() + Double.longBitsToDouble(spawnOffset ^ 0x904CCD45AF4226E3L), (double)pos.getY() + Double.longBitsToDouble(spawnOffset ^ 0x904CCD45AF4226E3L), (double)pos.getZ() + Double.longBitsToDouble(spawnOffset ^ 0x904CCD45AF4226E3L), Double.longBitsToDouble(spawnSize ^ 0x904CCD45AF4226E3L), true);
         return playerentity == null;
      } else {
         return false;
      }
   }
 
   @Override
   public Variant getCreatureAttribute() {
      return Variant.THIRD;
   }

   public static int getLifetime(LifetimeMob mob) {
      // Reversing the XOR used by setLifetime recovers any int exactly, including negative values,
      // because only the low 32 bits of the key take part.
      return (int) (mob.lifetime ^ lifetimeKey);
   }

   public static void setLifetime(LifetimeMob mob, int life) {
      mob.lifetime = (int) (life ^ lifetimeKey);
   }
}
