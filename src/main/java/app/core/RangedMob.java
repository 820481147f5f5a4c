/*
 * A flying hostile mob that picks a target, charges an attack for a fixed number of ticks and then
 * damages it, with client-side animation and particle trails driven by synced data. On the server,
 * the target selector filters candidates through AttackTargetPredicate. RangedAttackGoal counts
 * ticks, publishes the target id through TARGET_ID and deals damage once its counter reaches
 * getAttackRange(). On the client, getActiveAttackTarget resolves that id, and tickLiving advances
 * attackTime to drive getAttackProgress and the smoke trail. FlyingMoveControl steers the mob and
 * writes the ATTACKING flag that tickLiving and travel read. Per-instance numbers are stored XORed
 * with a random per-class key and are reached only through the static accessors at the bottom.
 */
package app.core;

import java.util.EnumSet;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class RangedMob extends HostileMonster
{
   /**
    * getAttackRange returns the same 80 as a literal. It is the tick count the client timer and
    * the attack goal's counter both climb to.
    */
   protected static final int ATTACK_RANGE = 80;
   /**
    * Synced boolean, so the client branch of tickLiving can read it through isAttacking.
    * FlyingMoveControl sets it true while a move is in progress and false otherwise.
    */
   private static final EntityDataKey<Boolean> ATTACKING = SynchedEntityData.defineId(RangedMob.class, DataSerializers.BOOLEAN);
   /**
    * Synced target id; 0 means no target. Every change reaches onDataChanged, which restarts
    * attackTime and drops cachedTarget.
    */
   private static final EntityDataKey<Integer> TARGET_ID = SynchedEntityData.defineId(RangedMob.class, DataSerializers.INTEGER);
   /**
    * These five floats hold raw bits XORed with xorKey20. Read and write them only through the
    * static accessors, because a direct read returns scrambled bits.
    */
   private float animPos;
   private float prevAnimPos;
   private float animSpeed;
   private float hoverOffset;
   private float targetPitch;

   /**
    * Client-side cache of the entity resolved from TARGET_ID. It is cleared whenever that key
    * changes, so it never outlives the id it came from.
    */
   @Nullable
   private LivingEntity cachedTarget;
   /**
    * Stored as value ^ xorKey20, like the animation floats. Use getAttackTime/setAttackTime.
    */
   private int attackTime;
   /**
    * Stroll goal with an interval of 80, created in registerGoals. hurt and RangedAttackGoal.stop
    * call setForced on it, and it stays null until registerGoals runs.
    */
   @Nullable
   protected RandomStrollGoal rangedAttackGoal;
  /**
   * 0 ^ xorKey20 decodes to false. xorKey20 is static, so it is already set when this instance
   * initializer runs, even though it is declared below.
   */
  private int flags = (int) (0 ^ xorKey20);

  /**
   * Drawn once per class load, so stored bits differ from run to run. Any int field cast from it
   * uses only the low 32 bits, and x ^ k ^ k returns x, which is what lets each accessor
   * round-trip.
   */
  private static final long xorKey20 = ThreadLocalRandom.current().nextLong();

   // Encoded constants: each value below is its seed XOR a fixed mask, decoded again at the point of use.
   public static volatile long fleeRange;
   public static volatile long avoidRange;
   public static volatile long avoidSpeed;
   public static volatile long maxHealthAttr;
   public static volatile long followRangeAttr;
   public static volatile long attackDamageAttr;
   public static volatile long moveSpeedAttr;
   public static volatile long damageScale;
   public static volatile long flyBoost;
   public static volatile long flyOffset;
   public static volatile long hoverMin;
   public static volatile long hoverStart;
   public static volatile long hoverLerp;
   public static volatile long hoverTarget;
   public static volatile long hoverSpeed;
   public static volatile long pitchLerpUp;
   public static volatile long pitchLerpDown;
   public static volatile long aimDistance;
   public static volatile long spreadFactor;
   public static volatile long shootSpread;
   public static volatile long burstMin;
   public static volatile long burstMax;
   public static volatile long aimJitter;
   public static volatile long impulseKey;
   public static volatile long fallFactor;
   public static volatile long pushX;
   public static volatile long pushY;
   public static volatile long pushYSeed;
   public static volatile long pushXSeed;
   public static volatile long fallFactorSeed;
   public static volatile long impulseKeySeed;
   public static volatile long aimJitterSeed;
   public static volatile long burstMaxSeed;
   public static volatile long burstMinSeed;
   public static volatile long shootSpreadSeed;
   public static volatile long spreadFactorSeed;
   public static volatile long aimDistanceSeed;
   public static volatile long pitchLerpDownSeed;
   public static volatile long pitchLerpUpSeed;
   public static volatile long hoverSpeedSeed;
   public static volatile long hoverTargetSeed;
   public static volatile long hoverLerpSeed;
   public static volatile long hoverStartSeed;
   public static volatile long hoverMinSeed;
   public static volatile long flyOffsetSeed;
   public static volatile long flyBoostSeed;
   public static volatile long damageScaleSeed;
   public static volatile long moveSpeedAttrSeed;
   public static volatile long attackDamageAttrSeed;
   public static volatile long followRangeAttrSeed;
   public static volatile long maxHealthAttrSeed;
   public static volatile long avoidSpeedSeed;
   public static volatile long avoidRangeSeed;
   /**
    * Each *Seed holds a stored form. The static block XORs it with one shared mask to fill the
    * matching field, and every use site XORs again with its own mask before turning the bits into
    * a float or double.
    */
   public static volatile long fleeRangeSeed = -2715842160859173920L;

   static {
      avoidRangeSeed = -2715842160863368224L;
      avoidSpeedSeed = -2715842159737144086L;
      maxHealthAttrSeed = 7301885616059662961L;
      followRangeAttrSeed = 1922335861165605489L;
      attackDamageAttrSeed = 7313144615128089201L;
      moveSpeedAttrSeed = 7310329865360982641L;
      damageScaleSeed = 2055655850030336304L;
      flyBoostSeed = 5528302536986047581L;
      flyOffsetSeed = 5528302534870021213L;
      hoverMinSeed = -3733777172160691657L;
      hoverStartSeed = -3733777172118748617L;
      hoverLerpSeed = -3733777172206547206L;
      hoverTargetSeed = -3733777172143914441L;
      hoverSpeedSeed = -3733777172147826950L;
      pitchLerpUpSeed = -3733777172152303049L;
      pitchLerpDownSeed = -3733777172199669576L;
      aimDistanceSeed = -878495009431207369L;
      spreadFactorSeed = -876243209617522121L;
      shootSpreadSeed = -3733777172086504905L;
      burstMinSeed = -877575492177588486L;
      burstMaxSeed = -876576562683219708L;
      aimJitterSeed = -3733777172156215558L;
      impulseKeySeed = -3733777172103282121L;
      fallFactorSeed = 2317995187020399446L;
      pushXSeed = 2290045894288638806L;
      pushYSeed = -6962751158753928224L;
      // The decoding follows all the seed assignments. A static long reads 0 until it is assigned,
      // so moving any of these lines above its seed would produce the mask instead of the intended
      // bits.
      pushY = pushYSeed ^ 0xa1da108cc3942556L;
      pushX = pushXSeed ^ 0xa1da108cc3942556L;
      fallFactor = fallFactorSeed ^ 0xa1da108cc3942556L;
      impulseKey = impulseKeySeed ^ 0xa1da108cc3942556L;
      aimJitter = aimJitterSeed ^ 0xa1da108cc3942556L;
      burstMax = burstMaxSeed ^ 0xa1da108cc3942556L;
      burstMin = burstMinSeed ^ 0xa1da108cc3942556L;
      shootSpread = shootSpreadSeed ^ 0xa1da108cc3942556L;
      spreadFactor = spreadFactorSeed ^ 0xa1da108cc3942556L;
      aimDistance = aimDistanceSeed ^ 0xa1da108cc3942556L;
      pitchLerpDown = pitchLerpDownSeed ^ 0xa1da108cc3942556L;
      pitchLerpUp = pitchLerpUpSeed ^ 0xa1da108cc3942556L;
      hoverSpeed = hoverSpeedSeed ^ 0xa1da108cc3942556L;
      hoverTarget = hoverTargetSeed ^ 0xa1da108cc3942556L;
      hoverLerp = hoverLerpSeed ^ 0xa1da108cc3942556L;
      hoverStart = hoverStartSeed ^ 0xa1da108cc3942556L;
      hoverMin = hoverMinSeed ^ 0xa1da108cc3942556L;
      flyOffset = flyOffsetSeed ^ 0xa1da108cc3942556L;
      flyBoost = flyBoostSeed ^ 0xa1da108cc3942556L;
      damageScale = damageScaleSeed ^ 0xa1da108cc3942556L;
      moveSpeedAttr = moveSpeedAttrSeed ^ 0xa1da108cc3942556L;
      attackDamageAttr = attackDamageAttrSeed ^ 0xa1da108cc3942556L;
      followRangeAttr = followRangeAttrSeed ^ 0xa1da108cc3942556L;
      maxHealthAttr = maxHealthAttrSeed ^ 0xa1da108cc3942556L;
      avoidSpeed = avoidSpeedSeed ^ 0xa1da108cc3942556L;
      avoidRange = avoidRangeSeed ^ 0xa1da108cc3942556L;
      fleeRange = fleeRangeSeed ^ 0xa1da108cc3942556L;
   }

   /**
    * Resets every masked field to an encoded zero and sets the hurt time to 10. Sets a 0.0
    * pathfinding penalty for water and installs FlyingMoveControl as the move control. Finally
    * gives each instance a random starting animation phase in [0, 1).
    */
   public RangedMob(EntityType<? extends RangedMob> type, Level world) {
      super(type, world);
     // A stored zero must be written as 0 ^ key. A plain 0 in the field would decode to the key's
     // own bits.
     attackTime = (int) (0L ^ xorKey20);
     targetPitch = Float.intBitsToFloat((int) (0 ^ xorKey20));
     hoverOffset = Float.intBitsToFloat((int) (0 ^ xorKey20));
     animSpeed = Float.intBitsToFloat((int) (0 ^ xorKey20));
     prevAnimPos = Float.intBitsToFloat((int) (0 ^ xorKey20));
     animPos = Float.intBitsToFloat((int) (0 ^ xorKey20));
      MobEntity.setHurtTime(this, 10);
      this.setPathfindingPenalty(PathType.WATER, 0.0F);
      this.moveControl = new RangedMob.FlyingMoveControl(this);

      setAnimPos(this, random.nextFloat());
      // Setting prevAnimPos equal to animPos makes the first lerpAnimPos call return the starting
      // phase for any blend fraction.
      setPrevAnimPos(this, getAnimPos(this));
   }

   @Override
   protected void registerGoals() {
      RandomStrollGoal wanderFlyGoal = new RandomStrollGoal(this, 1.0D);
      this.rangedAttackGoal = new RandomStrollGoal(this, 1.0D, 80);
      this.goalSelector.addGoal(4, new RangedMob.RangedAttackGoal(this));
      this.goalSelector.addGoal(5, wanderFlyGoal);
      this.goalSelector.addGoal(7, this.rangedAttackGoal);
      this.goalSelector.addGoal(8, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int)(fleeRange ^ 0x7b95737d1d618eb6L))));
      this.goalSelector.addGoal(8, new ChaseGoal(this, RangedMob.class, Float.intBitsToFloat((int)(avoidRange ^ 0x7b95737d1d618eb6L)), Float.intBitsToFloat((int)(avoidSpeed ^ 0x7b95737d1d618eb6L))));
      this.goalSelector.addGoal(9, new WanderGoal(this));
      // Gives both stroll goals the same MOVE and LOOK flags that RangedAttackGoal sets in its
      // constructor.
      this.rangedAttackGoal.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
      wanderFlyGoal.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
      this.targetSelector.addGoal(1, new NearestTargetGoal2<>(this, LivingEntity.class, 10, true, false, new RangedMob.AttackTargetPredicate(this)));
   }

   /**
    * Extends HostileMonster's base attributes with four values decoded through one shared mask.
    * The field feeding each attribute has a different attribute in its name, so go by the
    * Attributes key when changing a value.
    */
   public static AttributeSupplier.AttributeSupplierBuilder createRangedMobAttributes() {
      return HostileMonster.createAttributes()
            .add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(maxHealthAttr ^ 0x849792cb1c516727L))
            .add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(followRangeAttr ^ 0x849792cb1c516727L))
            .add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(attackDamageAttr ^ 0x849792cb1c516727L))
            .add(Attributes.MAX_HEALTH, Double.longBitsToDouble(moveSpeedAttr ^ 0x849792cb1c516727L));
   }

  @Override
  protected PathNavigator createNavigation(Level world) {
      return new ProbeEntity(this, world);
   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      this.entityData.define(ATTACKING, false);
      this.entityData.define(TARGET_ID, 0);
   }

   @Override
   public boolean isSpectator() {
      return true;
   }

   @Override
   public Variant getCreatureAttribute() {
      return Variant.FIFTH;
   }

   public boolean isAttacking() {
      return this.entityData.get(ATTACKING);
   }

   public void setAttacking(boolean attacking) {
      this.entityData.set(ATTACKING, attacking);
   }

   public int getAttackRange() {
      return 80;
   }

   /**
    * This writes the synced target id. 0 means "no target", so an entity whose
    * id is 0 cannot be shown as a target.
    */
   public void setActiveAttackTarget(int id) {
      this.entityData.set(TARGET_ID, id);
   }

   public boolean hasTarget() {
      return this.entityData.get(TARGET_ID) != 0;
   }

   @Nullable
   public LivingEntity getActiveAttackTarget() {
      if (!this.hasTarget()) {
         return null;
      } else if (this.level.isClientSide) {
         if (this.cachedTarget != null) {
            return this.cachedTarget;
         } else {
           Entity2 entity = this.level.getEntity(this.entityData.get(TARGET_ID));
            if (entity instanceof LivingEntity) {
               this.cachedTarget = (LivingEntity)entity;
               return this.cachedTarget;
            } else {
               return null;
            }
         }
      } else {
         return this.getAngerTarget();
      }
   }

   @Override
   public void onDataChanged(EntityDataKey<?> key) {
      super.onDataChanged(key);
      if (TARGET_ID.equals(key)) {
         setAttackTime(this, 0);
         this.cachedTarget = null;
      }

   }

   @Override
   public int getIdleSoundInterval() {
      return 160;
   }

   @Override
   protected IdentifierHolder getAmbientSound() {
      // While isInFluid is true, the ambient, hurt and death sounds all switch to their charged
      // variants.
      return this.isInFluid() ? SoundEvents.RANGED_MOB_AMBIENT_CHARGED : SoundEvents.RANGED_MOB_AMBIENT;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext source) {
      return this.isInFluid() ? SoundEvents.RANGED_MOB_HURT_CHARGED : SoundEvents.RANGED_MOB_HURT;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return this.isInFluid() ? SoundEvents.RANGED_MOB_DEATH_CHARGED : SoundEvents.RANGED_MOB_DEATH;
   }

   @Override
   protected Entity2.MovementEmission getMovementEmission() {
      return Entity2.MovementEmission.EVENTS;
   }

   @Override
   protected float getEyeHeight(Pose pose, BoxSize size) {
      return BoxSize.getHeight(size) * Float.intBitsToFloat((int)(damageScale ^ 0xbd5d38964d172c66L));
   }

   @Override
   public float evaluateTarget( BlockPos blockPos,  WorldReader viewer) {
      return viewer.getFluidState(blockPos).is(FluidTags.WATER) ? Float.intBitsToFloat((int)(flyBoost ^ 0xed6269517d45910bL)) + viewer.getBrightnessAt(blockPos) - Float.intBitsToFloat((int)(flyOffset ^ 0xed6269517d45910bL)) : super.evaluateTarget(blockPos, viewer);
   }

   @Override
   public void tickLiving() {
      if (this.isAlive()) {
         // Everything inside this branch is visual and runs only on the client. The server goes
         // straight to the air and flying handling below.
         if (this.level.isClientSide) {
            setPrevAnimPos(this, getAnimPos(this));

            // While airborne the animation speed is pinned at 2.0. The flag remembers whether the
            // mob was descending onto a safe floor on the previous tick. Example: on one tick it
            // falls toward a safe floor, so the flag becomes true. On the next tick it moves
            // upward, so the shoot sound plays and the flag is recomputed as false.
            if (!this.isOnGround()) {
               setAnimSpeed(this, 2.0F);
              Vec32 motion = this.getDeltaMovement();

               if (motion.y > 0.0D && isFlagSet(this) && !this.isSilent()) {
                  this.level.playSound(this.getX(), this.getY(), this.getZ(), this.getShootSound(), this.getSoundCategory(), 1.0F, 1.0F, false);
               }

               setFlagSet(this, motion.y < 0.0D && this.level.isSafeFloor(this.blockPosition().below(), this));
            } else if (this.isAttacking()) {
               // Grounded and attacking: below hoverMin the speed snaps to hoverStart. Otherwise
               // it closes the fraction hoverLerp of the gap to hoverMin each tick, following new
               // = old + (target − old) × t. For example, old 1.0, target 0.0 and t 0.1 give 0.9.
               if (getAnimSpeed(this) < Float.intBitsToFloat((int)(hoverMin ^ 0x6df4e5fd42726761L))) {
                  setAnimSpeed(this, Float.intBitsToFloat((int)(hoverStart ^ 0x6df4e5fd42726761L)));
               } else {
                  setAnimSpeed(this, getAnimSpeed(this) + (Float.intBitsToFloat((int)(hoverMin ^ 0x6df4e5fd42726761L)) - getAnimSpeed(this)) * Float.intBitsToFloat((int)(hoverLerp ^ 0x6df4e5fd42726761L)));
               }
            } else {
               // Not attacking: the speed eases toward hoverTarget by the fraction hoverSpeed each
               // tick, using the same formula.
               setAnimSpeed(this, getAnimSpeed(this) + (Float.intBitsToFloat((int)(hoverTarget ^ 0x6df4e5fd42726761L)) - getAnimSpeed(this)) * Float.intBitsToFloat((int)(hoverSpeed ^ 0x6df4e5fd42726761L)));
            }

            setAnimPos(this, getAnimPos(this) + getAnimSpeed(this));
            // The current hoverOffset is copied into targetPitch before it changes, so
            // lerpTargetPitch blends the previous tick's value with this tick's.
            setTargetPitch(this, getHoverOffset(this));

            // Out of fluid the offset jumps to a fresh random value in [0, 1) every tick. In fluid
            // it eases toward 0 while attacking and toward 1 otherwise.
            if (!this.isInFluid()) {
               setHoverOffset(this, random.nextFloat());
            } else if (this.isAttacking()) {
               setHoverOffset(this, getHoverOffset(this) + (0.0F - getHoverOffset(this)) * Float.intBitsToFloat((int)(pitchLerpUp ^ 0x6df4e5fd42726761L)));
            } else {
               setHoverOffset(this, getHoverOffset(this) + (1.0F - getHoverOffset(this)) * Float.intBitsToFloat((int)(pitchLerpDown ^ 0x6df4e5fd42726761L)));
            }

            if (this.isAttacking() && this.isOnGround()) {
              Vec32 view = this.getViewVector(0.0F);

               // Two smoke particles per tick, spread randomly around the mob and shifted backward
               // along the view vector from eye height.
               for(int i = 0; i < 2; ++i) {
                  this.level.addParticle(ParticleTypes.SMOKE, this.getRandomX(Double.longBitsToDouble(aimDistance ^ 0x6df4e5fd42726761L)) - view.x * Double.longBitsToDouble(spreadFactor ^ 0x6df4e5fd42726761L), this.getEyeY() - view.y * Double.longBitsToDouble(spreadFactor ^ 0x6df4e5fd42726761L), this.getRandomZ(Double.longBitsToDouble(aimDistance ^ 0x6df4e5fd42726761L)) - view.z * Double.longBitsToDouble(spreadFactor ^ 0x6df4e5fd42726761L), 0.0D, 0.0D, 0.0D);
               }
            }

            // attackTime rises by one per tick and stops at getAttackRange(). After each target
            // change, getAttackProgress therefore climbs from 0 to 1 over 80 ticks.
            if (this.hasTarget()) {
               if (getAttackTime(this) < this.getAttackRange()) {
                  setAttackTime(this, getAttackTime(this) + 1);
               }

              LivingEntity target = this.getActiveAttackTarget();

               if (target != null) {
                  this.getLookControl().setLookAt(target, Float.intBitsToFloat((int)(shootSpread ^ 0x6df4e5fd42726761L)), Float.intBitsToFloat((int)(shootSpread ^ 0x6df4e5fd42726761L)));
                  this.getLookControl().tick();
                 double attackProgress = this.getAttackProgress(0.0F);
                 double dx = target.getX() - this.getX();
                 double dy = target.getY(Double.longBitsToDouble(aimDistance ^ 0x6df4e5fd42726761L)) - this.getCenterY();
                 double dz = target.getZ() - this.getZ();
                 double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                  dx /= distance;
                  dy /= distance;
                  dz /= distance;
                 // The trail starts at a random offset in [0, 1) along the unit direction and
                 // places one smoke particle per step until it passes the target distance. Each
                 // step is burstMin − attackProgress + random × (burstMax − attackProgress), so as
                 // the attack progresses the steps get shorter.
                 double progress = random.nextDouble();

                  while(progress < distance) {
                     progress += Double.longBitsToDouble(burstMin ^ 0x6df4e5fd42726761L) - attackProgress + random.nextDouble() * (Double.longBitsToDouble(burstMax ^ 0x6df4e5fd42726761L) - attackProgress);
                     this.level.addParticle(ParticleTypes.SMOKE, this.getX() + dx * progress, this.getCenterY() + dy * progress, this.getZ() + dz * progress, 0.0D, 0.0D, 0.0D);
                  }
               }
            }
         }

         // Reapplied every tick on both sides while in water, so the air never runs out.
         if (this.isInFluid()) {
            this.setAirSupply(300);
         } else if (this.isFlying()) {
            this.setDeltaMovement(this.getDeltaMovement().add((double)((random.nextFloat() * 2.0F - 1.0F) * Float.intBitsToFloat((int)(aimJitter ^ 0x6df4e5fd42726761L))), Double.longBitsToDouble(aimDistance ^ 0x6df4e5fd42726761L), (double)((random.nextFloat() * 2.0F - 1.0F) * Float.intBitsToFloat((int)(aimJitter ^ 0x6df4e5fd42726761L)))));
            this.setYRot(random.nextFloat() * Float.intBitsToFloat((int)(impulseKey ^ 0x6df4e5fd42726761L)));
            this.setNoGravity(false);
            Entity2.setNoClip(this, true);
         }

         // While any target id is synced, the yaw is held at the previous body yaw.
         if (this.hasTarget()) {
            this.setYRot(LivingEntity.getPrevBodyYaw(this));
         }
      }

      // Runs after the block above on every tick, alive or not.
      super.tickLiving();
   }

   protected IdentifierHolder getShootSound() {
      return SoundEvents.RANGED_MOB_SHOOT;
   }

   /**
    * The argument is the blend fraction passed to MathHelper.lerp. For example, 0.5 returns the
    * midpoint between prevAnimPos and animPos.
    */
   public float lerpAnimPos(float oldValue) {
      return MathHelper.lerp(oldValue, getPrevAnimPos(this), getAnimPos(this));
   }

   public float lerpTargetPitch(float oldValue) {
      return MathHelper.lerp(oldValue, getTargetPitch(this), getHoverOffset(this));
   }

   /**
    * (attackTime + fraction) / 80. Example: attackTime 40 with fraction 0.5 gives 40.5 / 80 ≈
    * 0.506. At the cap, 80 plus a fraction gives slightly more than 1.0.
    */
   public float getAttackProgress(float oldValue) {
      return ((float)getAttackTime(this) + oldValue) / (float)this.getAttackRange();
   }

   @Override
   public boolean checkSpawnObstruction( WorldReader world) {
      return world.noCollision(this);
   }

   /**
    * All four conditions must hold: a 1-in-20 roll or no view of the sky, a difficulty other than
    * PEACEFUL, a spawner spawn or water at pos, and water directly below. Example: a natural spawn
    * in open-sky water over water passes only when nextInt(20) returns 0.
    */
   public static boolean checkSpawnRules(EntityType<? extends RangedMob> type,  WorldAccess world, MobSpawnType spawnType,  BlockPos pos, Random random) {
      return (random.nextInt(20) == 0 || !world.canSeeSky(pos))
      && world.getDifficulty() != Difficulty.PEACEFUL
      && (spawnType == MobSpawnType.SPAWNER || world.getFluidState(pos).is(FluidTags.WATER))
      && world.getFluidState(pos.below()).is(FluidTags.WATER);
   }

   @Override
   public boolean hurt(DamageContext source, float amount) {
      if (!this.isAttacking() && !source.isExplosion() && source.getEntity() instanceof LivingEntity) {
         LivingEntity entity = (LivingEntity)source.getEntity();

         if (!source.isMagic()) {
            entity.hurt(DamageContext.thorns(this), 2.0F);
         }
      }

      if (this.rangedAttackGoal != null) {
         this.rangedAttackGoal.setForced();
      }

      return super.hurt(source, amount);
   }

   @Override
   public int getMaxHeadPitch() {
      return 180;
   }

   @Override
   public void travel( Vec32 travelVector) {
      if (this.isServerWorld() && this.isOnGround()) {
         this.moveRelative(Float.intBitsToFloat((int)(fallFactor ^ 0x81f13cdb9f326acdL)), travelVector);
         this.move(TargetType.SELF, this.getDeltaMovement());
         this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(pushX ^ 0x81f13cdb9f326acdL)));

         if (!this.isAttacking() && this.getAngerTarget() == null) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0D, Double.longBitsToDouble(pushY ^ 0x81f13cdb9f326acdL), 0.0D));
         }
      } else {
         super.travel(travelVector);
      }
   }

   /**
    * Each getter and setter converts the float to raw int bits, XORs them with xorKey20 and
    * converts back. Raw bits are used, so any value, NaN included, reads back exactly as written.
    */
   public static float getAnimPos(RangedMob mob) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(mob.animPos) ^ xorKey20));
   }

   public static void setAnimPos(RangedMob mob, float value) {
      mob.animPos = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ xorKey20));
   }

   public static float getPrevAnimPos(RangedMob mob) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(mob.prevAnimPos) ^ xorKey20));
   }

   public static void setPrevAnimPos(RangedMob mob, float value) {
      mob.prevAnimPos = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ xorKey20));
   }

   public static float getAnimSpeed(RangedMob mob) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(mob.animSpeed) ^ xorKey20));
   }

   public static void setAnimSpeed(RangedMob mob, float value) {
      mob.animSpeed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ xorKey20));
   }

   public static float getHoverOffset(RangedMob mob) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(mob.hoverOffset) ^ xorKey20));
   }

   public static void setHoverOffset(RangedMob mob, float value) {
      mob.hoverOffset = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ xorKey20));
   }

   public static float getTargetPitch(RangedMob mob) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(mob.targetPitch) ^ xorKey20));
   }

   public static void setTargetPitch(RangedMob mob, float value) {
      mob.targetPitch = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ xorKey20));
   }

   /**
    * Same XOR scheme for an int, with no float conversion.
    */
   public static int getAttackTime(RangedMob mob) {
      return (int) (mob.attackTime ^ xorKey20);
   }

   public static void setAttackTime(RangedMob mob, int value) {
      mob.attackTime = (int) (value ^ xorKey20);
   }

   /**
    * Only bit 0 carries meaning. setFlagSet stores 1 or 0 before masking.
    */
   public static boolean isFlagSet(RangedMob mob) {
      return ((int) (mob.flags ^ xorKey20) & 1) != 0;
   }

   public static void setFlagSet(RangedMob mob, boolean value) {
      mob.flags = (int) ((long) (value ? 1 : 0) ^ xorKey20);
   }

   /**
    * Accepts players, Squid and AbstractBucketFish whose squared distance to the owner is above a
    * decoded threshold. The threshold is compared with a squared distance. A null entity fails
    * every instanceof check, so the distance call is skipped and the result is false.
    */
   static  class AttackTargetPredicate implements Predicate<LivingEntity>
   {
      private final RangedMob owner;

      public AttackTargetPredicate(RangedMob owner) {
         this.owner = owner;
      }

      @Override
      public boolean test(@Nullable LivingEntity entity) {
         return (entity instanceof PlayerEntity || entity instanceof Squid || entity instanceof AbstractBucketFish) && entity.distanceToSqr(this.owner) > Double.longBitsToDouble(distanceKey ^ 0x6f12dd8bef0a972aL) ;
         }  public static volatile long distanceKey = 3400461311745365802L;
         }

   static class FlyingMoveControl extends MobMoveController
   {
      private final RangedMob mob;

      public FlyingMoveControl(RangedMob mob) {
         super(mob);
         this.mob = mob;
      }

      /**
       * Acts only while a MOVE_TO operation is active and navigation is unfinished. It turns the
       * yaw toward the wanted point and eases the speed toward the target value. It then adds a
       * sinusoidal wobble and aims the look control a short distance ahead along the travel
       * direction.
       */
      @Override
      public void tick() {
         if (this.operation == MobMoveController.Operation.MOVE_TO && !this.mob.getNavigation().isDone()) {
           Vec32 motion = new Vec32(MobMoveController.getWantedX(this) - this.mob.getX(), MobMoveController.getWantedY(this) - this.mob.getY(), MobMoveController.getWantedZ(this) - this.mob.getZ());
           double length = motion.length();
           double dirX = motion.x / length;
           double dirY = motion.y / length;
           double dirZ = motion.z / length;
           float yaw = (float)(MathHelper.atan2(motion.z, motion.x) * Double.longBitsToDouble(yawFactorKey ^ 0xb0eccc9ff6b4cb21L)) - Float.intBitsToFloat((int)(rotateSpeedKey ^ 0xb0eccc9ff6b4cb21L));
            this.mob.setYRot(this.rotateTowards(this.mob.getYRot(), yaw, Float.intBitsToFloat((int)(rotateSpeedKey ^ 0xb0eccc9ff6b4cb21L))));
            LivingEntity.setRotationPitch(mob, this.mob.getYRot());

           // The target speed is the controller's speed times the MOVEMENT_SPEED attribute. The
           // current speed moves toward it by a decoded fraction each tick rather than jumping to
           // it.
           float moveSpeed = (float)(MobMoveController.getSpeed(this) * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
            float newMoveSpeed = MathHelper.lerp(Float.intBitsToFloat((int)(minSpeedKey ^ 0xb0eccc9ff6b4cb21L)), this.mob.getMoveSpeed(), moveSpeed);
            this.mob.setMoveSpeed(newMoveSpeed);
            // Adding getId to the tick count offsets the wobble phase per entity.
            double horizontalMotion = Math.sin((double) (Entity2.getTickCount(this.mob) + this.mob.getId()) * Double.longBitsToDouble(sinFrequencyKey ^ 0xb0eccc9ff6b4cb21L)) * Double.longBitsToDouble(sinAmplitudeKey ^ 0xb0eccc9ff6b4cb21L);
           double cos = Math.cos(this.mob.getYRot() * Float.intBitsToFloat((int)(angleFrequencyKey ^ 0xb0eccc9ff6b4cb21L)));
           double sin = Math.sin(this.mob.getYRot() * Float.intBitsToFloat((int)(angleFrequencyKey ^ 0xb0eccc9ff6b4cb21L)));
           double verticalMotion = Math.sin((double) (Entity2.getTickCount(this.mob) + this.mob.getId()) * Double.longBitsToDouble(bobFrequencyKey ^ 0xb0eccc9ff6b4cb21L)) * Double.longBitsToDouble(sinAmplitudeKey ^ 0xb0eccc9ff6b4cb21L);
            this.mob.setDeltaMovement(this.mob.getDeltaMovement().add(horizontalMotion * cos, verticalMotion * (sin + cos) * Double.longBitsToDouble(bobScaleKey ^ 0xb0eccc9ff6b4cb21L) + (double)newMoveSpeed * dirY * Double.longBitsToDouble(bobOffsetKey ^ 0xb0eccc9ff6b4cb21L), horizontalMotion * sin));
            MovementController lookcontrol = this.mob.getLookControl();
           double targetX = this.mob.getX() + dirX * Double.longBitsToDouble(stepScaleKey ^ 0xb0eccc9ff6b4cb21L);
           double targetY = this.mob.getCenterY() + dirY / length;
           double targetZ = this.mob.getZ() + dirZ * Double.longBitsToDouble(stepScaleKey ^ 0xb0eccc9ff6b4cb21L);
           double lookX = lookcontrol.getTargetX();
           double lookY = lookcontrol.getTargetY();
           double lookZ = lookcontrol.getTargetZ();

            // With no current look target, the look coordinates are set to the new point, so the
            // lerp below returns that point unchanged.
            if (!lookcontrol.isLookingAtTarget()) {
               lookX = targetX;
               lookY = targetY;
               lookZ = targetZ;
            }

            this.mob.getLookControl().setLookAt(MathHelper.lerp(Double.longBitsToDouble(lerpKey ^ 0xb0eccc9ff6b4cb21L), lookX, targetX), MathHelper.lerp(Double.longBitsToDouble(lerpKey ^ 0xb0eccc9ff6b4cb21L), lookY, targetY), MathHelper.lerp(Double.longBitsToDouble(lerpKey ^ 0xb0eccc9ff6b4cb21L), lookZ, targetZ), Float.intBitsToFloat((int)(spinKey ^ 0xb0eccc9ff6b4cb21L)), Float.intBitsToFloat((int)(speedLimitKey ^ 0xb0eccc9ff6b4cb21L)));
            // This write is the synced flag that tickLiving and travel read. It stays true for as
            // long as a move is in progress.
            this.mob.setAttacking(true);
         } else {
            this.mob.setMoveSpeed(0.0F);
            this.mob.setAttacking(false);
         }
      }  public static volatile long yawFactorKey;public static volatile long rotateSpeedKey;public static volatile long minSpeedKey;public static volatile long sinFrequencyKey;public static volatile long sinAmplitudeKey;public static volatile long angleFrequencyKey;public static volatile long bobFrequencyKey;public static volatile long bobScaleKey;public static volatile long bobOffsetKey;public static volatile long stepScaleKey;public static volatile long lerpKey;public static volatile long spinKey;public static volatile long speedLimitKey = -5697954442229003487L;static{spinKey=-5697954442178671839L;lerpKey=-8129898239899677919L;stepScaleKey=-1086268422692222175L;bobOffsetKey=-8118489267142044997L;bobScaleKey=-8125394640272307423L;bobFrequencyKey=-8141157238968104159L;angleFrequencyKey=-5697954441865842412L;sinAmplitudeKey=-8122992866769415493L;sinFrequencyKey=-8138905439154418911L;minSpeedKey=-5697954441891362015L;rotateSpeedKey=-5697954442238702815L;yawFactorKey=-1107769767710373087L;}}

  /**
   * Holds its counter and boost bit XORed with keyAttack, which is separate from the outer class's
   * key.
   */
  static class RangedAttackGoal extends Goal
   {
      private final RangedMob owner;
       private int attackCounter;
       private final int flags8;

       public RangedAttackGoal(RangedMob owner) {
         attackCounter = (int) (0L ^ keyAttack);
           this.owner = owner;
          // Bit 0 is set only when the owner is an ElderGuardian. isBoosted reads it to add 2
          // damage and to keep the goal running at any distance.
          flags8 = (int) ((long) (owner instanceof ElderGuardian ? 1 : 0) ^ keyAttack);
         this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
      }

      @Override
      public boolean canUse() {
        LivingEntity entity = this.owner.getAngerTarget();
         return entity != null && entity.isAlive();
      }

      @Override
      public boolean canContinueToUse() {
         // For unboosted owners, the goal continues only while an anger target exists beyond a
         // decoded squared-distance threshold and the parent check also passes.
         return super.canContinueToUse() && (isBoosted(this) || this.owner.getAngerTarget() != null && this.owner.distanceToSqr(this.owner.getAngerTarget()) > Double.longBitsToDouble(rangeKeyB ^ 0x698c357bf47278aaL));
      }

      @Override
      public void start() {
         // The counter starts at −10 and tick adds one each time the target is in sight. It
         // reaches 0 on the 10th such tick, which publishes the target id, and reaches 80 on the
         // 90th, which deals damage.
         setAttackCounter(this, -10);
         this.owner.getNavigation().stop();
        LivingEntity entity = this.owner.getAngerTarget();

         if (entity != null) {
            this.owner.getLookControl().setLookAt(entity, Float.intBitsToFloat((int)(rangeKeyA ^ 0x74794124a04b2fd6L)), Float.intBitsToFloat((int)(rangeKeyA ^ 0x74794124a04b2fd6L)));
         }

         Entity2.setNoClip(this.owner, true);
      }

      @Override
      public void stop() {
         // Writing 0 clears the synced target, so clients stop drawing the trail and reset their
         // timer through onDataChanged.
         this.owner.setActiveAttackTarget(0);
         this.owner.setAngerTarget(null);
         this.owner.rangedAttackGoal.setForced();
      }

      @Override
      public boolean requiresUpdateEveryTick() {
         return true;
      }

      @Override
      public void tick() {
        LivingEntity entity = this.owner.getAngerTarget();

         if (entity != null) {
            this.owner.getNavigation().stop();
            this.owner.getLookControl().setLookAt(entity, Float.intBitsToFloat((int)(rangeKeyG ^ 0xb8701ed244c9d02bL)), Float.intBitsToFloat((int)(rangeKeyG ^ 0xb8701ed244c9d02bL)));

            // Losing line of sight drops the anger target without advancing the counter.
            if (!this.owner.hasLineOfSight(entity)) {
               this.owner.setAngerTarget(null);
            } else {
               setAttackCounter(this, getAttackCounter(this) + 1);

               if (getAttackCounter(this) == 0) {
                  this.owner.setActiveAttackTarget(entity.getId());

                  if (!this.owner.isSilent()) {
                     this.owner.level.broadcastEntityEvent(this.owner, (byte)21);
                  }
               } else if (getAttackCounter(this) >= this.owner.getAttackRange()) {
                  // Base damage is 1, plus 2 on HARD and plus 2 when boosted, for at most 5. A
                  // second hit then uses the ATTACK_DAMAGE attribute, and the anger target is
                  // cleared.
                  float f = 1.0F;

                  if (this.owner.level.getDifficulty() == Difficulty.HARD) {
                     f += 2.0F;
                  }

                  if ((isBoosted(this))) {
                     f += 2.0F;
                  }

                  entity.hurt(DamageContext.indirect(this.owner, this.owner), f);
                  entity.hurt(DamageContext.mobAttack(this.owner), (float)this.owner.getAttributeValue(Attributes.ATTACK_DAMAGE));
                  this.owner.setAngerTarget(null);
               }

               // The parent tick runs only on ticks where the target was in sight.
               super.tick();
            }
         }
      }

      private static final long keyAttack = ThreadLocalRandom.current().nextLong();

    /**
     * Same XOR round-trip as the outer accessors, using keyAttack.
     */
    public static int getAttackCounter(RangedMob.RangedAttackGoal goal) {
      return (int) (goal.attackCounter ^ keyAttack);
    }

    public static void setAttackCounter(RangedMob.RangedAttackGoal goal, int value) {
      goal.attackCounter = (int) (value ^ keyAttack);
    }

    public static boolean isBoosted(RangedMob.RangedAttackGoal goal) {
      return ((int) (goal.flags8 ^ keyAttack) & 1) != 0;
    }
        /**
         * The static block derives rangeKeyG, rangeKeyA and rangeKeyB from rangeKeyD, rangeKeyF
         * and rangeKeyC using one mask. Use sites then XOR again with their own masks before
         * converting to float or double.
         */
        public static volatile long rangeKeyB;public static volatile long rangeKeyA;public static volatile long rangeKeyG;public static volatile long rangeKeyD;public static volatile long rangeKeyF;public static volatile long rangeKeyC = -8514005611590397171L;static{rangeKeyF=-3166213750743792527L;rangeKeyD=1731078427868887948L;rangeKeyG=rangeKeyD^0xa076187a950aaba7L;rangeKeyA=rangeKeyF^0xa076187a950aaba7L;rangeKeyB=rangeKeyC^0xa076187a950aaba7L;}}}
