/*
 * Simulates a rideable boat entity. Each tick it works out which of five Location states it is in,
 * applies the friction, gravity and buoyancy for that state, and turns rider input into yaw and
 * thrust. It also advances the paddle animation and sounds, and pushes or seats nearby entities.
 * Values read on both sides (damage, hit timer, direction, wood type, paddle flags, bubble timer)
 * are stored under SynchedEntityData keys, while the remaining state lives in plain fields reached
 * through static accessors. tick fixes the order: status, timers, super.tick, interpolation, then
 * physics and movement only on the controlling instance, then bubble columns, paddles and nearby
 * entities. Tuning numbers come from static long keys and are turned into float or double bits
 * where they are used.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

public class Boat extends Entity2 {
   /**
    * Set to 10 on each hit or hurt animation; tick lowers it by one per tick until it reaches 0.
    */
   private static final EntityDataKey<Integer> TIME_SINCE_HIT = SynchedEntityData.defineId(Boat.class, DataSerializers.INTEGER);
   /**
    * Defaults to 1 and is negated on each hit and each animateHurt, so it alternates between 1 and
    * -1.
    */
   private static final EntityDataKey<Integer> FORWARD_DIRECTION = SynchedEntityData.defineId(Boat.class, DataSerializers.INTEGER);
   /**
    * Accumulated hit damage. tick lowers it by 1 per tick while positive, and attackEntityFrom
    * removes the boat once it passes the break threshold.
    */
   private static final EntityDataKey<Float> DAMAGE_TAKEN = SynchedEntityData.defineId(Boat.class, DataSerializers.FLOAT);
   /**
    * Holds a WoodType ordinal rather than the enum, so reordering WoodType constants changes which
    * type a stored number maps to.
    */
   private static final EntityDataKey<Integer> BOAT_TYPE = SynchedEntityData.defineId(Boat.class, DataSerializers.INTEGER);
   /**
    * Paddle flags as set by setPaddleState; getPaddleState also requires a controlling passenger
    * before reporting either side as active.
    */
   private static final EntityDataKey<Boolean> PADDLE_LEFT = SynchedEntityData.defineId(Boat.class, DataSerializers.BOOLEAN);
   private static final EntityDataKey<Boolean> PADDLE_RIGHT = SynchedEntityData.defineId(Boat.class, DataSerializers.BOOLEAN);
   /**
    * Countdown behind getSplashTimer and setSplashTimer. onAboveBubbleColumn starts it at 60 on
    * the server and tickBubbleColumn counts it down.
    */
   private static final EntityDataKey<Integer> ticksLeft = SynchedEntityData.defineId(Boat.class, DataSerializers.INTEGER);
   /**
    * Index 0 selects PADDLE_LEFT and paddlePhase[0]; getPaddleState treats any other index as the
    * right side.
    */
   public static final int LEFT_PADDLE = 0;
   public static final int RIGHT_PADDLE = 1;
   private static final int EJECT_DELAY = 60;
   private static final double PADDLE_STEP = 0.39269909262657166;
   public static final double PADDLE_SOUND_ANGLE = 0.7853981852531433;
   /**
    * Same count as the literal 60 that onAboveBubbleColumn loads into the splash timer and that
    * tickBubbleColumn subtracts from.
    */
   public static final int BUBBLE_TICKS = 60;
   /**
    * Per-side paddle angle, index 0 left and 1 right. It grows by a fixed step each tick while
    * that side paddles and drops to 0 when it stops.
    */
   private final float[] paddlePhase;
   /**
    * Multiplier picked by floatBoat for the current Location, applied to horizontal velocity and
    * to deltaRotation on every physics tick.
    */
   private float friction;
   /**
    * Counts consecutive ticks spent under still or flowing water; any other location resets it to
    * 0. Reaching the limit ejects passengers and blocks boarding.
    */
   private float outOfControlTicks;
   /**
    * Yaw change per tick. controlBoat adds -1 or +1 per turn input, floatBoat scales it by
    * friction, and positionRider turns riders by the same amount.
    */
   private float deltaRotation;
   /**
    * Interpolation steps still to run toward the lerp target; 0 means none are pending. lerpTo
    * sets it and updatePositionRotation consumes it.
    */
   private int lerpSteps;
   private double lerpX;
   private double lerpY;
   private double lerpZ;
   private double lerpYRot;
   private double lerpXRot;
   private int inputLeft;
   private int inputRight;
   private int inputUp;
   private int inputDown;
   /**
    * Water surface height used for buoyancy. getUnderwaterStatus sets it to the box top,
    * checkInWater to the highest surface found, and floatBoat resets it on a water landing.
    */
   private double waterLevel;
   /**
    * Average block friction beneath the boat, refreshed by getStatus whenever the boat is
    * classified ON_LAND.
    */
   private float landFriction;
   /**
    * Starts null, so on the first tick lastLocation is null and the air-to-water landing case in
    * floatBoat cannot fire.
    */
   private Boat.Location location;
   private Boat.Location lastLocation;
   /**
    * Vertical velocity saved by checkFallDamage. A negative value makes getWaterLevelAbove scan
    * further up, so a fast fall still finds the surface it passed.
    */
   private double lastYd;
   /**
    * Used as a boolean through bit 0. The server sets it in onAboveBubbleColumn and clears it in
    * tickBubbleColumn after each countdown step.
    */
   private int aboveBubbleColumn;
   private int bubbleColumnDown;
   /**
    * Client-only fade factor clamped to 0..1 that scales the wobble angle in tickBubbleColumn.
    */
   private float bubbleMultiplier;
   /**
    * Current and previous wobble angle; getBubbleAngle blends them by partial tick for smooth
    * rendering.
    */
   private float bubbleAngle = 0.0F;
   private float previousBubbleAngle = 0.0F;

   public Boat(EntityType<? extends Boat> type, Level level) {
      super(type, level);
      // Two slots, one per paddle side, matching the 0..1 loop in tick.
      this.paddlePhase = new float[2];
      Entity2.setBlocksBuilding(this, true);
   }

   /**
    * Also sets the previous coordinates to the spawn point, so previous and current positions
    * agree before the first tick.
    */
   public Boat(Level level, double x, double y, double z) {
      this(EntityType.BOAT, level);
      this.setPos(x, y, z);
      Entity2.setPrevX(this, x);
      Entity2.setPrevY(this, y);
      Entity2.setPrevZ(this, z);
   }

   @Override
   protected float getStandingEyeHeight(Pose pose, BoxSize size) {
      // Eye height is the full box height whatever the pose.
      return BoxSize.getHeight(size);
   }

   @Override
   protected Entity2.MovementEmission getMovementEmission() {
      return Entity2.MovementEmission.NONE;
   }

   @Override
   protected void defineSynchedData() {
      // Defaults: no recent hit, direction 1, no damage, OAK, both paddles idle, splash timer 0.
      this.entityData.define(TIME_SINCE_HIT, Integer.valueOf(0));
      this.entityData.define(FORWARD_DIRECTION, Integer.valueOf(1));
      this.entityData.define(DAMAGE_TAKEN, Float.valueOf(0.0F));
      this.entityData.define(BOAT_TYPE, Integer.valueOf(Boat.WoodType.OAK.ordinal()));
      this.entityData.define(PADDLE_LEFT, Boolean.valueOf(false));
      this.entityData.define(PADDLE_RIGHT, Boolean.valueOf(false));
      this.entityData.define(ticksLeft, Integer.valueOf(0));
   }

   @Override
   public boolean canCollideWith(Entity2 other) {
      return canCollide(this, other);
   }

   /**
    * Returns true when the other entity can be collided with or pushed, except when both ride the
    * same vehicle, so two riders of one boat do not block each other.
    */
   public static boolean canCollide(Entity2 entity, Entity2 other) {
      return (other.canBeCollidedWith() || other.canBePushed()) && !entity.isPassengerOfSameVehicle(other);
   }

   @Override
   public boolean canBeCollidedWith() {
      return true;
   }

   @Override
   public boolean canBePushed() {
      return true;
   }

   @Override
   protected Vec32 getRelativePortalPosition(Direction.Axis axis, LargestRectangle.RectangleResult rectangle) {
      return LivingEntity.withoutZ(super.getRelativePortalPosition(axis, rectangle));
   }

   @Override
   public double getMountedYOffset() {
      // Raw bits from ridingOffsetKey read as a double. positionRider adds the passenger's own
      // riding offset to this to get the seat height.
      return Double.longBitsToDouble(ridingOffsetKey ^ 0x8523335cfd2b9c0eL);
   }

   @Override
   public boolean attackEntityFrom(DamageContext source, float amount) {
      // Invulnerable sources count as not handled. On the client, or once the boat is removed, the
      // hit is reported as handled without changing any state.
      if (this.isInvulnerableTo(source)) {
         return false;
      } else if (!this.level.isClientSide && !this.isRemoved()) {
         // Flips the direction value and restarts the 10-tick hit timer before damage is applied.
         this.setForwardDirection(-this.getForwardDirection());
         this.setTimeSinceHit(10);
         // Damage accumulates as the incoming amount times a fixed scale, so several small hits
         // within the decay window add up toward the break threshold.
         this.setDamageTaken(this.getDamageTaken() + amount * Float.intBitsToFloat((int) (hitDamageScaleKey ^ 0x4bbbd10f079a886eL)));
         this.markHurt();
         this.gameEvent(GameEvent.ENTITY_DAMAGED, source.getEntity());
         // An attacking player with instant-build abilities breaks the boat at once, whatever the
         // damage.
         boolean creative = source.getEntity() instanceof PlayerEntity && ItemUtils.isInstabuild(((PlayerEntity)source.getEntity()).getAbilities());
         if (creative || this.getDamageTaken() > Float.intBitsToFloat((int) (breakDamageThresholdKey ^ 0x4bbbd10f079a886eL))) {
            // The boat item drops only when the attacker lacks instant-build abilities and the
            // entity-drops game rule is on; the boat is discarded in both cases.
            if (!creative && this.level.getGameRules().getBoolean(GameRules.DO_ENTITY_DROPS)) {
               this.spawnAtLocation(this.getDropItem());
            }

            this.discard();
         }

         return true;
      } else {
         return true;
      }
   }

   @Override
   public void onAboveBubbleColumn(boolean downwards) {
      // Flags and timer are written only on the server. The timer starts only when it is 0, so
      // repeated calls while the boat stays over the column do not restart the countdown.
      if (!this.level.isClientSide) {
         setAboveBubbleColumn(this, true);
         setBubbleColumnDown(this, downwards);
         if (this.getSplashTimer() == 0) {
            this.setSplashTimer(60);
         }
      }

      // The splash particle and the 1-in-20 chance of a splash sound run on both sides on each
      // call.
      this.level.addParticle(ParticleTypes.SPLASH, this.getX() + (double)this.random.nextFloat(), this.getY() + Double.longBitsToDouble(splashParticleOffsetKey ^ 0xd69927b246c4f32eL), this.getZ() + (double)this.random.nextFloat(), 0.0D, 0.0D, 0.0D);
      if (this.random.nextInt(20) == 0) {
         this.level.playLocalSound(this.getX(), this.getY(), this.getZ(), this.getSwimSplashSound(), this.getSoundSource(), 1.0F, Float.intBitsToFloat((int) (splashPitchBaseKey ^ 0xd69927b246c4f32eL)) + Float.intBitsToFloat((int) (splashPitchRangeKey ^ 0xd69927b246c4f32eL)) * this.random.nextFloat(), false);
      }

      this.gameEvent(GameEvent.SPLASH, this.getControllingPassenger());
   }

   @Override
   public void push(Entity2 other) {
      if (other instanceof Boat) {
         if (other.getBoundingBox().minY < this.getBoundingBox().maxY) {
            super.push(other);
         }
      } else if (other.getBoundingBox().minY <= this.getBoundingBox().minY) {
         super.push(other);
      }

   }

   public Item getDropItem() {
      // OAK and any type without its own case share the default, so an unexpected type drops an
      // oak boat.
      switch(this.getBoatType()) {
      case OAK:
      default:
         return Items.OAK_BOAT;
      case SPRUCE:
         return Items.SPRUCE_BOAT;
      case BIRCH:
         return Items.BIRCH_BOAT;
      case JUNGLE:
         return Items.JUNGLE_BOAT;
      case ACACIA:
         return Items.ACACIA_BOAT;
      case DARK_OAK:
         return Items.DARK_OAK_BOAT;
      }
   }

   @Override
   public void animateHurt() {
      // Same direction flip and hit timer as a real hit, but damage is multiplied by a factor
      // instead of increased.
      this.setForwardDirection(-this.getForwardDirection());
      this.setTimeSinceHit(10);
      this.setDamageTaken(this.getDamageTaken() * Float.intBitsToFloat((int) (hurtDamageScaleKey ^ 0x882f1c60f3ec2030L)));
   }

   @Override
   public boolean isPickable() {
      return !this.isRemoved();
   }

   @Override
   public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
      setLerpX(this, x);
      setLerpY(this, y);
      setLerpZ(this, z);
      setLerpYRot(this, (double)yRot);
      setLerpXRot(this, (double)xRot);
      setLerpSteps(this, 10);
   }

   @Override
   public Direction getMotionDirection() {
      // Reports motion as a quarter turn clockwise from the facing direction.
      return this.getDirection().getClockWise();
   }

   @Override
   public void tick() {
      // lastLocation must be captured before getStatus replaces location, because floatBoat
      // compares the two. getStatus also updates waterLevel or landFriction.
      this.lastLocation = this.location;
      this.location = this.getStatus();
      // Only the two under-water states count toward the out-of-control limit; surfacing for a
      // single tick resets the count.
      if (this.location != Boat.Location.UNDER_WATER && this.location != Boat.Location.UNDER_FLOWING_WATER) {
         setOutOfControlTicks(this, 0.0F);
      } else {
         setOutOfControlTicks(this, getOutOfControlTicks(this) + 1.0F);
      }

      // Ejection happens on the server once the counter reaches the limit, and repeats on each
      // following tick while the boat stays under.
      if (!this.level.isClientSide && getOutOfControlTicks(this) >= Float.intBitsToFloat((int) (outOfControlLimitKey ^ 0x3d73917c485cf34L))) {
         this.ejectPassengers();
      }

      if (this.getTimeSinceHit() > 0) {
         this.setTimeSinceHit(this.getTimeSinceHit() - 1);
      }

      if (this.getDamageTaken() > 0.0F) {
         this.setDamageTaken(this.getDamageTaken() - 1.0F);
      }

      // super.tick runs after the timers and before interpolation and physics, so the physics
      // below see this tick's status and interpolated pose.
      super.tick();
      this.updatePositionRotation();
      // Only the instance controlling the boat runs buoyancy, input and movement; elsewhere
      // velocity is zeroed and position comes from interpolation alone.
      if (this.isControlledByLocalInstance()) {
         // A first passenger that is not a player cannot paddle, so both flags are cleared before
         // physics.
         if (!(this.getFirstPassenger() instanceof PlayerEntity)) {
            this.setPaddleState(false, false);
         }

         this.floatBoat();
         // Input turns into thrust only on the client, which then reports its paddle flags to the
         // server with a packet.
         if (this.level.isClientSide) {
            this.controlBoat();
            this.level.sendPacket(new FlagsPacket(this.getPaddleState(0), this.getPaddleState(1)));
         }

         // Moves by the velocity that floatBoat and controlBoat just produced.
         this.move(TargetType.SELF, this.getDeltaMovement());
      } else {
         this.setDeltaMovement(Vec32.ZERO);
      }

      this.tickBubbleColumn();

      // Runs once for the left paddle (0) and once for the right (1).
      for(int i = 0; i <= 1; ++i) {
         if (this.getPaddleState(i)) {
            // plays a paddle sound once per stroke cycle
            if (!this.isSilent() && this.paddlePhase[i] % Float.intBitsToFloat((int) (paddleCycleFloatKey ^ 0x3d73917c485cf34L)) <= Double.longBitsToDouble(paddleSoundWindowKey ^ 0x3d73917c485cf34L) && (this.paddlePhase[i] + Double.longBitsToDouble(paddleStepKey ^ 0x3d73917c485cf34L)) % Double.longBitsToDouble(paddleCycleKey ^ 0x3d73917c485cf34L) >= Double.longBitsToDouble(paddleSoundWindowKey ^ 0x3d73917c485cf34L)) {
               // The sound depends on the current status; getSplashSound returns null in air, so
               // no sound or game event is made then.
               IdentifierHolder soundevent = this.getSplashSound();
               if (soundevent != null) {
                  Vec32 vector3d = this.getViewVector(1.0F);
                  // (offsetX, offsetZ) is the horizontal view vector turned a quarter turn, one way for side
                  // 1 and the other for side 0. This places each sound beside the boat on its
                  // paddle's side.
                  double offsetX = i == 1 ? -vector3d.z : vector3d.z;
                  double offsetZ = i == 1 ? vector3d.x : -vector3d.x;
                  this.level.playSound(null, this.getX() + offsetX, this.getY(), this.getZ() + offsetZ, soundevent, this.getSoundSource(), 1.0F, Float.intBitsToFloat((int) (paddlePitchBaseKey ^ 0x3d73917c485cf34L)) + Float.intBitsToFloat((int) (paddlePitchRangeKey ^ 0x3d73917c485cf34L)) * this.random.nextFloat());
                  // The splash game event uses the same side-offset position as the sound,
                  // credited to the controlling passenger.
                  this.level.gameEvent(this.getControllingPassenger(), GameEvent.SPLASH, new BlockPos(this.getX() + offsetX, this.getY(), this.getZ() + offsetZ));
               }
            }

            // The phase grows without wrapping while the paddle stays active; the sound test above
            // takes it modulo the cycle.
            this.paddlePhase[i] = (float) (this.paddlePhase[i] + Double.longBitsToDouble(paddleStepKey ^ 0x3d73917c485cf34L));
         } else {
            // An idle paddle returns to phase 0, so the next stroke starts from the beginning of
            // its cycle.
            this.paddlePhase[i] = 0.0F;
         }
      }

      this.checkInsideBlocks();
      // Collects nearby entities this boat can push, within the bounding box widened by one amount
      // on x and z and another on y.
      List<Entity2> entities = this.level.getEntities(this, this.getBoundingBox().inflate(Double.longBitsToDouble(pushBoxWidthKey ^ 0x3d73917c485cf34L), Double.longBitsToDouble(pushBoxHeightKey ^ 0x3d73917c485cf34L), Double.longBitsToDouble(pushBoxWidthKey ^ 0x3d73917c485cf34L)), EntitySelector.pushableBy(this));
      if (!entities.isEmpty()) {
         // Boarding can happen only on the server and only when no player drives; otherwise each
         // candidate is just pushed.
         boolean mayBoard = !this.level.isClientSide && !(this.getControllingPassenger() instanceof PlayerEntity);

         for(int j = 0; j < entities.size(); ++j) {
            Entity2 entity = entities.get(j);
            // Entities carrying this boat as a passenger are skipped entirely.
            if (!entity.hasPassenger(this)) {
               // The passenger count is re-read for each entity. A candidate boards only if it is
               // a living, non-aquatic, non-player entity narrower than the boat and not already
               // riding.
               if (mayBoard && this.getPassengers().size() < 2 && !entity.isPassenger() && entity.getBbWidth() < this.getBbWidth() && entity instanceof LivingEntity && !(entity instanceof AquaticMob2) && !(entity instanceof PlayerEntity)) {
                  entity.startRiding(this);
               } else {
                  this.push(entity);
               }
            }
         }
      }

   }

   private void tickBubbleColumn() {
      // The client only animates the wobble. The server owns the countdown and the launch, and the
      // timer reaches the client through entity data.
      if (this.level.isClientSide) {
         if (this.getSplashTimer() > 0) {
            // Fades in while the timer runs and fades out after it ends; the clamp keeps the
            // result in 0..1 whatever the step sizes.
            setBubbleMultiplier(this, getBubbleMultiplier(this) + Float.intBitsToFloat((int) (bubbleFadeInKey ^ 0xc7afbdcc6919e043L)));
         } else {
            setBubbleMultiplier(this, getBubbleMultiplier(this) - Float.intBitsToFloat((int) (bubbleFadeOutKey ^ 0xc7afbdcc6919e043L)));
         }

         setBubbleMultiplier(this, MathHelper.clamp(getBubbleMultiplier(this), 0.0F, 1.0F));
         // The previous angle is saved before the new one is computed so getBubbleAngle can blend
         // them.
         setPreviousBubbleAngle(this, getCurrentBubbleAngle(this));
         // Angle = amplitude × sin(frequency × game time) × fade, so the wobble is zero when the
         // fade is zero.
         setCurrentBubbleAngle(this, Float.intBitsToFloat((int) (wobbleAmplitudeKey ^ 0xc7afbdcc6919e043L)) * (float)Math.sin(Float.intBitsToFloat((int) (wobbleFrequencyKey ^ 0xc7afbdcc6919e043L)) * this.level.getGameTime()) * getBubbleMultiplier(this));
      } else {
         // If onAboveBubbleColumn did not set the flag since the last countdown step, the timer is
         // cleared and no launch follows.
         if (!isAboveBubbleColumn(this)) {
            this.setSplashTimer(0);
         }

         int i = this.getSplashTimer();
         if (i > 0) {
            --i;
            this.setSplashTimer(i);
            // j counts elapsed ticks. Starting from 60, the launch fires on the step that takes
            // the timer to 0, where j = 59. A timer of 1 also fires, since j = 58.
            int j = 60 - i - 1;
            if (j > 0 && i == 0) {
               this.setSplashTimer(0);
               Vec32 vector3d = this.getDeltaMovement();
               // A downward column adds a downward push and ejects the passengers.
               if (isBubbleColumnDown(this)) {
                  this.setDeltaMovement(vector3d.add(0.0D, Double.longBitsToDouble(bubbleSinkKey ^ 0xc7afbdcc6919e043L), 0.0D));
                  this.ejectPassengers();
               } else {
                  // An upward column replaces the vertical velocity outright, using a different
                  // value when any passenger is a player; horizontal velocity is kept.
                  this.setDeltaMovement(vector3d.x, this.hasPassengerMatching((entity) -> {
                     return entity instanceof PlayerEntity;
                  }) ? Double.longBitsToDouble(playerBubbleLiftKey ^ 0xc7afbdcc6919e043L) : Double.longBitsToDouble(bubbleLiftKey ^ 0xc7afbdcc6919e043L), vector3d.z);
               }
            }

            // Cleared after each countdown step, so the column must re-flag the boat every tick to
            // keep the countdown going.
            setAboveBubbleColumn(this, false);
         }
      }

   }

   @Nullable
   protected IdentifierHolder getSplashSound() {
      // Calls getStatus again, which also refreshes waterLevel or landFriction as a side effect.
      switch(this.getStatus()) {
      case IN_WATER:
      case UNDER_WATER:
      case UNDER_FLOWING_WATER:
         return SoundEvents.PADDLE_WATER;
      case ON_LAND:
         return SoundEvents.PADDLE_LAND;
      default:
         return null;
      }
   }

   private void updatePositionRotation() {
      // The controlling instance cancels pending interpolation and records its own position as the
      // packet coordinates.
      if (this.isControlledByLocalInstance()) {
         setLerpSteps(this, 0);
         this.setPacketCoordinates(this.getX(), this.getY(), this.getZ());
      }

      // Each step covers remaining distance divided by remaining steps, which gives even spacing.
      // Going from x=0 to x=10 over 10 steps moves to 1, then 9/9 leaves 2, and so on.
      if (getLerpSteps(this) > 0) {
         double nextX = this.getX() + (getLerpX(this) - this.getX()) / (double)getLerpSteps(this);
         double nextY = this.getY() + (getLerpY(this) - this.getY()) / (double)getLerpSteps(this);
         double nextZ = this.getZ() + (getLerpZ(this) - this.getZ()) / (double)getLerpSteps(this);
         // Wrapping takes the short way round: from yaw 170 to -170 the difference -340 wraps to
         // +20.
         double yawDelta = MathHelper.wrapDegrees(getLerpYRot(this) - (double)this.getYRot());
         this.setYRot(this.getYRot() + (float)yawDelta / (float)getLerpSteps(this));
         this.setXRot(this.getXRot() + (float)(getLerpXRot(this) - (double)this.getXRot()) / (float)getLerpSteps(this));
         setLerpSteps(this, getLerpSteps(this) - 1);
         // Position and rotation are applied after lerpSteps is decremented, so the last step
         // lands exactly on the target.
         this.setPos(nextX, nextY, nextZ);
         this.setRot(this.getYRot(), this.getXRot());
      }
   }

   public void setPaddleState(boolean left, boolean right) {
      this.entityData.set(PADDLE_LEFT, left);
      this.entityData.set(PADDLE_RIGHT, right);
   }

   public float getRowingAngle(int side, float partialTicks) {
      // Blends from the phase minus a lag to the current phase by partialTicks; an idle side, or a
      // boat without a controlling passenger, gives 0.
      return this.getPaddleState(side) ? (float)MathHelper.lerp((double)partialTicks, this.paddlePhase[side] - Double.longBitsToDouble(paddleLagKey ^ 0x62d959341540c7c1L), (double)this.paddlePhase[side]) : 0.0F;
   }

   private Boat.Location getStatus() {
      // Order of checks: submerged first (box top becomes the water level), then floating in
      // water, then land with positive friction, otherwise air.
      Boat.Location status = this.getUnderwaterStatus();
      if (status != null) {
         setWaterLevel(this, this.getBoundingBox().maxY);
         return status;
      } else if (this.checkInWater()) {
         return Boat.Location.IN_WATER;
      } else {
         float groundFriction = this.getGroundFriction();
         // When no block matches, getGroundFriction divides 0 by 0 and gets NaN. NaN fails this
         // test, so the boat counts as IN_AIR.
         if (groundFriction > 0.0F) {
            setLandFriction(this, groundFriction);
            return Boat.Location.ON_LAND;
         } else {
            return Boat.Location.IN_AIR;
         }
      }
   }

   public float getWaterLevelAbove() {
      AxisAlignedBox axisalignedbb = this.getBoundingBox();
      int i = MathHelper.floor(axisalignedbb.minX);
      int j = MathHelper.ceil(axisalignedbb.maxX);
      int k = MathHelper.floor(axisalignedbb.maxY);
      // The scan runs from floor(maxY) up to ceil(maxY - lastYd), exclusive. A downward lastYd
      // raises the upper bound; an empty range falls through to return l + 1.
      int l = MathHelper.ceil(axisalignedbb.maxY - getLastYd(this));
      int i1 = MathHelper.floor(axisalignedbb.minZ);
      int j1 = MathHelper.ceil(axisalignedbb.maxZ);
      BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

      // scans upwards for the first layer that is not completely filled with water
      label84:
      for(int k1 = k; k1 < l; ++k1) {
         // Highest water height seen in this layer; a non-water column adds nothing.
         float maxHeight = 0.0F;

         for(int l1 = i; l1 < j; ++l1) {
            for(int i2 = i1; i2 < j1; ++i2) {
               mutablePos.set(l1, k1, i2);
               FluidState fluidState = this.level.getFluidState(mutablePos);
               if (fluidState.isIn(FluidTags.WATER)) {
                  maxHeight = Math.max(maxHeight, fluidState.getHeight(this.level, mutablePos));
               }

               // One full-height column is enough to call the layer full and move up to the next
               // one.
               if (maxHeight >= 1.0F) {
                  continue label84;
               }
            }
         }

         if (maxHeight < 1.0F) {
            // Returns the layer's Y plus its highest partial height. With maxY 64.6, lastYd 0 and
            // height 0.9 in layer 64, the result is 64.9.
            return (float)mutablePos.getY() + maxHeight;
         }
      }

      return (float)(l + 1);
   }

   public float getGroundFriction() {
      AxisAlignedBox axisalignedbb = this.getBoundingBox();
      // A thin slab just under the boat's bottom; only block shapes that overlap it are counted.
      AxisAlignedBox axisalignedbb1 = new AxisAlignedBox(axisalignedbb.minX, axisalignedbb.minY - Double.longBitsToDouble(groundCheckDepthKey ^ 0x3d045710ba71f12aL), axisalignedbb.minZ, axisalignedbb.maxX, axisalignedbb.minY, axisalignedbb.maxZ);
      // The scan area is widened by one block on every side so blocks slightly outside the
      // footprint are tested too.
      int i = MathHelper.floor(axisalignedbb1.minX) - 1;
      int j = MathHelper.ceil(axisalignedbb1.maxX) + 1;
      int k = MathHelper.floor(axisalignedbb1.minY) - 1;
      int l = MathHelper.ceil(axisalignedbb1.maxY) + 1;
      int i1 = MathHelper.floor(axisalignedbb1.minZ) - 1;
      int j1 = MathHelper.ceil(axisalignedbb1.maxZ) + 1;
      VoxelShape voxelshape = VoxelShapes.fromBox(axisalignedbb1);
      float frictionSum = 0.0F;
      int blockCount = 0;
      BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

      for(int l1 = i; l1 < j; ++l1) {
         for(int i2 = i1; i2 < j1; ++i2) {
            // number of edges of the scanned area this column lies on; corners are skipped
            int edgeCount = (l1 == i || l1 == j - 1 ? 1 : 0) + (i2 == i1 || i2 == j1 - 1 ? 1 : 0);
            if (edgeCount != 2) {
               for(int k2 = k; k2 < l; ++k2) {
                  // On edge columns the lowest and highest scanned layers are skipped; inner
                  // columns are scanned at full height.
                  if (edgeCount <= 0 || k2 != k && k2 != l - 1) {
                     mutablePos.set(l1, k2, i2);
                     CachedBlockState blockstate = this.level.getBlockState(mutablePos);
                     // ShapedBlock blocks are left out even when their collision shape touches the
                     // slab.
                     if (!(blockstate.getBlock() instanceof ShapedBlock) && VoxelShapes.joinIsNotEmpty(blockstate.getCollisionShape(this.level, mutablePos).move(l1, k2, i2), voxelshape, BooleanOp.AND)) {
                        frictionSum += BlockProperties3.getFriction(blockstate.getBlock());
                        ++blockCount;
                     }
                  }
               }
            }
         }
      }

      // Mean friction of the matching blocks; see getStatus for the case with no match.
      return frictionSum / (float)blockCount;
   }

   private boolean checkInWater() {
      AxisAlignedBox axisalignedbb = this.getBoundingBox();
      int i = MathHelper.floor(axisalignedbb.minX);
      int j = MathHelper.ceil(axisalignedbb.maxX);
      int k = MathHelper.floor(axisalignedbb.minY);
      // Scans from the bottom's block layer up to a fixed depth above the bottom.
      int l = MathHelper.ceil(axisalignedbb.minY + Double.longBitsToDouble(waterCheckDepthKey ^ 0x9a270fc7842e465dL));
      int i1 = MathHelper.floor(axisalignedbb.minZ);
      int j1 = MathHelper.ceil(axisalignedbb.maxZ);
      boolean inWater = false;
      // Reset before the scan and then raised to the highest water surface found, so floatBoat
      // gets a value from this tick.
      setWaterLevel(this, Double.longBitsToDouble(initialWaterLevelKey ^ 0x9a270fc7842e465dL));
      BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

      for(int k1 = i; k1 < j; ++k1) {
         for(int l1 = k; l1 < l; ++l1) {
            for(int i2 = i1; i2 < j1; ++i2) {
               mutablePos.set(k1, l1, i2);
               FluidState fluidState = this.level.getFluidState(mutablePos);
               if (fluidState.isIn(FluidTags.WATER)) {
                  float surfaceY = (float)l1 + fluidState.getHeight(this.level, mutablePos);
                  setWaterLevel(this, Math.max((double)surfaceY, getWaterLevel(this)));
                  // The boat counts as in water if its bottom is below any water surface in the
                  // scanned volume.
                  inWater |= axisalignedbb.minY < (double)surfaceY;
               }
            }
         }
      }

      return inWater;
   }

   @Nullable
   private Boat.Location getUnderwaterStatus() {
      AxisAlignedBox axisalignedbb = this.getBoundingBox();
      // The probe height sits a fixed offset from the box top, and water must rise above it to
      // count as covering the boat.
      double checkY = axisalignedbb.maxY + Double.longBitsToDouble(underwaterCheckOffsetKey ^ 0xfc9b9e3d7f9bd8a2L);
      int i = MathHelper.floor(axisalignedbb.minX);
      int j = MathHelper.ceil(axisalignedbb.maxX);
      int k = MathHelper.floor(axisalignedbb.maxY);
      int l = MathHelper.ceil(checkY);
      int i1 = MathHelper.floor(axisalignedbb.minZ);
      int j1 = MathHelper.ceil(axisalignedbb.maxZ);
      boolean underSource = false;
      BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

      for(int k1 = i; k1 < j; ++k1) {
         for(int l1 = k; l1 < l; ++l1) {
            for(int i2 = i1; i2 < j1; ++i2) {
               mutablePos.set(k1, l1, i2);
               FluidState fluidState = this.level.getFluidState(mutablePos);
               if (fluidState.isIn(FluidTags.WATER)) {
                  float surfaceY = (float)mutablePos.getY() + fluidState.getHeight(this.level, mutablePos);
                  if (checkY < (double)surfaceY) {
                     // Flowing water covering the probe wins at once. Source water only sets a
                     // flag, so UNDER_WATER is returned when no flowing water covers the boat.
                     if (!fluidState.isSource()) {
                        return Boat.Location.UNDER_FLOWING_WATER;
                     }

                     underSource = true;
                  }
               }
            }
         }
      }

      return underSource ? Boat.Location.UNDER_WATER : null;
   }

   private void floatBoat() {
      Double.longBitsToDouble(gravityKey ^ 0x1865a87fa2f94990L);
      // No-gravity boats get zero gravity; UNDER_FLOWING_WATER replaces this value below.
      double gravity = this.isNoGravity() ? 0.0D : Double.longBitsToDouble(gravityKey ^ 0x1865a87fa2f94990L);
      double buoyancy = 0.0D;
      setFriction(this, Float.intBitsToFloat((int) (defaultFrictionKey ^ 0x1865a87fa2f94990L)));
      // Landing in any water state straight from air snaps the boat to the surface and skips the
      // rest of the physics for this tick.
      if (this.lastLocation == Boat.Location.IN_AIR && this.location != Boat.Location.IN_AIR && this.location != Boat.Location.ON_LAND) {
         setWaterLevel(this, this.getY(1.0D));
         // getWaterLevelAbove runs before lastYd is zeroed, so the fall speed still widens its
         // scan. The boat is placed with its top near the surface found, plus an offset.
         this.setPos(this.getX(), this.getWaterLevelAbove() - this.getBbHeight() + Double.longBitsToDouble(surfaceOffsetKey ^ 0x1865a87fa2f94990L), this.getZ());
         // Vertical velocity is dropped while horizontal motion is kept, and the state is forced
         // to IN_WATER for the rest of the tick.
         this.setDeltaMovement(this.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D));
         setLastYd(this, 0.0D);
         this.location = Boat.Location.IN_WATER;
      } else {
         if (this.location == Boat.Location.IN_WATER) {
            // Buoyancy is the share of the boat's height below the water level. With the level 0.3
            // above Y and a height of 0.6, buoyancy is 0.5.
            buoyancy = (getWaterLevel(this) - this.getY()) / (double)this.getBbHeight();
            setFriction(this, Float.intBitsToFloat((int) (waterFrictionKey ^ 0x1865a87fa2f94990L)));
         } else if (this.location == Boat.Location.UNDER_FLOWING_WATER) {
            gravity = Double.longBitsToDouble(flowingWaterGravityKey ^ 0x1865a87fa2f94990L);
            setFriction(this, Float.intBitsToFloat((int) (waterFrictionKey ^ 0x1865a87fa2f94990L)));
         } else if (this.location == Boat.Location.UNDER_WATER) {
            buoyancy = Double.longBitsToDouble(underwaterLiftKey ^ 0x1865a87fa2f94990L);
            setFriction(this, Float.intBitsToFloat((int) (underwaterFrictionKey ^ 0x1865a87fa2f94990L)));
         } else if (this.location == Boat.Location.IN_AIR) {
            setFriction(this, Float.intBitsToFloat((int) (waterFrictionKey ^ 0x1865a87fa2f94990L)));
         } else if (this.location == Boat.Location.ON_LAND) {
            setFriction(this, getLandFriction(this));
            if (this.getControllingPassenger() instanceof PlayerEntity) {
               setLandFriction(this, getLandFriction(this) / 2.0F);
            }
         }

         Vec32 vector3d = this.getDeltaMovement();
         // Friction scales horizontal velocity and the turn rate, while gravity is added to
         // vertical velocity rather than scaled.
         this.setDeltaMovement(vector3d.x * (double) getFriction(this), vector3d.y + gravity, vector3d.z * (double) getFriction(this));
         setDeltaRotation(this, getDeltaRotation(this) * getFriction(this));
         // Lift applies only for positive buoyancy, so a boat riding above the water level gets
         // none. Velocity becomes (vy + buoyancy × scale) × damping.
         if (buoyancy > 0.0D) {
            Vec32 vector3d1 = this.getDeltaMovement();
            this.setDeltaMovement(vector3d1.x, (vector3d1.y + buoyancy * Double.longBitsToDouble(buoyancyScaleKey ^ 0x1865a87fa2f94990L)) * Double.longBitsToDouble(liftDampingKey ^ 0x1865a87fa2f94990L), vector3d1.z);
         }

      }
   }

   private void controlBoat() {
      // Without passengers there is no steering and the paddle flags keep their previous values.
      if (this.isVehicle()) {
         float acceleration = 0.0F;
         if (isInputLeft(this)) {
            setDeltaRotation(this, getDeltaRotation(this) - 1.0F);
         }

         if (isInputRight(this)) {
            setDeltaRotation(this, getDeltaRotation(this) + 1.0F);
         }

         // Turning on one side with no forward or back input adds a small forward push so the boat
         // creeps while it turns; left and right together cancel.
         if (isInputRight(this) != isInputLeft(this) && !isInputUp(this) && !isInputDown(this)) {
            acceleration += Float.intBitsToFloat((int) (turnAccelerationKey ^ 0xa80890ece6ab630fL));
         }

         // Yaw is updated before thrust is computed, so thrust follows the new heading.
         this.setYRot(this.getYRot() + getDeltaRotation(this));
         if (isInputUp(this)) {
            acceleration += Float.intBitsToFloat((int) (forwardAccelerationKey ^ 0xa80890ece6ab630fL));
         }

         if (isInputDown(this)) {
            acceleration -= Float.intBitsToFloat((int) (turnAccelerationKey ^ 0xa80890ece6ab630fL));
         }

         // Thrust is the acceleration along the heading: x from sin of minus the scaled yaw, z
         // from cos of the scaled yaw.
         this.setDeltaMovement(this.getDeltaMovement().add((double)(MathHelper.sin(-this.getYRot() * Float.intBitsToFloat((int) (controlYawScaleKey ^ 0xa80890ece6ab630fL))) * acceleration), 0.0D, (double)(MathHelper.cos(this.getYRot() * Float.intBitsToFloat((int) (controlYawScaleKey ^ 0xa80890ece6ab630fL))) * acceleration)));
         // The sides cross over: turning right alone animates the left paddle and turning left
         // alone the right one, while forward animates both.
         this.setPaddleState(isInputRight(this) && !isInputLeft(this) || isInputUp(this), isInputLeft(this) && !isInputRight(this) || isInputUp(this));
      }
   }

   @Override
   public void positionRider(Entity2 passenger) {
      // Ignores entities that are not this boat's passengers.
      if (this.hasPassenger(passenger)) {
         float seatOffset = 0.0F;
         // A removed boat uses a fixed seat height instead of getMountedYOffset.
         float riderY = (float)((this.isRemoved() ? Double.longBitsToDouble(removedRiderOffsetKey ^ 0x84fe378f6db02c78L) : this.getMountedYOffset()) + passenger.getMyRidingOffset());
         // A lone passenger sits at offset 0. With two, the first listed takes the front offset
         // and any other the back one, and BreedableAnimal riders are shifted further.
         if (this.getPassengers().size() > 1) {
            int index = this.getPassengers().indexOf(passenger);
            if (index == 0) {
               seatOffset = Float.intBitsToFloat((int) (frontSeatOffsetKey ^ 0x84fe378f6db02c78L));
            } else {
               seatOffset = Float.intBitsToFloat((int) (backSeatOffsetKey ^ 0x84fe378f6db02c78L));
            }

            if (passenger instanceof BreedableAnimal) {
               seatOffset = (float)((double) seatOffset + Double.longBitsToDouble(animalSeatOffsetKey ^ 0x84fe378f6db02c78L));
            }
         }

         // The seat offset is turned by the boat's scaled yaw so seats stay fore and aft as the
         // boat turns.
         Vec32 vector3d = (new Vec32(seatOffset, 0.0D, 0.0D)).rotateY(-this.getYRot() * Float.intBitsToFloat((int) (riderYawScaleKey ^ 0x84fe378f6db02c78L)) - Float.intBitsToFloat((int) (riderYawOffsetKey ^ 0x84fe378f6db02c78L)));
         passenger.setPos(this.getX() + vector3d.x, this.getY() + (double)riderY, this.getZ() + vector3d.z);
         // Riders turn by the boat's own yaw change this tick, then clampRotation limits how far
         // they can look from the boat's heading.
         passenger.setYRot(passenger.getYRot() + getDeltaRotation(this));
         passenger.setYHeadRot(passenger.getYHeadRot() + getDeltaRotation(this));
         this.clampRotation(passenger);
         if (passenger instanceof BreedableAnimal && this.getPassengers().size() > 1) {
            // When a BreedableAnimal shares the boat, even ids face 90 degrees sideways and other
            // ids 270.
            int j = passenger.getId() % 2 == 0 ? 90 : 270;
            passenger.setYBodyRot(LivingEntity.getBodyYaw((BreedableAnimal)passenger) + (float)j);
            passenger.setYHeadRot(passenger.getYHeadRot() + (float)j);
         }

      }
   }

   @Override
   public Vec32 getDismountLocationForPassenger(LivingEntity passenger) {
      // The offset distance uses the boat's width times the square root of two, clearing the
      // boat's diagonal.
      Vec32 vector3d = getDismountOffset(this.getBbWidth() * MathHelper.SQRT_OF_TWO, passenger.getBbWidth(), passenger.getYRot());
      double d0 = this.getX() + vector3d.x;
      double d1 = this.getZ() + vector3d.z;
      BlockPos blockpos = new BlockPos(d0, this.getBoundingBox().maxY, d1);
      BlockPos blockpos1 = blockpos.below();
      // If the block under the target is water, no floor is tried and the superclass choice is
      // used.
      if (!this.level.isInWater(blockpos1)) {
         List<Vec32> list = Lists.newArrayList();
         // Candidate floors are the target block and the one below it, in that order, each kept
         // only when its floor height is valid.
         double d2 = this.level.getBlockFloorHeight(blockpos);
         if (DismountHelper.isBlockFloorValid(d2)) {
            list.add(new Vec32(d0, (double)blockpos.getY() + d2, d1));
         }

         double d3 = this.level.getBlockFloorHeight(blockpos1);
         if (DismountHelper.isBlockFloorValid(d3)) {
            list.add(new Vec32(d0, (double)blockpos1.getY() + d3, d1));
         }

         // Poses are tried in the passenger's order, and the first pose and floor that fit are
         // used; the pose is set on the passenger before returning.
         for(Pose pose : passenger.getDismountPoses()) {
            for(Vec32 vector3d1 : list) {
               if (DismountHelper.canDismountTo(this.level, vector3d1, passenger, pose)) {
                  passenger.setPose(pose);
                  return vector3d1;
               }
            }
         }
      }

      return super.getDismountLocationForPassenger(passenger);
   }

   protected void clampRotation(Entity2 passenger) {
      // Body yaw snaps to the boat's yaw; head yaw is then limited relative to it.
      passenger.setYBodyRot(this.getYRot());
      float f = MathHelper.wrapDegrees(passenger.getYRot() - this.getYRot());
      // f is the rider's yaw relative to the boat, wrapped to -180..180. f1 is f clamped to the
      // allowed range, so f1 - f is the correction.
      float f1 = MathHelper.clamp(f, Float.intBitsToFloat((int) (clampMinKey ^ 0x33e13e1ac11b4b4eL)), Float.intBitsToFloat((int) (clampMaxKey ^ 0x33e13e1ac11b4b4eL)));
      // The previous yaw gets the same correction, so the rider is not shown swinging back through
      // the clamped arc on the next frame.
      Entity2.setPrevYRot(passenger, Entity2.getPrevYRot(passenger) + (f1 - f));
      passenger.setYRot(passenger.getYRot() + f1 - f);
      passenger.setYHeadRot(passenger.getYRot());
   }

   @Override
   public void onPassengerTurned(Entity2 passenger) {
      this.clampRotation(passenger);
   }

   @Override
   protected void addAdditionalSaveData(NbtCompound tag) {
      // Saves the type by name, not ordinal, so saved boats survive WoodType reordering.
      tag.setString("Type", this.getBoatType().getName());
   }

   @Override
   protected void readAdditionalSaveData(NbtCompound tag) {
      // The tag is read only when hasTagOfType accepts "Type" as type id 8; otherwise the current
      // type stays. An unknown name falls back to the first WoodType through byName.
      if (tag.hasTagOfType("Type", 8)) {
         this.setBoatType(Boat.WoodType.byName(tag.getString("Type")));
      }

   }

   @Override
   public InteractionResult processInitialInteract(PlayerEntity player, Hand hand) {
      // Secondary use passes so the boat itself is not boarded; a boat under water past the limit
      // also refuses riders.
      if (player.isSecondaryUseActive()) {
         return InteractionResult.PASS;
      } else if (getOutOfControlTicks(this) < Float.intBitsToFloat((int) (interactLimitKey ^ 0x51845aa54e9fd2c2L))) {
         if (!this.level.isClientSide) {
            // The server reports CONSUME only if startRiding succeeds, while the client returns
            // SUCCESS without checking.
            return player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
         } else {
            return InteractionResult.SUCCESS;
         }
      } else {
         return InteractionResult.PASS;
      }
   }

   @Override
   protected void checkFallDamage(double y, boolean onGround, CachedBlockState state, BlockPos pos) {
      // Records this tick's vertical velocity first, even for a passenger boat; getWaterLevelAbove
      // reads it later.
      setLastYd(this, this.getDeltaMovement().y);
      if (!this.isPassenger()) {
         if (onGround) {
            // Landing after a fall beyond the threshold breaks the boat only when it is ON_LAND;
            // landing in other states just clears the fall distance.
            if (Entity2.getFallDistance(this) > Float.intBitsToFloat((int) (fallDamageThresholdKey ^ 0xdb491d5bb394b10cL))) {
               if (this.location != Boat.Location.ON_LAND) {
                  this.resetFallDistance();
                  return;
               }

               // Fall damage is applied before the boat is killed on the server.
               this.causeFallDamage(Entity2.getFallDistance(this), 1.0F, DamageContext.FALL);
               if (!this.level.isClientSide && !this.isRemoved()) {
                  this.kill();
                  // With entity drops on, a broken boat drops three of its wood type's planks and
                  // two sticks instead of the boat item.
                  if (this.level.getGameRules().getBoolean(GameRules.DO_ENTITY_DROPS)) {
                     for(int i = 0; i < 3; ++i) {
                        this.spawnAtLocation(this.getBoatType().getPlanks());
                     }

                     for(int j = 0; j < 2; ++j) {
                        this.spawnAtLocation(Items.STICK);
                     }
                  }
               }
            }

            this.resetFallDistance();
         } else if (!this.level.getFluidState(this.blockPosition().below()).isIn(FluidTags.WATER) && y < 0.0D) {
            Entity2.setFallDistance(this, (float)((double) Entity2.getFallDistance(this) - y));
         }
      }

   }

   public boolean getPaddleState(int side) {
      // Side 0 reads the left flag and any other side the right flag; either side is inactive
      // without a controlling passenger.
      return this.entityData.get(side == 0 ? PADDLE_LEFT : PADDLE_RIGHT) && this.getControllingPassenger() != null;
   }

   public void setDamageTaken(float damage) {
      this.entityData.set(DAMAGE_TAKEN, damage);
   }

   public float getDamageTaken() {
      return this.entityData.get(DAMAGE_TAKEN);
   }

   public void setTimeSinceHit(int ticks) {
      this.entityData.set(TIME_SINCE_HIT, ticks);
   }

   public int getTimeSinceHit() {
      return this.entityData.get(TIME_SINCE_HIT);
   }

   private void setSplashTimer(int ticks) {
      this.entityData.set(ticksLeft, ticks);
   }

   private int getSplashTimer() {
      return this.entityData.get(ticksLeft);
   }

   public float getBubbleAngle(float partialTicks) {
      // partialTicks 0 gives the previous angle and 1 the current one.
      return MathHelper.lerp(partialTicks, getPreviousBubbleAngle(this), getCurrentBubbleAngle(this));
   }

   public void setForwardDirection(int direction) {
      this.entityData.set(FORWARD_DIRECTION, direction);
   }

   public int getForwardDirection() {
      return this.entityData.get(FORWARD_DIRECTION);
   }

   public void setBoatType(Boat.WoodType type) {
      this.entityData.set(BOAT_TYPE, type.ordinal());
   }

   public Boat.WoodType getBoatType() {
      // Out-of-range stored ordinals fall back to OAK through byId.
      return Boat.WoodType.byId(this.entityData.get(BOAT_TYPE));
   }

   @Override
   protected boolean canAddPassenger(Entity2 passenger) {
      // Holds at most two passengers and takes none while the boat's eye is in water.
      return this.getPassengers().size() < 2 && !this.isEyeInFluid(FluidTags.WATER);
   }

   @Override
   @Nullable
   public Entity2 getControllingPassenger() {
      // The first passenger drives; getPaddleState, positionRider's front seat and controlBoat all
      // rely on this order.
      return this.getFirstPassenger();
   }

   /**
    * Stores the raw movement keys that controlBoat reads on its next client tick.
    */
   public void setBoatFlags(boolean left, boolean right, boolean up, boolean down) {
      setInputLeft(this, left);
      setInputRight(this, right);
      setInputUp(this, up);
      setInputDown(this, down);
   }

   @Override
   public Packet<?> getAddEntityPacket() {
      return new SpawnEntityPacket(this);
   }

   @Override
   public boolean isUnderWater() {
      // True for both submerged states, matching the states that count toward outOfControlTicks.
      return this.location == Boat.Location.UNDER_WATER || this.location == Boat.Location.UNDER_FLOWING_WATER;
   }

   @Override
   public ItemStack getPickResult() {
      return new ItemStack(this.getDropItem());
   }

   /**
    * Static accessors over the plain fields. The boolean ones store 1 or 0 in an int and read bit
    * 0.
    */
   public static float getFriction(Boat boat) {
      return boat.friction;
   }

   public static void setFriction(Boat boat, float value) {
      boat.friction = value;
   }

   public static float getOutOfControlTicks(Boat boat) {
      return boat.outOfControlTicks;
   }

   public static void setOutOfControlTicks(Boat boat, float value) {
      boat.outOfControlTicks = value;
   }

   public static float getDeltaRotation(Boat boat) {
      return boat.deltaRotation;
   }

   public static void setDeltaRotation(Boat boat, float value) {
      boat.deltaRotation = value;
   }

   public static int getLerpSteps(Boat boat) {
      return boat.lerpSteps;
   }

   public static void setLerpSteps(Boat boat, int value) {
      boat.lerpSteps = value;
   }

   public static double getLerpX(Boat boat) {
      return boat.lerpX;
   }

   public static void setLerpX(Boat boat, double value) {
      boat.lerpX = value;
   }

   public static double getLerpY(Boat boat) {
      return boat.lerpY;
   }

   public static void setLerpY(Boat boat, double value) {
      boat.lerpY = value;
   }

   public static double getLerpZ(Boat boat) {
      return boat.lerpZ;
   }

   public static void setLerpZ(Boat boat, double value) {
      boat.lerpZ = value;
   }

   public static double getLerpYRot(Boat boat) {
      return boat.lerpYRot;
   }

   public static void setLerpYRot(Boat boat, double value) {
      boat.lerpYRot = value;
   }

   public static double getLerpXRot(Boat boat) {
      return boat.lerpXRot;
   }

   public static void setLerpXRot(Boat boat, double value) {
      boat.lerpXRot = value;
   }

   public static boolean isInputLeft(Boat boat) {
      return (boat.inputLeft & 1) != 0;
   }

   public static void setInputLeft(Boat boat, boolean value) {
      boat.inputLeft = value ? 1 : 0;
   }

   public static boolean isInputRight(Boat boat) {
      return (boat.inputRight & 1) != 0;
   }

   public static void setInputRight(Boat boat, boolean value) {
      boat.inputRight = value ? 1 : 0;
   }

   public static boolean isInputUp(Boat boat) {
      return (boat.inputUp & 1) != 0;
   }

   public static void setInputUp(Boat boat, boolean value) {
      boat.inputUp = value ? 1 : 0;
   }

   public static boolean isInputDown(Boat boat) {
      return (boat.inputDown & 1) != 0;
   }

   public static void setInputDown(Boat boat, boolean value) {
      boat.inputDown = value ? 1 : 0;
   }

   public static double getWaterLevel(Boat boat) {
      return boat.waterLevel;
   }

   public static void setWaterLevel(Boat boat, double value) {
      boat.waterLevel = value;
   }

   public static float getLandFriction(Boat boat) {
      return boat.landFriction;
   }

   public static void setLandFriction(Boat boat, float value) {
      boat.landFriction = value;
   }

   public static double getLastYd(Boat boat) {
      return boat.lastYd;
   }

   public static void setLastYd(Boat boat, double value) {
      boat.lastYd = value;
   }

   public static boolean isAboveBubbleColumn(Boat boat) {
      return (boat.aboveBubbleColumn & 1) != 0;
   }

   public static void setAboveBubbleColumn(Boat boat, boolean value) {
      boat.aboveBubbleColumn = value ? 1 : 0;
   }

   public static boolean isBubbleColumnDown(Boat boat) {
      return (boat.bubbleColumnDown & 1) != 0;
   }

   public static void setBubbleColumnDown(Boat boat, boolean value) {
      boat.bubbleColumnDown = value ? 1 : 0;
   }

   public static float getBubbleMultiplier(Boat boat) {
      return boat.bubbleMultiplier;
   }

   public static void setBubbleMultiplier(Boat boat, float value) {
      boat.bubbleMultiplier = value;
   }

   public static float getCurrentBubbleAngle(Boat boat) {
      return boat.bubbleAngle;
   }

   public static void setCurrentBubbleAngle(Boat boat, float value) {
      boat.bubbleAngle = value;
   }

   public static float getPreviousBubbleAngle(Boat boat) {
      return boat.previousBubbleAngle;
   }

   public static void setPreviousBubbleAngle(Boat boat, float value) {
      boat.previousBubbleAngle = value;
   }

   /**
    * getStatus picks one of these each tick in order: under water, in water, on land, in air.
    */
   public static enum Location {
      IN_WATER,
      UNDER_WATER,
      UNDER_FLOWING_WATER,
      ON_LAND,
      IN_AIR;
   }

   /**
    * Save data uses the name strings and entity data uses ordinals, and both lookups fall back to
    * the first constant, OAK.
    */
   public static enum WoodType {
      OAK(Blocks.OAK_PLANKS, "oak"),
      SPRUCE(Blocks.SPRUCE_PLANKS, "spruce"),
      BIRCH(Blocks.BIRCH_PLANKS, "birch"),
      JUNGLE(Blocks.JUNGLE_PLANKS, "jungle"),
      ACACIA(Blocks.ACACIA_PLANKS, "acacia"),
      DARK_OAK(Blocks.DARK_OAK_PLANKS, "dark_oak");

      private final String name;
      private final Block2 planks;

      private WoodType(Block2 planks, String name) {
         this.name = name;
         this.planks = planks;
      }

      public String getName() {
         return this.name;
      }

      public Block2 getPlanks() {
         return this.planks;
      }

      @Override
      public String toString() {
         return this.name;
      }

      public static Boat.WoodType byId(int id) {
         Boat.WoodType[] types = values();
         // Negative or too-large ids become 0; with six types, id 6 yields OAK.
         if (id < 0 || id >= types.length) {
            id = 0;
         }

         return types[id];
      }

      public static Boat.WoodType byName(String name) {
         Boat.WoodType[] types = values();

         for(int i = 0; i < types.length; ++i) {
            // Exact, case-sensitive match; a null or unknown name returns the first type.
            if (types[i].getName().equals(name)) {
               return types[i];
            }
         }

         return types[0];
      }
   }

   // Encoded tuning constants: each key is derived from its seed below and decoded with a per-method mask where it is used.
   public static volatile long ridingOffsetKey;
   public static volatile long hitDamageScaleKey;
   public static volatile long breakDamageThresholdKey;
   public static volatile long splashParticleOffsetKey;
   public static volatile long splashPitchBaseKey;
   public static volatile long splashPitchRangeKey;
   public static volatile long hurtDamageScaleKey;
   public static volatile long outOfControlLimitKey;
   public static volatile long paddleCycleFloatKey;
   public static volatile long paddleSoundWindowKey;
   public static volatile long paddleStepKey;
   public static volatile long paddleCycleKey;
   public static volatile long paddlePitchBaseKey;
   public static volatile long paddlePitchRangeKey;
   public static volatile long pushBoxWidthKey;
   public static volatile long pushBoxHeightKey;
   public static volatile long bubbleFadeInKey;
   public static volatile long bubbleFadeOutKey;
   public static volatile long wobbleAmplitudeKey;
   public static volatile long wobbleFrequencyKey;
   public static volatile long bubbleSinkKey;
   public static volatile long playerBubbleLiftKey;
   public static volatile long bubbleLiftKey;
   public static volatile long paddleLagKey;
   public static volatile long groundCheckDepthKey;
   public static volatile long waterCheckDepthKey;
   public static volatile long initialWaterLevelKey;
   public static volatile long underwaterCheckOffsetKey;
   public static volatile long gravityKey;
   public static volatile long defaultFrictionKey;
   public static volatile long surfaceOffsetKey;
   public static volatile long waterFrictionKey;
   public static volatile long flowingWaterGravityKey;
   public static volatile long underwaterLiftKey;
   public static volatile long underwaterFrictionKey;
   public static volatile long buoyancyScaleKey;
   public static volatile long liftDampingKey;
   public static volatile long turnAccelerationKey;
   public static volatile long forwardAccelerationKey;
   public static volatile long controlYawScaleKey;
   public static volatile long removedRiderOffsetKey;
   public static volatile long frontSeatOffsetKey;
   public static volatile long backSeatOffsetKey;
   public static volatile long animalSeatOffsetKey;
   public static volatile long riderYawScaleKey;
   public static volatile long riderYawOffsetKey;
   public static volatile long clampMinKey;
   public static volatile long clampMaxKey;
   public static volatile long interactLimitKey;
   public static volatile long fallDamageThresholdKey;
   public static volatile long fallDamageThresholdSeed;
   public static volatile long interactLimitSeed;
   public static volatile long clampMaxSeed;
   public static volatile long clampMinSeed;
   public static volatile long riderYawOffsetSeed;
   public static volatile long riderYawScaleSeed;
   public static volatile long animalSeatOffsetSeed;
   public static volatile long backSeatOffsetSeed;
   public static volatile long frontSeatOffsetSeed;
   public static volatile long removedRiderOffsetSeed;
   public static volatile long controlYawScaleSeed;
   public static volatile long forwardAccelerationSeed;
   public static volatile long turnAccelerationSeed;
   public static volatile long liftDampingSeed;
   public static volatile long buoyancyScaleSeed;
   public static volatile long underwaterFrictionSeed;
   public static volatile long underwaterLiftSeed;
   public static volatile long flowingWaterGravitySeed;
   public static volatile long waterFrictionSeed;
   public static volatile long surfaceOffsetSeed;
   public static volatile long defaultFrictionSeed;
   public static volatile long gravitySeed;
   public static volatile long underwaterCheckOffsetSeed;
   public static volatile long initialWaterLevelSeed;
   public static volatile long waterCheckDepthSeed;
   public static volatile long groundCheckDepthSeed;
   public static volatile long paddleLagSeed;
   public static volatile long bubbleLiftSeed;
   public static volatile long playerBubbleLiftSeed;
   public static volatile long bubbleSinkSeed;
   public static volatile long wobbleFrequencySeed;
   public static volatile long wobbleAmplitudeSeed;
   public static volatile long bubbleFadeOutSeed;
   public static volatile long bubbleFadeInSeed;
   public static volatile long pushBoxHeightSeed;
   public static volatile long pushBoxWidthSeed;
   public static volatile long paddlePitchRangeSeed;
   public static volatile long paddlePitchBaseSeed;
   public static volatile long paddleCycleSeed;
   public static volatile long paddleStepSeed;
   public static volatile long paddleSoundWindowSeed;
   public static volatile long paddleCycleFloatSeed;
   public static volatile long outOfControlLimitSeed;
   public static volatile long hurtDamageScaleSeed;
   public static volatile long splashPitchRangeSeed;
   public static volatile long splashPitchBaseSeed;
   public static volatile long splashParticleOffsetSeed;
   public static volatile long breakDamageThresholdSeed;
   public static volatile long hitDamageScaleSeed;
   /**
    * Assigned in its declaration, which runs before the static block below, so ridingOffsetKey can
    * be derived from it there.
    */
   public static volatile long ridingOffsetSeed = -7292601294399023491L;

   static {
      // Every seed is assigned before any key is computed from it, since the key lines below read
      // these values.
      hitDamageScaleSeed = -1447342094367433849L;
      breakDamageThresholdSeed = -1447342094317102201L;
      splashParticleOffsetSeed = 5273313652707575457L;
      splashPitchBaseSeed = 8559360152928578570L;
      splashPitchRangeSeed = 8559360152903412746L;
      hurtDamageScaleSeed = 2917997651492664281L;
      outOfControlLimitSeed = -6663381242789159715L;
      paddleCycleFloatSeed = -6663381242761440506L;
      paddleSoundWindowSeed = -7174291469203858211L;
      paddleStepSeed = -7178795068831228707L;
      paddleCycleSeed = -2044691493628863267L;
      paddlePitchBaseSeed = -6663381243508174832L;
      paddlePitchRangeSeed = -6663381243533340656L;
      pushBoxWidthSeed = -7183395845314896675L;
      pushBoxHeightSeed = 2018334949236350173L;
      bubbleFadeInSeed = 7493548650399661927L;
      bubbleFadeOutSeed = 7493548650408050535L;
      wobbleAmplitudeSeed = 7493548652347077546L;
      wobbleFrequencySeed = 7493548650369463210L;
      bubbleSinkSeed = -2875538819245451828L;
      playerBubbleLiftSeed = 2881168318779664944L;
      bubbleLiftSeed = 6349334371682615449L;
      paddleLagSeed = -193184430712941528L;
      groundCheckDepthSeed = -6771753187323376833L;
      waterCheckDepthSeed = 371193534329863240L;
      initialWaterLevelSeed = -4208293620464653749L;
      underwaterCheckOffsetSeed = 7177101146447848119L;
      gravitySeed = 544937312367254137L;
      defaultFrictionSeed = -5173374315310262604L;
      surfaceOffsetSeed = -8679104595774604741L;
      waterFrictionSeed = -5173374315274961889L;
      flowingWaterGravitySeed = 536644683141030078L;
      underwaterLiftSeed = -8669427525232780679L;
      underwaterFrictionSeed = -5173374315300127713L;
      buoyancyScaleSeed = -8675064827872239254L;
      liftDampingSeed = -8656908626499102087L;
      turnAccelerationSeed = 601586702086072300L;
      forwardAccelerationSeed = 601586701993797612L;
      controlYawScaleSeed = 601586701967379155L;
      removedRiderOffsetSeed = 1957832641122729873L;
      frontSeatOffsetSeed = 2643582781229380444L;
      backSeatOffsetSeed = -2643582783337699829L;
      animalSeatOffsetSeed = 1974402999259325963L;
      riderYawScaleSeed = 2643582781258859940L;
      riderYawOffsetSeed = 2643582781204066378L;
      clampMinSeed = 7804477444646344871L;
      clampMaxSeed = -7804477444052641625L;
      interactLimitSeed = -1020758407917403861L;
      fallDamageThresholdSeed = 8870066361203450597L;
      // Each key is its seed XORed with one shared mask. At the point of use it is XORed again
      // with a per-method mask, and its low 32 bits are read as a float or all 64 bits as a
      // double.
      fallDamageThresholdKey = fallDamageThresholdSeed ^ 0xa051d307d278d3e9L;
      interactLimitKey = interactLimitSeed ^ 0xa051d307d278d3e9L;
      clampMaxKey = clampMaxSeed ^ 0xa051d307d278d3e9L;
      clampMinKey = clampMinSeed ^ 0xa051d307d278d3e9L;
      riderYawOffsetKey = riderYawOffsetSeed ^ 0xa051d307d278d3e9L;
      riderYawScaleKey = riderYawScaleSeed ^ 0xa051d307d278d3e9L;
      animalSeatOffsetKey = animalSeatOffsetSeed ^ 0xa051d307d278d3e9L;
      backSeatOffsetKey = backSeatOffsetSeed ^ 0xa051d307d278d3e9L;
      frontSeatOffsetKey = frontSeatOffsetSeed ^ 0xa051d307d278d3e9L;
      removedRiderOffsetKey = removedRiderOffsetSeed ^ 0xa051d307d278d3e9L;
      controlYawScaleKey = controlYawScaleSeed ^ 0xa051d307d278d3e9L;
      forwardAccelerationKey = forwardAccelerationSeed ^ 0xa051d307d278d3e9L;
      turnAccelerationKey = turnAccelerationSeed ^ 0xa051d307d278d3e9L;
      liftDampingKey = liftDampingSeed ^ 0xa051d307d278d3e9L;
      buoyancyScaleKey = buoyancyScaleSeed ^ 0xa051d307d278d3e9L;
      underwaterFrictionKey = underwaterFrictionSeed ^ 0xa051d307d278d3e9L;
      underwaterLiftKey = underwaterLiftSeed ^ 0xa051d307d278d3e9L;
      flowingWaterGravityKey = flowingWaterGravitySeed ^ 0xa051d307d278d3e9L;
      waterFrictionKey = waterFrictionSeed ^ 0xa051d307d278d3e9L;
      surfaceOffsetKey = surfaceOffsetSeed ^ 0xa051d307d278d3e9L;
      defaultFrictionKey = defaultFrictionSeed ^ 0xa051d307d278d3e9L;
      gravityKey = gravitySeed ^ 0xa051d307d278d3e9L;
      underwaterCheckOffsetKey = underwaterCheckOffsetSeed ^ 0xa051d307d278d3e9L;
      initialWaterLevelKey = initialWaterLevelSeed ^ 0xa051d307d278d3e9L;
      waterCheckDepthKey = waterCheckDepthSeed ^ 0xa051d307d278d3e9L;
      groundCheckDepthKey = groundCheckDepthSeed ^ 0xa051d307d278d3e9L;
      paddleLagKey = paddleLagSeed ^ 0xa051d307d278d3e9L;
      bubbleLiftKey = bubbleLiftSeed ^ 0xa051d307d278d3e9L;
      playerBubbleLiftKey = playerBubbleLiftSeed ^ 0xa051d307d278d3e9L;
      bubbleSinkKey = bubbleSinkSeed ^ 0xa051d307d278d3e9L;
      wobbleFrequencyKey = wobbleFrequencySeed ^ 0xa051d307d278d3e9L;
      wobbleAmplitudeKey = wobbleAmplitudeSeed ^ 0xa051d307d278d3e9L;
      bubbleFadeOutKey = bubbleFadeOutSeed ^ 0xa051d307d278d3e9L;
      bubbleFadeInKey = bubbleFadeInSeed ^ 0xa051d307d278d3e9L;
      pushBoxHeightKey = pushBoxHeightSeed ^ 0xa051d307d278d3e9L;
      pushBoxWidthKey = pushBoxWidthSeed ^ 0xa051d307d278d3e9L;
      paddlePitchRangeKey = paddlePitchRangeSeed ^ 0xa051d307d278d3e9L;
      paddlePitchBaseKey = paddlePitchBaseSeed ^ 0xa051d307d278d3e9L;
      paddleCycleKey = paddleCycleSeed ^ 0xa051d307d278d3e9L;
      paddleStepKey = paddleStepSeed ^ 0xa051d307d278d3e9L;
      paddleSoundWindowKey = paddleSoundWindowSeed ^ 0xa051d307d278d3e9L;
      paddleCycleFloatKey = paddleCycleFloatSeed ^ 0xa051d307d278d3e9L;
      outOfControlLimitKey = outOfControlLimitSeed ^ 0xa051d307d278d3e9L;
      hurtDamageScaleKey = hurtDamageScaleSeed ^ 0xa051d307d278d3e9L;
      splashPitchRangeKey = splashPitchRangeSeed ^ 0xa051d307d278d3e9L;
      splashPitchBaseKey = splashPitchBaseSeed ^ 0xa051d307d278d3e9L;
      splashParticleOffsetKey = splashParticleOffsetSeed ^ 0xa051d307d278d3e9L;
      breakDamageThresholdKey = breakDamageThresholdSeed ^ 0xa051d307d278d3e9L;
      hitDamageScaleKey = hitDamageScaleSeed ^ 0xa051d307d278d3e9L;
      ridingOffsetKey = ridingOffsetSeed ^ 0xa051d307d278d3e9L;
   }
}
