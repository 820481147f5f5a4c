/*
 * Registers an aquatic mob base whose synced from-bucket flag controls despawning, the riding
 * check and the "FromBucket" save key. In water on the server, travel applies its own swim step.
 * On land, tickLiving makes a stuck, grounded fish hop with a random sideways push. Each tick,
 * BeachedMoveControl steers the fish toward the navigation target, and BeachedGoal adds
 * pathfinding that only runs while canFlop allows. Bucket item conversion is handed to static
 * helpers on EntityNbtAccessor.
 */
package app.core;

public abstract class AbstractBucketFish extends AquaticMob2 implements EntityNbtAccessor {
   /**
    * Synced boolean that isFromBucket reads, setPersistent writes and the save methods store under
    * "FromBucket".
    */
   private static final EntityDataKey<Boolean> FROM_BUCKET;
   /**
    * These long fields hold masked bit patterns, not usable numbers; each use site XORs one with a
    * site-specific mask and reinterprets the result as float bits (low 32) or double bits (all
    * 64).
    */
   public static volatile long SWIM_SPEED;
   public static volatile long MOVEMENT_SPEED;
   public static volatile long AVOID_DISTANCE;
   public static volatile long AVOID_RANGE;
   public static volatile long AVOID_SPEED;
   public static volatile long AVOID_SPEED_MAX;
   public static volatile long FLOP_CHANCE;
   public static volatile long FLOP_SPEED;
   public static volatile long FLOP_HEIGHT;
   public static volatile long FLOP_STRENGTH;
   public static volatile long FLOP_VELOCITY;
   public static volatile long FLOP_SEED;
   public static volatile long FLOP_TIME;
   public static volatile long FLOP_DELAY;
   public static volatile long BEACH_SPEED;
   public static volatile long BEACH_TIME;
   public static volatile long BEACH_RANGE;
   public static volatile long BEACH_RANGE_MAX;
   public static volatile long BEACH_CHANCE;
   public static volatile long BEACH_CHANCE_MAX;
   public static volatile long BEACH_KEY;
   public static volatile long KEY = -4175117631929006354L;

   static {
      // These assignments must run before the XOR lines below read them; KEY already holds its
      // value because static initializers run in textual order.
      BEACH_KEY = -4856450645454515812L;
      BEACH_CHANCE_MAX = -7552685070784122297L;
      BEACH_CHANCE = -6279292275088149945L;
      BEACH_RANGE_MAX = -7556229386939290659L;
      BEACH_RANGE = -7553347362888723423L;
      BEACH_TIME = 340910853873814715L;
      BEACH_SPEED = 4276137409799149436L;
      FLOP_DELAY = -4913617971836579894L;
      FLOP_TIME = -6918877447772084319L;
      FLOP_SEED = -6907769728537089172L;
      // encoded constants, each unmasked with the same value and decoded again where used
      FLOP_VELOCITY = FLOP_SEED ^ 0x28b62bee8dedc305L;
      FLOP_STRENGTH = FLOP_TIME ^ 0x28b62bee8dedc305L;
      FLOP_HEIGHT = FLOP_DELAY ^ 0x28b62bee8dedc305L;
      FLOP_SPEED = BEACH_SPEED ^ 0x28b62bee8dedc305L;
      FLOP_CHANCE = BEACH_TIME ^ 0x28b62bee8dedc305L;
      AVOID_SPEED_MAX = BEACH_RANGE ^ 0x28b62bee8dedc305L;
      AVOID_SPEED = BEACH_RANGE_MAX ^ 0x28b62bee8dedc305L;
      AVOID_RANGE = BEACH_CHANCE ^ 0x28b62bee8dedc305L;
      AVOID_DISTANCE = BEACH_CHANCE_MAX ^ 0x28b62bee8dedc305L;
      MOVEMENT_SPEED = BEACH_KEY ^ 0x28b62bee8dedc305L;
      SWIM_SPEED = KEY ^ 0x28b62bee8dedc305L;
      // Defined in the static initializer, so the id is allocated once for the class before any
      // instance exists.
      FROM_BUCKET = SynchedEntityData.defineId(AbstractBucketFish.class, DataSerializers.BOOLEAN);
   }

   public AbstractBucketFish(EntityType<? extends AbstractBucketFish> type, Level level) {
      super(type, level);
      // Replaces the inherited move control, so every movement tick goes through
      // BeachedMoveControl.tick.
      this.moveControl = new BeachedMoveControl(this);
   }

   @Override
   protected float getEyeHeight(Pose pose, BoxSize size) {
      // Eye height is the box height scaled by a factor decoded from SWIM_SPEED.
      return BoxSize.getHeight(size) * Float.intBitsToFloat((int) (SWIM_SPEED ^ 0xeeb92b4cdfad638dL));
   }

