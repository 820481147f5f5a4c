/*
 * Implements a flying three-headed boss mob. Its movement follows the entity held in head slot 0,
 * and the two side heads each aim at and fire projectiles at targets they pick for themselves. A
 * boss bar shows a spawn countdown and then current health. Head targets and the invulnerability
 * countdown are kept in synchronized entity data, while side-head angles, attack schedules and
 * attack counts are kept in two-entry arrays, where array index n belongs to head n + 1.
 * tickLiving handles motion, head turning and particles; tickCustomAi runs the countdown,
 * side-head attacks, block breaking after damage and healing; hurt filters damage and feeds both
 * the counters and the break cooldown.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

/**
 * The boss entity. Shared tuning numbers are kept as XOR-encoded static longs and decoded with
 * Float.intBitsToFloat or Double.longBitsToDouble each time they are read.
 */
public class WitherBoss extends HostileMonster implements Enableable, RangedAttackMob {
   private static final EntityDataKey<Integer> headTarget0;
   private static final EntityDataKey<Integer> headTarget1;
   private static final EntityDataKey<Integer> headTarget2;
   /**
    * Maps a head index 0..2 to its data key in this order, so getHeadTarget and setHeadTarget
    * accept only 0, 1 or 2. A stored id of 0 means the head has no target.
    */
   private static final List<EntityDataKey<Integer>> headTargets;
   private static final EntityDataKey<Integer> invulnerableTimer;
   private static final int INVUL_TIME = 220;
   /**
    * Only the two side heads have angles here: index 0 is head 1 and index 1 is head 2. The centre
    * head has no entry.
    */
   private final float[] headPitches = new float[2];
   private final float[] headYaws = new float[2];
   /**
    * Copied from the current angles at the start of the head-rotation step in each tickLiving, so
    * they always hold the previous tick's values.
    */
   private final float[] prevHeadPitches = new float[2];
   private final float[] prevHeadYaws = new float[2];
   /**
    * Tick count at which each side head may act again. Both start at 0, so both heads act on their
    * first eligible tick.
    */
   private final int[] nextHeadAttackTick = new int[2];
   /**
    * On Normal and Hard each scheduled attempt raises a head's count by 1, and each accepted hit
    * raises it by 3. It returns to 0 after a random volley or an aimed shot.
    */
   private final int[] headAttackCounts = new int[2];
   // Stored XOR-masked with a per-run random key; read and written through getAttackCooldown/setAttackCooldown.
   private int attackCooldown3 = (int)(0 ^ xorKey16);
   /**
    * Players are added in startSeenByPlayer and removed in stopSeenByPlayer. Its size tracks the
    * countdown while that runs and health afterwards.
    */
   private final NotifyingEmitter bossBar;
   /**
    * Accepts only entities whose creature attribute is not Variant.SECOND and whose
    * canRideVehicle() is true. Both the nearest-target goal and targetingCondition use it.
    */
   private static final Predicate<LivingEntity> validTargetPredicate;
   private static final TargetSelector targetingCondition;
   /**
    * Drawn once in the static initializer, which runs before any instance field initializer, so
    * attackCooldown3 is masked with the final key from the start.
    */
   private static final long xorKey16;
   // Encoded constants; each use decodes its value by XOR with a fixed key.
   public static volatile long encodedAttackRadius;
   public static volatile long encodedRange;
   public static volatile long encodedMoveScale;
   public static volatile long encodedFlyScale;
   public static volatile long encodedTurnFactor;
   public static volatile long encodedDrag;
   public static volatile long encodedStopSpeed;
   public static volatile long encodedAttributeBl;
   public static volatile long encodedHeadRotScale;
   public static volatile long encodedHeadOffset;
   public static volatile long encodedAttributeBk;
   public static volatile long encodedPitchLimit;
   public static volatile long encodedYawLimit;
   public static volatile long encodedAttributeBj;
   public static volatile long encodedParticleSpeed;
   public static volatile long encodedAttributeBi;
   public static volatile long encodedParticleJitter;
   public static volatile long encodedParticleSpeedZ;
   public static volatile long encodedAttributeBh;
   public static volatile long encodedAttributeBg;
   public static volatile long encodedAttributeBf;
   public static volatile long encodedAttributeBe;
   public static volatile long encodedAttributeBd;
   public static volatile long encodedAttributeBc;
   public static volatile long encodedTargetRange;
   public static volatile long encodedAttackRange;
   public static volatile long encodedAttributeBa;
   public static volatile long encodedHealAmount;
   public static volatile long encodedAttributeAz;
   public static volatile long encodedAttributeAy;
   public static volatile long encodedAttributeAx;
   public static volatile long encodedAttributeAw;
   public static volatile long encodedAttributeAv;
   public static volatile long encodedAttributeAu;
   public static volatile long encodedAttributeAt;
   public static volatile long encodedAttributeAs;
   public static volatile long encodedAttributeAr;
   public static volatile long encodedAttributeAq;
   public static volatile long encodedAttributeAp;
   public static volatile long encodedAttributeAo;
   public static volatile long encodedAttributeAn;
   public static volatile long encodedAttributeAm;
   public static volatile long encodedAttributeAl;
   public static volatile long encodedAttributeAk;
   public static volatile long encodedAttributeAj;
   public static volatile long encodedAttributeAi;
   public static volatile long encodedAttributeAh;
   public static volatile long encodedWidth;
   public static volatile long encodedAttributeAf;
   public static volatile long encodedAttributeAe;
   public static volatile long encodedAttributeAd;
   public static volatile long encodedAttributeAc;
   public static volatile long encodedAttributeAb;
   public static volatile long encodedAttributeAa;
   public static volatile long encodedAttributeZ;
   public static volatile long encodedAttributeY;
   public static volatile long encodedAttributeX;
   public static volatile long encodedAttributeW;
   public static volatile long encodedAttributeV;
   public static volatile long encodedAttributeU;
   public static volatile long encodedAttributeT;
   public static volatile long encodedAttributeS;
   public static volatile long encodedAttributeR;
   public static volatile long encodedAttributeQ;
   public static volatile long encodedAttributeP;
   public static volatile long encodedAttributeO;
   public static volatile long encodedAttributeN;
   public static volatile long encodedAttributeM;
   public static volatile long encodedAttributeL;
   public static volatile long encodedAttributeK;
   public static volatile long encodedAttributeJ;
   public static volatile long encodedAttributeBm;
   public static volatile long encodedAttributeH;
   public static volatile long encodedAttributeG;
   public static volatile long encodedAttributeA;
   public static volatile long encodedAttributeF;
   public static volatile long encodedAttributeE;
   public static volatile long encodedAttributeB;
   public static volatile long encodedAttributeD;
   public static volatile long encodedAttributeC;
   /**
    * The only encoded value with an initializer. The static block decodes it with the shared
    * second key to set the search range of targetingCondition.
    */
   public static volatile long encodedHealthBits = -6147169153133435147L;

