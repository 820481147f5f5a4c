/*
 * Defines a flying hostile mob. A synced size value sets its attack damage and scales its eye-size
 * box. On the client, its tick plays a flap sound and spawns a pair of mirrored wing-trail
 * particles. The AI moves between a CIRCLE phase and a SWOOP phase. The goals share three outer
 * fields: phase, moveTarget and moveTargetPos. CircleGoal picks a player. SwoopGoal counts down
 * while circling, then switches to SWOOP above that player. SwoopAttackGoal aims moveTarget at the
 * player. WanderGoal circles moveTarget around moveTargetPos. AttackGoal, installed as
 * moveControl, blends velocity toward moveTarget every tick. Tuning numbers pass through two fixed
 * XOR layers, and per-instance goal numbers are XORed with a random key per class.
 */
package app.core;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

/**
 * The goals are inner classes, so they reach the shared phase and target fields through
 * Phantom.this rather than holding their own copies; a change to one of those fields in any goal
 * is seen at once by the others and by AttackGoal.
 */
public class Phantom extends AbstractHoverEntity implements XpRewards {
   public static final float HEIGHT_SCALE = 7.448451F;
   /**
    * Derived once in the static block below and used by isFlapping as a modulus, so it must stay a
    * positive whole number.
    */
   public static final int MAX_SIZE;
   /**
    * Synced integer that holds the size. defineSynchedData defines it with default 0, setSize
    * clamps it to 0..64, and onDataChanged reacts to it by resizing and re-rating attack damage.
    */
   private static final EntityDataKey<Integer> SIZE_KEY = SynchedEntityData.defineId(Phantom.class, DataSerializers.INTEGER);
   /**
    * Point that AttackGoal.tick steers toward. SwoopAttackGoal.tick writes the target's position
    * here, and WanderGoal.pickWanderTarget writes a point on a circle around moveTargetPos.
    */
   public Vec32 moveTarget = Vec32.ZERO;
   /**
    * Block anchor for wandering and swoop set-up. It is set on spawn and by SwoopGoal, replaced by
    * the ground position when it equals ZERO, and saved as AX/AY/AZ.
    */
   public BlockPos2 moveTargetPos = BlockPos2.ZERO;
   /**
    * CIRCLE or SWOOP. The canUse tests of SwoopAttackGoal and WanderGoal split on this value, so
    * it decides which movement goal may run.
    */
   public Phantom.MovementPhase phase = Phantom.MovementPhase.CIRCLE;
   /**
    * Each Bits field is its Seed XORed with one fixed mask in the static block. At use it is XORed
    * again with a second constant, and the low 32 bits are read as float bits. Editing a value
    * therefore needs both keys kept in step.
    */
   public static volatile long eyeHeightBits;
   public static volatile long flapStepBits;
   public static volatile long angleScaleBits;
   public static volatile long flapPhaseBits;
   public static volatile long flapSoundBaseBits;
   public static volatile long flapSoundRangeBits;
   public static volatile long particleRadiusBits;
   public static volatile long particleRadiusPerSizeBits;
   public static volatile long particleHeightBits;
   public static volatile long particleHeightFlapBits;
   public static volatile long particleHeightPerSizeBits;
   public static volatile long eyeWidthPerSizeBits;
   /**
    * The Seed fields are read only by the static block, to derive the matching Bits fields.
    */
   public static volatile long eyeWidthPerSizeSeed;
   public static volatile long particleHeightPerSizeSeed;
   public static volatile long particleHeightFlapSeed;
   public static volatile long particleHeightSeed;
   public static volatile long particleRadiusPerSizeSeed;
   public static volatile long particleRadiusSeed;
   public static volatile long flapSoundRangeSeed;
   public static volatile long flapSoundBaseSeed;
   public static volatile long flapPhaseSeed;
   public static volatile long angleScaleSeed;
   public static volatile long flapStepSeed;
   public static volatile long eyeHeightSeed;
   /**
    * Declared with an initializer above the static block. Static initializers run in source order,
    * so this field is set before the block reads it for MAX_SIZE. It has no Seed and is unmasked
    * only once.
    */
   public static volatile long flapTicksBits = -5199378700375031973L;

   // Numeric constants are kept XOR-masked and unmasked where they are used.
   static {
      // Each Seed is assigned before the line that derives its Bits from it. Moving a Bits line
      // above its Seed would read the field before it has been set.
      eyeHeightSeed = -52889424656353310L;
      flapStepSeed = -1099714564357201916L;
      angleScaleSeed = -1099714563482664057L;
      flapPhaseSeed = -1099714564350724503L;
      flapSoundBaseSeed = -1099714563458790783L;
      flapSoundRangeSeed = -1099714563495365249L;
      particleRadiusSeed = -1099714563464339500L;
      particleRadiusPerSizeSeed = -1099714563444362353L;
      particleHeightSeed = -1099714563447873496L;
      particleHeightFlapSeed = -1099714563451756588L;
      particleHeightPerSizeSeed = -1099714563445033601L;
      eyeWidthPerSizeSeed = 4624172026766189812L;
      eyeWidthPerSizeBits = eyeWidthPerSizeSeed ^ 0xb7d8189ed6a8ab70L;
      particleHeightPerSizeBits = particleHeightPerSizeSeed ^ 0xb7d8189ed6a8ab70L;
      particleHeightFlapBits = particleHeightFlapSeed ^ 0xb7d8189ed6a8ab70L;
      particleHeightBits = particleHeightSeed ^ 0xb7d8189ed6a8ab70L;
      particleRadiusPerSizeBits = particleRadiusPerSizeSeed ^ 0xb7d8189ed6a8ab70L;
      particleRadiusBits = particleRadiusSeed ^ 0xb7d8189ed6a8ab70L;
      flapSoundRangeBits = flapSoundRangeSeed ^ 0xb7d8189ed6a8ab70L;
      flapSoundBaseBits = flapSoundBaseSeed ^ 0xb7d8189ed6a8ab70L;
      flapPhaseBits = flapPhaseSeed ^ 0xb7d8189ed6a8ab70L;
      angleScaleBits = angleScaleSeed ^ 0xb7d8189ed6a8ab70L;
      flapStepBits = flapStepSeed ^ 0xb7d8189ed6a8ab70L;
      eyeHeightBits = eyeHeightSeed ^ 0xb7d8189ed6a8ab70L;
      // The low 32 bits of the unmasked value are read as a float and rounded up, so a fractional
      // value becomes the next whole number. Because MAX_SIZE is final, it must be assigned
      // exactly once, here.
      MAX_SIZE = MathHelper.ceil(Float.intBitsToFloat((int) (flapTicksBits ^ 0xb7d8189ed6a8ab70L)));
   }

   /**
    * Replaces the inherited moveControl with AttackGoal, which does the actual steering, and the
    * lookControl with PhantomLookControl, whose tick does nothing. Rotation is then driven only by
    * the movement code.
    */
   public Phantom(EntityType<? extends Phantom> type, Level level) {
      super(type, level);
      MobEntity.setHurtTime(this, 5);
      this.moveControl = new Phantom.AttackGoal(this);
      this.lookControl = new Phantom.PhantomLookControl(this);
   }

   /**
    * True on ticks where getScaledSize() plus the tick count is a multiple of MAX_SIZE. For
    * example, with getId() 4 the offset is 12, so each entity's flapping ticks are shifted by its
    * own id.
    */
   @Override
   public boolean isFlapping() {
       return (getScaledSize() + Entity2.getTickCount(this)) % MAX_SIZE == 0;
   }