   public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
      // Only MAX_HEALTH is added on top of the mob defaults, with its value decoded from
      // MOVEMENT_SPEED.
      return MobEntity.createMobAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(MOVEMENT_SPEED ^ 0xd4244030d59a5299L));
   }

   @Override
   public boolean isRidingEntity() {
      // A fish from a bucket reports itself as riding even when the parent says it is not.
      return super.isRidingEntity() || this.isFromBucket();
   }

   @Override
   public boolean shouldDespawnAt(double distance) {
      // The distance argument is not consulted; despawning is allowed only when the fish is
      // neither from a bucket nor custom-named.
      return !this.isFromBucket() && !this.hasCustomName();
   }

   @Override
   public int getMaxSpawnClusterSize() {
      return 8;
   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      // Defaults to false, and must be defined before isFromBucket or setPersistent can touch it.
      this.entityData.define(FROM_BUCKET, false);
   }

   @Override
   public boolean isFromBucket() {
      return this.entityData.get(FROM_BUCKET);
   }

   @Override
   public void setPersistent(boolean persistent) {
      // This writes the same flag isFromBucket reads, so marking the fish persistent also marks it
      // as from a bucket.
      this.entityData.set(FROM_BUCKET, persistent);
   }

   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      tag.setBoolean("FromBucket", this.isFromBucket());
   }

   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // Reads the same key that addAdditionalSaveData writes, so a save and load keeps the flag.
      this.setPersistent(tag.getBoolean("FromBucket"));
   }

   @Override
   protected void registerGoals() {
      super.registerGoals();
      // The goals go in at priorities 0, 2 and 4, and every numeric argument is decoded from a
      // field with the same mask.
      this.goalSelector.addGoal(0, new NavigationGoal(this, Double.longBitsToDouble(AVOID_DISTANCE ^ 0x806d531f2a69f142L)));
      // Targets PlayerEntity with one float and two doubles decoded from the AVOID fields;
      // spectators are filtered out by the NO_SPECTATORS predicate.
      this.goalSelector.addGoal(2, new NearestTargetGoal3<>(this, PlayerEntity.class, Float.intBitsToFloat((int) (AVOID_RANGE ^ 0x806d531f2a69f142L)), Double.longBitsToDouble(AVOID_SPEED ^ 0x806d531f2a69f142L), Double.longBitsToDouble(AVOID_SPEED_MAX ^ 0x806d531f2a69f142L), EntitySelector.NO_SPECTATORS::test));
      this.goalSelector.addGoal(4, new BeachedGoal(this));
   }

   @Override
   protected PathNavigator createNavigation(Level level) {
      return new ProbeEntity(this, level);
   }

   @Override
   public void travel(Vec32 movement) {
      // The custom swim step runs only server-side in water; clients and fish out of water use the
      // parent travel.
      if (this.isServerWorld() && this.isInWater()) {
         this.moveRelative(Float.intBitsToFloat((int) (FLOP_CHANCE ^ 0x2c0d037338f758b4L)), movement);
         this.move(TargetType.SELF, this.getDeltaMovement());
         // Scaling the velocity every tick damps it, so speed does not build without limit across
         // ticks.
         this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(FLOP_SPEED ^ 0x2c0d037338f758b4L)));
         // With no anger target, a fixed vertical offset is added after damping, so an idle fish
         // drifts up or down by that amount each tick.
         if (this.getAngerTarget() == null) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0D, Double.longBitsToDouble(FLOP_HEIGHT ^ 0x2c0d037338f758b4L), 0.0D));
         }
      } else {
         super.travel(movement);
      }

   }

   @Override
   public void tickLiving() {
      if (!this.isInWater() && Entity2.isOnGround(this) && Entity2.isStuck(this)) {
         // Each horizontal axis gets (nextFloat*2-1) times the strength, which lies in [-1, 1);
         // for example, nextFloat 0.25 gives -0.5 times the strength. The vertical push is fixed.
         this.setDeltaMovement(this.getDeltaMovement().add((this.random.nextFloat() * 2.0F - 1.0F) * Float.intBitsToFloat((int) (FLOP_STRENGTH ^ 0xb74d1e70c9b46869L)), Double.longBitsToDouble(FLOP_VELOCITY ^ 0xb74d1e70c9b46869L), (this.random.nextFloat() * 2.0F - 1.0F) * Float.intBitsToFloat((int) (FLOP_STRENGTH ^ 0xb74d1e70c9b46869L))));
         // Clearing on-ground and setting flopping before super.tickLiving lets the rest of this
         // tick treat the fish as airborne.
         Entity2.setOnGround(this, false);
         Entity2.setFlopping(this, true);
         this.playSound(this.getFlopSound(), this.getVoiceVolume(), this.getVoicePitch());
      }

      super.tickLiving();
   }

   @Override
   protected InteractionResult tryInteractEntity(PlayerEntity player, Hand hand) {
      // Java evaluates super.tryInteractEntity before the Optional is checked, so it runs on every
      // interaction; its result is used only when no pickup result is present.
      return EntityNbtAccessor.tryPickUpItem(player, hand, this).orElse(super.tryInteractEntity(player, hand));
   }

   @Override
   public void setEntityData(ItemStack stack) {
      EntityNbtAccessor.writeMobNbt(this, stack);
   }

   @Override
   public void setNbt(NbtCompound tag) {
      EntityNbtAccessor.readMobNbt(this, tag);
   }

   @Override
   public IdentifierHolder getNavigator() {
      // Returns the fish swim sound holder.
      return SoundEvents.FISH_SWIM;
   }

   /**
    * Defaults to true; a subclass returning false stops BeachedGoal from starting.
    */
   protected boolean canFlop() {
      return true;
   }

   /**
    * Played by tickLiving on every land hop.
    */
   protected abstract IdentifierHolder getFlopSound();

   @Override
   protected IdentifierHolder getHurtSound() {
      return SoundEvents.GENERIC_HURT;
   }

   /**
    * Left empty so walking makes no step sound.
    */
   @Override
   protected void playStepSound(BlockPos pos, CachedBlockState state) {
   }

   static class BeachedMoveControl extends MobMoveController {
      private final AbstractBucketFish fish;
      /**
       * Masked like the outer fields, and decoded in tick with the 0xebd5a6b945b986abL mask.
       */
      public static volatile long JUMP_VELOCITY;
      public static volatile long TURN_RATE;
      public static volatile long STEER_RATE;
      public static volatile long APPROACH_SPEED;
      public static volatile long TURN_DEGREES = -1453071991139629397L;

      static {
         APPROACH_SPEED = -6081826088290777429L;
         STEER_RATE = -3140065429819482319L;
         TURN_RATE = -1453071989182200149L;
         JUMP_VELOCITY = -3124974395868081456L;
      }

      public BeachedMoveControl(AbstractBucketFish fish) {
         super(fish);
         this.fish = fish;
      }

      @Override
      public void tick() {
         if (this.fish.isEyeInFluid(FluidTags.WATER)) {
            // Every tick the head is in water, a fixed vertical delta is added, whether or not the
            // fish is moving.
            this.fish.setDeltaMovement(this.fish.getDeltaMovement().add(0.0D, Double.longBitsToDouble(JUMP_VELOCITY ^ 0xebd5a6b945b986abL), 0.0D));
         }

         if (this.operation == MobMoveController.Operation.MOVE_TO && !this.fish.getNavigation().isDone()) {
            // Requested speed times the MOVEMENT_SPEED attribute; for example, 1.2 × 0.5 gives a
            // target of 0.6.
            float targetSpeed = (float)(MobMoveController.getSpeed(this) * this.fish.getAttributeValue(Attributes.MOVEMENT_SPEED));
            // Moves the current speed a decoded fraction of the way toward the target each tick,
            // so speed eases in instead of jumping.
            this.fish.setMoveSpeed(MathHelper.lerp(Float.intBitsToFloat((int) (TURN_RATE ^ 0xebd5a6b945b986abL)), this.fish.getMoveSpeed(), targetSpeed));
            double dx = MobMoveController.getWantedX(this) - this.fish.getX();
            double dy = MobMoveController.getWantedY(this) - this.fish.getY();
            double dz = MobMoveController.getWantedZ(this) - this.fish.getZ();
            // The guard makes distance at least |dy|, so the division below never divides by zero.
            if (dy != 0.0D) {
               double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
               // The vertical push scales with dy/distance; for dx=3, dy=4, dz=0 the distance is 5
               // and the ratio is 0.8.
               this.fish.setDeltaMovement(this.fish.getDeltaMovement().add(0.0D, this.fish.getMoveSpeed() * (dy / distance) * Double.longBitsToDouble(STEER_RATE ^ 0xebd5a6b945b986abL), 0.0D));
            }

            if (dx != 0.0D || dz != 0.0D) {
               // The heading comes from atan2(dz, dx) times a decoded scale, minus the
               // TURN_DEGREES value, which also caps how far rotateTowards turns per tick.
               float targetYaw = (float)(MathHelper.atan2(dz, dx) * Double.longBitsToDouble(APPROACH_SPEED ^ 0xebd5a6b945b986abL)) - Float.intBitsToFloat((int) (TURN_DEGREES ^ 0xebd5a6b945b986abL));
               this.fish.setYRot(this.rotateTowards(this.fish.getYRot(), targetYaw, Float.intBitsToFloat((int) (TURN_DEGREES ^ 0xebd5a6b945b986abL))));
               LivingEntity.setRotationPitch(this.fish, this.fish.getYRot());
            }
         } else {
            // With no active path the speed drops straight to zero, so the fish stops instead of
            // coasting on its last speed.
            this.fish.setMoveSpeed(0.0F);
         }

      }
   }

   static class BeachedGoal extends PathfindingTask {
      private final AbstractBucketFish fish;

      public BeachedGoal(AbstractBucketFish fish) {
         // Passes 1.0 and 40 to PathfindingTask unchanged.
         super(fish, 1.0D, 40);
         this.fish = fish;
      }

      @Override
      public boolean canUse() {
         // canFlop is checked first, so super.canUse is skipped whenever flopping is disabled.
         return this.fish.canFlop() && super.canUse();
      }
   }
}
