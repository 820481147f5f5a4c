/*
 * Defines a hostile zombie mob that turns into a drowned after staying submerged, calls
 * reinforcements when hurt on hard difficulty, burns in sunlight unless it wears a helmet, and
 * rolls baby, jockey, equipment and attribute bonuses when it spawns. Per-tick logic in tick and
 * tickLiving reads and writes three XOR-masked instance fields and a synced conversion flag, and
 * save and load carry the same values through NBT tags. Numeric tuning values are stored as long
 * bit patterns, unmasked once in the static block at the end and again at each use site before
 * becoming float or double. Door breaking is switched only through setCanBreakDoors, which keeps
 * the masked flag, the navigation and the bossEvent goal in step.
 */
package app.core;

import java.time.LocalDate;
import java.time.temporal.ChronoField;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class DrownedZombie extends HostileMonster {
   private static final UUID BABY_SPEED_BOOST_ID = UUID.fromString("B9766B59-9566-4402-BC1F-2EE2A276D836");
   private static final AttributeModifier BABY_SPEED_BOOST_MODIFIER;
   /**
    * Synced boolean holding the baby state; isUsingItemFreely reads it and onDataChanged reacts
    * when it changes.
    */
   private static final EntityDataKey<Boolean> DATA_BABY_ID = SynchedEntityData.defineId(DrownedZombie.class, DataSerializers.BOOLEAN);

   private static final EntityDataKey<Integer> DATA_DROWNED_CONVERSION_TIME_ID = SynchedEntityData.defineId(DrownedZombie.class, DataSerializers.INTEGER);
   /**
    * Raised by startUnderWaterConversion; once true, tick stops counting water time and counts the
    * conversion down instead.
    */
   private static final EntityDataKey<Boolean> DATA_DROWNED_CONVERSION_ID = SynchedEntityData.defineId(DrownedZombie.class, DataSerializers.BOOLEAN);

   public static final float BABY_SPAWN_CHANCE = 0.05F;
   public static final int MAX_REINFORCEMENT_ATTEMPTS = 50;
   public static final int REINFORCEMENT_RANGE_MAX = 40;
   public static final int REINFORCEMENT_RANGE_MIN = 7;
   private static final float LEADER_BONUS_CHANCE = 0.1F;
   /**
    * Passed to TimedUseBehavior so the door goal is built with a hard-difficulty test.
    */
   private static final Predicate<Difficulty> HARD_DIFFICULTY_PREDICATE = (difficulty) -> {
      return difficulty == Difficulty.HARD;
   };
   /**
    * Created once per mob, so the add in setCanBreakDoors and the later remove always refer to the
    * same goal instance.
    */
   private final TimedUseBehavior bossEvent;

   // The flag and counters below are stored XOR-masked with xorKey8.
   private int canBreakDoorsFlag = (int)(0 ^ xorKey8);

   /**
    * Ticks spent with eyes in water; it is reset to -1 whenever the eyes leave water, so from a
    * reset it takes 601 submerged ticks to reach 600.
    */
   private int inWaterTime = (int)(0 ^ xorKey8);

   /**
    * Countdown for a running conversion; tick decrements it once per tick and converts when it
    * falls below 0.
    */
   private int drownedConversionTime = (int)(0 ^ xorKey8);

   public DrownedZombie(EntityType<? extends DrownedZombie> entityType, Level level) {
      super(entityType, level);
      this.bossEvent = new TimedUseBehavior(this, HARD_DIFFICULTY_PREDICATE);
   }

   public DrownedZombie(Level level) {
      // Reinforcements created in hurt use this constructor, so they always get the plain ZOMBIE
      // type.
      this(EntityType.ZOMBIE, level);
   }

   @Override
   protected void registerGoals() {
      // The nested DoorBreakGoal is built around the turtle egg block with speed 1.0 and search
      // range 3.
      this.goalSelector.addGoal(4, new DoorBreakGoal(this, 1.0D, 3));
      // The look range is decoded by XORing lookDistanceBits with the mask, keeping the low 32
      // bits and reading them as a float.
      this.goalSelector.addGoal(8, new LookAtTargetGoal(this, PlayerEntity.class, Float.intBitsToFloat((int)(lookDistanceBits ^ 0x66c2b267e1c011f9L))));
      this.goalSelector.addGoal(8, new WanderGoal(this));
      // Separate and protected, so a subclass can override it to change movement and targeting
      // goals while the three goals above stay.
      this.registerBehaviourGoals();
   }

   protected void registerBehaviourGoals() {
      this.goalSelector.addGoal(2, new TickCounterMob(this, 1.0D, false));
      // Passed as a method reference, so the goal sees the door-breaking state at each query
      // rather than the state at registration.
      this.goalSelector.addGoal(6, new MoveThroughVillageGoal(this, 1.0D, true, 4, this::canBreakDoors));
      this.goalSelector.addGoal(7, new LookAtGoal(this, 1.0D));
      this.targetSelector.addGoal(1, (new TargetingGoal(this)).setTargetClasses(new Class[]{ZombieEntity.class}));
      this.targetSelector.addGoal(2, new NearestTargetGoal2(this, PlayerEntity.class, true));
      this.targetSelector.addGoal(3, new NearestTargetGoal2(this, AbstractTrader.class, false));
      this.targetSelector.addGoal(3, new NearestTargetGoal2(this, IronGolemEntity.class, true));
      // Turtles are the only target filtered through a selector, Turtle.ENTITY_SELECTOR, with the
      // extra 10, true and false arguments.
      this.targetSelector.addGoal(5, new NearestTargetGoal2(this, Turtle.class, 10, true, false, Turtle.ENTITY_SELECTOR));
   }

   /**
    * Each listed value is decoded from its masked pattern with the shared mask and
    * longBitsToDouble; SPAWN_REINFORCEMENTS_CHANCE is added without a value and gets its per-mob
    * base later from applyRandomSpeedBonus.
    */
   public static AttributeSupplier.AttributeSupplierBuilder createZombieAttributes() {
      return HostileMonster.createAttributes().add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(followRangeBits ^ 0x4fa4f6374c305127L)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeedBits ^ 0x4fa4f6374c305127L)).add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(attackDamageBits ^ 0x4fa4f6374c305127L)).add(Attributes.ARMOR, Double.longBitsToDouble(armorBits ^ 0x4fa4f6374c305127L)).add(Attributes.SPAWN_REINFORCEMENTS_CHANCE);
   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      // The three keys start as not baby, countdown 0 and not converting.
      this.getEntityData().define(DATA_BABY_ID, Boolean.valueOf(false));
      this.getEntityData().define(DATA_DROWNED_CONVERSION_TIME_ID, Integer.valueOf(0));
      this.getEntityData().define(DATA_DROWNED_CONVERSION_ID, Boolean.valueOf(false));
   }

   public boolean isDrownedConversion() {
      return (this.getEntityData().get(DATA_DROWNED_CONVERSION_ID)).booleanValue();
   }

   /**
    * Returns whether this zombie can destroy doors.
    */
   public boolean canBreakDoors() {
      // Decodes bit 0 of the masked canBreakDoorsFlag field.
      return this.getCanBreakDoorsFlag(this);
   }

   /**
    * Sets or removes the ability of this zombie to break doors.
    */
   public void setCanBreakDoors(boolean enabled) {
      // Door breaking can only be switched on while canBreakDoorsEnabled is true and
      // BlockPredicates.hasBlockEntity accepts this mob; otherwise a set flag is forced off.
      if (this.canBreakDoorsEnabled() && BlockPredicates.hasBlockEntity(this)) {
         // Acts only on a real change, so calling with the current value adds or removes nothing.
         if (this.getCanBreakDoorsFlag(this) != enabled) {
            setCanBreakDoorsFlag(this, enabled);
            ((GroundNavigator)this.getNavigation()).setCanOpenDoors(enabled);
            if (enabled) {
               this.goalSelector.addGoal(1, this.bossEvent);
            } else {
               this.goalSelector.removeGoal(this.bossEvent);
            }
         }
      } else if (this.getCanBreakDoorsFlag(this)) {
         this.goalSelector.removeGoal(this.bossEvent);
         setCanBreakDoorsFlag(this, false);
      }

   }

   /**
    * A subclass returning false keeps setCanBreakDoors from enabling the flag; convertTo and both
    * spawn rolls also check it.
    */
   protected boolean canBreakDoorsEnabled() {
      return true;
   }

   /**
    * Returns whether this zombie is a child.
    */
   @Override
   public boolean isUsingItemFreely() {
      return this.getEntityData().get(DATA_BABY_ID);
   }

   @Override
   protected int getExperienceReward(PlayerEntity player) {
      if (this.isUsingItemFreely()) {
         MobEntity.setExperienceValue(this, (int)((float)MobEntity.getExperienceValue(this) * Float.intBitsToFloat((int)(babyXpMultiplierBits ^ 0x4cdf4582c7635ecbL))));
      }

      return super.getExperienceReward(player);
   }

   /**
    * Set whether this zombie is a child.
    */
   @Override
   public void setUsingItemFreely(boolean baby) {
      // The synced flag is written on client and server alike.
      this.getEntityData().set(DATA_BABY_ID, Boolean.valueOf(baby));
      // Attributes change only on the server and only once a level is attached.
      if (this.level != null && !this.level.isClientSide) {
         AttributeInstance attributeinstance = this.getAttributeInstance(Attributes.MOVEMENT_SPEED);
         // Removing first clears any earlier copy, so the result follows only the new flag.
         attributeinstance.removeModifier(BABY_SPEED_BOOST_MODIFIER);
         if (baby) {
            attributeinstance.addTransientModifier(BABY_SPEED_BOOST_MODIFIER);
         }
      }

   }

   @Override
   public void onDataChanged(EntityDataKey<?> parameter) {
      if (DATA_BABY_ID.equals(parameter)) {
         // A change to the baby key triggers refreshDimensions before super handles the key.
         this.refreshDimensions();
      }

      super.onDataChanged(parameter);
   }

   /**
    * Returning false stops the water timer entirely; a conversion already started still counts
    * down.
    */
   protected boolean isConversionEnabled() {
      return true;
   }

   @Override
   public void tick() {
      // All conversion logic runs only on the server, for living mobs with AI; super.tick runs in
      // every case afterwards.
      if (!this.level.isClientSide && this.isAlive() && !this.isNoAi()) {
         if (this.isDrownedConversion()) {
            // Example: started at 300, the countdown reads -1 after 301 ticks, and that tick
            // converts.
            this.setDrownedConversionTime(this, getDrownedConversionTime(this) - 1);
            if (getDrownedConversionTime(this) < 0) {
               this.doUnderWaterConversion();
            }
         } else if (this.isConversionEnabled()) {
            // Only the eye position counts; any tick with eyes out of water resets the counter to
            // -1.
            if (this.isEyeInFluid(FluidTags.WATER)) {
               this.setInWaterTime(this, getInWaterTime(this) + 1);
               if (getInWaterTime(this) >= 600) {
                  // Started once: from the next tick isDrownedConversion is true and this branch
                  // is no longer reached.
                  this.startUnderWaterConversion(300);
               }
            } else {
               this.setInWaterTime(this, -1);
            }
         }
      }

      super.tick();
   }

   @Override
   public void tickLiving() {
      if (this.isAlive()) {
         // This check only happens when both burnsInSunlight and isSunBurnTick hold.
         boolean burn = this.burnsInSunlight() && this.isSunBurnTick();
         if (burn) {
            // Any non-empty head item shields the mob; only a damageable one pays for it with
            // wear.
            ItemStack itemstack = this.getItemBySlot(EquipmentSlot.HEAD);
            if (!itemstack.isEmpty()) {
               if (itemstack.isDamageable()) {
                  // nextInt(2) adds 0 or 1, so the helmet wears on about half of the burning
                  // ticks.
                  itemstack.setDamageValue(itemstack.getDamageValue() + this.random.nextInt(2));
                  // Once damage reaches the maximum, the break is broadcast and the slot emptied,
                  // so the next sunny tick can set the mob on fire.
                  if (itemstack.getDamageValue() >= itemstack.getMaxDamage()) {
                     this.broadcastEquipmentChange(EquipmentSlot.HEAD);
                     this.setItemBySlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
                  }
               }

               // Burning is cancelled even when the item was destroyed on this tick.
               burn = false;
            }

            if (burn) {
               this.setSecondsOnFire(8);
            }
         }
      }

      super.tickLiving();
   }

   /**
    * This starts the drowned conversion. It sets the countdown and raises
    * the synced flag, which aiStep then acts on.
    */
   private void startUnderWaterConversion(int conversionTime) {
      this.setDrownedConversionTime(this, conversionTime);
      this.getEntityData().set(DATA_DROWNED_CONVERSION_ID, Boolean.valueOf(true));
   }

   protected void doUnderWaterConversion() {
      // Replaces this mob with a DROWNED through convertTo; level event 1040 is sent afterwards
      // unless the mob is silent.
      this.convertTo(EntityType.DROWNED);
      if (!this.isSilent()) {
         this.level.levelEvent((PlayerEntity)null, 1040, this.blockPosition(), 0);
      }

   }

   protected void convertTo(EntityType<? extends DrownedZombie> entityType) {
      // convertToType may return null, in which case nothing more is applied.
      DrownedZombie zombie = this.convertToType(entityType, true);
      if (zombie != null) {
         // The new mob rolls its own spawn bonuses from the local difficulty's special factor.
         zombie.applyRandomSpawnBonuses(zombie.level.getCurrentDifficultyAt(zombie.blockPosition()).getSpecialFactor());
         // Door breaking carries over only if the new mob's class allows it and this mob had it.
         zombie.setCanBreakDoors(zombie.canBreakDoorsEnabled() && this.canBreakDoors());
      }
   }

   protected boolean burnsInSunlight() {
      return true;
   }

   @Override
   public boolean hurt(DamageContext source, float amount) {
      // Damage refused by super ends here, and a non-server level also returns false, so
      // reinforcements are summoned only on a ServerLevel.
      if (!super.hurt(source, amount)) {
         return false;
      } else if (!(this.level instanceof ServerLevel)) {
         return false;
      } else {
         ServerLevel serverlevel = (ServerLevel)this.level;
         // The anger target wins; the damage source's entity is used only when there is none and
         // it is living.
         LivingEntity livingentity = this.getAngerTarget();
         if (livingentity == null && source.getEntity() instanceof LivingEntity) {
            livingentity = (LivingEntity)source.getEntity();
         }

         // All four checks must pass: a target exists, difficulty is HARD, a roll falls under this
         // mob's reinforcement chance, and the mob-spawning game rule is on.
         if (livingentity != null && this.level.getDifficulty() == Difficulty.HARD && this.random.nextFloat() < this.getAttributeValue(Attributes.SPAWN_REINFORCEMENTS_CHANCE) && this.level.getGameRules().getBoolean(GameRules.DO_MOB_SPAWNING)) {
            int i = MathHelper.floor(this.getX());
            int j = MathHelper.floor(this.getY());
            int k = MathHelper.floor(this.getZ());
            // One candidate is made up front and repositioned on each attempt; it enters the world
            // only on the first attempt that passes every check, after which the loop breaks.
            DrownedZombie zombie = new DrownedZombie(this.level);

            for(int l = 0; l < 50; ++l) {
               // Each axis offset is a magnitude from nextInt(7, 40) times a factor from
               // nextInt(-1, 1), e.g. 12 × -1 = -12; a factor of 0 keeps that axis at the caller's
               // block.
               int i1 = i + MathHelper.nextInt(this.random, 7, 40) * MathHelper.nextInt(this.random, -1, 1);
               int j1 = j + MathHelper.nextInt(this.random, 7, 40) * MathHelper.nextInt(this.random, -1, 1);
               int k1 = k + MathHelper.nextInt(this.random, 7, 40) * MathHelper.nextInt(this.random, -1, 1);
               BlockPos blockpos = new BlockPos(i1, j1, k1);
               EntityType<?> entitytype = zombie.getType();
               SpawnRules.PlacementType placementType = SpawnRules.getPlacementType(entitytype);
               // The spot must suit the type's placement rules and its REINFORCEMENT spawn rules
               // before the entity checks below run.
               if (MobSpawner.isSpawnPosValidFor(placementType, this.level, blockpos, entitytype) && SpawnRules.checkSpawnRules(entitytype, serverlevel, MobSpawnType.REINFORCEMENT, blockpos, this.level.random)) {
                  zombie.setPos((double)i1, (double)j1, (double)k1);
                  // The position is set first because the obstruction, collision and solid-block
                  // checks read the candidate's bounding box; an entity reported within the
                  // decoded distance rejects the spot.
                  if (!this.level.hasEntityNear((double)i1, (double)j1, (double)k1, Double.longBitsToDouble(playerNearDistanceBits ^ 0xf3bbb05908c1b821L)) && this.level.isUnobstructed(zombie) && this.level.noCollision(zombie) && !this.level.hasSolidBlocks(zombie.getBoundingBox())) {
                     zombie.setAngerTarget(livingentity);
                     zombie.finalizeSpawn(serverlevel, this.level.getCurrentDifficultyAt(zombie.blockPosition()), MobSpawnType.REINFORCEMENT, (ConfigMarker)null, (NbtCompound)null);
                     serverlevel.addFreshEntityWithPassengers(zombie);
                     // Caller and new mob each get a permanent additive modifier of the same
                     // decoded amount on their reinforcement chance, so every success changes the
                     // future chances of both.
                     getAttributeInstance(Attributes.SPAWN_REINFORCEMENTS_CHANCE).addPermanentModifier(new AttributeModifier("Zombie reinforcement caller charge", Double.longBitsToDouble(reinforcementChargeBits ^ 0xf3bbb05908c1b821L), AttributeModifier.Operation.ADDITION));
                     zombie.getAttributeInstance(Attributes.SPAWN_REINFORCEMENTS_CHANCE).addPermanentModifier(new AttributeModifier("Zombie reinforcement callee charge", Double.longBitsToDouble(reinforcementChargeBits ^ 0xf3bbb05908c1b821L), AttributeModifier.Operation.ADDITION));
                     break;
                  }
               }
            }
         }

         // True means damage was applied, whether or not a reinforcement spawned.
         return true;
      }
   }

   @Override
   public boolean tryAttack(Entity2 target) {
      boolean hit = super.tryAttack(target);
      if (hit) {
         // f is the local difficulty factor; it scales both the ignite roll and the burn length.
         float f = this.level.getCurrentDifficultyAt(this.blockPosition()).getDifficultyFactor();
         if (this.getMainHandItem().isEmpty() && this.isOnFire() && this.random.nextFloat() < f * Float.intBitsToFloat((int)(fireChanceFactorBits ^ 0x7aecb07357179a85L))) {
            // The int cast truncates: f = 1.7 gives 2 seconds, and any f below 1 gives 0.
            target.setSecondsOnFire(2 * (int)f);
         }
      }

      return hit;
   }

   @Override
   protected IdentifierHolder getAmbientSound() {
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

   protected IdentifierHolder getStepSound() {
      return SoundEvents.ZOMBIE_STEP;
   }

   @Override
   protected void playStepSound(BlockPos pos, CachedBlockState state) {
      // Volume is decoded from stepVolumeBits; pitch is fixed at 1.0.
      this.playSound(this.getStepSound(), Float.intBitsToFloat((int)(stepVolumeBits ^ 0xade615984c87f7a7L)), 1.0F);
   }

   @Override
   public Variant getMobType() {
      return Variant.SECOND;
   }

   @Override
   protected void randomlyEquipArmor(LocalDifficulty difficulty) {
      super.randomlyEquipArmor(difficulty);
      // HARD uses its own decoded threshold; on success nextInt(3) gives a sword for 0 and a
      // shovel for 1 or 2, so one armed mob in three gets the sword.
      if (this.random.nextFloat() < (this.level.getDifficulty() == Difficulty.HARD ? Float.intBitsToFloat((int)(hardWeaponChanceBits ^ 0x2dbcc053baa55817L)) : Float.intBitsToFloat((int)(weaponChanceBits ^ 0x2dbcc053baa55817L)))) {
         int i = this.random.nextInt(3);
         if (i == 0) {
            this.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.ironSword));
         } else {
            this.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.ironShovel));
         }
      }

   }

   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      tag.setBoolean("IsBaby", this.isUsingItemFreely());
      tag.setBoolean("CanBreakDoors", this.canBreakDoors());
      // The water timer is saved only while the mob is in water, otherwise -1, so a reload out of
      // water counts from a reset.
      tag.setInt("InWaterTime", this.isInWater() ? getInWaterTime(this) : -1);
      // -1 marks no running conversion, which readAdditionalSaveData checks for.
      tag.setInt("DrownedConversionTime", this.isDrownedConversion() ? getDrownedConversionTime(this) : -1);
   }

   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // Going through the setters rebuilds the speed modifier and door goal from the tags, and the
      // gate in setCanBreakDoors applies on load as well.
      this.setUsingItemFreely(tag.getBoolean("IsBaby"));
      this.setCanBreakDoors(tag.getBoolean("CanBreakDoors"));
      this.setInWaterTime(this, tag.getInt("InWaterTime"));
      // Only a tag of type 99 holding 0 or more restarts the countdown; -1 or an absent tag leaves
      // the mob unconverted.
      if (tag.hasTagOfType("DrownedConversionTime", 99) && tag.getInt("DrownedConversionTime") > -1) {
         this.startUnderWaterConversion(tag.getInt("DrownedConversionTime"));
      }

   }

   @Override
   public void killed(ServerLevel level, LivingEntity entity) {
      super.killed(level, entity);
      // Only villager kills on NORMAL or HARD convert; NORMAL skips half of them through
      // nextBoolean, HARD converts every one.
      if ((level.getDifficulty() == Difficulty.NORMAL || level.getDifficulty() == Difficulty.HARD) && entity instanceof Villager) {
         if (level.getDifficulty() != Difficulty.HARD && this.random.nextBoolean()) {
            return;
         }

         Villager mob = (Villager)entity;
         // The villager's data, gossip, offers and experience are copied onto the zombie villager
         // after its finalizeSpawn call.
         ZombieVillager zombievillager = mob.convertToType(EntityType.ZOMBIE_VILLAGER, false);
         // Group data here is not baby, with jockey allowed.
         zombievillager.finalizeSpawn(level, level.getCurrentDifficultyAt(zombievillager.blockPosition()), MobSpawnType.CONVERSION, new ZombieGroupData(false, true), (NbtCompound)null);
         zombievillager.setStack(mob.getVillagerData());
         zombievillager.setGossips(mob.getGossips().serialize(NbtOps.INSTANCE).getValue());
         zombievillager.setOffers(mob.getItems().toTag());
         zombievillager.setXp(mob.getVillagerXp());
         if (!this.isSilent()) {
            level.levelEvent((PlayerEntity)null, 1026, this.blockPosition(), 0);
         }
      }

   }

   @Override
   protected float getEyeHeight(Pose pose, BoxSize size) {
      // Picks one of two decoded floats by baby state; pose and size are not read.
      return this.isUsingItemFreely() ? Float.intBitsToFloat((int)(babyEyeHeightBits ^ 0xe45c7803e48a9952L)) : Float.intBitsToFloat((int)(eyeHeightBits ^ 0xe45c7803e48a9952L));
   }

   @Override
   public boolean canPickUpItem(ItemStack stack) {
      // An egg is refused only when the mob is both a baby and a passenger; every other case goes
      // to super.
      return (!stack.is(Items.egg) || !this.isUsingItemFreely() || !this.isPassenger()) && super.canPickUpItem(stack);
   }

   @Override
   public boolean wantsToPickUp(ItemStack stack) {
      // Glow ink sacs are never wanted; other stacks defer to super.
      return !stack.is(Items.glowInkSac) && super.wantsToPickUp(stack);
   }

   @Override
   @Nullable
   public ConfigMarker finalizeSpawn(Visitable level, LocalDifficulty difficulty, MobSpawnType spawnType, @Nullable ConfigMarker spawnData, @Nullable NbtCompound tag) {
      // super runs first and may already return group data, which is then used as is.
      spawnData = super.finalizeSpawn(level, difficulty, spawnType, spawnData, tag);
      float f = difficulty.getSpecialFactor();
      // The pickup chance is a decoded threshold times the special factor, so a factor of 0 never
      // allows pickup.
      this.setCanPickUpLoot(this.random.nextFloat() < Float.intBitsToFloat((int)(pickUpLootChanceBits ^ 0x3ec93442a2055c7cL)) * f);
      if (spawnData == null) {
         // Spawns without group data get a baby roll and jockey permission.
         spawnData = new ZombieGroupData(rollBabySpawnChance(level.getRandom()), true);
      }

      if (spawnData instanceof ZombieGroupData) {
         ZombieGroupData zombieGroupData = (ZombieGroupData)spawnData;
         if (ZombieGroupData.isBabyFlag(zombieGroupData)) {
            this.setUsingItemFreely(true);
            if (ZombieGroupData.isJockeyFlag(zombieGroupData)) {
               // The first roll mounts the first unridden chicken found in an inflated box, and
               // does nothing if none is found; only when that roll fails does a second,
               // independent roll create a new chicken at the mob's position.
               if (level.getRandom().nextFloat() < Double.longBitsToDouble(jockeyChanceBits ^ 0x3ec93442a2055c7cL)) {
                  List<Chicken> list = level.getEntitiesOfClass(Chicken.class, this.getBoundingBox().inflate(Double.longBitsToDouble(jockeySearchHorizontalBits ^ 0x3ec93442a2055c7cL), Double.longBitsToDouble(jockeySearchVerticalBits ^ 0x3ec93442a2055c7cL), Double.longBitsToDouble(jockeySearchHorizontalBits ^ 0x3ec93442a2055c7cL)), EntitySelector.ENTITY_NOT_BEING_RIDDEN);
                  if (!list.isEmpty()) {
                     Chicken chicken = list.get(0);
                     chicken.setChickenJockey(true);
                     this.startRiding(chicken);
                  }
               } else if (level.getRandom().nextFloat() < Double.longBitsToDouble(jockeyChanceBits ^ 0x3ec93442a2055c7cL)) {
                  Chicken chicken1 = EntityType.CHICKEN.create(this.level);
                  chicken1.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), 0.0F);
                  // The new chicken is finalized and mounted before it is added to the level.
                  chicken1.finalizeSpawn(level, difficulty, MobSpawnType.JOCKEY, (ConfigMarker)null, (NbtCompound)null);
                  chicken1.setChickenJockey(true);
                  this.startRiding(chicken1);
                  level.addFreshEntity(chicken1);
               }
            }
         }

         // Door breaking needs the class gate and a roll under the special factor times a decoded
         // chance.
         this.setCanBreakDoors(this.canBreakDoorsEnabled() && this.random.nextFloat() < f * Float.intBitsToFloat((int)(doorBreakChanceBits ^ 0x3ec93442a2055c7cL)));
         this.randomlyEquipArmor(difficulty);
         this.equipRandomGear(difficulty);
      }

      // Uses the system clock, not game time: on 31 October a mob with an empty head slot may get
      // a jack o'lantern or carved pumpkin, chosen with the same decoded threshold as the door
      // roll, and that slot's drop chance becomes 0.
      if (this.getItemBySlot(EquipmentSlot.HEAD).isEmpty()) {
         LocalDate localdate = LocalDate.now();
         int i = localdate.get(ChronoField.DAY_OF_MONTH);
         int j = localdate.get(ChronoField.MONTH_OF_YEAR);
         if (j == 10 && i == 31 && this.random.nextFloat() < Float.intBitsToFloat((int)(pumpkinChanceBits ^ 0x3ec93442a2055c7cL))) {
            this.setItemBySlot(EquipmentSlot.HEAD, new ItemStack(this.random.nextFloat() < Float.intBitsToFloat((int)(doorBreakChanceBits ^ 0x3ec93442a2055c7cL)) ? Blocks.jackOLantern : Blocks.carvedPumpkin));
            this.armorDropChances[EquipmentSlot.HEAD.getIndex()] = 0.0F;
         }
      }

      // Bonuses apply for any group data type, including data that skipped the ZombieGroupData
      // block.
      this.applyRandomSpawnBonuses(f);
      return spawnData;
   }

   public static boolean rollBabySpawnChance(Random random) {
      // Compares a float roll with a threshold decoded from babyChanceBits.
      return random.nextFloat() < Float.intBitsToFloat((int)(babyChanceBits ^ 0x74ea3ee239d095dbL));
   }

   protected void applyRandomSpawnBonuses(float specialFactor) {
      // Runs first and sets the base reinforcement chance that the leader modifier below adds to.
      this.applyRandomSpeedBonus();
      this.getAttributeInstance(Attributes.KNOCKBACK_RESISTANCE).addPermanentModifier(new AttributeModifier("Random spawn bonus", this.random.nextDouble() * Double.longBitsToDouble(knockbackBonusBits ^ 0xe8d9c0d8cb8d24cbL), AttributeModifier.Operation.ADDITION));
      // The follow-range multiplier scales with specialFactor and is applied only above 1.0, so a
      // product of 0.8 adds nothing and a factor of 0 never adds it.
      double followRangeBonus = this.random.nextDouble() * Double.longBitsToDouble(followRangeBonusBits ^ 0xe8d9c0d8cb8d24cbL) * (double)specialFactor;
      if (followRangeBonus > 1.0D) {
         this.getAttributeInstance(Attributes.FOLLOW_RANGE).addPermanentModifier(new AttributeModifier("Random zombie-spawn bonus", followRangeBonus, AttributeModifier.Operation.MULTIPLY_TOTAL));
      }

      // Leader roll: both modifiers share one name, and the health multiplier is a random fraction
      // of a decoded value plus 1.0.
      if (this.random.nextFloat() < specialFactor * Float.intBitsToFloat((int)(leaderChanceBits ^ 0xe8d9c0d8cb8d24cbL))) {
         this.getAttributeInstance(Attributes.SPAWN_REINFORCEMENTS_CHANCE).addPermanentModifier(new AttributeModifier("Leader zombie bonus", this.random.nextDouble() * Double.longBitsToDouble(leaderReinforcementBonusBits ^ 0xe8d9c0d8cb8d24cbL) + Double.longBitsToDouble(leaderReinforcementBaseBits ^ 0xe8d9c0d8cb8d24cbL), AttributeModifier.Operation.ADDITION));
         this.getAttributeInstance(Attributes.MAX_HEALTH).addPermanentModifier(new AttributeModifier("Leader zombie bonus", this.random.nextDouble() * Double.longBitsToDouble(leaderHealthBonusBits ^ 0xe8d9c0d8cb8d24cbL) + 1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL));
         // Leaders get door breaking whenever the class gate allows.
         this.setCanBreakDoors(this.canBreakDoorsEnabled());
      }

   }

   protected void applyRandomSpeedBonus() {
      // Sets the base of SPAWN_REINFORCEMENTS_CHANCE, not movement speed, to nextDouble() times a
      // decoded value.
      this.getAttributeInstance(Attributes.SPAWN_REINFORCEMENTS_CHANCE).setBaseValue(this.random.nextDouble() * Double.longBitsToDouble(reinforcementBaseBits ^ 0x5469b8cdc63f9f6bL));
   }

   @Override
   public double getPassengersRidingOffset() {
      // Babies carry passengers at offset 0; adults use a decoded offset.
      return this.isUsingItemFreely() ? 0.0D : Double.longBitsToDouble(ridingOffsetBits ^ 0xaa6181693dc61676L);
   }

   @Override
   protected void dropCustomLoot(DamageContext source, int looting, boolean recentlyHit) {
      super.dropCustomLoot(source, looting, recentlyHit);
      // Only a creeper that reports isReadyToIgnite triggers the extra drop, and its ignition
      // count rises only when the item is non-empty.
      if (source.getEntity() instanceof Creeper2 creeper && creeper.isReadyToIgnite()) {
         ItemStack itemstack = this.createSpawnWeapon();
         if (!itemstack.isEmpty()) {
            creeper.incrementIgnitionCount();
            this.spawnAtLocation(itemstack);
         }
      }

   }

   protected ItemStack createSpawnWeapon() {
      // Subclasses can override this to change the extra drop; an empty stack skips it.
      return new ItemStack(Items.zombieHead);
   }

   /**
    * Built on RangedAttackGoal around the turtle egg block; its two callbacks only play sounds,
    * and acceptedDistance returns a decoded double.
    */
   class DoorBreakGoal extends RangedAttackGoal {
      // Sound and speed constants are kept as XOR-encoded bit patterns and decoded where used.
      public static volatile long destroyVolumeBits;
      public static volatile long destroyPitchBits;
      public static volatile long destroyPitchRangeBits;
      public static volatile long breakVolumeBits;
      public static volatile long breakPitchBits;
      public static volatile long breakPitchRangeBits;
      /**
       * Unlike the other six, this one is set in its declaration; all seven are fixed once the
       * class initialises.
       */
      public static volatile long moveSpeedBits = 781096620699916811L;

      static {
         breakPitchRangeBits = -4995318636943886781L;
         breakPitchBits = -4995318636958147352L;
         breakVolumeBits = -4995318636954662467L;
         destroyPitchRangeBits = 5212985275248276174L;
         destroyPitchBits = 5212985275267504229L;
         destroyVolumeBits = 5212985275269987843L;
      }

      public DoorBreakGoal(AbstractAttackingMob mob, double speedModifier, int searchRange) {
         super(Blocks.turtleEgg, mob, speedModifier, searchRange);
      }

      @Override
      public void onEntityHit(WorldAccess level, BlockPos pos) {
         // Pitch is a decoded base plus a random fraction of a decoded range, drawn from the outer
         // mob's random through getRandom.
         level.playSound((PlayerEntity)null, pos, SoundEvents.ZOMBIE_DESTROY_EGG, SoundSource.HOSTILE, Float.intBitsToFloat((int)(destroyVolumeBits ^ 0x48583e7cc0cf3e03L)), Float.intBitsToFloat((int)(destroyPitchBits ^ 0x48583e7cc0cf3e03L)) + DrownedZombie.getRandom(DrownedZombie.this).nextFloat() * Float.intBitsToFloat((int)(destroyPitchRangeBits ^ 0x48583e7cc0cf3e03L)));
      }

      @Override
      public void onWorldHit(Level level, BlockPos pos) {
         // Same pattern with the level's random and the block sound source.
         level.playSound((PlayerEntity)null, pos, SoundEvents.TURTLE_EGG_BREAK, SoundSource.BLOCKS, Float.intBitsToFloat((int)(breakVolumeBits ^ 0xbaad102abf5efa8eL)), Float.intBitsToFloat((int)(breakPitchBits ^ 0xbaad102abf5efa8eL)) + level.random.nextFloat() * Float.intBitsToFloat((int)(breakPitchRangeBits ^ 0xbaad102abf5efa8eL)));
      }

      @Override
      public double acceptedDistance() {
         // Decodes moveSpeedBits with its own mask into the returned distance.
         return Double.longBitsToDouble(moveSpeedBits ^ 0x35253e4c57c49036L);
      }
   }

   /**
    * Spawn data handed through finalizeSpawn; both flags are read only through the two static
    * helpers.
    */
   public static class ZombieGroupData implements ConfigMarker {
      // Both flags are stored XOR-masked with groupKey.
      public final int isBaby;

      public final int canSpawnJockey;

      /**
       * A fresh key per class load, so the stored ints differ between runs while the decoded flags
       * do not.
       */
      private static final long groupKey = ThreadLocalRandom.current().nextLong();

      public ZombieGroupData(boolean baby, boolean jockey) {
         // With a key whose low 32 bits are K, true is stored as 1 ^ K, and isBabyFlag recovers 1
         // from bit 0.
         this.isBaby = (int)((long)(baby ? 1 : 0) ^ groupKey);
         this.canSpawnJockey = (int)((long)(jockey ? 1 : 0) ^ groupKey);
      }

      public static boolean isBabyFlag(ZombieGroupData n) {
         // Only bit 0 is tested, since the constructor stores 0 or 1 there.
         return ((n.isBaby ^ groupKey) & 1) != 0;
      }
      public static boolean isJockeyFlag(ZombieGroupData n) {
         return ((n.canSpawnJockey ^ groupKey) & 1) != 0;
      }
   }

    // Numeric constants are kept as XOR-encoded bit patterns and decoded where used.
    public static volatile long lookDistanceBits;
    public static volatile long followRangeBits;
    public static volatile long movementSpeedBits;
    public static volatile long attackDamageBits;
    public static volatile long armorBits;
    public static volatile long babyXpMultiplierBits;
    public static volatile long playerNearDistanceBits;
    public static volatile long reinforcementChargeBits;
    public static volatile long fireChanceFactorBits;
    public static volatile long stepVolumeBits;
    public static volatile long hardWeaponChanceBits;
    public static volatile long weaponChanceBits;
    public static volatile long babyEyeHeightBits;
    public static volatile long eyeHeightBits;
    public static volatile long pickUpLootChanceBits;
    public static volatile long jockeyChanceBits;
    public static volatile long jockeySearchHorizontalBits;
    public static volatile long jockeySearchVerticalBits;
    public static volatile long doorBreakChanceBits;
    public static volatile long pumpkinChanceBits;
    public static volatile long babyChanceBits;
    public static volatile long knockbackBonusBits;
    public static volatile long followRangeBonusBits;
    public static volatile long leaderChanceBits;
    public static volatile long leaderReinforcementBonusBits;
    public static volatile long leaderReinforcementBaseBits;
    public static volatile long leaderHealthBonusBits;
    public static volatile long reinforcementBaseBits;
    public static volatile long ridingOffsetBits;
    public static volatile long encodedRidingOffset;
    public static volatile long encodedReinforcementBase;
    public static volatile long encodedLeaderHealthBonus;
    public static volatile long encodedLeaderReinforcementBase;
    public static volatile long encodedLeaderReinforcementBonus;
    public static volatile long encodedLeaderChance;
    public static volatile long encodedFollowRangeBonus;
    public static volatile long encodedKnockbackBonus;
    public static volatile long encodedBabyChance;
    public static volatile long encodedPumpkinChance;
    public static volatile long encodedDoorBreakChance;
    public static volatile long encodedJockeySearchVertical;
    public static volatile long encodedJockeySearchHorizontal;
    public static volatile long encodedJockeyChance;
    public static volatile long encodedPickUpLootChance;
    public static volatile long encodedEyeHeight;
    public static volatile long encodedBabyEyeHeight;
    public static volatile long encodedWeaponChance;
    public static volatile long encodedHardWeaponChance;
    public static volatile long encodedStepVolume;
    public static volatile long encodedFireChanceFactor;
    public static volatile long encodedReinforcementCharge;
    public static volatile long encodedPlayerNearDistance;
    public static volatile long encodedBabyXpMultiplier;
    public static volatile long encodedArmor;
    public static volatile long encodedAttackDamage;
    public static volatile long encodedMovementSpeed;
    public static volatile long encodedFollowRange;
    public static volatile long encodedLookDistance;
    /**
     * Masked pattern read only by the static block to build BABY_SPEED_BOOST_MODIFIER.
     */
    public static volatile long encodedBabySpeedBoost = 5988951698466513053L;

   /**
    * Static accessor giving the nested goal this mob's random.
    */
   public static Random getRandom(DrownedZombie drowned) {
      return drowned.random;
   }

   /**
    * Drawn once per class load; as a static field it is set before any instance initialiser above
    * reads it.
    */
   private static final long xorKey8 = ThreadLocalRandom.current().nextLong();

   public static boolean getCanBreakDoorsFlag(DrownedZombie drowned) {
      // The int field widens to long with sign extension before the XOR, yet bit 0 still comes
      // back as the stored 0 or 1.
      return ((drowned.canBreakDoorsFlag ^ xorKey8) & 1) != 0;
   }

   public static void setCanBreakDoorsFlag(DrownedZombie drowned, boolean enabled) {
      drowned.canBreakDoorsFlag = (int)((long)(enabled ? 1 : 0) ^ xorKey8);
   }

   public static int getInWaterTime(DrownedZombie drowned) {
      // The XOR changes the high 32 bits, but the cast keeps only the low 32, which hold the
      // original value: storing 600 reads back 600, and storing -1 reads back -1.
      return (int)(drowned.inWaterTime ^ xorKey8);
   }

   public static void setInWaterTime(DrownedZombie drowned, int time) {
      drowned.inWaterTime = (int)(time ^ xorKey8);
   }
   
   public static int getDrownedConversionTime(DrownedZombie drowned) {
      return (int)(drowned.drownedConversionTime ^ xorKey8);
   }

   public static void setDrownedConversionTime(DrownedZombie drowned, int time) {
      // Same encoding as setInWaterTime, so any int round-trips through the getter.
      drowned.drownedConversionTime = (int)(time ^ xorKey8);
   }

   static {
      // Runs after all earlier static initialisers in text order, so encodedBabySpeedBoost is
      // already set; each Bits field is its encoded value XOR one shared mask, and each use site
      // applies a second mask.
      encodedLookDistance = 738508637417353572L;
      encodedFollowRange = 7140582422661427642L;
      encodedMovementSpeed = 2059413051830038970L;
      encodedAttackDamage = 7156767233822290362L;
      encodedArmor = 7159019033635975610L;
      encodedBabyXpMultiplier = 2315486088096054870L;
      encodedPlayerNearDistance = -2352366027103266628L;
      encodedReinforcementCharge = 2373166202497276092L;
      encodedFireChanceFactor = 1590254065648903042L;
      encodedStepVolume = -4532008470738645344L;
      encodedHardWeaponChance = 4702258861136426055L;
      encodedWeaponChance = 4702258861113290624L;
      encodedBabyEyeHeight = -8601453259960013388L;
      encodedEyeHeight = -8601453259971526243L;
      encodedPickUpLootChance = 5923416122141978668L;
      encodedJockeyChance = 7898656298576471419L;
      encodedJockeySearchHorizontal = 1306100604398271713L;
      encodedJockeySearchVertical = 1313981903746170081L;
      encodedDoorBreakChance = 5923416122188116012L;
      encodedPumpkinChance = 5923416122133380321L;
      encodedBabyChance = 1735919080106228107L;
      encodedKnockbackBonus = -4932182011321482154L;
      encodedFollowRangeBonus = -4909830630535297962L;
      encodedLeaderChance = -8924789697745500005L;
      encodedLeaderReinforcementBonus = -4903075231094242218L;
      encodedLeaderReinforcementBase = -4916586029976353706L;
      encodedLeaderHealthBonus = -4310851880095021994L;
      encodedReinforcementBase = 517111874726019062L;
      encodedRidingOffset = 8737065135771449894L;
      ridingOffsetBits = encodedRidingOffset ^ 0x6cfd07d6c411a09dL;
      reinforcementBaseBits = encodedReinforcementBase ^ 0x6cfd07d6c411a09dL;
      leaderHealthBonusBits = encodedLeaderHealthBonus ^ 0x6cfd07d6c411a09dL;
      leaderReinforcementBaseBits = encodedLeaderReinforcementBase ^ 0x6cfd07d6c411a09dL;
      leaderReinforcementBonusBits = encodedLeaderReinforcementBonus ^ 0x6cfd07d6c411a09dL;
      leaderChanceBits = encodedLeaderChance ^ 0x6cfd07d6c411a09dL;
      followRangeBonusBits = encodedFollowRangeBonus ^ 0x6cfd07d6c411a09dL;
      knockbackBonusBits = encodedKnockbackBonus ^ 0x6cfd07d6c411a09dL;
      babyChanceBits = encodedBabyChance ^ 0x6cfd07d6c411a09dL;
      pumpkinChanceBits = encodedPumpkinChance ^ 0x6cfd07d6c411a09dL;
      doorBreakChanceBits = encodedDoorBreakChance ^ 0x6cfd07d6c411a09dL;
      jockeySearchVerticalBits = encodedJockeySearchVertical ^ 0x6cfd07d6c411a09dL;
      jockeySearchHorizontalBits = encodedJockeySearchHorizontal ^ 0x6cfd07d6c411a09dL;
      jockeyChanceBits = encodedJockeyChance ^ 0x6cfd07d6c411a09dL;
      pickUpLootChanceBits = encodedPickUpLootChance ^ 0x6cfd07d6c411a09dL;
      eyeHeightBits = encodedEyeHeight ^ 0x6cfd07d6c411a09dL;
      babyEyeHeightBits = encodedBabyEyeHeight ^ 0x6cfd07d6c411a09dL;
      weaponChanceBits = encodedWeaponChance ^ 0x6cfd07d6c411a09dL;
      hardWeaponChanceBits = encodedHardWeaponChance ^ 0x6cfd07d6c411a09dL;
      stepVolumeBits = encodedStepVolume ^ 0x6cfd07d6c411a09dL;
      fireChanceFactorBits = encodedFireChanceFactor ^ 0x6cfd07d6c411a09dL;
      reinforcementChargeBits = encodedReinforcementCharge ^ 0x6cfd07d6c411a09dL;
      playerNearDistanceBits = encodedPlayerNearDistance ^ 0x6cfd07d6c411a09dL;
      babyXpMultiplierBits = encodedBabyXpMultiplier ^ 0x6cfd07d6c411a09dL;
      armorBits = encodedArmor ^ 0x6cfd07d6c411a09dL;
      attackDamageBits = encodedAttackDamage ^ 0x6cfd07d6c411a09dL;
      movementSpeedBits = encodedMovementSpeed ^ 0x6cfd07d6c411a09dL;
      followRangeBits = encodedFollowRange ^ 0x6cfd07d6c411a09dL;
      lookDistanceBits = encodedLookDistance ^ 0x6cfd07d6c411a09dL;
      // This must follow the encodedBabySpeedBoost initialiser. MULTIPLY_BASE scales the base
      // movement speed, and the fixed UUID lets setUsingItemFreely remove the modifier again.
      BABY_SPEED_BOOST_MODIFIER = new AttributeModifier(BABY_SPEED_BOOST_ID, "Baby speed boost", Double.longBitsToDouble(encodedBabySpeedBoost ^ 0x6cfd07d6c411a09dL), AttributeModifier.Operation.MULTIPLY_BASE);
   }
}