   /**
    * Supplies MoveControl, whose tick copies rotation values each tick, as this entity's control
    * helper.
    */
   @Override
   protected EntityFollowTracker createControlHelper() {
      return new Phantom.MoveControl(this);
   }

   /**
    * SwoopAttackGoal and WanderGoal both claim the MOVE flag. Their canUse tests are exact
    * complements: a target plus SWOOP, versus no target or CIRCLE. So at any moment exactly one of
    * them is usable. CircleGoal runs on the target selector and supplies the target the others
    * need.
    */
   @Override
   protected void registerGoals() {
      this.goalSelector.addGoal(1, new Phantom.SwoopGoal());
      this.goalSelector.addGoal(2, new Phantom.SwoopAttackGoal());
      this.goalSelector.addGoal(3, new Phantom.WanderGoal());
      this.targetSelector.addGoal(1, new Phantom.CircleGoal());
   }

   /**
    * Calls super first, then adds SIZE_KEY with default 0. getSize reads it from the first tick.
    */
   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      this.entityData.define(SIZE_KEY, 0);
   }

   /**
    * Clamps before storing, so setSize(100) stores 64 and setSize(-3) stores 0. The save-load path
    * and finalizeSpawn both pass through this clamp.
    */
   public void setSize(int size) {
      this.entityData.set(SIZE_KEY, MathHelper.clamp(size, 0, 64));
   }

   /**
    * refreshDimensions lets getEyeSizeForPose pick up the new size. Base attack damage is 6 plus
    * the size, so size 3 gives 9 and size 64 gives 70.
    */
   private void updateSizeAttribute() {
      this.refreshDimensions();
      this.getAttributeInstance(Attributes.ATTACK_DAMAGE).setBaseValue(6 + this.getSize());
   }

   public int getSize() {
      return this.entityData.get(SIZE_KEY);
   }

   /**
    * Returns a fixed fraction of the box height. Its second XOR key differs from the one the tick
    * and eye-size code use, so the three use sites are not interchangeable.
    */
   @Override
   protected float getEyeHeight(Pose pose, BoxSize size) {
      return BoxSize.getHeight(size) * Float.intBitsToFloat((int) (eyeHeightBits ^ 0x489c01c7dee02fa1L));
   }

   /**
    * The size change is handled before super, so the dimensions and damage are updated by the time
    * the base class sees the key.
    */
   @Override
   public void onDataChanged(EntityDataKey<?> key) {
      if (SIZE_KEY.equals(key)) {
         this.updateSizeAttribute();
      }

      super.onDataChanged(key);
   }

   /**
    * Per-entity offset equal to three times the id, for example id 7 gives 21. Adding it to the
    * tick count in isFlapping and tick shifts each entity's flap cycle.
    */
   public int getScaledSize() {
      return getId() * 3;
   }

   @Override
   protected boolean shouldDespawnInPeaceful() {
      return true;
   }

   /**
    * The wing curve is a cosine of (offset + tick count) times a step and an angle factor, plus a
    * phase. The sound and particles below both read it.
    */
   @Override
   public void tick() {
      super.tick();
      // Client only. flap and nextFlap are the wing curve at this tick and at the next one.
      if (this.level.isClientSide) {
         float flap = MathHelper.cos((float)(this.getScaledSize() + Entity2.getTickCount(this))
               * Float.intBitsToFloat((int) (flapStepBits ^ 0x47651ff0b36c92c2L))
               * Float.intBitsToFloat((int) (angleScaleBits ^ 0x47651ff0b36c92c2L))
               + Float.intBitsToFloat((int) (flapPhaseBits ^ 0x47651ff0b36c92c2L)));
         float nextFlap = MathHelper.cos((float)(this.getScaledSize() + Entity2.getTickCount(this) + 1)
               * Float.intBitsToFloat((int) (flapStepBits ^ 0x47651ff0b36c92c2L))
               * Float.intBitsToFloat((int) (angleScaleBits ^ 0x47651ff0b36c92c2L))
               + Float.intBitsToFloat((int) (flapPhaseBits ^ 0x47651ff0b36c92c2L)));
         // Fires only when the curve goes from positive this tick to non-positive on the next, so
         // the flap sound plays once per cycle. Volume and pitch each take a separate nextFloat
         // draw, giving base plus 0..range.
         if (flap > 0.0F && nextFlap <= 0.0F) {
            this.level.playLocalSound(this.getX(), this.getY(), this.getZ(), SoundEvents.PHANTOM_FLAP, this.getSoundCategory(),
                  Float.intBitsToFloat((int) (flapSoundBaseBits ^ 0x47651ff0b36c92c2L))
                  + this.random.nextFloat() * Float.intBitsToFloat((int) (flapSoundRangeBits ^ 0x47651ff0b36c92c2L)),
                  Float.intBitsToFloat((int) (flapSoundBaseBits ^ 0x47651ff0b36c92c2L))
                  + this.random.nextFloat() * Float.intBitsToFloat((int) (flapSoundRangeBits ^ 0x47651ff0b36c92c2L)), false);
         }

         int i = this.getSize();
         // The horizontal offset points along the body yaw. Its length is a base radius plus a
         // per-size radius times the size, so larger sizes spread the particles wider.
         float offsetX = MathHelper.cos(this.getYRot() * Float.intBitsToFloat((int) (angleScaleBits ^ 0x47651ff0b36c92c2L)))
               * (Float.intBitsToFloat((int) (particleRadiusBits ^ 0x47651ff0b36c92c2L))
               + Float.intBitsToFloat((int) (particleRadiusPerSizeBits ^ 0x47651ff0b36c92c2L)) * (float)i);
         float offsetZ = MathHelper.sin(this.getYRot() * Float.intBitsToFloat((int) (angleScaleBits ^ 0x47651ff0b36c92c2L)))
               * (Float.intBitsToFloat((int) (particleRadiusBits ^ 0x47651ff0b36c92c2L))
               + Float.intBitsToFloat((int) (particleRadiusPerSizeBits ^ 0x47651ff0b36c92c2L)) * (float)i);
         // Particle height follows the flap curve and is scaled by (1 + size * factor), so at
         // size 0 the factor is 1.
         float offsetY = (Float.intBitsToFloat((int) (particleHeightBits ^ 0x47651ff0b36c92c2L))
               + flap * Float.intBitsToFloat((int) (particleHeightFlapBits ^ 0x47651ff0b36c92c2L)))
               * ((float)i * Float.intBitsToFloat((int) (particleHeightPerSizeBits ^ 0x47651ff0b36c92c2L)) + 1.0F);
         // The two particles are placed at plus and minus the same horizontal offset, mirrored
         // across the body. Both sit at the same height, with zero velocity.
         this.level.addParticle(ParticleTypes.WING_TRAIL, this.getX() + (double)offsetX, this.getY() + (double)offsetY, this.getZ() + (double)offsetZ, 0.0D, 0.0D, 0.0D);
         this.level.addParticle(ParticleTypes.WING_TRAIL, this.getX() - (double)offsetX, this.getY() + (double)offsetY, this.getZ() - (double)offsetZ, 0.0D, 0.0D, 0.0D);
      }

   }

   /**
    * Sets the entity on fire for 8 only when it is alive and isSunBurnTick holds, before the base
    * living tick runs.
    */
   @Override
   public void tickLiving() {
      if (this.isAlive() && this.isSunBurnTick()) {
         this.setOnFire(8);
      }

      super.tickLiving();
   }

   @Override
   protected void tickCustomAi() {
      super.tickCustomAi();
   }

   /**
    * Anchors moveTargetPos 5 blocks above the spawn ground position and resets the size to 0
    * before the base spawn logic. WanderGoal therefore has a non-ZERO center from the start.
    */
   @Override
   public ConfigMarker finalizeSpawn(Visitable world, LocalDifficulty difficulty, MobSpawnType reason, @Nullable ConfigMarker spawnData, @Nullable NbtCompound tag) {
      this.moveTargetPos = this.getBlockPosOnGround().above(5);
      this.setSize(0);
      return super.finalizeSpawn(world, difficulty, reason, spawnData, tag);
   }

   /**
    * Reads the entity from NBT.
    */
   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // The presence of AX alone decides whether AY and AZ are read. Without AX the current
      // moveTargetPos is kept.
      if (tag.contains("AX")) {
         this.moveTargetPos = new BlockPos2(tag.getInt("AX"), tag.getInt("AY"), tag.getInt("AZ"));
      }

      // Goes through setSize, so a saved size outside 0..64 is clamped on load.
      this.setSize(tag.getInt("Size"));
   }

   /**
    * Writes subclass entity data to NBT.
    */
   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      // Always writes all three anchor keys and Size. readAdditionalSaveData looks for the same
      // key names, so renaming one side breaks round-tripping.
      super.addAdditionalSaveData(tag);
      tag.setInt("AX", this.moveTargetPos.getX());
      tag.setInt("AY", this.moveTargetPos.getY());
      tag.setInt("AZ", this.moveTargetPos.getZ());
      tag.setInt("Size", this.getSize());
   }

   /**
    * Allows despawning at any distance, including zero.
    */
   @Override
   public boolean shouldDespawnAt(double distance) {
      return true;
   }

   @Override
   public SoundSource getSoundCategory() {
      return SoundSource.HOSTILE;
   }

   @Override
   protected IdentifierHolder getAmbientSound() {
      return SoundEvents.PHANTOM_AMBIENT;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext source) {
      return SoundEvents.PHANTOM_HURT;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.PHANTOM_DEATH;
   }

   @Override
   public Variant getCreatureAttribute() {
      return Variant.SECOND;
   }

   @Override
   protected float getVoiceVolume() {
      return 1.0F;
   }

   @Override
   public boolean isEntityTypeAllowed(EntityType<?> type) {
      return true;
   }

   /**
    * Scales the base box by (w + k × size) / w, where w is the base width. At size 0 the factor is
    * 1, and each size step adds k to the width.
    */
   @Override
   public BoxSize getEyeSizeForPose(Pose pose) {
      int i = this.getSize();
      BoxSize entitysize = super.getEyeSizeForPose(pose);
      return entitysize.scale((BoxSize.getWidth(entitysize)
            + Float.intBitsToFloat((int) (eyeWidthPerSizeBits ^ 0xf7f4436bb3560349L)) * (float)i) / BoxSize.getWidth(entitysize));
   }

   /**
    * Each of these twelve accessors returns the same phantom.random. All draws share one
    * generator, so adding or reordering a call changes the values every other caller receives.
    */
   public static Random getCircleRandom(Phantom phantom) {
      return phantom.random;
   }

   public static Random getSwoopRandom(Phantom phantom) {
      return phantom.random;
   }

   public static Random getHeightRandom(Phantom phantom) {
      return phantom.random;
   }

   public static Random getTargetRandom(Phantom phantom) {
      return phantom.random;
   }

   public static Random getWobbleRandom(Phantom phantom) {
      return phantom.random;
   }

   public static Random getTurnRandom(Phantom phantom) {
      return phantom.random;
   }

   public static Random getFlapRandom(Phantom phantom) {
      return phantom.random;
   }

   public static Random getDriftRandom(Phantom phantom) {
      return phantom.random;
   }

   public static Random getDriftAmountRandom(Phantom phantom) {
      return phantom.random;
   }

   public static Random getRollRandom(Phantom phantom) {
      return phantom.random;
   }

   public static Random getPitchRandom(Phantom phantom) {
      return phantom.random;
   }

   public static Random getYawRandom(Phantom phantom) {
      return phantom.random;
   }

   /**
    * CIRCLE is the starting value. Only SwoopGoal.tick switches to SWOOP, while SwoopGoal.start,
    * SwoopAttackGoal.tick and SwoopAttackGoal.stop set CIRCLE.
    */
   enum MovementPhase {
      CIRCLE,
      SWOOP;
   }

   /**
    * A move controller, despite its name, that steers toward moveTarget every tick. The value read
    * through getFlightSpeed scales all three components of the desired velocity, so it acts as
    * the flight speed.
    */
   class AttackGoal extends MobMoveController {
      // Stored XOR-masked with ATTACK_KEY.
      private float flightSpeed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ ATTACK_KEY));

      /**
       * The initial speed goes through setFlightSpeed because the field must hold the XOR-masked
       * pattern, not the plain float.
       */
      public AttackGoal(MobEntity mob) {
         super(mob);
         setFlightSpeed(this, Float.intBitsToFloat((int) (initialSpeedBits ^ 0x73a1c2da74ab5feL)));
      }

      /**
       * On a horizontal collision, the yaw is turned by a fixed amount and the speed is set to a
       * fixed value before steering. This pushes the entity away from the wall it hit.
       */
      @Override
      public void tick() {
         if (Entity2.hasHorizontalCollision(Phantom.this)) {
            Phantom.this.setYRot(Phantom.this.getYRot() + Float.intBitsToFloat((int) (bounceYawBits ^ 0x6a381a69e8816c9bL)));
            setFlightSpeed(this, Float.intBitsToFloat((int) (bounceSpeedBits ^ 0x6a381a69e8816c9bL)));
         }

         float dx = (float)(Phantom.this.moveTarget.x - Phantom.this.getX());
         float dy = (float)(Phantom.this.moveTarget.y - Phantom.this.getY());
         float dz = (float)(Phantom.this.moveTarget.z - Phantom.this.getZ());
         // Steering happens only when the horizontal distance exceeds the minimum. Closer than
         // that, the method leaves yaw, pitch and velocity untouched.
         double horizontalDistance = (double)MathHelper.sqrt(dx * dx + dz * dz);
         if (Math.abs(horizontalDistance) > Double.longBitsToDouble(minDistanceBits ^ 0x6a381a69e8816c9bL)) {
            // Shrinks the horizontal components by the vertical gap relative to the horizontal
            // distance. For example, if |dy × bias| is 2 and the distance is 10, the scale is 0.8,
            // so dx and dz lose 20 percent.
            double horizontalScale = 1.0D - (double)MathHelper.abs(dy * Float.intBitsToFloat((int) (heightBiasBits ^ 0x6a381a69e8816c9bL))) / horizontalDistance;
            dx = (float)((double)dx * horizontalScale);
            dz = (float)((double)dz * horizontalScale);
            horizontalDistance = (double)MathHelper.sqrt(dx * dx + dz * dz);
            // The full distance is taken after scaling, so the per-axis ratios below use the
            // scaled dx and dz.
            double distance = (double)MathHelper.sqrt(dx * dx + dz * dz + dy * dy);
            float oldYaw = Phantom.this.getYRot();
            float targetYawRad = (float)MathHelper.atan2((double)dz, (double)dx);
            // The target direction from atan2 is converted with the radToDeg factor. Both angles
            // get the yaw offset, are wrapped to degrees, and the yaw rotates toward the target by
            // at most maxYawStep before the offset is taken back off.
            float currentYaw = MathHelper.wrapDegrees(Phantom.this.getYRot() + Float.intBitsToFloat((int) (yawOffsetBits ^ 0x6a381a69e8816c9bL)));
            float targetYaw = MathHelper.wrapDegrees(targetYawRad * Float.intBitsToFloat((int) (radToDegBits ^ 0x6a381a69e8816c9bL)));
            Phantom.this.setYRot(MathHelper.rotateTowards(currentYaw, targetYaw, Float.intBitsToFloat((int) (maxYawStepBits ^ 0x6a381a69e8816c9bL)))
                  - Float.intBitsToFloat((int) (yawOffsetBits ^ 0x6a381a69e8816c9bL)));
            // Copies the new yaw through LivingEntity.setRotationPitch, the same call
            // MoveControl.tick makes.
            LivingEntity.setRotationPitch(Phantom.this, Phantom.this.getYRot());
            // If the yaw changed by less than the aligned angle, speed approaches cruise speed
            // with a step scaled by cruise / current, so a slow entity speeds up faster. Otherwise
            // speed approaches the turning speed.
            if (MathHelper.abs(MathHelper.degreesDifference(oldYaw, Phantom.this.getYRot())) < Float.intBitsToFloat((int) (alignedAngleBits ^ 0x6a381a69e8816c9bL))) {
               setFlightSpeed(this, MathHelper.approach(getFlightSpeed(this), Float.intBitsToFloat((int) (cruiseSpeedBits ^ 0x6a381a69e8816c9bL)),
                     Float.intBitsToFloat((int) (cruiseAccelBits ^ 0x6a381a69e8816c9bL))
                     * (Float.intBitsToFloat((int) (cruiseSpeedBits ^ 0x6a381a69e8816c9bL)) / getFlightSpeed(this))));
            } else {
               setFlightSpeed(this, MathHelper.approach(getFlightSpeed(this), Float.intBitsToFloat((int) (turningSpeedBits ^ 0x6a381a69e8816c9bL)),
                     Float.intBitsToFloat((int) (turningAccelBits ^ 0x6a381a69e8816c9bL))));
            }

            // Pitch comes from atan2 of the negated vertical gap over the horizontal distance,
            // times a fixed scale, and is negated again.
            float pitch = (float)(-(MathHelper.atan2((double)(-dy), horizontalDistance) * Double.longBitsToDouble(pitchScaleBits ^ 0x6a381a69e8816c9bL)));
            Phantom.this.setXRot(pitch);
            float moveYaw = Phantom.this.getYRot() + Float.intBitsToFloat((int) (yawOffsetBits ^ 0x6a381a69e8816c9bL));
            // Each axis is speed times a direction term, weighted by that axis's share
            // |d/distance|. A mostly vertical approach therefore gets little horizontal push.
            double motionX = (double)(getFlightSpeed(this) * MathHelper.cos(moveYaw * Float.intBitsToFloat((int) (degToRadBits ^ 0x6a381a69e8816c9bL))))
                  * Math.abs((double)dx / distance);
            double motionZ = (double)(getFlightSpeed(this) * MathHelper.sin(moveYaw * Float.intBitsToFloat((int) (degToRadBits ^ 0x6a381a69e8816c9bL))))
                  * Math.abs((double)dz / distance);
            double motionY = (double)(getFlightSpeed(this) * MathHelper.sin(pitch * Float.intBitsToFloat((int) (degToRadBits ^ 0x6a381a69e8816c9bL))))
                  * Math.abs((double)dy / distance);
            Vec32 vec3d = Phantom.this.getDeltaMovement();
            // Velocity becomes old + (desired − old) × blend. With a blend of b, each tick moves
            // the velocity a fraction b of the way toward the desired vector.
            Phantom.this.setDeltaMovement(vec3d.addVec((new Vec32(motionX, motionY, motionZ)).subtract(vec3d).scale(Double.longBitsToDouble(motionBlendBits ^ 0x6a381a69e8816c9bL))));
         }

      }
      /**
       * The mask literal 0xFFFFFFFF is the int -1 widened to long, so the & keeps all bits. The
       * int cast alone selects the low 32 bits of ATTACK_KEY. The getter, the setter and the field
       * initializer all XOR with that same value.
       */
      public static float getFlightSpeed(Phantom.AttackGoal attack) {
          int rawBits = Float.floatToRawIntBits(attack.flightSpeed);
          return Float.intBitsToFloat(rawBits ^ (int) (ATTACK_KEY & 0xFFFFFFFF));
      }

      /**
       * Stores the raw bits of val XORed with the key, and is the only way the field should be
       * written.
       */
      public static void setFlightSpeed(Phantom.AttackGoal attack, float val) {
          int rawBits = Float.floatToRawIntBits(val);
          attack.flightSpeed = Float.intBitsToFloat(rawBits ^ (int) (ATTACK_KEY & 0xFFFFFFFF));
      }
      /**
       * Drawn once when the class is initialised, so it differs on every run and is shared by all
       * AttackGoal instances. The raw flightSpeed field has no meaning outside
       * get/setFlightSpeed and must never be saved or compared directly.
       */
      private static final long ATTACK_KEY = ThreadLocalRandom.current().nextLong();
      /**
       * These tuning fields follow the outer class's scheme: Seed XOR a fixed mask in the static
       * block, then a second XOR in tick.
       */
      public static volatile long initialSpeedBits;
      public static volatile long bounceYawBits;
      public static volatile long bounceSpeedBits;
      public static volatile long minDistanceBits;
      public static volatile long heightBiasBits;
      public static volatile long yawOffsetBits;
      public static volatile long radToDegBits;
      public static volatile long maxYawStepBits;
      public static volatile long alignedAngleBits;
      public static volatile long cruiseSpeedBits;
      public static volatile long cruiseAccelBits;
      public static volatile long turningSpeedBits;
      public static volatile long turningAccelBits;
      public static volatile long pitchScaleBits;
      public static volatile long degToRadBits;
      public static volatile long motionBlendBits;
      public static volatile long motionBlendSeed;
      public static volatile long degToRadSeed;
      public static volatile long pitchScaleSeed;
      public static volatile long turningAccelSeed;
      public static volatile long turningSpeedSeed;
      public static volatile long cruiseAccelSeed;
      public static volatile long cruiseSpeedSeed;
      public static volatile long alignedAngleSeed;
      public static volatile long maxYawStepSeed;
      public static volatile long radToDegSeed;
      public static volatile long yawOffsetSeed;
      public static volatile long heightBiasSeed;
      public static volatile long minDistanceSeed;
      public static volatile long bounceSpeedSeed;
      public static volatile long bounceYawSeed;
      /**
       * Has an inline initializer placed above the static block, so it is set before the block
       * derives initialSpeedBits from it.
       */
      public static volatile long initialSpeedSeed = -3970121298512352628L;

      static {
         bounceYawSeed = -6492697583326691548L;
         bounceSpeedSeed = -6492697582228294679L;
         minDistanceSeed = -7277336204747309276L;
         heightBiasSeed = -6492697582186181609L;
         yawOffsetSeed = -6492697583351857372L;
         radToDegSeed = -6492697583346560572L;
         maxYawStepSeed = -6492697583382528220L;
         alignedAngleSeed = -6492697583378333916L;
         cruiseSpeedSeed = -6492697582197532350L;
         cruiseAccelSeed = -6492697582126389202L;
         turningSpeedSeed = -6492697582203128855L;
         turningAccelSeed = -6492697582245071895L;
         pitchScaleSeed = -1897730479986933980L;
         degToRadSeed = -6492697582241020655L;
         motionBlendSeed = -7337256135702092098L;
         motionBlendBits = motionBlendSeed ^ 0xcfdd579b347313bfL;
         degToRadBits = degToRadSeed ^ 0xcfdd579b347313bfL;
         pitchScaleBits = pitchScaleSeed ^ 0xcfdd579b347313bfL;
         turningAccelBits = turningAccelSeed ^ 0xcfdd579b347313bfL;
         turningSpeedBits = turningSpeedSeed ^ 0xcfdd579b347313bfL;
         cruiseAccelBits = cruiseAccelSeed ^ 0xcfdd579b347313bfL;
         cruiseSpeedBits = cruiseSpeedSeed ^ 0xcfdd579b347313bfL;
         alignedAngleBits = alignedAngleSeed ^ 0xcfdd579b347313bfL;
         maxYawStepBits = maxYawStepSeed ^ 0xcfdd579b347313bfL;
         radToDegBits = radToDegSeed ^ 0xcfdd579b347313bfL;
         yawOffsetBits = yawOffsetSeed ^ 0xcfdd579b347313bfL;
         heightBiasBits = heightBiasSeed ^ 0xcfdd579b347313bfL;
         minDistanceBits = minDistanceSeed ^ 0xcfdd579b347313bfL;
         bounceSpeedBits = bounceSpeedSeed ^ 0xcfdd579b347313bfL;
         bounceYawBits = bounceYawSeed ^ 0xcfdd579b347313bfL;
         initialSpeedBits = initialSpeedSeed ^ 0xcfdd579b347313bfL;
      }
   }

   /**
    * Target-selector goal that picks the highest attackable nearby player as the target,
    * rechecking on a cooldown.
    */
   class CircleGoal extends Goal {
      /**
       * The selector's range is unmasked once, when the goal is built.
       */
      private final TargetSelector selector = TargetSelector.create().setRange(Double.longBitsToDouble(rangeBits ^ 0x318469b1bb606275L));
      private int cooldown = (int) (0 ^ SEED_A);

      /**
       * Starts with a cooldown of reducedTick(20), so no search happens on the first calls after
       * creation.
       */
      public CircleGoal() {
         setCooldown(this, reducedTick(20));
      }

      @Override
      public boolean canUse() {
         // Each call with a positive cooldown subtracts one and returns false. For example, a
         // cooldown of 3 gives three false calls, and the fourth call searches.
         if (getCooldown(this) > 0) {
            setCooldown(this, getCooldown(this) -1);
            return false;
         } else {
            // The cooldown is reset before searching, so a failed search also waits
            // reducedTick(60). The search box is expanded by width, height, width.
            setCooldown(this, reducedTick(60));
            List<PlayerEntity> list = Phantom.this.level.getNearbyPlayers(this.selector, Phantom.this, Phantom.this.getBoundingBox()
                  .expandTowards(Double.longBitsToDouble(searchWidthBits ^ 0x2972ff6be10b51d1L),
                  Double.longBitsToDouble(searchHeightBits ^ 0x2972ff6be10b51d1L), Double.longBitsToDouble(searchWidthBits ^ 0x2972ff6be10b51d1L)));
            if (!list.isEmpty()) {
               // Sorted by Y in descending order, so higher players are tried first.
               list.sort(Comparator.<Entity2, Double>comparing(Entity2::getY).reversed());

               for(PlayerEntity playerentity : list) {
                  // The first player that passes canAttack becomes the target and the goal reports
                  // true. If none passes, the method returns false with the cooldown already
                  // reset.
                  if (Phantom.this.canAttack(playerentity, TargetSelector.DEFAULT)) {
                     Phantom.this.setTarget(playerentity);
                     return true;
                  }
               }
            }

            return false;
         }
      }

      /**
       * Keeps the target only while it is non-null and still attackable with the default selector.
       */
      @Override
      public boolean canContinueToUse() {
         LivingEntity livingentity = Phantom.this.getTarget();
         return livingentity != null && Phantom.this.canAttack(livingentity, TargetSelector.DEFAULT);
      }
      /**
       * The cooldown field holds the value XORed with SEED_A, so it must be read and written only
       * through these two methods.
       */
      public static int getCooldown(Phantom.CircleGoal circle) {
          return (int)(circle.cooldown ^ SEED_A);
      }

      public static void setCooldown(Phantom.CircleGoal circle, int val) {
          circle.cooldown = (int)(val ^ SEED_A);
      }

      /**
       * Drawn once per class load, so the stored cooldown patterns differ between runs.
       */
      private static final long SEED_A = ThreadLocalRandom.current().nextLong();
      public static volatile long rangeBits;
      public static volatile long searchWidthBits;
      public static volatile long searchHeightBits;
      public static volatile long searchHeightSeed;
      public static volatile long searchWidthSeed;
      /**
       * Has an inline initializer above the static block, so it is set before the block derives
       * rangeBits from it.
       */
      public static volatile long rangeSeed = 1686512986288052400L;

      static {
         searchWidthSeed = 1148739488418327316L;
         searchHeightSeed = 1121717890654104340L;
         searchHeightBits = searchHeightSeed ^ 0x66b3db119ba83ac5L;
         searchWidthBits = searchWidthSeed ^ 0x66b3db119ba83ac5L;
         rangeBits = rangeSeed ^ 0x66b3db119ba83ac5L;
      }
   }

   /**
    * Holds no state. Each tick it copies rotation values between the LivingEntity accessors.
    */
   class MoveControl extends EntityFollowTracker {
      public MoveControl(MobEntity mob) {
         super(mob);
      }

      @Override
      public void tick() {
         // Reads getRotationPitch into setPrevBodyYaw before overwriting it with the yaw. Swapping
         // the two lines would make both hold the new value.
         LivingEntity.setPrevBodyYaw(Phantom.this, LivingEntity.getRotationPitch(Phantom.this));
         LivingEntity.setRotationPitch(Phantom.this, Phantom.this.getYRot());
      }
   }

   /**
    * Its tick is empty, so this control never changes rotation. Orientation comes from AttackGoal
    * and MoveControl.
    */
   class PhantomLookControl extends MovementController {
      public PhantomLookControl(MobEntity mob) {
         super(mob);
      }

      @Override
      public void tick() {
      }
   }

   /**
    * Runs during SWOOP. It aims moveTarget at the target and returns to CIRCLE after a hit, a
    * collision or being hurt, or when cats are near.
    */
   class SwoopAttackGoal extends Phantom.PhantomMoveGoal {
      private static final int SWOOP_RANGE = 20;
      /**
       * Both fields hold their value XORed with SWOOP_KEY. The initializers store a masked 0, so
       * the flag starts false and the timer starts at 0.
       */
      private int swoopHitFlag = (int) (0 ^ SWOOP_KEY);
      private int swoopTimerKey = (int) (0 ^ SWOOP_KEY);

      /**
       * Usable only while a target exists and the phase is SWOOP. This makes it the exact
       * complement of WanderGoal.canUse.
       */
      @Override
      public boolean canUse() {
         return Phantom.this.getTarget() != null && Phantom.this.phase == Phantom.MovementPhase.SWOOP;
      }

      /**
       * Drops out for a missing, dead, spectator or creative target, or when canUse no longer
       * holds, for example once tick sets CIRCLE.
       */
      @Override
      public boolean canContinueToUse() {
         LivingEntity livingentity = Phantom.this.getTarget();
         if (livingentity == null) {
            return false;
         } else if (!livingentity.isAlive()) {
            return false;
         } else if (livingentity instanceof PlayerEntity && (livingentity.isSpectator() || ((PlayerEntity)livingentity).isCreative())) {
            return false;
         } else if (!this.canUse()) {
            return false;
         } else {
            // The cat check runs at most once per 20 ticks. Example: at tick 100 with a timer of 0
            // it runs and sets the timer to 120, so the next check comes at tick 121.
            if (Entity2.getTickCount(Phantom.this) > getSwoopTimer(this)) {
                setSwoopTimerValue(this, Entity2.getTickCount(Phantom.this) + 20);
               List<Cat> list = Phantom.this.level.getEntitiesOfClass(Cat.class,
                     Phantom.this.getBoundingBox().inflate(Double.longBitsToDouble(catRangeBits ^ 0xba81c5093a7a0fe2L)), EntitySelector.ALIVE);

               for(Cat cat : list) {
                  cat.hiss();
               }

               // Every cat found hisses. The flag is true if any cat was found, and it keeps that
               // result until the next check.
               setSwoopHitting(this, !list.isEmpty());
            }

            // Any cat found within the check window ends the goal.
            return !isSwoopHitting(this);
         }
      }

      @Override
      public void start() {
      }

      /**
       * Clears the target as well as setting CIRCLE, so CircleGoal must acquire a new target
       * before swooping starts again.
       */
      @Override
      public void stop() {
         Phantom.this.setTarget((LivingEntity)null);
         Phantom.this.phase = Phantom.MovementPhase.CIRCLE;
      }

      /**
       * Does nothing without a target.
       */
      @Override
      public void tick() {
         LivingEntity livingentity = Phantom.this.getTarget();
         if (livingentity != null) {
            // The aim point is the target's x and z, with y taken from getY at a fixed factor.
            Phantom.this.moveTarget = new Vec32(livingentity.getX(),
                  livingentity.getY(Double.longBitsToDouble(targetHeightBits ^ 0xcaa965dd6d105e55L)), livingentity.getZ());
            // A hit is an overlap of the inflated own box with the target's box. It deals damage,
            // returns to CIRCLE and emits level event 1039 unless silent. Otherwise, a collision
            // or a positive hurt time also returns to CIRCLE.
            if (Phantom.this.getBoundingBox().inflate(Double.longBitsToDouble(hitRangeBits ^ 0xcaa965dd6d105e55L)).intersects(livingentity.getBoundingBox())) {
               Phantom.this.doHurtTarget(livingentity);
               Phantom.this.phase = Phantom.MovementPhase.CIRCLE;
               if (!Phantom.this.isSilent()) {
                  Phantom.this.level.levelEvent(1039, Phantom.this.getBlockPosOnGround(), 0);
               }
            } else if (Entity2.hasHorizontalCollision(Phantom.this) || LivingEntity.getHurtTime(Phantom.this) > 0) {
               Phantom.this.phase = Phantom.MovementPhase.CIRCLE;
            }

         }
      }
      /**
       * Only bit 0 of the unmasked value is read, and setSwoopHitting stores exactly 0 or 1.
       */
      public static boolean isSwoopHitting(Phantom.SwoopAttackGoal goal) {
          return ((int)(goal.swoopHitFlag ^ SWOOP_KEY) & 1) != 0;
      }

      public static void setSwoopHitting(Phantom.SwoopAttackGoal goal, boolean val) {
          goal.swoopHitFlag = (int)((val ? 1 : 0) ^ SWOOP_KEY);
      }

      public static int getSwoopTimer(Phantom.SwoopAttackGoal goal) {
          return (int)(goal.swoopTimerKey ^ SWOOP_KEY);
      }

      public static void setSwoopTimerValue(Phantom.SwoopAttackGoal goal, int val) {
          goal.swoopTimerKey = (int)(val ^ SWOOP_KEY);
      }

      /**
       * Random key per class load, shared by both masked fields of every SwoopAttackGoal.
       */
      private static final long SWOOP_KEY = ThreadLocalRandom.current().nextLong();
      public static volatile long catRangeBits;
      public static volatile long targetHeightBits;
      public static volatile long hitRangeBits;
      public static volatile long hitRangeSeed;
      public static volatile long targetHeightSeed;
      /**
       * Has an inline initializer above the static block, so it is set before catRangeBits is
       * derived from it.
       */
      public static volatile long catRangeSeed = 2042819145053550813L;

      static {
         targetHeightSeed = 1414462216289315178L;
         hitRangeSeed = 1407573335170279786L;
         hitRangeBits = hitRangeSeed ^ 0xe6e848395332b73fL;
         targetHeightBits = targetHeightSeed ^ 0xe6e848395332b73fL;
         catRangeBits = catRangeSeed ^ 0xe6e848395332b73fL;
      }
   }

   /**
    * Runs whenever an attackable target exists. It times the switch from CIRCLE to SWOOP and
    * places moveTargetPos above the target.
    */
   class SwoopGoal extends Goal {
      /**
       * Despite its name, this field holds the swoop countdown, XORed with cooldownKey.
       */
      private int cooldown = (int) (0 ^ cooldownKey);

      /**
       * Both start and tick call chooseSwoopTarget, which reads getTarget(), and this check
       * guarantees a target when the goal starts.
       */
      @Override
      public boolean canUse() {
         LivingEntity livingentity = Phantom.this.getTarget();
         return livingentity != null && Phantom.this.canAttack(livingentity, TargetSelector.DEFAULT);
      }

      /**
       * Starts circling with a short countdown of adjustedTick(10) and anchors moveTargetPos above
       * the target at once.
       */
      @Override
      public void start() {
         setSwoopTimer(this, adjustedTick(10));
         Phantom.this.phase = Phantom.MovementPhase.CIRCLE;
         this.chooseSwoopTarget();
      }

      /**
       * Moves the anchor to the top motion-blocking block at moveTargetPos, plus 10..29, since
       * nextInt(20) yields 0..19.
       */
      @Override
      public void stop() {
         Phantom.this.moveTargetPos = Phantom.this.level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(Phantom.this.moveTargetPos))
               .above(10 + Phantom.getCircleRandom(Phantom.this).nextInt(20));
      }

      /**
       * The countdown runs only in CIRCLE, so it pauses while a swoop is under way.
       */
      @Override
      public void tick() {
         if (Phantom.this.phase == Phantom.MovementPhase.CIRCLE) {
             setSwoopTimer(this, getSwoopTimer(this) -1);
            if (getSwoopTimer(this) <= 0) {
               Phantom.this.phase = Phantom.MovementPhase.SWOOP;
               this.chooseSwoopTarget();
                // After a swoop starts, the next countdown is adjustedTick of (8..11) × 20, which
                // is 160..220 before adjustment. The sound pitch is base plus 0..range.
                setSwoopTimer(this, adjustedTick((8 + Phantom.getSwoopRandom(Phantom.this).nextInt(4)) * 20));
               Phantom.this.playSound(SoundEvents.PHANTOM_SWOOP, Float.intBitsToFloat((int) (volumeBits ^ 0xbc1f167a4f254148L)),
                     Float.intBitsToFloat((int) (pitchBaseBits ^ 0xbc1f167a4f254148L))
                     + Phantom.getHeightRandom(Phantom.this).nextFloat() * Float.intBitsToFloat((int) (pitchRangeBits ^ 0xbc1f167a4f254148L)));
            }
         }

      }

      /**
       * The anchor is 20..39 blocks above the target's ground position. For example, ground y 10
       * with a roll of 5 gives y 35.
       */
      private void chooseSwoopTarget() {
         Phantom.this.moveTargetPos = Phantom.this.getTarget().getBlockPosOnGround().above(20 + Phantom.getTargetRandom(Phantom.this).nextInt(20));
         // An anchor below sea level is lifted to sea level + 1 and keeps its x and z. For
         // example, with sea level 62, y 35 becomes 63.
         if (Phantom.this.moveTargetPos.getY() < Phantom.this.level.getSeaLevel()) {
            Phantom.this.moveTargetPos = new BlockPos2(Phantom.this.moveTargetPos.getX(), Phantom.this.level.getSeaLevel() + 1, Phantom.this.moveTargetPos.getZ());
         }

      }
      /**
       * These are the only readers and writers of the masked countdown field.
       */
      public static int getSwoopTimer(Phantom.SwoopGoal goal) {
          return (int)(goal.cooldown ^ cooldownKey);
      }

      public static void setSwoopTimer(Phantom.SwoopGoal goal, int val) {
          goal.cooldown = (int)(val ^ cooldownKey);
      }

      /**
       * Random key per class load, used only by the two accessors and the field initializer.
       */
      private static final long cooldownKey = ThreadLocalRandom.current().nextLong();
      public static volatile long volumeBits;
      public static volatile long pitchBaseBits;
      public static volatile long pitchRangeBits;
      public static volatile long pitchRangeSeed;
      public static volatile long pitchBaseSeed;
      public static volatile long volumeSeed = 808263000121853658L;

      static {
         pitchBaseSeed = 808263001760724457L;
         pitchRangeSeed = 808263001805556247L;
         pitchRangeBits = pitchRangeSeed ^ 0xb7289090815f8792L;
         pitchBaseBits = pitchBaseSeed ^ 0xb7289090815f8792L;
         volumeBits = volumeSeed ^ 0xb7289090815f8792L;
      }
   }

   /**
    * Base for the movement goals. It claims the MOVE flag so the selector treats the subclasses as
    * movement.
    */
   abstract class PhantomMoveGoal extends Goal {
      /**
       * Unmasked with a single XOR at use, with no Seed field.
       */
      public static volatile long nearTargetThreshold = -4615753156640168321L;

      public PhantomMoveGoal() {
         this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
      }

      /**
       * Compares a squared distance, so the threshold is itself a squared distance.
       */
      protected boolean isNearTarget() {
         return Phantom.this.moveTarget.squaredDistanceTo(Phantom.this.getX(), Phantom.this.getY(), Phantom.this.getZ())
               < Double.longBitsToDouble(nearTargetThreshold ^ 0xffe18cf59793267fL);
      }
   }

   /**
    * Circles moveTarget around moveTargetPos, with random changes to radius, height and direction,
    * while there is no target or the phase is CIRCLE.
    */
   class WanderGoal extends Phantom.PhantomMoveGoal {
      /**
       * All four floats are stored with their raw bits XORed with WANDER_KEY, and must be used
       * only through the static accessors.
       */
      private float wanderYawOffset;
      private float wanderSpeed;
      private float wanderTurnRate;
      private float wanderPitch = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ WANDER_KEY));

      /**
       * Stores a masked 0.0 in each field, so every value reads back as 0 until start sets it.
       */
      public WanderGoal() {
         super();
         this.wanderTurnRate = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ WANDER_KEY));
         this.wanderSpeed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ WANDER_KEY));
         this.wanderYawOffset = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ WANDER_KEY));
      }

      /**
       * Usable with no target or in CIRCLE, the exact complement of SwoopAttackGoal.canUse.
       */
      @Override
      public boolean canUse() {
         return Phantom.this.getTarget() == null || Phantom.this.phase == Phantom.MovementPhase.CIRCLE;
      }

      /**
       * The radius and the height term are each base plus nextFloat times range, then a first
       * target is placed.
       */
      @Override
      public void start() {
         setWanderSpeed(this, Float.intBitsToFloat((int) (startSpeedBits ^ 0xfeaaf03125a3342eL))
               + Phantom.getWobbleRandom(Phantom.this).nextFloat() * Float.intBitsToFloat((int) (startSpeedRangeBits ^ 0xfeaaf03125a3342eL)));
         setWanderTurnRate(this, Float.intBitsToFloat((int) (startTurnRateBits ^ 0xfeaaf03125a3342eL))
               + Phantom.getTurnRandom(Phantom.this).nextFloat() * Float.intBitsToFloat((int) (startTurnRateRangeBits ^ 0xfeaaf03125a3342eL)));
         // A coin flip picks 1.0 or the reverse constant. This value multiplies the yaw step in
         // pickWanderTarget, so it sets the circling direction.
         setWanderPitch(this, Phantom.getFlapRandom(Phantom.this).nextBoolean() ? 1.0F : Float.intBitsToFloat((int) (reversePitchBits ^ 0xfeaaf03125a3342eL)));
         this.pickWanderTarget();
      }

      /**
       * Rolls a 1-in-adjustedTick(350) chance to re-roll the height term from base plus 0..range.
       */
      @Override
      public void tick() {
         if (Phantom.getDriftRandom(Phantom.this).nextInt(adjustedTick(350)) == 0) {
             setWanderTurnRate(this, Float.intBitsToFloat((int) (turnRateBaseBits ^ 0x9a562e06540d5891L))
                   + Phantom.getDriftAmountRandom(Phantom.this).nextFloat() * Float.intBitsToFloat((int) (turnRateRangeBits ^ 0x9a562e06540d5891L)));
         }

         // Rolls a 1-in-adjustedTick(250) chance to grow the radius by 1. Once it exceeds the
         // maximum, it resets and the direction value is negated, reversing the circling.
         if (Phantom.getRollRandom(Phantom.this).nextInt(adjustedTick(250)) == 0) {
             setWanderSpeed(this, getWanderSpeed(this) +1.0F);
            if (getWanderSpeed(this) > Float.intBitsToFloat((int) (maxSpeedBits ^ 0x9a562e06540d5891L))) {
                setWanderSpeed(this, Float.intBitsToFloat((int) (resetSpeedBits ^ 0x9a562e06540d5891L)));
                setWanderPitch(this, -getWanderPitch(this));
            }
         }

         // Rolls a 1-in-adjustedTick(450) chance to jump the angle to a random value in 0..2 ×
         // yawScale and re-place the target.
         if (Phantom.getPitchRandom(Phantom.this).nextInt(adjustedTick(450)) == 0) {
             setWanderYawOffset(this, Phantom.getYawRandom(Phantom.this).nextFloat() * 2.0F * Float.intBitsToFloat((int) (yawScaleBits ^ 0x9a562e06540d5891L)));
            this.pickWanderTarget();
         }

         // Re-places the target once within the near-target squared distance, so the point keeps
         // moving ahead.
         if (isNearTarget()) {
            this.pickWanderTarget();
         }

         // Heading down with a non-empty block one below forces the height term to at least 1,
         // which raises the next target above the obstacle.
         if (Phantom.this.moveTarget.y < Phantom.this.getY() && !Phantom.this.level.isEmptyBlock(Phantom.this.getBlockPosOnGround().below(1))) {
            setWanderTurnRate(this, Math.max(1.0F, getWanderTurnRate(this)));
            this.pickWanderTarget();
         }

         // Heading up with a non-empty block one above caps the height term at the minimum
         // constant, which lowers the next target.
         if (Phantom.this.moveTarget.y > Phantom.this.getY() && !Phantom.this.level.isEmptyBlock(Phantom.this.getBlockPosOnGround().above(1))) {
            setWanderTurnRate(this, Math.min(Float.intBitsToFloat((int) (minTurnRateBits ^ 0x9a562e06540d5891L)), getWanderTurnRate(this)));
            this.pickWanderTarget();
         }

      }

      /**
       * Advances the angle by one step and places moveTarget on a circle of radius wanderSpeed
       * around moveTargetPos.
       */
      private void pickWanderTarget() {
         // A ZERO anchor, for example after loading data without AX, is replaced with the current
         // ground position so the circle is centered on the entity.
         if (BlockPos2.ZERO.equals(Phantom.this.moveTargetPos)) {
            Phantom.this.moveTargetPos = Phantom.this.getBlockPosOnGround();
         }

          // Each call moves the angle by direction × step × scale, so a negated direction value
          // circles the other way.
          setWanderYawOffset(this, getWanderYawOffset(this) + getWanderPitch(this) * Float.intBitsToFloat((int) (yawStepBits ^ 0x8b970f7738c2c36aL))
                * Float.intBitsToFloat((int) (yawStepScaleBits ^ 0x8b970f7738c2c36aL)));
         // For example, a radius of 10 and an angle of 0 give a target 10 blocks along +x from the
         // anchor. Its height is the anchor plus the height offset plus the height term.
         Phantom.this.moveTarget = Vec32.fromPosition(Phantom.this.moveTargetPos)
               .add(getWanderSpeed(this) * MathHelper.cos(getWanderYawOffset(this)),
               Float.intBitsToFloat((int) (heightOffsetBits ^ 0x8b970f7738c2c36aL)) + getWanderTurnRate(this),
               getWanderSpeed(this) * MathHelper.sin(getWanderYawOffset(this)));
      }

      /**
       * Each accessor XORs the raw float bits with the low 32 bits of WANDER_KEY, matching the
       * constructor and field initializer.
       */
      public static float getWanderYawOffset(Phantom.WanderGoal wander) {
          return Float.intBitsToFloat(Float.floatToRawIntBits(wander.wanderYawOffset) ^ (int)(WANDER_KEY & 0xFFFFFFFF));
      }

      public static void setWanderYawOffset(Phantom.WanderGoal wander, float val) {
          wander.wanderYawOffset = Float.intBitsToFloat(Float.floatToRawIntBits(val) ^ (int)(WANDER_KEY & 0xFFFFFFFF));
      }

      public static float getWanderSpeed(Phantom.WanderGoal wander) {
          return Float.intBitsToFloat(Float.floatToRawIntBits(wander.wanderSpeed) ^ (int)(WANDER_KEY & 0xFFFFFFFF));
      }

      public static void setWanderSpeed(Phantom.WanderGoal wander, float val) {
          wander.wanderSpeed = Float.intBitsToFloat(Float.floatToRawIntBits(val) ^ (int)(WANDER_KEY & 0xFFFFFFFF));
      }

      public static float getWanderTurnRate(Phantom.WanderGoal wander) {
          return Float.intBitsToFloat(Float.floatToRawIntBits(wander.wanderTurnRate) ^ (int)(WANDER_KEY & 0xFFFFFFFF));
      }

      public static void setWanderTurnRate(Phantom.WanderGoal wander, float val) {
          wander.wanderTurnRate = Float.intBitsToFloat(Float.floatToRawIntBits(val) ^ (int)(WANDER_KEY & 0xFFFFFFFF));
      }

      public static float getWanderPitch(Phantom.WanderGoal wander) {
          return Float.intBitsToFloat(Float.floatToRawIntBits(wander.wanderPitch) ^ (int)(WANDER_KEY & 0xFFFFFFFF));
      }

      public static void setWanderPitch(Phantom.WanderGoal wander, float val) {
          wander.wanderPitch = Float.intBitsToFloat(Float.floatToRawIntBits(val) ^ (int)(WANDER_KEY & 0xFFFFFFFF));
      }

      /**
       * Random key per class load, shared by all four masked fields of every WanderGoal.
       */
      private static final long WANDER_KEY = ThreadLocalRandom.current().nextLong();
      /**
       * The second XOR key differs by use site: start, tick and pickWanderTarget each use their
       * own. A Bits field copied into another method's expression would therefore decode to a
       * different number.
       */
      public static volatile long startSpeedBits;
      public static volatile long startSpeedRangeBits;
      public static volatile long startTurnRateBits;
      public static volatile long startTurnRateRangeBits;
      public static volatile long reversePitchBits;
      public static volatile long turnRateBaseBits;
      public static volatile long turnRateRangeBits;
      public static volatile long maxSpeedBits;
      public static volatile long resetSpeedBits;
      public static volatile long yawScaleBits;
      public static volatile long minTurnRateBits;
      public static volatile long yawStepBits;
      public static volatile long yawStepScaleBits;
      public static volatile long heightOffsetBits;
      public static volatile long heightOffsetSeed;
      public static volatile long yawStepScaleSeed;
      public static volatile long yawStepSeed;
      public static volatile long minTurnRateSeed;
      public static volatile long yawScaleSeed;
      public static volatile long resetSpeedSeed;
      public static volatile long maxSpeedSeed;
      public static volatile long turnRateRangeSeed;
      public static volatile long turnRateBaseSeed;
      public static volatile long reversePitchSeed;
      public static volatile long startTurnRateRangeSeed;
      public static volatile long startTurnRateSeed;
      public static volatile long startSpeedRangeSeed;
      /**
       * Has an inline initializer above the static block, so it is set before the block derives
       * startSpeedBits from it.
       */
      public static volatile long startSpeedSeed = -5204016883464182773L;

      static {
         startSpeedRangeSeed = -5204016883489348597L;
         startTurnRateSeed = 5204016885072094219L;
         startTurnRateRangeSeed = -5204016883492494325L;
         reversePitchSeed = 5204016883478258699L;
         turnRateBaseSeed = 3225914337700153524L;
         turnRateRangeSeed = -3225914338801547084L;
         maxSpeedSeed = -3225914338807838540L;
         resetSpeedSeed = -3225914338827761484L;
         yawScaleSeed = -3225914338821011601L;
         minTurnRateSeed = 3225914338824226996L;
         yawStepSeed = -4397094946280402097L;
         yawStepScaleSeed = -4397094947967964806L;
         heightOffsetSeed = 4397094947992015695L;
         heightOffsetBits = heightOffsetSeed ^ 0x496d6e060af85025L;
         yawStepScaleBits = yawStepScaleSeed ^ 0x496d6e060af85025L;
         yawStepBits = yawStepSeed ^ 0x496d6e060af85025L;
         minTurnRateBits = minTurnRateSeed ^ 0x496d6e060af85025L;
         yawScaleBits = yawScaleSeed ^ 0x496d6e060af85025L;
         resetSpeedBits = resetSpeedSeed ^ 0x496d6e060af85025L;
         maxSpeedBits = maxSpeedSeed ^ 0x496d6e060af85025L;
         turnRateRangeBits = turnRateRangeSeed ^ 0x496d6e060af85025L;
         turnRateBaseBits = turnRateBaseSeed ^ 0x496d6e060af85025L;
         reversePitchBits = reversePitchSeed ^ 0x496d6e060af85025L;
         startTurnRateRangeBits = startTurnRateRangeSeed ^ 0x496d6e060af85025L;
         startTurnRateBits = startTurnRateSeed ^ 0x496d6e060af85025L;
         startSpeedRangeBits = startSpeedRangeSeed ^ 0x496d6e060af85025L;
         startSpeedBits = startSpeedSeed ^ 0x496d6e060af85025L;
      }
   }
}
