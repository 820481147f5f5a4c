/*
 * Defines a flying hostile mob that wanders to random nearby points, turns toward a player target,
 * and after a charge countdown launches an ExplosiveEntity at it. The constructor installs
 * FlyMoveControl, which turns the wanted positions set by RandomFlyGoal into velocity impulses.
 * ChargeAttackGoal drives the synced POWERED_DATA flag through setPowered. Numeric tuning values
 * are held as long bit patterns in static volatile fields, XORed with a mask at each use and
 * reinterpreted with longBitsToDouble or intBitsToFloat. The int state (explosion power, move
 * counter, charge time) is stored XORed with a per-run random key, so it must be read and written
 * only through the static get/set helpers.
 */
package app.core;

import java.util.EnumSet;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class Creeper extends AbstractHoverEntity implements XpRewards {

   /**
    * Synced boolean that is true while ChargeAttackGoal's charge time is above 10; it is
    * registered with a default of false in defineSynchedData.
    */
   private static final EntityDataKey<Boolean> POWERED_DATA = SynchedEntityData.defineId(Creeper.class, DataSerializers.BOOLEAN);
   // The explosion power is kept XOR-masked with a per-run random key.
   private static final long xorKey5 = ThreadLocalRandom.current().nextLong(); private int explosionPower=(int)(0 ^ xorKey5);

   /**
    * Each field is a raw bit pattern that is decoded at its use site. Because the fields are
    * public and volatile, not final, any change to them alters the decoded value at the next use.
    */
   public static volatile long speedBits, followRangeBits, attackRangeBits, healthBits, eyeHeightBits, attackBits,
        seedBits, swellBits, stepBits, knockbackBits, maxHealthBits, keyBase=5942154685264628711L;

   static {
      maxHealthBits=-1805564033509807072L;
      knockbackBits=-1833993006157583328L;
      stepBits=-76209383400608488L;
      swellBits=811314322126514323L;
      seedBits=-6104253371122775791L;
      // The five derived fields are each XORed from one of the five literals assigned just above,
      // so those assignments must stay first; keyBase comes from its initializer.
      attackBits=seedBits^0xecfa6f700a6506d8L;
      eyeHeightBits=swellBits^0xecfa6f700a6506d8L;
      healthBits=stepBits^0xecfa6f700a6506d8L;
      attackRangeBits=knockbackBits^0xecfa6f700a6506d8L;
      followRangeBits=maxHealthBits^0xecfa6f700a6506d8L;
      speedBits=keyBase^0xecfa6f700a6506d8L;
   }

   public Creeper(EntityType<? extends Creeper> type, Level level) {
      // Goes through the helper so the masked field holds 1. Replacing moveControl makes MOVE_TO
      // requests use FlyMoveControl's impulse logic instead of the inherited controller.
      super(type, level); Creeper.setExplosionPower(Creeper.this,1); MobEntity.setHurtTime(Creeper.this,5);
      moveControl = new FlyMoveControl(this);
   }

   @Override
   protected void registerGoals() {
      // RandomFlyGoal claims the MOVE flag and LookAroundGoal claims LOOK, while ChargeAttackGoal
      // declares no flags.
      this.goalSelector.addGoal(5, new RandomFlyGoal(this));
      this.goalSelector.addGoal(7, new LookAroundGoal(this));
      this.goalSelector.addGoal(7, new ChargeAttackGoal(this));
      // A player is accepted only when the absolute vertical gap |target Y − own Y| is within the
      // decoded threshold.
      this.targetSelector.addGoal(1, new NearestTargetGoal2<>(this, PlayerEntity.class,10,true,false, entity -> Math.abs(entity.getY() - this.getY()) <= Double.longBitsToDouble(attackBits^0x7a33a96995a0fc9L)));
   }

   public boolean isPowered() {
      return this.entityData.get(POWERED_DATA);
   }

   public void setPowered(boolean b) {
      this.entityData.set(POWERED_DATA, b);
   }

   public int getExplosionPower() {
      return Creeper.getExplosionPower(Creeper.this);
   }

   @Override
   protected boolean shouldDespawnInPeaceful() {
      return true;
   }

   @Override
   public boolean hurt(DamageContext e, float i) {
      // If the hit comes directly from an ExplosiveEntity whose source is a player, the damage is
      // replaced by a fixed decoded amount, the super result is ignored and true is returned.
      // Other hits return super's own result.
      if (this.isInvulnerableTo(e)) return false;
      else if (e.getDirectEntity() instanceof ExplosiveEntity && e.getEntity() instanceof PlayerEntity) super.hurt(e, Float.intBitsToFloat((int)(speedBits^0xbe8ca94441800d3fL)));
      else return super.hurt(e, i);
      return true;
   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      this.entityData.define(POWERED_DATA, Boolean.valueOf(false));
   }

   /**
    * Starts from the shared mob attributes and overrides MAX_HEALTH and FOLLOW_RANGE with decoded
    * values.
    */
   public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
      return MobEntity.createMobAttributes()
              .add(Attributes.MAX_HEALTH, Double.longBitsToDouble(followRangeBits^0x4a2f3663e1082af8L))
              .add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(attackRangeBits^0x4a2f3663e1082af8L));
   }

   @Override
   public SoundSource getSoundSource() {
      return SoundSource.HOSTILE;
   }

   @Override
   protected IdentifierHolder getAmbientSound() {
      return SoundEvents.CREEPER_AMBIENT;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext e) {
      return SoundEvents.CREEPER_HURT;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.CREEPER_DEATH;
   }

   @Override
   protected float getVoiceVolume() {
      return Float.intBitsToFloat((int)(healthBits^0x120b50887f1febc0L));
   }

   /**
    * Requires a non-peaceful difficulty, then a 1-in-20 roll (nextInt(20) == 0), then the general
    * mob rules. Short-circuiting means the random source is drawn only when the difficulty is not
    * peaceful.
    */
   public static boolean checkSpawnRules(EntityType<Creeper> type, WorldAccess world, MobSpawnType spawnType, BlockPos pos, Random random) {
      return world.getDifficulty() != Difficulty.PEACEFUL
              && random.nextInt(20) == 0
              && checkMobSpawnRules(type, world, spawnType, pos, random);
   }

   @Override
   public int getMaxSpawnClusterSize() { return 1; }

   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      // Saves the unmasked power truncated to a byte, so values outside -128..127 wrap; for
      // example, 200 is saved as -56.
      tag.setByte("ExplosionPower", (byte)Creeper.getExplosionPower(Creeper.this));
   }

   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // Loads only when the tag has this key with type code 99; otherwise the constructor's power
      // of 1 is kept.
      if (tag.hasTagOfType("ExplosionPower", 99)) Creeper.setExplosionPower(Creeper.this,tag.getByte("ExplosionPower"));
   }

   @Override
   protected float getEyeHeight(Pose pose, BoxSize size) {
      // Returns the same decoded height for every pose and size.
      return Float.intBitsToFloat((int)(eyeHeightBits^0xe7b8316399cac82dL));
   }

   public static int getExplosionPower(Creeper creeper) {
      // The setter stores (int)(power ^ key), so XORing with the key again cancels its low 32
      // bits. For power 1, stored = low32(1 ^ key), and (int)(stored ^ key) = 1.
      return (int)(creeper.explosionPower ^ xorKey5);
   }

   public static void setExplosionPower(Creeper creeper, int power) {
      creeper.explosionPower=(int)(power ^ xorKey5);
   }

   /**
    * Always usable and ticked every tick. Without a target it derives a rotation from the current
    * look vector; with a target it turns toward it only inside the decoded squared distance.
    */
   static class LookAroundGoal extends Goal {

      private final Creeper creeper;
      public static volatile long turnRateBits, lookRangeBits, distanceBits=-2766558675000892507L;

      static {
         lookRangeBits=-2775565874255633499L;
         turnRateBits=-7409769891929076411L;
      }

      public LookAroundGoal(Creeper creeper) {
         this.creeper = creeper;
         this.setFlags(EnumSet.of(Goal.GoalFlag.LOOK));
      }

      @Override
      public boolean canUse() {
         return true;
      }

      @Override
      public boolean requiresUpdateEveryTick() {
         return true;
      }

      @Override
      public void tick() {
         if (this.creeper.getTarget() == null) {
            Vec32 vec3 = this.creeper.getLookAngle();
            // The angle comes from atan2 of the look vector's x and z, scaled by the decoded
            // factor.
            this.creeper.setXRot(-(float) MathHelper.atan2(vec3.x, vec3.z) * Float.intBitsToFloat((int)(turnRateBits^0x992b358afe4be3a5L)));
            LivingEntity.setRotationPitch(this.creeper,this.creeper.getYRot());
         } else {
            LivingEntity livingentity = this.creeper.getTarget();
            Double.longBitsToDouble(lookRangeBits^0x992b358afe4be3a5L);
            // Compares squared distances, so the decoded bound is a squared value.
            if (livingentity.distanceToSqr(this.creeper) < Double.longBitsToDouble(distanceBits^0x992b358afe4be3a5L)) {
               double dx = livingentity.getX() - this.creeper.getX();
               double dz = livingentity.getZ() - this.creeper.getZ();
               this.creeper.setXRot(-(float) MathHelper.atan2(dx, dz) * Float.intBitsToFloat((int)(turnRateBits^0x992b358afe4be3a5L)));
               LivingEntity.setRotationPitch(this.creeper,this.creeper.getYRot());
            }
         }
      }
   }

   /**
    * Applies movement as periodic velocity impulses toward the wanted position, paced by the
    * masked countdown counter.
    */
   static class FlyMoveControl extends MobMoveController {
      private final Creeper creeper;
      private static final long counterKey=ThreadLocalRandom.current().nextLong();
      private int counter=(int)(0 ^ counterKey);

      public static volatile long targetBits, stepBits=7565872443417987209L;

      static {
         targetBits=stepBits^0x52dc73e4129d19e7L;
      }

      public FlyMoveControl(Creeper creeper) {
         super(creeper); this.creeper = creeper;
      }

      @Override
      public void tick() {
         if (this.operation == MobMoveController.Operation.MOVE_TO) {
            int ticks = FlyMoveControl.getCounter(FlyMoveControl.this);
            // The counter is decremented every MOVE_TO tick, and a new impulse is tried only when
            // the value read before decrementing was ≤ 0. Tracing from 0: it becomes -1, then a
            // roll of 3 gives 2; the next ticks read 2 and 1, and the fourth tick reads 0 again,
            // so impulses come every 2–6 ticks.
            setCounter(FlyMoveControl.this,ticks - 1);
            if (ticks <= 0) {
               setCounter(FlyMoveControl.this,getCounter(FlyMoveControl.this) + (this.creeper.getRandomSource().nextInt(5) + 2));
               Vec32 vec3 = new Vec32(MobMoveController.getWantedX(FlyMoveControl.this) - this.creeper.getX(), MobMoveController.getWantedY(FlyMoveControl.this) - this.creeper.getY(), MobMoveController.getWantedZ(FlyMoveControl.this) - this.creeper.getZ());
               double distance = vec3.length();
               vec3 = vec3.normalize();
               // ceil(distance) sets how many unit steps are probed; a distance of 3.2 gives 4, so
               // the box is tested at offsets 1, 2 and 3. A distance ≤ 1 probes nothing and counts
               // as reachable.
               if (this.canReachTarget(vec3, MathHelper.ceil(distance))) {
                  // This adds to the current velocity rather than replacing it.
                  this.creeper.setDeltaMovement(this.creeper.getDeltaMovement().addVec(vec3.scale(Double.longBitsToDouble(targetBits^0x59a8a9b46dc08f4L))));
               } else this.operation = MobMoveController.Operation.WAIT;
            }
         }
      }

      private boolean canReachTarget(Vec32 direction, int steps) {
         AxisAlignedBox aabb = this.creeper.getBoundingBox();
         for(int i = 1; i < steps; ++i) {
            aabb = aabb.move(direction);
            if (!this.creeper.level.isUnobstructed(this.creeper, aabb)) return false;
         }
         return true;
      }

      /**
       * Masks with only the key's low 32 bits. The initial field is (int)counterKey, so the first
       * read returns 0.
       */
      public static int getCounter(Creeper.FlyMoveControl control) { return(int) ((int)control.counter ^ (int)counterKey); }
      public static void setCounter(Creeper.FlyMoveControl control, int new_val) {
         control.counter=(int)(int)new_val ^ (int)counterKey;
      }

   }

   /**
    * Charges while the target is within decoded range and visible, fires at 20, then resets to
    * -40. Out of range, only a positive charge decays, so a negative cooldown advances only while
    * the target is in range and visible: 60 such ticks go from -40 to the next shot.
    */
   static class ChargeAttackGoal extends Goal {
      private final Creeper creeper;
      private static final long chargeKey=ThreadLocalRandom.current().nextLong();
      public int chargeTime=(int)(0 ^ chargeKey);

      public static volatile long chargeDistBits, reachBits, offsetBits, heightBits, baseBits, timeBits, startBits,
              endBits=2773574561344199870L;

      static {
         startBits=2782581760598940862L;
         timeBits=2755560162834717886L;
         baseBits=6471029855415377086L;
         heightBits=baseBits ^0x9596d4bd8c9ae65dL;
         offsetBits=timeBits^0x9596d4bd8c9ae65dL;
         reachBits=startBits^0x9596d4bd8c9ae65dL;
         chargeDistBits=endBits^0x9596d4bd8c9ae65dL;
      }

      public ChargeAttackGoal(Creeper creeper) {
         this.creeper = creeper;
      }

      @Override
      public boolean canUse() {
         return this.creeper.getTarget() != null;
      }

      @Override
      public void start() {
         // Every activation restarts the charge at 0.
         ChargeAttackGoal.setChargeTime(ChargeAttackGoal.this,0);
      }

      @Override
      public void stop() {
         // Clears the flag so the powered state does not outlive the goal.
         this.creeper.setPowered(false);
      }

      @Override
      public boolean requiresUpdateEveryTick() {
         return true;
      }

      @Override
      public void tick() {
         LivingEntity livingentity = this.creeper.getTarget();
         if (livingentity != null) {
            Double.longBitsToDouble(chargeDistBits ^ 0xf3bb63e3da61fae3L);
            if (livingentity.distanceToSqr(this.creeper) < Double.longBitsToDouble(reachBits ^ 0xf3bb63e3da61fae3L) && this.creeper.hasLineOfSight(livingentity)) {
               Level level = this.creeper.level;
               setChargeTime(ChargeAttackGoal.this,getChargeTime(ChargeAttackGoal.this) + 1);
               // At charge 10 it emits level event 1015 unless silent.
               if (getChargeTime(ChargeAttackGoal.this) == 10 && !this.creeper.isSilent()) level.levelEvent(null, 1015, this.creeper.blockPosition(), 0);

               if (ChargeAttackGoal.getChargeTime(ChargeAttackGoal.this) == 20) {
                  double muzzleDistance = Double.longBitsToDouble(offsetBits^0xf3bb63e3da61fae3L);
                  Vec32 vec3 = this.creeper.getViewVector(1.0F);
                  // aimX, aimY and aimZ aim at the target from the muzzle point, which sits muzzleDistance along the
                  // view vector.
                  double aimX = livingentity.getX() - (this.creeper.getX() + vec3.x * muzzleDistance);
                  // Both ends use getY at the same decoded fraction, and the shooter side also
                  // adds that same decoded value.
                  double aimY = livingentity.getY(Double.longBitsToDouble(heightBits^0xf3bb63e3da61fae3L)) - (Double.longBitsToDouble(heightBits^0xf3bb63e3da61fae3L) + this.creeper.getY(Double.longBitsToDouble(heightBits^0xf3bb63e3da61fae3L)));
                  double aimZ = livingentity.getZ() - (this.creeper.getZ() + vec3.z * muzzleDistance);
                  if (!this.creeper.isSilent()) level.levelEvent(null, 1016, this.creeper.blockPosition(), 0);

                  ExplosiveEntity explosive = new ExplosiveEntity(level, this.creeper, aimX, aimY, aimZ, this.creeper.getExplosionPower());
                  // The spawn Y matches the point aimY was measured from.
                  explosive.setPosition(this.creeper.getX() + vec3.x * muzzleDistance, this.creeper.getY(Double.longBitsToDouble(heightBits^0xf3bb63e3da61fae3L)) + Double.longBitsToDouble(heightBits^0xf3bb63e3da61fae3L), explosive.getZ() + vec3.z * muzzleDistance);
                  level.addFreshEntity(explosive);
                  setChargeTime(ChargeAttackGoal.this,-40);
               }
            } else if (getChargeTime(ChargeAttackGoal.this) > 0) setChargeTime(ChargeAttackGoal.this,getChargeTime(ChargeAttackGoal.this) - 1);

            // The flag is on for charge values 11 through 19.
            this.creeper.setPowered(ChargeAttackGoal.getChargeTime(ChargeAttackGoal.this) > 10);
         }
      }

      public static int getChargeTime(Creeper.ChargeAttackGoal goal) { return (int)(int)goal.chargeTime ^ (int)chargeKey; }
      public static void setChargeTime(Creeper.ChargeAttackGoal goal, int new_val) { goal.chargeTime=(int)(int)new_val ^ (int)chargeKey;
      }

   }

   /**
    * Picks a new random point when idle, already close, or too far. canContinueToUse returns
    * false, so each activation only sets one wanted position.
    */
   static class RandomFlyGoal extends Goal {

      private final Creeper creeper;

      public static volatile long rangeBits, speedBits=8306014705290833380L;

      static {
         rangeBits=1159271121047350402L;
      }

      public RandomFlyGoal(Creeper creeper) {
         this.creeper = creeper;
         this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
      }

      @Override
      public boolean canUse() {
         MobMoveController movecontrol = this.creeper.getMoveControl();
         if (!movecontrol.isMoveTo()) return true;
         else {
            double dx = movecontrol.getWantedX() - this.creeper.getX();
            double dy = movecontrol.getWantedY() - this.creeper.getY();
            double dz = movecontrol.getWantedZ() - this.creeper.getZ();
            double distanceSq = dx * dx + dy * dy + dz * dz;
            // A squared distance below 1.0 means within one block; for example, offsets of 0.5 on
            // each axis give 0.75, which triggers a new point.
            return distanceSq < 1.0D || distanceSq > Double.longBitsToDouble(rangeBits^0x50baaef148656c82L);
         }
      }

      @Override
      public boolean canContinueToUse() {
         return false;
      }

      @Override
      public void start() {
         Random randomsource = this.creeper.getRandomSource();
         // nextFloat() * 2 − 1 lies in [-1, 1), so each axis is offset by up to the decoded float
         // in either direction; the same scale applies to X, Y and Z.
         double targetX = this.creeper.getX() + (double)((randomsource.nextFloat() * 2.0F - 1.0F) * Float.intBitsToFloat((int)(speedBits^0x7344e45e4987ede4L)));
         double targetY = this.creeper.getY() + (double)((randomsource.nextFloat() * 2.0F - 1.0F) * Float.intBitsToFloat((int)(speedBits^0x7344e45e4987ede4L)));
         double targetZ = this.creeper.getZ() + (double)((randomsource.nextFloat() * 2.0F - 1.0F) * Float.intBitsToFloat((int)(speedBits^0x7344e45e4987ede4L)));
         // Passes speed 1.0; FlyMoveControl's impulse size comes from its own decoded value.
         this.creeper.getMoveControl().setWantedPosition(targetX, targetY, targetZ, 1.0D);
      }
   }
}
