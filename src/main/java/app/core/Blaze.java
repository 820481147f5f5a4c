/*
 * Defines a hostile flying mob. It sinks slowly when falling, rises toward targets whose eyes are
 * higher than its own, hits targets at close range and fires bursts of projectiles from further
 * away. Each tuning number is decoded when it is used: a static key is XOR-ed with a per-use
 * constant, and the bits are read as a float (low 32 bits) or a double (all 64 bits). The height
 * offset and every counter are kept XOR-masked and are read and written only through static getter
 * and setter pairs. The nested attack goal turns bit 0 of the synced flags on for the wind-up
 * before a burst, and isOnFire reports that bit.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

public class Blaze extends HostileMonster {
   // Both fields are stored XOR-masked with MASK.
   private float size;
   /**
    * Countdown in tickCustomAi calls. When it reaches zero or less, the height offset is drawn
    * again.
    */
   private int attackTimer;
   /**
    * Synced byte holding the flags. Only bit 0 is read or written here, by getFlag and setFlag.
    */
   private static final EntityDataKey<Byte> FLAGS_ID;

   /**
    * Drawn at random once, when the class is initialised. The masked fields are all int-sized, so
    * the (int) casts keep only the low 32 bits of the mask. Masking twice with the same bits gives
    * back the original value.
    */
   private static final long MASK;
   // Keys from which the float and double constants below are decoded.
   public static volatile long initialSizeKey;
   public static volatile long waterPenaltyKey;
   public static volatile long lavaPenaltyKey;
   public static volatile long lookRangeKey;
   public static volatile long attackDamageKey;
   public static volatile long movementSpeedKey;
   public static volatile long followRangeKey;
   public static volatile long fallFactorKey;
   public static volatile long centerOffsetKey;
   public static volatile long pitchSpreadKey;
   public static volatile long pitchBaseKey;
   public static volatile long sizeBaseKey;
   public static volatile long sizeSpreadKey;
   public static volatile long liftKey;
   public static volatile long liftSeed;
   public static volatile long sizeSpreadSeed;
   public static volatile long sizeBaseSeed;
   public static volatile long pitchBaseSeed;
   public static volatile long pitchSpreadSeed;
   public static volatile long centerOffsetSeed;
   public static volatile long fallFactorSeed;
   public static volatile long followRangeSeed;
   public static volatile long movementSpeedSeed;
   public static volatile long attackDamageSeed;
   public static volatile long lookRangeSeed;
   public static volatile long lavaPenaltySeed;
   public static volatile long waterPenaltySeed;
   /**
    * This initializer runs before the static block below, because static initializers run in the
    * order they appear. So initialSizeSeed already holds its value when initialSizeKey is
    * computed.
    */
   public static volatile long initialSizeSeed = 7467028631903133418L;
   static {
      waterPenaltySeed = -7467028633630941462L;
      lavaPenaltySeed = 7467028633614409450L;
      lookRangeSeed = 8378345180440334450L;
      attackDamageSeed = -7199210413088708579L;
      movementSpeedSeed = -2035005917685225443L;
      followRangeSeed = -7185699614206597091L;
      fallFactorSeed = 8473337297846961250L;
      centerOffsetSeed = 8472507109975504721L;
      pitchSpreadSeed = 5365023367914882146L;
      pitchBaseSeed = 5365023367937535691L;
      sizeBaseSeed = 6076972483759892354L;
      sizeSpreadSeed = 6076972482799396738L;
      liftSeed = 7748035745328457602L;
      // Every key is its seed XOR-ed with the same constant. All the seeds are assigned above
      // these lines, so no key is computed from an unset seed.
      liftKey = liftSeed ^ 0x129639166268e25eL;
      sizeSpreadKey = sizeSpreadSeed ^ 0x129639166268e25eL;
      sizeBaseKey = sizeBaseSeed ^ 0x129639166268e25eL;
      pitchBaseKey = pitchBaseSeed ^ 0x129639166268e25eL;
      pitchSpreadKey = pitchSpreadSeed ^ 0x129639166268e25eL;
      centerOffsetKey = centerOffsetSeed ^ 0x129639166268e25eL;
      fallFactorKey = fallFactorSeed ^ 0x129639166268e25eL;
      followRangeKey = followRangeSeed ^ 0x129639166268e25eL;
      movementSpeedKey = movementSpeedSeed ^ 0x129639166268e25eL;
      attackDamageKey = attackDamageSeed ^ 0x129639166268e25eL;
      lookRangeKey = lookRangeSeed ^ 0x129639166268e25eL;
      lavaPenaltyKey = lavaPenaltySeed ^ 0x129639166268e25eL;
      waterPenaltyKey = waterPenaltySeed ^ 0x129639166268e25eL;
      initialSizeKey = initialSizeSeed ^ 0x129639166268e25eL;

      // MASK is assigned in the static block, so it is set before any constructor or masked
      // accessor of this class runs.
      MASK = ThreadLocalRandom.current().nextLong();
      // Registers the flags key against this class. defineSynchedData gives it a starting value.
      FLAGS_ID = SynchedEntityData.defineId(Blaze.class, DataSerializers.BYTE);
   }

   public Blaze(EntityType<? extends Blaze> type, Level level) {
      super(type, level);
      // Stores the masked bits of 0.0F, so getSize returns 0.0 until setSize is called two lines
      // below.
      this.size = Float.intBitsToFloat((int) (MASK ^ Float.floatToRawIntBits(0.0F)));
      // The countdown starts at zero. The first tickCustomAi call takes it to -1, which at once
      // draws a new height offset and resets the countdown to 100.
      this.attackTimer = (int) (0 ^ MASK);
      this.setSize(this, Float.intBitsToFloat((int) (Blaze.initialSizeKey ^ 0x75360fecd1293cb4L)));
      // The water and lava penalties are decoded from their keys. Both fire penalties are set to
      // zero.
      this.setPathfindingPenalty(PathType.WATER, Float.intBitsToFloat((int) (Blaze.waterPenaltyKey ^ 0x75360fecd1293cb4L)));
      this.setPathfindingPenalty(PathType.LAVA, Float.intBitsToFloat((int) (Blaze.lavaPenaltyKey ^ 0x75360fecd1293cb4L)));
      this.setPathfindingPenalty(PathType.DANGER_FIRE, 0.0F);
      this.setPathfindingPenalty(PathType.DAMAGE_FIRE, 0.0F);
      MobEntity.setHurtTime(this, 10);
   }

   /**
    * The first argument of each addGoal is its priority. The attack goal is at 4, ahead of the
    * restriction, sized, chase and wander goals. Target selection runs as a separate list, with a
    * targeting goal given an empty class array and then a nearest-player goal.
    */
   @Override
   protected void registerGoals() {
      this.goalSelector.addGoal(4, new Blaze.BlazeAttackGoal(this));
      this.goalSelector.addGoal(5, new MoveTowardsRestrictionGoal(this, 1.0));
      this.goalSelector.addGoal(7, new SizedEntity(this, 1.0, 0.0F));
      this.goalSelector.addGoal(8, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (Blaze.lookRangeKey ^ 0x66d3e59b3ea8722cL))));
      this.goalSelector.addGoal(8, new WanderGoal(this));
      this.targetSelector.addGoal(1, new TargetingGoal(this).setTargetClasses(new Class[0]));
      this.targetSelector.addGoal(2, new NearestTargetGoal2(this, PlayerEntity.class, true));
   }

   /**
    * Builds on HostileMonster.createAttributes and adds attack damage, movement speed and follow
    * range. Each value is decoded as a double from its key. The attack goal reads FOLLOW_RANGE as
    * the largest distance at which it shoots.
    */
   public static AttributeSupplier.AttributeSupplierBuilder createBlazeAttributes() {
      return HostileMonster.createAttributes().add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(Blaze.attackDamageKey ^ 0xce997d53dae50a43L)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(Blaze.movementSpeedKey ^ 0xce997d53dae50a43L)).add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(Blaze.followRangeKey ^ 0xce997d53dae50a43L));
   }

   /**
    * Gives the flags key a starting byte of 0, so isOnFire returns false until the attack goal
    * sets bit 0.
    */
   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      this.entityData.define(FLAGS_ID, Byte.valueOf((byte)0));
   }

   @Override
   protected IdentifierHolder getIdleSound() {
      return SoundEvents.BLAZE_AMBIENT;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext damageSource) {
      return SoundEvents.BLAZE_HURT;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.BLAZE_DEATH;
   }

   /**
    * Fixed eye height. tickCustomAi compares eye heights to decide whether to lift.
    */
   @Override
   public float getEyeHeight() {
      return 1.0F;
   }

   /**
    * Runs every living tick. The fall slowdown applies on both client and server, while the sound
    * and smoke run on the client only. The parent tick runs last, after velocity has been
    * adjusted.
    */
   @Override
   public void tickLiving() {
      // Only when airborne and moving down: the y velocity is multiplied by the decoded fall
      // factor, and x and z are left as they are. A mob that is rising or on the ground is not
      // affected.
      if (!Entity2.isOnGround(this) && this.getDeltaMovement().y < 0.0) {
         this.setDeltaMovement(this.getDeltaMovement().multiply(1.0, Double.longBitsToDouble(Blaze.fallFactorKey ^ 0x58e25d45a567550fL), 1.0));
      }

      if(this.level.isClientSide ) {
         // nextInt(24) == 0 gives about a 1-in-24 chance each client tick. The volume is 1.0 plus
         // a random number in [0, 1). The pitch is a random fraction of the decoded spread, added
         // to the decoded base.
         if (this.random.nextInt(24) == 0 && !this.isSilent()) {
            // The same decoded offset is added to x, y and z to place the sound.
            this.level.playLocalSound(this.getX() + Double.longBitsToDouble(Blaze.centerOffsetKey ^ 0x58e25d45a567550fL), this.getY() + Double.longBitsToDouble(Blaze.centerOffsetKey ^ 0x58e25d45a567550fL), this.getZ() + Double.longBitsToDouble(Blaze.centerOffsetKey ^ 0x58e25d45a567550fL), SoundEvents.BLAZE_BURN, this.getSoundCategory(), 1.0F + this.random.nextFloat(), this.random.nextFloat() * Float.intBitsToFloat((int) (Blaze.pitchSpreadKey ^ 0x58e25d45a567550fL)) + Float.intBitsToFloat((int) (Blaze.pitchBaseKey ^ 0x58e25d45a567550fL)), false);
         }

         // Spawns two smoke particles each client tick, with x and z chosen at random within the
         // decoded offset.
         for(int i = 0; i < 2; ++i) {
            this.level.addParticle(ParticleTypes.SMOKE, this.getRandomX(Double.longBitsToDouble(Blaze.centerOffsetKey ^ 0x58e25d45a567550fL)), this.getRandomY(), this.getRandomZ(Double.longBitsToDouble(Blaze.centerOffsetKey ^ 0x58e25d45a567550fL)), 0.0, 0.0, 0.0);
         }
      }

      super.tickLiving();
   }

   @Override
   public boolean canBeSpectated() {
      return true;
   }

   /**
    * Runs on the server AI tick. It counts the height-offset timer down, and lifts the mob when
    * the target is high enough above it.
    */
   @Override
   protected void tickCustomAi() {
      // Counts down by one per call. The value can go to zero or below, which is why the test uses
      // <= 0.
      setFireballCooldown(this, getFireballCooldown(this) - 1);
      if (getFireballCooldown(this) <= 0) {
         setFireballCooldown(this, 100);
         // New offset = decoded base + (Gaussian sample × decoded spread). It is drawn again every
         // 100 calls, so the height at which the mob starts climbing keeps changing.
         setSize(this, Float.intBitsToFloat((int) (Blaze.sizeBaseKey ^ 0x46c38750813c05dcL)) + (float)this.random.nextGaussian() * Float.intBitsToFloat((int) (Blaze.sizeSpreadKey ^ 0x46c38750813c05dcL)));
      }

      LivingEntity target = this.getTarget();
      // Example: own eye Y 64.0, offset 0.5, target eye Y 65.0. Since 65.0 > 64.5, the mob lifts.
      // If the target's eye Y were 64.3, it would not.
      if (target != null && target.getEyeY() > this.getEyeY() + getSize(this) && this.canAttack(target)) {
         Vec32 motion = this.getDeltaMovement();
         // With L the decoded lift value and vy the current y velocity, this adds (L − vy) × L.
         // Each call therefore closes a fraction L of the gap between vy and L. Only y changes.
         this.setDeltaMovement(this.getDeltaMovement().add(0.0, (Double.longBitsToDouble(Blaze.liftKey ^ 0x46c38750813c05dcL) - motion.y) * Double.longBitsToDouble(Blaze.liftKey ^ 0x46c38750813c05dcL), 0.0));
         Entity2.setHasImpulse(this, true);
      }

      super.tickCustomAi();
   }

   /**
    * Always returns false, so no fall damage is handled here.
    */
   @Override
   public boolean causeFallDamage(float distance, float multiplier, DamageContext damageSource) {
      return false;
   }

   /**
    * Reports bit 0 of the synced flags rather than any burning state.
    */
   @Override
   public boolean isOnFire() {
      return this.getFlag();
   }

   private boolean getFlag() {
      return (this.entityData.get(Blaze.FLAGS_ID).byteValue() & 1) != 0;
   }

   public void setFlag(boolean flag) {
      byte flags = this.entityData.get(Blaze.FLAGS_ID).byteValue();
      if (flag) {
         flags = (byte)(flags | 1);
      } else {
         // -2 is every bit set except bit 0, so this clears only bit 0. For example, 0b0011 & -2
         // gives 0b0010.
         flags = (byte)(flags & -2);
      }

      // Writes the new byte back into the synced data, so other bits set by other code are kept.
      this.entityData.set(Blaze.FLAGS_ID, Byte.valueOf(flags));
   }

   /**
    * Unmasks the stored bits. The raw-bits conversion means any float stored with setSize comes
    * back with exactly the same bits.
    */
   public static float getSize(Blaze blaze) {
      return Float.intBitsToFloat((int) (MASK ^ Float.floatToRawIntBits(blaze.size)));
   }

   public static void setSize(Blaze blaze, float size) {
      blaze.size = Float.intBitsToFloat((int) (MASK ^ Float.floatToRawIntBits(size)));
   }

   /**
    * Integer version of the same unmasking. Masking and unmasking with the same bits undo each
    * other.
    */
   public static int getFireballCooldown(Blaze blaze) {
      return (int)(blaze.attackTimer ^ MASK);
   }

   public static void setFireballCooldown(Blaze blaze, int i) {
      blaze.attackTimer = (int)(i ^ MASK);
   }

   /**
    * Goal that attacks the current target. Within the melee range it hits at most once per 20
    * ticks and moves toward the target. Within the follow range, and while the target is visible,
    * it runs a wind-up followed by shots. Otherwise it approaches only until the target has been
    * out of sight for five ticks in a row. Its counters are masked with its own MASK, separate
    * from the outer class's.
    */
   static class BlazeAttackGoal extends Goal {
      private final Blaze blaze;
      // The counters below are stored XOR-masked with MASK.
      private int attackStep;
      private int shootCooldown;
      private int attackCount;
      /**
       * A separate random mask for this goal's counters. Only its low 32 bits take part, for the
       * same reason as the outer mask.
       */
      private static final long MASK;
      public static volatile long meleeRangeKey;
      public static volatile long halfKey;
      public static volatile long lookAngleKey;
      public static volatile long lookAngleSeed;
      public static volatile long halfSeed;
      public static volatile long meleeRangeSeed;
      static {
         meleeRangeSeed = -4439680498360218157L;
         halfSeed = -4786457669667746349L;
         lookAngleSeed = -9046862918248657453L;
         // Each key is its seed XOR-ed with one shared constant. tick decodes the melee range and
         // the half fraction as doubles, and the look angle as a float.
         lookAngleKey = lookAngleSeed ^ 0x232ee562bd40bf0cL;
         halfKey = halfSeed ^ 0x232ee562bd40bf0cL;
         meleeRangeKey = meleeRangeSeed ^ 0x232ee562bd40bf0cL;
         MASK = ThreadLocalRandom.current().nextLong();
      }

      /**
       * All three counters start at a masked zero. MOVE and LOOK are the control flags the goal
       * declares.
       */
      public BlazeAttackGoal(Blaze blaze) {
         this.attackCount = (int)(0 ^ MASK);
         this.shootCooldown = (int)(0 ^ MASK);
         this.attackStep = (int)(0 ^ MASK);
         this.blaze = blaze;
         this.setFlags(EnumSet.of(GoalFlag.MOVE, GoalFlag.LOOK));
      }

      /**
       * The goal can run only with a live target that this mob canAttack.
       */
      @Override
      public boolean canUse() {
         LivingEntity livingEntity = this.blaze.getTarget();
         return livingEntity != null && livingEntity.isAlive() && this.blaze.canAttack(livingEntity);
      }

      /**
       * Resets the attack step, so a new engagement begins with the wind-up.
       */
      @Override
      public void start() {
         setAttackStep(this, 0);
      }

      /**
       * Clears bit 0 and the count of ticks without sight. The shoot cooldown is left as it is,
       * and start resets the step.
       */
      @Override
      public void stop() {
         this.blaze.setFlag(false);
         setAttackCount(this, 0);
      }

      /**
       * Returning true requests an update every tick, and the counters are kept in ticks.
       */
      @Override
      public boolean requiresUpdateEveryTick() {
         return true;
      }

      /**
       * If there is no target, only the cooldown is decremented, and the parent tick is skipped.
       */
      @Override
      public void tick() {
         setShootCooldown(this, getShootCooldown(this) - 1);
         LivingEntity livingEntity = this.blaze.getTarget();
         if (livingEntity != null) {
            boolean canSee = this.blaze.getSensing().hasLineOfSight(livingEntity);
            if (canSee) {
               // attackCount holds the number of ticks in a row with no line of sight, and it
               // resets as soon as the target is seen.
               setAttackCount(this, 0);
            } else {
               setAttackCount(this, getAttackCount(this) + 1);
            }

            // This is the squared distance, so it is compared with the decoded melee value as
            // given, and with the follow range after squaring it.
            double distance = this.blaze.distanceToSqr(livingEntity);
            if (distance < Double.longBitsToDouble(meleeRangeKey ^ 0xa15df3794e4232dfL)) {
               if (!canSee) {
                  // Inside melee range but without sight, nothing else happens this tick, and the
                  // parent tick is skipped.
                  return;
               }

               // At most one hit per 20 ticks. The mob keeps steering onto the target's position
               // either way.
               if (getShootCooldown(this) <= 0) {
                  setShootCooldown(this, 20);
                  this.blaze.doHurtTarget(livingEntity);
               }

               this.blaze.getMoveControl().setWantedPosition(livingEntity.getX(), livingEntity.getY(), livingEntity.getZ(), 1.0);
            } else if (distance < this.getFollowDistance() * this.getFollowDistance() && canSee) {
               // Ranged branch: closer than the follow range and with the target in sight. The aim
               // vector runs from this mob to the target, and dy uses the decoded fraction of each
               // one's height.
               double dx = livingEntity.getX() - this.blaze.getX();
               double dy = livingEntity.getY(Double.longBitsToDouble(BlazeAttackGoal.halfKey ^ 0xa15df3794e4232dfL)) - this.blaze.getY(Double.longBitsToDouble(BlazeAttackGoal.halfKey ^ 0xa15df3794e4232dfL));
               double dz = livingEntity.getZ() - this.blaze.getZ();
               if (getShootCooldown(this) <= 0) {
                  // Step cycle: step 1 sets a 60-tick wind-up and sets bit 0. Steps 2 to 4 each
                  // fire, with 6 ticks between. Step 5 sets a 100-tick pause, clears bit 0 and
                  // resets to step 0. Because the step is 0 by the time of the check below, step 5
                  // does not fire, so each cycle fires three shots.
                  setAttackStep(this, getAttackStep(this) + 1);
                  if (getAttackStep(this) == 1) {
                     setShootCooldown(this, 60);
                     this.blaze.setFlag(true);
                  } else if (getAttackStep(this) <= 4) {
                     setShootCooldown(this, 6);
                  } else {
                     setShootCooldown(this, 100);
                     setAttackStep(this, 0);
                     this.blaze.setFlag(false);
                  }

                  if (getAttackStep(this) > 1) {
                     // sqrt(sqrt(d²)) is the square root of the real distance. For example, a
                     // squared distance of 16 gives 2, which is then multiplied by the decoded
                     // half value, so the spread grows slowly with distance.
                     double spread = Math.sqrt(Math.sqrt(distance)) * Double.longBitsToDouble(BlazeAttackGoal.halfKey ^ 0xa15df3794e4232dfL);
                     if (!this.blaze.isSilent()) {
                        // Plays level event 1018 at this mob's block position, unless the mob is
                        // silent.
                        this.blaze.level.levelEvent(null, 1018, this.blaze.blockPosition(), 0);
                     }

                     for(int i = 0; i < 1; ++i) {
                        // Only x and z are jittered, by Gaussian × spread, and dy is used
                        // unchanged.
                        ProjectileEntity fireball = new ProjectileEntity(this.blaze.level, this.blaze, dx + this.blaze.getRandom().nextGaussian() * spread, dy, dz + this.blaze.getRandom().nextGaussian() * spread);
                        // Keeps the x and z from construction and moves the spawn height to this
                        // mob's decoded-fraction height, plus the same value again.
                        fireball.setPos(fireball.getX(), this.blaze
                              .getY(Double.longBitsToDouble(BlazeAttackGoal.halfKey ^ 0xa15df3794e4232dfL)) + Double.longBitsToDouble(BlazeAttackGoal.halfKey ^ 0xa15df3794e4232dfL), fireball.getZ());
                        this.blaze.level.addFreshEntity(fireball);
                     }
                  }
               }

               // Looks at the target every ranged tick, using the decoded angle for both look
               // limits.
               this.blaze.getLookControl().setLookAt(livingEntity, Float.intBitsToFloat((int) (BlazeAttackGoal.lookAngleKey ^ 0xa15df3794e4232dfL)), Float.intBitsToFloat((int) (BlazeAttackGoal.lookAngleKey ^ 0xa15df3794e4232dfL)));
            } else if (getAttackCount(this) < 5) {
               // Reached when the target is visible but beyond the follow range, or when it is out
               // of sight outside melee range. The mob approaches only while attackCount is under
               // 5.
               this.blaze.getMoveControl().setWantedPosition(livingEntity.getX(), livingEntity.getY(), livingEntity.getZ(), 1.0);
            }

            super.tick();
         }
      }

      /**
       * Raw attribute value. tick squares it before comparing it with the squared distance.
       */
      private double getFollowDistance() {
         return this.blaze.getAttributeValue(Attributes.FOLLOW_RANGE);
      }

      /**
       * Masked accessors. A value stored with a setter comes back unchanged from its getter.
       */
      public static int getAttackStep(BlazeAttackGoal g) {
         return (int)(g.attackStep ^ MASK);
      }

      public static void setAttackStep(BlazeAttackGoal g, int i) {
         g.attackStep = (int)(i ^ MASK);
      }

      public static int getShootCooldown(BlazeAttackGoal g) {
         return (int)(g.shootCooldown ^ MASK);
      }

      public static void setShootCooldown(BlazeAttackGoal g, int i) {
         g.shootCooldown = (int)(i ^ MASK);
      }

      public static int getAttackCount(BlazeAttackGoal g) {
         return (int)(g.attackCount ^ MASK);
      }

      public static void setAttackCount(BlazeAttackGoal g, int i) {
         g.attackCount = (int)(i ^ MASK);
      }
   }
}
