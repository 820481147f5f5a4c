/*
 * Implements a goat mob whose AI runs through a brain built from the listed sensor and memory
 * types: each server tick the brain is ticked and its activity updated. A synced screaming flag
 * picks the screaming or normal variant of every sound, is rolled at spawn and for offspring, and
 * is saved to NBT. A separate per-instance scream flag, set by entity events 58 and 59, drives a
 * counter clamped to 0..20 that feeds getScaleFactor. Numeric tunings are stored as XOR-masked
 * longs and unmasked when used. Navigation goes through a node evaluator that blocks positions
 * above powder snow.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Dynamic;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class Goat extends BreedableAnimal {
   public static final BoxSize DIMENSIONS;
   private static final int SCREAM_DECAY = 2;
   private static final int SCREAM_GROWTH = 1;
   protected static final ImmutableList<SensorType<? extends TimedTask2<? super Goat>>> SENSOR_TYPES = ImmutableList.of(SensorType.NEAREST_LIVING_ENTITIES, SensorType.NEAREST_PLAYERS, SensorType.NEAREST_ITEMS, SensorType.NEAREST_ADULT, SensorType.HURT_BY, SensorType.GOAT_TEMPTATIONS);
   protected static final ImmutableList<ComponentTypes<?>> MEMORY_TYPES = ImmutableList.of(ComponentTypes.LOOK_TARGET, ComponentTypes.NEAREST_VISIBLE_LIVING_ENTITIES, ComponentTypes.WALK_TARGET, ComponentTypes.CANT_REACH_WALK_TARGET_SINCE, ComponentTypes.PATH, ComponentTypes.ATE_RECENTLY, ComponentTypes.BREED_TARGET, ComponentTypes.LONG_JUMP_COOLDOWN_TICKS, ComponentTypes.LONG_JUMP_MID_JUMP, ComponentTypes.TEMPTING_PLAYER, ComponentTypes.NEAREST_VISIBLE_ADULT, ComponentTypes.TEMPTATION_COOLDOWN_TICKS, ComponentTypes.IS_TEMPTED, ComponentTypes.RAM_COOLDOWN_TICKS, ComponentTypes.RAM_TARGET);
   public static final int HUNT_RANGE = 10;
   public static final double SPEED_STEP = 0.02D;
   private static final EntityDataKey<Boolean> SCREAMING_DATA = SynchedEntityData.defineId(Goat.class, DataSerializers.BOOLEAN);
   /**
    * Both masked fields decode to 0 at construction: instance initializers run after the static
    * block has set XOR_KEY, so the scream flag starts false and the counter at 0.
    */
   private int screamFlagBits = (int)(0 ^ Goat.XOR_KEY);
   private int screamCounter = (int)(0 ^ Goat.XOR_KEY);
   /**
    * Drawn fresh each time the class is initialized, so masked values decode only within the same
    * run; neither masked field is written to NBT.
    */
   private static final long XOR_KEY;

   /**
    * Each tuning field below holds its raw twin XORed with one constant in the static block, and
    * is XORed with a second, per-use constant before being reinterpreted as a float or double.
    */
   public volatile static long maxHealth;
   public volatile static long attackDamage;
   public volatile static long movementSpeed;
   public volatile static long walkSpeed;
   public volatile static long stepVolume;
   public volatile static long screamingChance;
   public volatile static long pitchMin;
   public volatile static long pitchMax;
   public volatile static long screamingSpawnChance;
   public volatile static long scaleDivisor;
   public volatile static long scaleMultiplierX;
   public volatile static long scaleMultiplierY;
   public volatile static long rawScaleMultiplierY;
   public volatile static long rawScaleMultiplierX;
   public volatile static long rawScaleDivisor;
   public volatile static long rawScreamingSpawnChance;
   public volatile static long rawPitchMax;
   public volatile static long rawPitchMin;
   public volatile static long rawScreamingChance;
   public volatile static long rawStepVolume;
   public volatile static long rawWalkSpeed;
   public volatile static long rawMovementSpeed;
   public volatile static long rawAttackDamage;
   public volatile static long rawMaxHealth;
   public volatile static long dimensionsWidth;
   public volatile static long dimensionsHeight;
   public volatile static long dimensionsScale = -7022122272454453288L;

   static {
      dimensionsHeight = -7022122272464108915L;
      dimensionsWidth = -7022122272459914611L;
      rawMaxHealth = -4706763573752557239L;
      rawAttackDamage = -4520577262772612791L;
      rawMovementSpeed = -4716896672914140855L;
      rawWalkSpeed = 6434270457883643506L;
      rawStepVolume = -2473744083528035675L;
      rawScreamingChance = -3669139578872568280L;
      rawPitchMin = -5049555136435882622L;
      rawPitchMax = -5049555136449863467L;
      rawScreamingSpawnChance = -3931807012323154456L;
      rawScaleDivisor = -7603668473697042807L;
      rawScaleMultiplierX = -7603668473702285687L;
      rawScaleMultiplierY = -7603668472708627268L;
      scaleMultiplierY = rawScaleMultiplierY ^ 0x9e8c68ff43cd64ebL;
      scaleMultiplierX = rawScaleMultiplierX ^ 0x9e8c68ff43cd64ebL;
      scaleDivisor = rawScaleDivisor ^ 0x9e8c68ff43cd64ebL;
      screamingSpawnChance = rawScreamingSpawnChance ^ 0x9e8c68ff43cd64ebL;
      pitchMax = rawPitchMax ^ 0x9e8c68ff43cd64ebL;
      pitchMin = rawPitchMin ^ 0x9e8c68ff43cd64ebL;
      screamingChance = rawScreamingChance ^ 0x9e8c68ff43cd64ebL;
      stepVolume = rawStepVolume ^ 0x9e8c68ff43cd64ebL;
      walkSpeed = rawWalkSpeed ^ 0x9e8c68ff43cd64ebL;
      movementSpeed = rawMovementSpeed ^ 0x9e8c68ff43cd64ebL;
      attackDamage = rawAttackDamage ^ 0x9e8c68ff43cd64ebL;
      maxHealth = rawMaxHealth ^ 0x9e8c68ff43cd64ebL;
      XOR_KEY = ThreadLocalRandom.current().nextLong();
      // Each dimension is unmasked, truncated to its low 32 bits and reinterpreted as float bits,
      // then the width/height box is scaled by the third such float.
      DIMENSIONS = BoxSize.of(Float.intBitsToFloat((int) (dimensionsWidth ^ 0x9e8c68ff43cd64ebL)), Float.intBitsToFloat((int) (dimensionsHeight ^ 0x9e8c68ff43cd64ebL))).scale(Float.intBitsToFloat((int) (dimensionsScale ^ 0x9e8c68ff43cd64ebL)));
   }

   public Goat(EntityType<? extends Goat> entityType, Level level) {
      super(entityType, level);
      this.getNavigation().setCanFloat(true);
   }

   @Override
   protected Brain.Provider<Goat> makeBrainCodec() {
      return Brain.create(MEMORY_TYPES, SENSOR_TYPES);
   }

   @Override
   protected Brain<?> makeBrain(Dynamic<?> dynamic) {
      return VillagerTasks2.makeBrain(this.makeBrainCodec().load(dynamic));
   }

   /**
    * The three overrides are added after the base mob attributes; each value is unmasked and read
    * as raw double bits.
    */
   public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
      return MobEntity.createMobAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(maxHealth ^ 0x60065f88db7675a2L)).add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(attackDamage ^ 0x60065f88db7675a2L)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeed ^ 0x60065f88db7675a2L));
   }

   @Override
   protected void updateMovementSpeed() {
      // Movement speed is forced to 1.0 while isUsingItemFreely() holds; otherwise it uses the
      // unmasked walk speed.
      if (this.isUsingItemFreely()) {
         this.getAttributeInstance(Attributes.MOVEMENT_SPEED).setBaseValue(1.0D);
      } else {
         this.getAttributeInstance(Attributes.MOVEMENT_SPEED).setBaseValue(Double.longBitsToDouble(walkSpeed ^ 0x87c7761b653caa99L));
      }

   }

   @Override
   public int calcHitIndex(float distance, float damageMultiplier) {
      // Lowers the inherited result by a flat 10, so a base value of 15 becomes 5; results can go
      // negative.
      return super.calcHitIndex(distance, damageMultiplier) - 10;
   }

   @Override
   protected IdentifierHolder getAmbientSound() {
      return this.isScreaming() ? SoundEvents.GOAT_SCREAMING_AMBIENT : SoundEvents.GOAT_AMBIENT;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext damage) {
      return this.isScreaming() ? SoundEvents.GOAT_SCREAMING_HURT : SoundEvents.GOAT_HURT;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return this.isScreaming() ? SoundEvents.GOAT_SCREAMING_DEATH : SoundEvents.GOAT_DEATH;
   }

   @Override
   protected void playStepSound(BlockPos pos, CachedBlockState state) {
      this.playSound(SoundEvents.GOAT_STEP, Float.intBitsToFloat((int) (stepVolume ^ 0x43271623b1c2afd4L)), 1.0F);
   }

   protected IdentifierHolder getHornSound() {
      return this.isScreaming() ? SoundEvents.GOAT_SCREAMING_MILK : SoundEvents.GOAT_MILK;
   }

   @Override
   public Goat getBreedOffspring(ServerLevel level, Animal partner) {
      Goat goat = EntityType.GOAT.create(level);
      if (goat != null) {
         VillagerTasks2.initMemories(goat);
         // The offspring screams if the partner is a screaming goat, or else if the random roll
         // falls below the unmasked chance; this goat's own flag is not consulted. A null from
         // create() is returned unchanged.
         goat.setScreaming(partner instanceof Goat && ((Goat)partner).isScreaming() || level.getRandom().nextDouble() < Double.longBitsToDouble(screamingChance ^ 0x6c0c8ae0359a16b8L));
      }

      return goat;
   }

   @Override
   public Brain<Goat> getBrainCache() {
      return (Brain<Goat>)super.getBrainCache();
   }

   @Override
   protected void tickCustomAi() {
      // The brain tick and the activity update are each wrapped in their own profiler push/pop
      // pair, and both run before the inherited AI tick.
      this.level.getProfiler().push("goatBrain");
      this.getBrainCache().tickBrain((ServerLevel)this.level, this);
      this.level.getProfiler().pop();
      this.level.getProfiler().push("goatActivityUpdate");
      VillagerTasks2.updateActivity(this);
      this.level.getProfiler().pop();
      super.tickCustomAi();
   }

   @Override
   public int getMaxHeadYaw() {
      return 15;
   }

   @Override
   public void setHeadYaw(float yaw) {
      int i = this.getMaxHeadYaw();
      // Limits the change to ±15 degrees around the current rotation: a requested yaw 30 degrees
      // past it is clamped to 15, so the head turns only halfway.
      float f = MathHelper.clamp(MathHelper.degreesDifference(LivingEntity.getRotationPitch(this), yaw), (float)(-i), (float)i);
      super.setHeadYaw(LivingEntity.getRotationPitch(this) + f);
   }

   @Override
   public IdentifierHolder getDrinkSound(ItemStack stack) {
      return this.isScreaming() ? SoundEvents.GOAT_SCREAMING_EAT : SoundEvents.GOAT_EAT;
   }

   @Override
   public InteractionResult interactWithFood(PlayerEntity player, Hand hand) {
      ItemStack itemstack = player.getItemInHand(hand);
      // A bucket is filled only when isUsingItemFreely() is false; the horn sound plays to the
      // player, and the stack is swapped for whatever insertItem returns for one milk bucket.
      if (itemstack.is(Items.bucket) && !this.isUsingItemFreely()) {
         player.playSound(this.getHornSound(), 1.0F, 1.0F);
         ItemStack filledBucket = ItemTransferUtil.insertItem(itemstack, player, Items.milkBucket.getDefaultInstance());
         player.setItemInHand(hand, filledBucket);
         return InteractionResult.fromSuccess(this.level.isClientSide);
      } else {
         InteractionResult interactionresult = super.interactWithFood(player, hand);
         // The eat sound plays only when the inherited interaction consumed the action and the
         // item counts as breeding food, with a pitch drawn between the two unmasked bounds.
         if (interactionresult.consumesAction() && this.isBreedingFood(itemstack)) {
            this.level.playSound((PlayerEntity)null, this, this.getDrinkSound(itemstack), SoundSource.NEUTRAL, 1.0F, MathHelper.randomBetween(this.level.random, Float.intBitsToFloat((int) (pitchMin ^ 0x276008a4167cdda4L)), Float.intBitsToFloat((int) (pitchMax ^ 0x276008a4167cdda4L))));
         }

         return interactionresult;
      }
   }

   @Override
   public ConfigMarker finalizeSpawn(Visitable level, LocalDifficulty difficulty, MobSpawnType spawnType, @Nullable ConfigMarker spawnData, @Nullable NbtCompound tag) {
      // Memories are initialized before the screaming roll and before the inherited spawn logic
      // runs.
      VillagerTasks2.initMemories(this);
      this.setScreaming(level.getRandom().nextDouble() < Double.longBitsToDouble(screamingSpawnChance ^ 0x687778449d75d578L));
      return super.finalizeSpawn(level, difficulty, spawnType, spawnData, tag);
   }

   @Override
   protected void tickGoalSelectors() {
      super.tickGoalSelectors();
      PacketDebugUtil.sendEntityBrain(this);
   }

   @Override
   public BoxSize getEyeSizeForPose(Pose pose) {
      // Only the LONG_JUMPING pose uses the fixed goat box, multiplied by this entity's scale;
      // other poses defer to the superclass.
      return pose == Pose.LONG_JUMPING ? DIMENSIONS.scale(this.getScale()) : super.getEyeSizeForPose(pose);
   }

   /**
    * Writes subclass entity data to NBT.
    */
   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      tag.setBoolean("IsScreamingGoat", this.isScreaming());
   }

   /**
    * Reads subclass entity data from NBT.
    */
   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // Only the synced screaming flag is persisted; the masked scream flag and counter are not
      // saved.
      this.setScreaming(tag.getBoolean("IsScreamingGoat"));
   }

   @Override
   public void handleEntityEvent(byte event) {
      // Event 58 sets the per-instance scream flag and 59 clears it; any other byte goes to the
      // superclass.
      if (event == 58) {
         setScreamFlag(this, true);
      } else if (event == 59) {
         setScreamFlag(this, false);
      } else {
         super.handleEntityEvent(event);
      }

   }

   @Override
   public void tickLiving() {
      // The counter grows by 1 per tick while the flag is set and shrinks by 2 otherwise. For
      // example, 19 becomes 20 and stays capped there, while 1 drops to -1 and is clamped to 0.
      if (hasScreamFlag(this)) {
         setScreamCounter(this, getScreamCounter(this) + 1);
      } else {
         setScreamCounter(this, getScreamCounter(this) - 2);
      }

      setScreamCounter(this, MathHelper.clamp(getScreamCounter(this), 0, 20));
      super.tickLiving();
   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      // Registers the synced key with a false default; isScreaming and setScreaming rely on this
      // registration.
      this.entityData.define(SCREAMING_DATA, false);
   }

   public boolean isScreaming() {
      return this.entityData.get(SCREAMING_DATA);
   }

   public void setScreaming(boolean screaming) {
      this.entityData.set(SCREAMING_DATA, screaming);
   }

   public float getScaleFactor() {
      // Divides the counter by one unmasked float and multiplies by two more, so a counter of 0
      // always yields 0 and the result grows linearly up to the counter cap of 20.
      return (float)getScreamCounter(this) / Float.intBitsToFloat((int) (scaleDivisor ^ 0x8f63f30211e1a62L)) * Float.intBitsToFloat((int) (scaleMultiplierX ^ 0x8f63f30211e1a62L)) * Float.intBitsToFloat((int) (scaleMultiplierY ^ 0x8f63f30211e1a62L));
   }

   @Override
   protected PathNavigator createNavigation(Level level) {
      return new Goat.GoatPathNavigation(this, level);
   }

   public static boolean canSpawn(EntityType<? extends BreedableAnimal> entityType, WorldAccess world, MobSpawnType spawnType, BlockPos pos, Random random) {
      // Spawning needs both the block below to carry the goat-spawnable tag and enough light at
      // the position.
      return world.getBlockState(pos.below()).is(BlockTags3.GOATS_SPAWNABLE_ON) && isBrightEnoughToSpawn(world, pos);
   }

   // The scream flag and counter are kept XOR-masked with a per-run random key.
   public static boolean hasScreamFlag(Goat goat) { return ((int) (goat.screamFlagBits ^ Goat.XOR_KEY) & 1) != 0; }
   /**
    * Stores 1 or 0 XORed with the key and truncates to int; hasScreamFlag undoes the XOR and tests
    * only the low bit.
    */
   public static void setScreamFlag(Goat goat, boolean value) { goat.screamFlagBits = (int) ((long) (value ? 1 : 0) ^ Goat.XOR_KEY); }
   /**
    * The stored int is widened and XORed with the full key, then truncated; because only the low
    * 32 bits survive, this recovers the value written by setScreamCounter.
    */
   public static int getScreamCounter(Goat goat) { return (int) (goat.screamCounter ^ Goat.XOR_KEY); }
   public static void setScreamCounter(Goat goat, int value) { goat.screamCounter = (int) (value ^ Goat.XOR_KEY); }

   static class GoatNodeEvaluator extends WalkNodeEvaluator {
      /**
       * A single mutable cursor is reused across calls to avoid allocating a position per node.
       */
      private final BlockPos.MutablePos cursor = new BlockPos.MutablePos();

      @Override
      public PathType findPath(WalkPlanner planner, int x, int y, int z) {
         this.cursor.set(x, y - 1, z);
         // Looks at the block below (y-1); if it is powder snow the node is BLOCKED. Otherwise
         // moveOne(UP) moves the same cursor back to y and returns that block's type.
         return getRawTileType(planner, this.cursor) == PathType.POWDER_SNOW ? PathType.BLOCKED : getTileTypeOf(planner, this.cursor.moveOne(Direction.UP));
      }
   }

   static class GoatPathNavigation extends GroundNavigator {
      public GoatPathNavigation(Goat goat, Level level) {
         super(goat, level);
      }

      @Override
      protected PathFinder3 createPath(int maxVisitedNodes) {
         // Each path finder creation installs a fresh goat evaluator as the controller, which
         // keeps powder snow out of every path this navigator plans.
         this.controller = new Goat.GoatNodeEvaluator();
         return new PathFinder3(this.controller, maxVisitedNodes);
      }
   }
}