   public WitherBoss(EntityType<? extends WitherBoss> entityType, Level level) {
      super(entityType, level);
      // A darkening, progress-style bar titled with the display name. It is later renamed in
      // setCustomName and readAdditionalSaveData.
      this.bossBar = (NotifyingEmitter)new NotifyingEmitter(this.getDisplayName(), Emitter.Quality.PURPLE, Emitter.Shape.PROGRESS).setDarkenScreen(true);
      // Flying movement control, matching the flying navigation built in createNavigation.
      this.moveControl = new FlyingMoveControl(this, 10, false);
      // Health starts at getMaxHealth(). isPowered() and the boss bar use this same value as
      // full health.
      this.setHealth(this.getMaxHealth());
      MobEntity.setHurtTime(this, 50);
   }

   @Override
   protected PathNavigator createNavigation(Level level) {
      // Builds a flying navigator with three flags set and returns it to the superclass as this
      // mob's navigation.
      FlyingPathNavigation flyingpathnavigation = new FlyingPathNavigation(this, level);
      flyingpathnavigation.setPowered(false);
      flyingpathnavigation.setCanFloat(true);
      flyingpathnavigation.setCanOpenDoors(true);
      return flyingpathnavigation;
   }

   @Override
   protected void registerGoals() {
      // SpawnIdleGoal claims move, jump and look only while the invulnerability countdown is above
      // zero.
      this.goalSelector.addGoal(0, new SpawnIdleGoal());
      // Speed 1.0, interval 40 and a decoded attack radius. The ranged callback
      // performRangedAttack fires from head 0.
      this.goalSelector.addGoal(2, new ArrowAttackGoal2(this, 1.0, 40, Float.intBitsToFloat((int)(encodedAttackRadius ^ 0xa737e91ba9831a68L))));
      this.goalSelector.addGoal(5, new HitboxCalculator(this, 1.0));
      this.goalSelector.addGoal(6, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int)(encodedRange ^ 0xa737e91ba9831a68L))));
      this.goalSelector.addGoal(7, new WanderGoal(this));
      this.targetSelector.addGoal(1, new TargetingGoal(this));
      // Picks targets among LivingEntity instances that pass validTargetPredicate.
      this.targetSelector.addGoal(2, new NearestTargetGoal2(this, LivingEntity.class, 0, false, false, validTargetPredicate));
   }

   @Override
   protected void defineSynchedData() {
      // All four keys start at 0, meaning no head targets and no countdown running.
      super.defineSynchedData();
      this.entityData.define(headTarget0, 0);
      this.entityData.define(headTarget1, 0);
      this.entityData.define(headTarget2, 0);
      this.entityData.define(invulnerableTimer, 0);
   }

   @Override
   public void addAdditionalSaveData(NbtCompound compoundtag) {
      super.addAdditionalSaveData(compoundtag);
      // Only the countdown is written here, under "Invul". readAdditionalSaveData reads the same
      // key back.
      compoundtag.setInt("Invul", this.getInvulnerableTicks());
   }

   @Override
   public void readAdditionalSaveData(NbtCompound compoundtag) {
      super.readAdditionalSaveData(compoundtag);
      this.setInvulnerableTicks(compoundtag.getInt("Invul"));
      // The bar is renamed only when a custom name exists. Otherwise it keeps the title set in the
      // constructor.
      if (this.hasCustomName()) {
         this.bossBar.setName(this.getDisplayName());
      }

   }

   @Override
   public void setCustomName(@Nullable Component component) {
      super.setCustomName(component);
      // Keeps the bar title in step with every name change.
      this.bossBar.setName(this.getDisplayName());
   }

   @Override
   protected IdentifierHolder getAmbientSound() {
      return SoundEvents.WITHER_AMBIENT;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext damagesource) {
      return SoundEvents.WITHER_HURT;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.WITHER_DEATH;
   }

   @Override
   public void tickLiving() {
      // Scales only the vertical velocity by a decoded factor before any steering. Horizontal
      // velocity is untouched at this point.
      Vec32 motion = this.getDeltaMovement().multiply(1.0, Double.longBitsToDouble(encodedMoveScale ^ 0x66760b40a0aaeef7L), 1.0);
      // Following happens only when the level is not client-side, head 0 holds an id above 0, and
      // that id resolves to an entity.
      if (!this.level.isClientSide && this.getHeadTarget(0) > 0) {
         Entity2 entity = this.level.getEntity(this.getHeadTarget(0));
         if (entity != null) {
            double motionY = motion.y;
            // The entity climbs while below its target. When not powered, it also climbs until it
            // is the decoded offset above the target. Downward speed is first clamped to 0, then
            // eased by motionY += a - motionY * b.
            if (this.getY() < entity.getY() || !this.isEnabled() && this.getY() < entity.getY() + Double.longBitsToDouble(encodedFlyScale ^ 0x66760b40a0aaeef7L)) {
               motionY = Math.max(0.0, motionY);
               motionY += Double.longBitsToDouble(encodedTurnFactor ^ 0x66760b40a0aaeef7L) - motionY * Double.longBitsToDouble(encodedDrag ^ 0x66760b40a0aaeef7L);
            }

            motion = new Vec32(motion.x, motionY, motion.z);
            // Horizontal offset to the target; height is ignored here.
            Vec32 toTarget = new Vec32(entity.getX() - this.getX(), 0.0, entity.getZ() - this.getZ());
            // Steers only while the squared horizontal distance exceeds a decoded threshold. The
            // change is the normalized direction times the turn factor minus the current velocity
            // times the move scale, which gives a damped pull toward the target.
            if (toTarget.horizontalLengthSquared() > Double.longBitsToDouble(encodedStopSpeed ^ 0x66760b40a0aaeef7L)) {
               Vec32 direction = toTarget.normalize();
               motion = motion.add(direction.x * Double.longBitsToDouble(encodedTurnFactor ^ 0x66760b40a0aaeef7L) - motion.x * Double.longBitsToDouble(encodedMoveScale ^ 0x66760b40a0aaeef7L), 0.0, direction.z * Double.longBitsToDouble(encodedTurnFactor ^ 0x66760b40a0aaeef7L) - motion.z * Double.longBitsToDouble(encodedMoveScale ^ 0x66760b40a0aaeef7L));
            }
         }
      }

      // Stored whether or not a target was found, so the vertical scaling above applies every
      // tick.
      this.setDeltaMovement(motion);
      // Yaw follows atan2 of the horizontal motion only when horizontal speed squared exceeds a
      // decoded threshold, so an almost still entity keeps its facing.
      if (motion.horizontalLengthSquared() > Double.longBitsToDouble(encodedAttributeBl ^ 0x66760b40a0aaeef7L)) {
         this.setYRot((float)MathHelper.atan2(motion.z, motion.x) * Float.intBitsToFloat((int)(encodedHeadRotScale ^ 0x66760b40a0aaeef7L)) - Float.intBitsToFloat((int)(encodedHeadOffset ^ 0x66760b40a0aaeef7L)));
      }

      // Runs after the new motion is stored and before the heads turn.
      super.tickLiving();

      int l;
      // Snapshot before updating, so each prev value differs from the new one by at most the step
      // limit that rotlerp allows.
      for(l = 0; l < 2; ++l) {
         this.prevHeadYaws[l] = this.headYaws[l];
         this.prevHeadPitches[l] = this.headPitches[l];
      }

      for(l = 0; l < 2; ++l) {
         // Side head l uses target slot l + 1 and head position l + 1, matching the slot layout in
         // headTargets.
         int headTargetId = this.getHeadTarget(l + 1);
         Entity2 headTarget = null;
         if (headTargetId > 0) {
            headTarget = this.level.getEntity(headTargetId);
         }

         if (headTarget != null) {
            double headX = this.getHeadX(l + 1);
            double headY = this.getHeadY(l + 1);
            double headZ = this.getHeadZ(l + 1);
            double dx = headTarget.getX() - headX;
            // Aims at the target's centre height, not its feet.
            double dy = headTarget.getCenterY() - headY;
            double dz = headTarget.getZ() - headZ;
            double horizontalDist = Math.sqrt(dx * dx + dz * dz);
            float targetYaw = (float)(MathHelper.atan2(dz, dx) * Double.longBitsToDouble(encodedAttributeBk ^ 0x66760b40a0aaeef7L)) - Float.intBitsToFloat((int)(encodedHeadOffset ^ 0x66760b40a0aaeef7L));
            // Pitch is the negated elevation angle. The rotlerp calls below cap how far each angle
            // may move per tick with separate decoded limits.
            float targetPitch = (float)(-(MathHelper.atan2(dy, horizontalDist) * Double.longBitsToDouble(encodedAttributeBk ^ 0x66760b40a0aaeef7L)));
            this.headPitches[l] = this.rotlerp(this.headPitches[l], targetPitch, Float.intBitsToFloat((int)(encodedPitchLimit ^ 0x66760b40a0aaeef7L)));
            this.headYaws[l] = this.rotlerp(this.headYaws[l], targetYaw, Float.intBitsToFloat((int)(encodedYawLimit ^ 0x66760b40a0aaeef7L)));
         } else {
            // With no target, only yaw eases toward LivingEntity.getRotationPitch(this). Pitch
            // keeps its last value.
            this.headYaws[l] = this.rotlerp(this.headYaws[l], LivingEntity.getRotationPitch(this), Float.intBitsToFloat((int)(encodedYawLimit ^ 0x66760b40a0aaeef7L)));
         }
      }

      // Read once so all three heads see the same powered state during this tick.
      boolean flag = this.isEnabled();

      // Heads 0 to 2 each emit one smoke particle with Gaussian jitter. When powered, each head
      // also has a 1 in 4 chance of an extra ENTITY_EFFECT particle.
      for(int j1 = 0; j1 < 3; ++j1) {
         double headX = this.getHeadX(j1);
         double headY = this.getHeadY(j1);
         double headZ = this.getHeadZ(j1);
         this.level.addParticle(ParticleTypes.SMOKE, headX + this.random.nextGaussian() * Double.longBitsToDouble(encodedAttributeBj ^ 0x66760b40a0aaeef7L), headY + this.random.nextGaussian() * Double.longBitsToDouble(encodedAttributeBj ^ 0x66760b40a0aaeef7L), headZ + this.random.nextGaussian() * Double.longBitsToDouble(encodedAttributeBj ^ 0x66760b40a0aaeef7L), 0.0, 0.0, 0.0);
         if (flag && this.level.random.nextInt(4) == 0) {
            this.level.addParticle(ParticleTypes.ENTITY_EFFECT, headX + this.random.nextGaussian() * Double.longBitsToDouble(encodedAttributeBj ^ 0x66760b40a0aaeef7L), headY + this.random.nextGaussian() * Double.longBitsToDouble(encodedAttributeBj ^ 0x66760b40a0aaeef7L), headZ + this.random.nextGaussian() * Double.longBitsToDouble(encodedAttributeBj ^ 0x66760b40a0aaeef7L), Double.longBitsToDouble(encodedParticleSpeed ^ 0x66760b40a0aaeef7L), Double.longBitsToDouble(encodedParticleSpeed ^ 0x66760b40a0aaeef7L), Double.longBitsToDouble(encodedAttributeBi ^ 0x66760b40a0aaeef7L));
         }
      }

      // While the countdown runs, three more particles appear around the body each tick.
      if (this.getInvulnerableTicks() > 0) {
         for(int k1 = 0; k1 < 3; ++k1) {
            this.level.addParticle(ParticleTypes.ENTITY_EFFECT, this.getX() + this.random.nextGaussian(), this.getY() + this.random.nextFloat() * Float.intBitsToFloat((int)(encodedParticleJitter ^ 0x66760b40a0aaeef7L)), this.getZ() + this.random.nextGaussian(), Double.longBitsToDouble(encodedParticleSpeed ^ 0x66760b40a0aaeef7L), Double.longBitsToDouble(encodedParticleSpeed ^ 0x66760b40a0aaeef7L), Double.longBitsToDouble(encodedParticleSpeedZ ^ 0x66760b40a0aaeef7L));
         }
      }

   }

   @Override
   protected void tickCustomAi() {
      // The countdown branch replaces normal AI: super.tickCustomAi and the head attacks run only
      // once the countdown is 0.
      if (this.getInvulnerableTicks() > 0) {
         int j = this.getInvulnerableTicks() - 1;
         // The bar fills as j falls, computed as 1 minus j divided by a decoded divisor. When j
         // reaches 0 the size is exactly 1.
         this.bossBar.setSize(1.0F - (float)j / Float.intBitsToFloat((int)(encodedAttributeBh ^ 0xea09d34a6be46442L)));
         // Fires on the tick the countdown goes from 1 to 0. Blocks are destroyed only when the
         // MOB_GRIEFING game rule is on, and level event 1023 is sent unless the entity is silent.
         if (j <= 0) {
            Explosion.BlockInteraction blockInteraction = this.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING) ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.NONE;
            this.level.explodeWithFire(this, this.getX(), this.getCenterY(), this.getZ(), Float.intBitsToFloat((int)(encodedAttributeBg ^ 0xea09d34a6be46442L)), false, blockInteraction);
            if (!this.isSilent()) {
               this.level.levelEvent(1023, this.blockPosition(), 0);
            }
         }

         // Stored after the explosion check, so the explosion happens in the same tick the stored
         // countdown reaches 0.
         this.setInvulnerableTicks(j);
         // During the countdown, health rises by a decoded amount on every tick count divisible by
         // 10.
         if (Entity2.getTickCount(this) % 10 == 0) {
            this.heal(Float.intBitsToFloat((int)(encodedAttributeBf ^ 0xea09d34a6be46442L)));
         }
      } else {
         super.tickCustomAi();

         int k;
         // k runs over side heads 1 and 2. Schedule and count arrays use k - 1, the target slot
         // uses k, and shootSkull receives k + 1.
         for(k = 1; k < 3; ++k) {
            if (Entity2.getTickCount(this) >= this.nextHeadAttackTick[k - 1]) {
               // The next attempt is scheduled 10 to 19 ticks ahead before anything fires. A
               // successful aimed shot below overwrites this with a longer wait.
               this.nextHeadAttackTick[k - 1] = Entity2.getTickCount(this) + 10 + this.random.nextInt(10);
               // The random volley happens only on Normal or Hard. The targeted logic below runs
               // on every difficulty.
               if (this.level.getDifficulty() == Difficulty.NORMAL || this.level.getDifficulty() == Difficulty.HARD) {
                  int headIndex = k - 1;
                  int attackCount = this.headAttackCounts[k - 1];
                  this.headAttackCounts[headIndex] = this.headAttackCounts[k - 1] + 1;
                  // attackCount is the count before the increment. A random volley fires when the count was
                  // at least 16, after which the count resets.
                  if (attackCount > 15) {
                     float f = Float.intBitsToFloat((int)(encodedAttributeBf ^ 0xea09d34a6be46442L));
                     float f1 = Float.intBitsToFloat((int)(encodedAttributeBe ^ 0xea09d34a6be46442L));
                     // Picks a random point inside a box around the body, using one decoded
                     // half-width for x and z and another for y, and fires a charged projectile
                     // there.
                     double aimX = MathHelper.randomBetween(this.random, this.getX() - Double.longBitsToDouble(encodedAttributeBd ^ 0xea09d34a6be46442L), this.getX() + Double.longBitsToDouble(encodedAttributeBd ^ 0xea09d34a6be46442L));
                     double aimY = MathHelper.randomBetween(this.random, this.getY() - Double.longBitsToDouble(encodedAttributeBc ^ 0xea09d34a6be46442L), this.getY() + Double.longBitsToDouble(encodedAttributeBc ^ 0xea09d34a6be46442L));
                     double aimZ = MathHelper.randomBetween(this.random, this.getZ() - Double.longBitsToDouble(encodedAttributeBd ^ 0xea09d34a6be46442L), this.getZ() + Double.longBitsToDouble(encodedAttributeBd ^ 0xea09d34a6be46442L));
                     this.shootSkull(k + 1, aimX, aimY, aimZ, true);
                     this.headAttackCounts[k - 1] = 0;
                  }
               }

               // A held target is fired at only if it still resolves, passes isValidTarget, lies
               // within a decoded squared distance and is in line of sight. Otherwise the slot is
               // cleared, and a new target is searched for on the head's next attempt.
               int headTargetId = this.getHeadTarget(k);
               if (headTargetId > 0) {
                  LivingEntity livingentity = (LivingEntity)this.level.getEntity(headTargetId);
                  if (livingentity != null && this.isValidTarget(livingentity) && !(this.distanceToSqr((Entity2)livingentity) > Double.longBitsToDouble(encodedTargetRange ^ 0xea09d34a6be46442L)) && this.hasLineOfSight((Entity2)livingentity)) {
                     this.shootSkullAt(k + 1, livingentity);
                     // After an aimed shot the head waits 40 to 59 ticks instead of 10 to 19, and
                     // its count resets.
                     this.nextHeadAttackTick[k - 1] = Entity2.getTickCount(this) + 40 + this.random.nextInt(20);
                     this.headAttackCounts[k - 1] = 0;
                  } else {
                     this.setHeadTarget(k, 0);
                  }
               } else {
                  // Searches a box grown by decoded horizontal and vertical amounts, filtered by
                  // targetingCondition, then picks one result uniformly at random. An empty result
                  // leaves the slot at 0 until the next attempt.
                  List<LivingEntity> list = this.level.collectMatchingOfClass(LivingEntity.class, targetingCondition, this, this.getBoundingBox().inflate(Double.longBitsToDouble(encodedAttackRange ^ 0xea09d34a6be46442L), Double.longBitsToDouble(encodedAttributeBa ^ 0xea09d34a6be46442L), Double.longBitsToDouble(encodedAttackRange ^ 0xea09d34a6be46442L)));
                  if (!list.isEmpty()) {
                     this.setHeadTarget(k, list.get(this.random.nextInt(list.size())).getId());
                  }
               }
            }
         }

         // Head 0 copies the goal-chosen target every tick. tickLiving follows whatever id is
         // stored here.
         if (this.getTarget() != null) {
            this.setHeadTarget(0, this.getTarget().getId());
         } else {
            this.setHeadTarget(0, 0);
         }

         // hurt sets the cooldown to 20, and it counts down here. Blocks are broken only on the
         // tick it reaches 0 and only when MOB_GRIEFING is on.
         if (getAttackCooldown(this) > 0) {
            setAttackCooldown(this, getAttackCooldown(this) - 1);
            if (getAttackCooldown(this) == 0 && this.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
               int l1 = MathHelper.floor(this.getY());
               // k is reused here as the x block coordinate once the head loop has finished with
               // it.
               k = MathHelper.floor(this.getX());
               int i2 = MathHelper.floor(this.getZ());
               boolean flag = false;

               // Covers a 3 by 3 column four layers high, from the feet block upward, which is 36
               // positions.
               for(int k2 = -1; k2 <= 1; ++k2) {
                  for(int j2 = -1; j2 <= 1; ++j2) {
                     for(int j = 0; j <= 3; ++j) {
                        BlockPos blockpos = new BlockPos(k + k2, l1 + j, i2 + j2);
                        if (isValidBlock(this.level.getBlockState(blockpos))) {
                           // destroyBlock is evaluated before the OR with flag, so every matching
                           // block is attempted even after one has already been broken.
                           flag = this.level.destroyBlock(blockpos, true, this) || flag;
                        }
                     }
                  }
               }

               if (flag) {
                  // Level event 1022 is sent once if at least one block broke.
                  this.level.levelEvent((PlayerEntity)null, 1022, this.blockPosition(), 0);
               }
            }
         }

         // Outside the countdown, 1 health is restored on every tick count divisible by 20.
         if (Entity2.getTickCount(this) % 20 == 0) {
            this.heal(1.0F);
         }

         // The bar shows health as a fraction of getMaxHealth(), the same ceiling that the
         // constructor fills health to.
         this.bossBar.setSize(this.getHealth() / this.getMaxHealth());
      }

   }

   /**
    * A block counts as breakable when it is not air and is not tagged WITHER_IMMUNE.
    */
   public static boolean isValidBlock(CachedBlockState blockstate) {
      return !blockstate.isAir() && !blockstate.is(BlockTags3.WITHER_IMMUNE);
   }

   /**
    * This enters the 220-tick invulnerable phase with an empty bar. Health starts at a decoded
    * fraction of getMaxHealth() and is healed back up during the phase.
    */
   public void startInvulnerability() {
      // Sets the countdown to 220; tickCustomAi reduces it by 1 per tick.
      this.setInvulnerableTicks(220);
      this.bossBar.setSize(0.0F);
      this.setHealth(this.getMaxHealth() / Float.intBitsToFloat((int)(encodedHealAmount ^ 0xdb47479437adf716L)));
   }

   @Override
   public void makeStuckInBlock(CachedBlockState state, Vec32 motionMultiplier) {
   }

   @Override
   public void startSeenByPlayer(ServerPlayer serverplayer) {
      // Bar membership follows visibility: a player is added here and removed in stopSeenByPlayer.
      super.startSeenByPlayer(serverplayer);
      this.bossBar.addListener(serverplayer);
   }

   @Override
   public void stopSeenByPlayer(ServerPlayer serverplayer) {
      super.stopSeenByPlayer(serverplayer);
      this.bossBar.removeListener(serverplayer);
   }

   /**
    * Head 0 sits at the body's x. For heads 1 and 2 the angle is the rotation value plus 0 or 180
    * respectively, scaled by a decoded factor, passed through cos and multiplied by a decoded
    * distance, which puts the two heads on opposite sides.
    */
   private double getHeadX(int i) {
      if (i <= 0) {
         return this.getX();
      } else {
         float f = MathHelper.cos((LivingEntity.getRotationPitch(this) + 180 * (i - 1)) * Float.intBitsToFloat((int)(encodedAttributeAz ^ 0x3179a8037594e530L)));
         return this.getX() + f * Double.longBitsToDouble(encodedAttributeAy ^ 0x3179a8037594e530L);
      }
   }

   /**
    * Head 0 uses one decoded height above the body, and every other index shares a second decoded
    * height.
    */
   private double getHeadY(int i) {
      return i <= 0 ? this.getY() + Double.longBitsToDouble(encodedAttributeAx ^ 0x584667eb9a053d8L) : this.getY() + Double.longBitsToDouble(encodedAttributeAw ^ 0x584667eb9a053d8L);
   }

   /**
    * Matches getHeadX but uses sin, so heads 1 and 2 lie on a circle around the body.
    */
   private double getHeadZ(int i) {
      if (i <= 0) {
         return this.getZ();
      } else {
         float f = MathHelper.sin((LivingEntity.getRotationPitch(this) + 180 * (i - 1)) * Float.intBitsToFloat((int)(encodedAttributeAv ^ 0x23888a3f84ce97a2L)));
         return this.getZ() + f * Double.longBitsToDouble(encodedAttributeAu ^ 0x23888a3f84ce97a2L);
      }
   }

   /**
    * This turns current toward goal along the shorter way round, limited to ±maxStep per call. For example, current =
    * 170, goal = -170 and maxStep = 10 wraps the difference to 20, clamps it to 10 and returns 180. maxStep is
    * expected to be non-negative.
    */
   private float rotlerp(float current, float goal, float maxStep) {
      float delta = MathHelper.wrapDegrees(goal - current);
      if (delta > maxStep) {
         delta = maxStep;
      }

      if (delta < -maxStep) {
         delta = -maxStep;
      }

      return current + delta;
   }

   /**
    * Aims at the target's feet plus its height times a decoded fraction. A charged shot is
    * possible only when i is 0, with a decoded probability, so the side heads, which pass 2 or 3,
    * never fire charged shots through this method.
    */
   private void shootSkullAt(int i, LivingEntity entityliving) {
      this.shootSkull(i, entityliving.getX(), entityliving.getY() + entityliving.getBbHeight() * Double.longBitsToDouble(encodedAttributeAt ^ 0xd92a3eca0058b6f5L), entityliving.getZ(), i == 0 && this.random.nextFloat() < Float.intBitsToFloat((int)(encodedAttributeAs ^ 0xd92a3eca0058b6f5L)));
   }

   /**
    * The direction passed to the projectile is the raw, unnormalized vector from the head to the
    * aim point. The projectile is owned by this mob, placed at the head and added to the level.
    * Level event 1024 is sent unless the entity is silent.
    */
   private void shootSkull(int head, double aimX, double aimY, double aimZ, boolean charged) {
      if (!this.isSilent()) {
         this.level.levelEvent((PlayerEntity)null, 1024, this.blockPosition(), 0);
      }

      double headX = this.getHeadX(head);
      double headY = this.getHeadY(head);
      double headZ = this.getHeadZ(head);
      double dx = aimX - headX;
      double dy = aimY - headY;
      double dz = aimZ - headZ;
      ExplosiveEntity2 skull = new ExplosiveEntity2(this.level, this, dx, dy, dz);
      skull.setOwner(this);
      if (charged) {
         skull.setCharged(true);
      }

      skull.setPosition(headX, headY, headZ);
      this.level.addFreshEntity(skull);
   }

   @Override
   public void performRangedAttack(LivingEntity entityliving, float f) {
      this.shootSkullAt(0, entityliving);
   }

   @Override
   public boolean hurt(DamageContext damagesource, float f) {
      if (this.isInvulnerableTo(damagesource)) {
         return false;
      } else if (damagesource != DamageContext.DROWN && !(damagesource.getEntity() instanceof WitherBoss)) {
         if (this.getInvulnerableTicks() > 0 && damagesource != DamageContext.OUT_OF_WORLD) {
            return false;
         } else if (this.isEnabled() && damagesource.getDirectEntity() instanceof AbstractArrow) {
            return false;
         } else {
            Entity2 entity = damagesource.getEntity();
            if (entity != null && !(entity instanceof PlayerEntity) && entity instanceof LivingEntity && ((LivingEntity)entity).getCreatureAttribute() == this.getCreatureAttribute()) {
               return false;
            } else {
               if (getAttackCooldown(this) <= 0) {
                  setAttackCooldown(this, 20);
               }

               for(int i = 0; i < this.headAttackCounts.length; ++i) {
                  this.headAttackCounts[i] += 3;
               }

               return super.hurt(damagesource, f);
            }
         }
      } else {
         return false;
      }
   }

   @Override
   protected void dropCustomLoot(DamageContext damagesource, int i, boolean flag) {
      super.dropCustomLoot(damagesource, i, flag);
      ItemEntity entityitem = this.spawnAtLocation(Items.netherStar);
      if (entityitem != null) {
         entityitem.expireSoon();
      }

   }

   @Override
   public void checkDespawn() {
      // The entity is discarded only on Peaceful and only when shouldDespawnInPeaceful() is true.
      if (this.level.getDifficulty() == Difficulty.PEACEFUL && this.shouldDespawnInPeaceful()) {
         this.discard();
      } else {
         LivingEntity.setUseTicks(this, 0);
      }

   }

   @Override
   public boolean causeFallDamage(float f, float f1, DamageContext damagesource) {
      return false;
   }

   @Override
   public boolean addEffectWithSource(MobEffectInstance mobeffect, @Nullable Entity2 entity) {
      return false;
   }

   @Override
   public boolean canBeAffected(MobEffectInstance mobeffect) {
      return mobeffect.getEffect() == MobEffects.WITHER ? false : super.canBeAffected(mobeffect);
   }

   public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
      // MOVEMENT_SPEED and FLYING_SPEED are set from the same decoded value.
      return HostileMonster.createAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(encodedAttributeAr ^ 0x2cc55be9abb2cbd1L)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(encodedAttributeAq ^ 0x2cc55be9abb2cbd1L)).add(Attributes.FLYING_SPEED, Double.longBitsToDouble(encodedAttributeAq ^ 0x2cc55be9abb2cbd1L)).add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(encodedAttributeAp ^ 0x2cc55be9abb2cbd1L)).add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(encodedAttributeAo ^ 0x2cc55be9abb2cbd1L));
   }

   /**
    * i must be 0 or 1 and refers to side head i + 1. Other values throw
    * ArrayIndexOutOfBoundsException.
    */
   public float getHeadYaw(int i) {
      return this.headYaws[i];
   }

   public float getHeadPitch(int i) {
      return this.headPitches[i];
   }

   public int getInvulnerableTicks() {
      return this.entityData.get(invulnerableTimer);
   }

   public void setInvulnerableTicks(int i) {
      this.entityData.set(invulnerableTimer, i);
   }

   /**
    * i must be 0, 1 or 2, the size of headTargets.
    */
   public int getHeadTarget(int i) {
      return (Integer)this.entityData.get((EntityDataKey)headTargets.get(i));
   }

   public void setHeadTarget(int i, int j) {
      this.entityData.set((EntityDataKey)headTargets.get(i), j);
   }

   @Override
   public boolean isEnabled() {
      // This is true at or below half of getMaxHealth(). For example, with 300 it is powered
      // from 150 down.
      return this.getHealth() <= this.getMaxHealth() / 2.0F;
   }

   @Override
   protected boolean canAttackEntity(Entity2 entity) {
      return false;
   }

   @Override
   public boolean canBeCollidedWith() {
      return false;
   }

   @Override
   public Variant getCreatureAttribute() {
      return Variant.SECOND;
   }

   /**
    * The stored int is sign-extended to a long, XORed with the key and cast back. Only the key's
    * low 32 bits matter, and because (v ^ k) ^ k = v, a value passed to setAttackCooldown reads
    * back unchanged.
    */
   public static int getAttackCooldown(WitherBoss bossEntity) {
      return (int)(bossEntity.attackCooldown3 ^ xorKey16);
   }

   public static void setAttackCooldown(WitherBoss bossEntity, int v) {
      bossEntity.attackCooldown3 = (int)(v ^ xorKey16);
   }

   static {
      // The first group gets literal values. The second group is derived from the first by XOR
      // with a shared key, so each derived assignment must come after its source.
      encodedAttributeC = 5598879383153360029L;
      encodedAttributeD = 5598879383163845789L;
      encodedAttributeB = -5543396456541979855L;
      encodedAttributeE = -3682020926211962878L;
      encodedAttributeF = -5538892856914609359L;
      encodedAttributeA = -5543396458439063550L;
      encodedAttributeG = -3688213375699597310L;
      encodedAttributeH = -5522735991673237096L;
      encodedAttributeBm = -8290329245952907550L;
      encodedAttributeJ = -8290329245966612478L;
      encodedAttributeK = -3693390786976233470L;
      encodedAttributeL = -8290329245956913150L;
      encodedAttributeM = -8290329246007244798L;
      encodedAttributeN = -5538892858811693054L;
      encodedAttributeO = -5542608292748670974L;
      encodedAttributeP = -5543133472222820350L;
      encodedAttributeQ = -8290329245989209295L;
      encodedAttributeR = -5539962226211502078L;
      encodedAttributeS = 39702760455029431L;
      encodedAttributeT = 39702760466825911L;
      encodedAttributeU = 39702760496186039L;
      encodedAttributeV = 39702760471020215L;
      encodedAttributeW = 4659270077178856119L;
      encodedAttributeX = 4654766477551485623L;
      encodedAttributeY = 4612017465463554743L;
      encodedAttributeZ = 4663773676806226615L;
      encodedAttributeAa = 4660395977085698743L;
      encodedAttributeAb = 3585878697075528163L;
      encodedAttributeAc = -2594787818209003024L;
      encodedAttributeAd = -2014873788983406840L;
      encodedAttributeAe = -5834210698609134291L;
      encodedAttributeAf = -5836346403436630857L;
      encodedWidth = -3959697584037147806L;
      encodedAttributeAh = -650602152179499622L;
      encodedAttributeAi = 886893512755679232L;
      encodedAttributeAj = 3724161277638312559L;
      encodedAttributeAk = -8776594485828326108L;
      encodedAttributeAl = -458603123707155164L;
      encodedAttributeAm = -8789471966012838620L;
      encodedAttributeAn = -8768079867782828764L;
      encodedAttributeAo = encodedAttributeAn ^ 0xea84de396d3e26f5L;
      encodedAttributeAp = encodedAttributeAm ^ 0xea84de396d3e26f5L;
      encodedAttributeAq = encodedAttributeAl ^ 0xea84de396d3e26f5L;
      encodedAttributeAr = encodedAttributeAk ^ 0xea84de396d3e26f5L;
      encodedAttributeAs = encodedAttributeAj ^ 0xea84de396d3e26f5L;
      encodedAttributeAt = encodedAttributeAi ^ 0xea84de396d3e26f5L;
      encodedAttributeAu = encodedAttributeAh ^ 0xea84de396d3e26f5L;
      encodedAttributeAv = encodedWidth ^ 0xea84de396d3e26f5L;
      encodedAttributeAw = encodedAttributeAf ^ 0xea84de396d3e26f5L;
      encodedAttributeAx = encodedAttributeAe ^ 0xea84de396d3e26f5L;
      encodedAttributeAy = encodedAttributeAd ^ 0xea84de396d3e26f5L;
      encodedAttributeAz = encodedAttributeAc ^ 0xea84de396d3e26f5L;
      encodedHealAmount = encodedAttributeAb ^ 0xea84de396d3e26f5L;
      encodedAttributeBa = encodedAttributeAa ^ 0xea84de396d3e26f5L;
      encodedAttackRange = encodedAttributeZ ^ 0xea84de396d3e26f5L;
      encodedTargetRange = encodedAttributeY ^ 0xea84de396d3e26f5L;
      encodedAttributeBc = encodedAttributeX ^ 0xea84de396d3e26f5L;
      encodedAttributeBd = encodedAttributeW ^ 0xea84de396d3e26f5L;
      encodedAttributeBe = encodedAttributeV ^ 0xea84de396d3e26f5L;
      encodedAttributeBf = encodedAttributeU ^ 0xea84de396d3e26f5L;
      encodedAttributeBg = encodedAttributeT ^ 0xea84de396d3e26f5L;
      encodedAttributeBh = encodedAttributeS ^ 0xea84de396d3e26f5L;
      encodedParticleSpeedZ = encodedAttributeR ^ 0xea84de396d3e26f5L;
      encodedParticleJitter = encodedAttributeQ ^ 0xea84de396d3e26f5L;
      encodedAttributeBi = encodedAttributeP ^ 0xea84de396d3e26f5L;
      encodedParticleSpeed = encodedAttributeO ^ 0xea84de396d3e26f5L;
      encodedAttributeBj = encodedAttributeN ^ 0xea84de396d3e26f5L;
      encodedYawLimit = encodedAttributeM ^ 0xea84de396d3e26f5L;
      encodedPitchLimit = encodedAttributeL ^ 0xea84de396d3e26f5L;
      encodedAttributeBk = encodedAttributeK ^ 0xea84de396d3e26f5L;
      encodedHeadOffset = encodedAttributeJ ^ 0xea84de396d3e26f5L;
      encodedHeadRotScale = encodedAttributeBm ^ 0xea84de396d3e26f5L;
      encodedAttributeBl = encodedAttributeH ^ 0xea84de396d3e26f5L;
      encodedStopSpeed = encodedAttributeG ^ 0xea84de396d3e26f5L;
      encodedDrag = encodedAttributeA ^ 0xea84de396d3e26f5L;
      encodedTurnFactor = encodedAttributeF ^ 0xea84de396d3e26f5L;
      encodedFlyScale = encodedAttributeE ^ 0xea84de396d3e26f5L;
      encodedMoveScale = encodedAttributeB ^ 0xea84de396d3e26f5L;
      encodedRange = encodedAttributeD ^ 0xea84de396d3e26f5L;
      encodedAttackRadius = encodedAttributeC ^ 0xea84de396d3e26f5L;
      // A new key on each class load, so the masked cooldown bits differ between runs while the
      // values read back stay the same.
      xorKey16 = ThreadLocalRandom.current().nextLong();
      headTarget0 = SynchedEntityData.defineId(WitherBoss.class, DataSerializers.INTEGER);
      headTarget1 = SynchedEntityData.defineId(WitherBoss.class, DataSerializers.INTEGER);
      headTarget2 = SynchedEntityData.defineId(WitherBoss.class, DataSerializers.INTEGER);
      // The list order fixes head 0, 1 and 2 to these keys.
      headTargets = ImmutableList.of(headTarget0, headTarget1, headTarget2);
      invulnerableTimer = SynchedEntityData.defineId(WitherBoss.class, DataSerializers.INTEGER);
      validTargetPredicate = (rw) -> {
         return rw.getCreatureAttribute() != Variant.SECOND && rw.canRideVehicle();
      };
      // Built last because it needs both validTargetPredicate and the decoded range.
      targetingCondition = TargetSelector.create().setRange(Double.longBitsToDouble(encodedHealthBits ^ 0xea84de396d3e26f5L)).setFilter(validTargetPredicate);
   }

   /**
    * Holds no behaviour of its own beyond its flags and the countdown check in canUse.
    */
   class SpawnIdleGoal extends Goal {
      public SpawnIdleGoal() {
         // Claims move, jump and look so that goals using those flags cannot run at the same time.
         this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.JUMP, Goal.GoalFlag.LOOK));
      }

      @Override
      public boolean canUse() {
         // Active exactly while the synchronized countdown is above zero.
         return WitherBoss.this.getInvulnerableTicks() > 0;
      }
   }
}
