/*
 * An aquatic mob that swims, dries out on land and, once fed a fish, swims toward a buried
 * treasure or shipwreck structure. Three synced values (treasure position, fed flag and moistness)
 * get defaults in defineSynchedData, are written to and read from NBT, and are shared by tick, the
 * interaction handler and the goals. Feeding in tryInteractEntity sets the fed flag.
 * TreasureSearchGoal then finds a structure in start, steers toward it in tick, and clears the
 * flag in stop once it arrives or gives up. Other goals give nearby swimming players a swim-speed
 * effect and fetch and toss floating items.
 */
package app.core;

import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class TreasureSeekerMob extends AquaticMob2 {
   /**
    * Stays at BlockPos.ZERO until TreasureSearchGoal.start finds a structure; saved as three
    * separate ints.
    */
   private static final EntityDataKey<BlockPos> TREASURE_POS = SynchedEntityData.defineId(TreasureSeekerMob.class, DataSerializers.BLOCK_POS);
   private static final EntityDataKey<Boolean> GOT_FISH = SynchedEntityData.defineId(TreasureSeekerMob.class, DataSerializers.BOOLEAN);
   /**
    * Reset to FULL_MOISTNESS in water or rain and lowered by one per tick otherwise; damage starts
    * once it reaches zero.
    */
   private static final EntityDataKey<Integer> MOISTNESS = SynchedEntityData.defineId(TreasureSeekerMob.class, DataSerializers.INTEGER);
   /**
    * Used by ApplyEffectGoal.canUse through findClosestEntry to pick the nearest player within 10
    * blocks.
    */
   public static final TargetSelector DEFAULT_ATTRIBUTES = TargetSelector.createBare().setRange(10.0D).ignoreWalls();
   /**
    * Returned by both getMaxAirSupply and getBreathingSpeed, so a single breathing step refills
    * the whole supply.
    */
   public static final int MAX_AIR_SUPPLY = 4800;
   /** Moistness restored while in water or rain. */
   private static final int FULL_MOISTNESS = 2400;
   /**
    * Used by every item scan in PickUpItemGoal; it requires the pickup delay to be over, so a
    * stack just tossed by dropStack with delay 40 is not chased again right away.
    */
   public static final Predicate<ItemEntity> PICKABLE_ITEM = (item) -> {
	   return !item.isPickupDelayed() && item.isAlive() && item.isInWater();
   };

   public TreasureSeekerMob(EntityType<? extends TreasureSeekerMob> entityType, Level worldIn) {
      super(entityType, worldIn);
      this.moveControl = new SmoothSwimmingMoveControl(this, 85, 10, 0.02F, 0.1F, true);
      this.lookControl = new SmoothSwimmingLookControl(this, 10);
      // Enables the pickUpItem override below.
      this.setCanPickUpLoot(true);
   }

   @Override
   @Nullable
   public ConfigMarker finalizeSpawn(Visitable world, LocalDifficulty difficulty, MobSpawnType reason, @Nullable ConfigMarker data, @Nullable NbtCompound dataTag) {
      // A new spawn starts with full air and a level pitch before the parent finishes spawning.
      this.setAirSupply(this.getMaxAirSupply());
      this.setXRot(0.0F);
      return super.finalizeSpawn(world, difficulty, reason, data, dataTag);
   }
   
   @Override
   public boolean isSpectator() {
	   return false;
   }

   /**
    * Left empty, so calls to it change no air value; air is set only in finalizeSpawn and in the
    * no-AI branch of tick.
    */
   @Override
   protected void tickAir(int air) {
   }

   public void setTreasurePos(BlockPos pos) {
      this.entityData.set(TREASURE_POS, pos);
   }

   public BlockPos getTreasurePos() {
      return this.entityData.get(TREASURE_POS);
   }

   public boolean hasGotFish() {
      return this.entityData.get(GOT_FISH);
   }

   public void setGotFish(boolean hasFish) {
      this.entityData.set(GOT_FISH, hasFish);
   }

   public int getMoistnessLevel() {
      return this.entityData.get(MOISTNESS);
   }

   public void setMoistnessLevel(int moisnessIn) {
      this.entityData.set(MOISTNESS, moisnessIn);
   }
   
   @Override
   protected void defineSynchedData() {
	   super.defineSynchedData();
      // The defaults give a new mob no fish and full moistness; the treasure position is ZERO
      // until a search succeeds.
      this.entityData.define(TREASURE_POS, BlockPos.ZERO);
      this.entityData.define(GOT_FISH, false);
      this.entityData.define(MOISTNESS, FULL_MOISTNESS);
   }

   @Override
   public void addAdditionalSaveData(NbtCompound compound) {
      super.addAdditionalSaveData(compound);
      // The position is split into X, Y and Z ints, and readAdditionalSaveData rebuilds it from
      // the same three keys.
      compound.setInt("TreasurePosX", this.getTreasurePos().getX());
      compound.setInt("TreasurePosY", this.getTreasurePos().getY());
      compound.setInt("TreasurePosZ", this.getTreasurePos().getZ());
      compound.setBoolean("GotFish", this.hasGotFish());
      compound.setInt("Moistness", this.getMoistnessLevel());
   }

   @Override
   public void readAdditionalSaveData(NbtCompound compound) {
      // The treasure position is restored before the parent data and the other two values after
      // it; all three keys must match the names used in addAdditionalSaveData.
      int i = compound.getInt("TreasurePosX");
      int j = compound.getInt("TreasurePosY");
      int k = compound.getInt("TreasurePosZ");
      this.setTreasurePos(new BlockPos(i, j, k));
      super.readAdditionalSaveData(compound);
      this.setGotFish(compound.getBoolean("GotFish"));
      this.setMoistnessLevel(compound.getInt("Moistness"));
   }

   @Override
   protected void registerGoals() {
      // Lower numbers win when goals claim the same flags, so TreasureSearchGoal (1) outranks
      // ApplyEffectGoal (2) for MOVE and LOOK. The two goals at priority 0 run alongside them.
      this.goalSelector.addGoal(0, new BreathAirGoal(this));
      this.goalSelector.addGoal(0, new TryFindWaterGoal(this));
      this.goalSelector.addGoal(1, new TreasureSearchGoal(this));
      this.goalSelector.addGoal(2, new ApplyEffectGoal(this, 4.0D));
      this.goalSelector.addGoal(4, new PathfindingTask(this, 1.0D, 10));
      this.goalSelector.addGoal(4, new WanderGoal(this));
      this.goalSelector.addGoal(5, new LookAtTargetGoal(this, PlayerEntity.class, 6.0F));
      this.goalSelector.addGoal(5, new WaterSurfaceGoal(this, 10));
      this.goalSelector.addGoal(6, new MeleeAttackGoal(this, (double)1.2F, true));
      this.goalSelector.addGoal(8, new PickUpItemGoal());
      this.goalSelector.addGoal(8, new BoatRideGoal(this));
      this.goalSelector.addGoal(9, new NearestTargetGoal3(this, RangedMob.class, 8.0F, 1.0D, 1.0D));
      // Passes an empty class array to setTargetClasses.
      this.targetSelector.addGoal(1, new TargetingGoal(this, RangedMob.class).setTargetClasses(new Class[0]));
   }

   public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
	   // Gives 10 health, a movement speed of 1.2 and 3 attack damage.
	   return MobEntity.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0D)
			   .add(Attributes.MOVEMENT_SPEED, (double)1.2F)
			   .add(Attributes.ATTACK_DAMAGE, 3.0D);
   }

   @Override
   protected PathNavigator createNavigation(Level worldIn) {
      return new ProbeEntity(this, worldIn);
   }

   @Override
   public boolean tryAttack(Entity2 entityIn) {
      // The attack-damage attribute is cast to int before hurt, so the 3.0 from createAttributes
      // passes 3 and any fraction is dropped. Effects and sound follow only when hurt reports
      // damage.
      boolean damaged = entityIn.hurt(DamageContext.mobAttack(this), (int)this.getAttributeValue(Attributes.ATTACK_DAMAGE));
      if (damaged) {
         this.doEnchantDamageEffects(this, entityIn);
         this.playSound(SoundEvents.ATTACK, 1.0F, 1.0F);
      }

      return damaged;
   }
   
   @Override
   public int getMaxAirSupply() {
      return MAX_AIR_SUPPLY;
   }

   @Override
   protected int getBreathingSpeed(int air) {
      // Each breathing step adds the full 4800, so air is topped up in one step.
      return this.getMaxAirSupply();
   }

   @Override
   protected float getEyeHeight(Pose poseIn, BoxSize sizeIn) {
      return 0.3F;
   }

   @Override
   public int getMaxHeadPitch() {
      return 1;
   }

   @Override
   public int getMaxHeadYaw() {
      return 1;
   }

   @Override
   protected boolean canCollideWith(Entity2 entityIn) {
      return true;
   }

   @Override
   public boolean canBlockItem(ItemStack stackIn) {
      // An item is refused when its slot is already filled. Otherwise only a main-hand item can
      // pass, and then the parent has the final say.
      EquipmentSlot equipmentslottype = MobEntity.getEquipmentSlotFor(stackIn);
      if (!this.getItemBySlot(equipmentslottype).isEmpty()) {
         return false;
      } else {
         return equipmentslottype == EquipmentSlot.MAINHAND && super.canBlockItem(stackIn);
      }
   }

   @Override
   protected void pickUpItem(ItemEntity item) {
      // A pickup happens only with an empty main hand. The whole stack is taken and the item
      // entity is discarded, so nothing is left on the ground.
      if (this.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()) {
         ItemStack itemstack = item.getItem();
         if (this.canPickUpItem(itemstack)) {
            this.onItemEntityPickup(item);
            this.setItemBySlot(EquipmentSlot.MAINHAND, itemstack);
            // Sets the main-hand drop chance to 2.0 for the stack just taken.
            this.handDropChances[EquipmentSlot.MAINHAND.getIndex()] = 2.0F;
            this.take(item, itemstack.getCount());
            item.discard();
         }

      }
   }

   @Override
   public void tick() {
      super.tick();
      // With AI off, air is refilled every tick and all moistness, flopping and bubble logic is
      // skipped.
      if (this.isNoAi()) {
         this.setAirSupply(this.getMaxAirSupply());
      } else {
         if (this.isInWaterOrRain()) {
            this.setMoistnessLevel(FULL_MOISTNESS);
         } else {
            // Starting from 2400, the mob takes 2400 ticks out of water to reach 0, and from then
            // on it takes 1 dehydration damage every tick until it is wet again.
            this.setMoistnessLevel(this.getMoistnessLevel() - 1);
            if (this.getMoistnessLevel() <= 0) {
               this.hurt(DamageContext.DEHYDRATION, 1.0F);
            }

            // Flops on land with an upward push of 0.5, a random sideways push in [-0.2, 0.2) on X
            // and Z and a random yaw. It then clears the ground flag and sets the in-water flag.
            if (Entity2.isOnGround(this)) {
               this.setDeltaMovement(this.getDeltaMovement().add(
            		   ((this.random.nextFloat() * 2.0F - 1.0F) * 0.2F), 0.5D, 
            		   ((this.random.nextFloat() * 2.0F - 1.0F) * 0.2F)));
               this.setYRot(this.random.nextFloat() * 360.0F);
               Entity2.setOnGround(this, false);
               Entity2.setInWater(this, true);
            }
         }

         // Bubbles are client-only and appear only when squared speed exceeds 0.03, a speed of
         // about 0.173 blocks per tick.
         if (this.level.isClientSide && this.isInWater() && this.getDeltaMovement().lengthSquared() > 0.03D) {
            Vec32 vector3d = this.getViewVector(0.0F);
            // sideX and sideZ offset the bubbles 0.3 to either side. behind, in (0.5, 1.2], scales how far
            // behind the mouth they appear.
            float sideX = MathHelper.cos(this.getYRot() * ((float)Math.PI / 180F)) * 0.3F;
            float sideZ = MathHelper.sin(this.getYRot() * ((float)Math.PI / 180F)) * 0.3F;
            float behind = 1.2F - this.random.nextFloat() * 0.7F;

            // Each of the two passes adds a mirrored pair on either side, so four bubbles spawn
            // per tick at the same two spots.
            for(int i = 0; i < 2; ++i) {
               this.level.addParticle(ParticleTypes.BUBBLE, this.getX() - vector3d.x * (double)behind + (double)sideX, this.getY() - vector3d.y, this.getZ() - vector3d.z * (double)behind + (double)sideZ, 0.0D, 0.0D, 0.0D);
               this.level.addParticle(ParticleTypes.BUBBLE, this.getX() - vector3d.x * (double)behind - (double)sideX, this.getY() - vector3d.y, this.getZ() - vector3d.z * (double)behind - (double)sideZ, 0.0D, 0.0D, 0.0D);
            }
         }
      }
   }

   /** Event 38 is broadcast by the treasure search goal. */
   @Override
   public void handleEntityEvent(byte id) {
      // Shows the happy particles through spawnParticles.
      if (id == 38) {
         this.spawnParticles(ParticleTypes.HAPPY);
      } else {
         super.handleEntityEvent(id);
      }

   }

   private void spawnParticles(ArgumentTypes particleData) {
      // Seven particles at random spots on the body, raised 0.2, each with a Gaussian speed of
      // standard deviation 0.01 per axis.
      for(int i = 0; i < 7; ++i) {
         double xSpeed = this.random.nextGaussian() * 0.01D;
         double ySpeed = this.random.nextGaussian() * 0.01D;
         double zSpeed = this.random.nextGaussian() * 0.01D;
         this.level.addParticle(particleData, this.getRandomX(1.0D), this.getRandomY() + 0.2D, this.getRandomZ(1.0D), xSpeed, ySpeed, zSpeed);
      }

   }

   @Override
   protected InteractionResult tryInteractEntity(PlayerEntity player, Hand hand) {
      ItemStack itemstack = player.getItemInHand(hand);
      // Any item tagged as fish works. The fed flag is set on both client and server, but the eat
      // sound plays only on the server. One item is used up unless the player has instabuild.
      if (!itemstack.isEmpty() && itemstack.is(ItemTags.FISHES)) {
         if (!this.level.isClientSide) {
            this.playSound(SoundEvents.EAT, 1.0F, 1.0F);
         }

         this.setGotFish(true);
         if (!ItemUtils.isInstabuild(player.getAbilities())) {
            itemstack.shrink(1);
         }

         return InteractionResult.fromSuccess(this.level.isClientSide);
      } else {
         return super.tryInteractEntity(player, hand);
      }
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext damageSourceIn) {
      return SoundEvents.HURT;
   }

   @Override
   @Nullable
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.DEATH;
   }

   @Override
   @Nullable
   protected IdentifierHolder getAmbientSound() {
      // The ambient sound depends on whether the mob is in water.
      return this.isInWater() ? SoundEvents.AMBIENT_WATER : SoundEvents.AMBIENT;
   }

   @Override
   protected IdentifierHolder getHurtSound() {
      return SoundEvents.SWIM;
   }

   @Override
   protected IdentifierHolder getAmbientSound2() {
      return SoundEvents.SPLASH;
   }

   protected boolean isNearTreasure() {
      // Checks the navigation target rather than the treasure position. It is false when no path
      // target exists and true within 12 blocks.
      BlockPos blockpos = this.getNavigation().getTargetPos();
      return blockpos != null && blockpos.closerThan(this.position(), 12.0D);
   }

   @Override
   public void travel(Vec32 travelVector) {
      // Server-side swimming applies the move, then damps velocity by 0.9 each tick, so a speed of
      // 1.0 becomes 0.9 and then 0.81. Without an anger target it also sinks by 0.005 per tick.
      if (this.isServerWorld() && this.isInWater()) {
         this.moveRelative(this.getMoveSpeed(), travelVector);
         this.move(TargetType.SELF, this.getDeltaMovement());
         this.setDeltaMovement(this.getDeltaMovement().scale(0.9D));
         if (this.getAngerTarget() == null) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0D, -0.005D, 0.0D));
         }
      } else {
    	  super.travel(travelVector);
      }

   }

   @Override
   public boolean canBeLeashed(PlayerEntity player) {
      return true;
   }

   /**
    * Finds the closest player, follows while that player swims within 16 blocks, and gives them a
    * swim-speed effect.
    */
   static class ApplyEffectGoal extends Goal {
      private final TreasureSeekerMob mob;
      private final double attackRange;
      @Nullable
      private PlayerEntity target;

      public ApplyEffectGoal(TreasureSeekerMob mobIn, double range) {
         this.mob = mobIn;
         this.attackRange = range;
         this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
      }

      @Override
      public boolean canUse() {
         this.target = this.mob.level.findClosestEntry(TreasureSeekerMob.DEFAULT_ATTRIBUTES, this.mob);
         if (this.target == null) {
            return false;
         } else {
            // Also declines when that player is the mob's anger target.
            return this.target.isSwimming() && this.mob.getAngerTarget() != target;
         }
      }

      @Override
      public boolean canContinueToUse() {
         // 256 is 16 squared, so the goal ends once the player is 16 blocks away or stops
         // swimming.
         return this.target != null && this.target.isSwimming() && this.mob.distanceToSqr(this.target) < 256.0D;
      }

      @Override
      public void start() {
    	  // The effect lasts 100 ticks and names the mob as its source.
    	  this.target.addEffect(new MobEffectInstance(MobEffects.SWIM_SPEED, 100), this.mob);
      }

      @Override
      public void stop() {
         this.target = null;
         this.mob.getNavigation().stop();
      }

      @Override
      public void tick() {
         // The look limits come to 21 and 1 from the head yaw and pitch limits.
         this.mob.getLookControl().setLookAt(this.target, this.mob.getMaxHeadYaw() + 20, this.mob.getMaxHeadPitch());
         // 6.25 is 2.5 squared, so the mob holds still within 2.5 blocks. Further out, attackRange
         // (4.0 from registerGoals) is passed as the second moveTo argument.
         if (this.mob.distanceToSqr(this.target) < 6.25D) {
            this.mob.getNavigation().stop();
         } else {
            this.mob.getNavigation().moveTo(this.target, this.attackRange);
         }

         // A one in six chance each tick renews the 100-tick effect while the player keeps
         // swimming.
         if (this.target.isSwimming() && this.target.level.random.nextInt(6) == 0) {
        	 this.target.addEffect(new MobEffectInstance(MobEffects.SWIM_SPEED, 100), this.mob);
         }

      }

      public static double getAttackRange(ApplyEffectGoal goal) {
         return goal.attackRange;
      }
   }

   /**
    * Bit 0 of searchFlags marks a failed search: no structure was found, or no waypoint toward it.
    */
   static class TreasureSearchGoal extends Goal {
      private final TreasureSeekerMob mob;
      private int searchFlags;

      public TreasureSearchGoal(TreasureSeekerMob mobIn) {
         this.mob = mobIn;
         this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
      }

      @Override
      public boolean isInterruptable() {
         // Not interruptable, so once running it keeps MOVE and LOOK until canContinueToUse fails.
         return false;
      }

      @Override
      public boolean canUse() {
         // Needs the fed flag and at least 100 ticks of mob age.
         return this.mob.hasGotFish() && Entity2.getTickCount(this.mob) >= 100;
      }

      @Override
      public boolean canContinueToUse() {
         BlockPos blockpos = this.mob.getTreasurePos();
         // The check point takes the mob's own Y, so only horizontal distance counts: the goal
         // ends within 4 blocks of the treasure or once the failure bit is set.
         return !(new BlockPos((double)blockpos.getX(), this.mob.getY(), (double)blockpos.getZ())).closerThan(this.mob.position(), 4.0D) &&
        		 (!getSearchFlag(this) && Entity2.getTickCount(this.mob) >= 100);
      }

      @Override
      public void start() {
         // Runs only on the server. It clears the failure bit and stops any current path before
         // searching.
         if (this.mob.level instanceof ServerLevel) {
        	ServerLevel serverworld = (ServerLevel)this.mob.level;
            setSearchFlag(this, false);
            this.mob.getNavigation().stop();
            BlockPos blockpos = this.mob.blockPosition();
            // nextFloat of 0.5 or more picks buried treasure, otherwise a shipwreck; the other
            // type is tried next if the first finds nothing within 50.
            EntityAccess<?> spawnType = serverworld.random.nextFloat() >= 0.5D ? 
               EntityAccess.BURIED_TREASURE : 
               EntityAccess.SHIPWRECK;
            BlockPos structurePos = serverworld.findSpot(spawnType, blockpos, 50, false);
            if (structurePos == null) {
               BlockPos otherStructurePos = serverworld.findSpot(spawnType.equals(EntityAccess.BURIED_TREASURE) ?
               EntityAccess.SHIPWRECK :
               EntityAccess.BURIED_TREASURE, blockpos, 50, false);
               if (otherStructurePos == null) {
                  // With neither structure found, the failure bit makes canContinueToUse false, so
                  // stop clears the fed flag, and event 38 is not sent.
                  setSearchFlag(this, true);
                  return;
               }

               this.mob.setTreasurePos(otherStructurePos);
            } else {
               this.mob.setTreasurePos(structurePos);
            }

            serverworld.broadcastEntityEvent(this.mob, (byte)38);
         }

      }

      @Override
      public void stop() {
         BlockPos blockpos = this.mob.getTreasurePos();
         // The fed flag is cleared only on arrival or failure. If the goal stops for another
         // reason, the flag stays set and the search can start again.
         if ((new BlockPos((double)blockpos.getX(), this.mob.getY(), (double)blockpos.getZ())).closerThan(this.mob.position(), 4.0D) || getSearchFlag(this)) {
            this.mob.setGotFish(false);
         }

      }

      @Override
      public void tick() {
    	 Level world = this.mob.level;
         // A new waypoint is chosen only when the current path is done or its target is within 12
         // blocks, not every tick.
         if (this.mob.isNearTreasure() || this.mob.getNavigation().isDone()) {
            Vec32 vector3d = Vec32.fromPositionOffset(this.mob.getTreasurePos());
            // The first try passes 16, 1 and an angle of π/8 (22.5°); a null result retries with
            // 8, 4 and π/2 (90°).
            Vec32 waypoint = PathFinder.getPosTowards(this.mob, 16, 1, vector3d, (double)((float)Math.PI / 8F));
            if (waypoint == null) {
               waypoint = PathFinder.getPosTowards(this.mob, 8, 4, vector3d, (double)((float)Math.PI / 2F));
            }

            if (waypoint != null) {
               BlockPos blockpos = new BlockPos(waypoint);
               // A waypoint that is not water, or not pathfindable for water, is replaced by a try
               // with 8, 5 and π/2. That result is not checked again and may be null.
               if (!world.getFluidState(blockpos).is(FluidTags.WATER) || !world.getBlockState(blockpos).isPathfindable(world, blockpos, EnvironmentType.WATER)) {
                  waypoint = PathFinder.getPosTowards(this.mob, 8, 5, vector3d, (double)((float)Math.PI / 2F));
               }
            }

            // No waypoint means the search has failed; the next canContinueToUse returns false,
            // and stop then clears the fed flag.
            if (waypoint == null) {
               setSearchFlag(this, true);
               return;
            }

            this.mob.getLookControl().setLookAt(waypoint.x, waypoint.y, waypoint.z, this.mob.getMaxHeadYaw() + 20, this.mob.getMaxHeadPitch());
            this.mob.getNavigation().moveTo(waypoint.x, waypoint.y, waypoint.z, 1.3D);
            // Sends the happy-particle event now and then, with odds set by adjustedTick(80).
            if (world.random.nextInt(adjustedTick(80)) == 0) {
               world.broadcastEntityEvent(this.mob, (byte)38);
            }
         }

      }

      public static boolean getSearchFlag(TreasureSearchGoal goal) {
         // Reads bit 0 only; other bits of searchFlags are never set.
         return (goal.searchFlags & 1) != 0;
      }

      public static void setSearchFlag(TreasureSearchGoal goal, boolean searching) {
         if (searching) {
            goal.searchFlags |= 1;
         } else {
            // -2 is all ones except bit 0, so this clears the failure bit and keeps the rest.
            goal.searchFlags &= -2;
         }

      }
   }
   
   /**
    * Inner class, so it uses the mob through TreasureSeekerMob.this. cooldownTicks is the mob age
    * before which canUse refuses.
    */
   class PickUpItemGoal extends Goal {
	      private int cooldownTicks;

	      public PickUpItemGoal() {
	      }

	      @Override
	      public boolean canUse() {
	         // Refuses while mob age is below the cooldown; after start sets it to 0, this check
	         // always passes.
	         if (getCooldown(this) > Entity2.getTickCount(TreasureSeekerMob.this)) {
	            return false;
	         } else {
	            List<ItemEntity> list = TreasureSeekerMob.this.level.getEntitiesOfClass(ItemEntity.class, TreasureSeekerMob.this.getBoundingBox().inflate(8.0D, 8.0D, 8.0D), TreasureSeekerMob.PICKABLE_ITEM);
	            // Runs when a pickable item lies within 8 blocks of the bounding box on each axis,
	            // or when something is already held.
	            return !list.isEmpty() || !TreasureSeekerMob.this.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty();
	         }
	      }

	      @Override
	      public void start() {
	         List<ItemEntity> list = TreasureSeekerMob.this.level.getEntitiesOfClass(ItemEntity.class, TreasureSeekerMob.this.getBoundingBox().inflate(8.0D, 8.0D, 8.0D), TreasureSeekerMob.PICKABLE_ITEM);
	         if (!list.isEmpty()) {
	            // Goes for the first item in the list, whatever order getEntitiesOfClass returns.
	            TreasureSeekerMob.this.getNavigation().moveTo(list.get(0), (double)1.2F);
	            TreasureSeekerMob.this.playSound(SoundEvents.PLAY, 1.0F, 1.0F);
	         }
	         setCooldown(this, 0);
	      }

	      @Override
	      public void stop() {
	         ItemStack itemstack = TreasureSeekerMob.this.getItemBySlot(EquipmentSlot.MAINHAND);
	         if (!itemstack.isEmpty()) {
	            // Tosses anything still held and sets a cooldown of 0 to 99 ticks past the current
	            // age.
	            dropStack(itemstack);
	            TreasureSeekerMob.this.setItemBySlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
	            setCooldown(this, Entity2.getTickCount(TreasureSeekerMob.this) + getRandom(TreasureSeekerMob.this).nextInt(100));
	         }

	      }

	      @Override
	      public void tick() {
	         List<ItemEntity> list = TreasureSeekerMob.this.level.getEntitiesOfClass(ItemEntity.class, TreasureSeekerMob.this.getBoundingBox().inflate(8.0D, 8.0D, 8.0D), TreasureSeekerMob.PICKABLE_ITEM);
	         ItemStack itemstack = TreasureSeekerMob.this.getItemBySlot(EquipmentSlot.MAINHAND);
	         // Anything held is tossed before the goal chases more items, so a stack taken by
	         // pickUpItem is dropped again on the next tick of this goal.
	         if (!itemstack.isEmpty()) {
	            dropStack(itemstack);
	            TreasureSeekerMob.this.setItemBySlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
	         } else if (!list.isEmpty()) {
	            TreasureSeekerMob.this.getNavigation().moveTo(list.get(0), (double)1.2F);
	         }
	      }

	      private void dropStack(ItemStack stack) {
	         if (!stack.isEmpty()) {
	            // The stack leaves 0.3 below eye height, and the 40-tick pickup delay keeps
	            // PICKABLE_ITEM from matching it right away.
	            double d0 = TreasureSeekerMob.this.getEyeY() - (double)0.3F;
	            ItemEntity itementity = new ItemEntity(TreasureSeekerMob.this.level, TreasureSeekerMob.this.getX(), d0, TreasureSeekerMob.this.getZ(), stack);
	            itementity.setPickupDelay(40);
	            itementity.setThrower(TreasureSeekerMob.this.getUuid());
	            float f = 0.3F;
	            float f1 = getRandomForGoal(TreasureSeekerMob.this).nextFloat() * ((float)Math.PI * 2F);
	            float f2 = 0.02F * getRandomForItem(TreasureSeekerMob.this).nextFloat();
	            // The throw is 0.3 along the facing, with vertical speed scaled by 1.5, plus a
	            // random sideways nudge of up to 0.02 at angle f1. Worked example: yaw 0 and pitch
	            // 0 give x = cos(f1)·f2, y = 0 and z = 0.3 + sin(f1)·f2.
	            itementity.setDeltaMovement((double)(0.3F * -MathHelper.sin(TreasureSeekerMob.this.getYRot() * ((float)Math.PI / 180F)) * MathHelper.cos(TreasureSeekerMob.this.getXRot() * ((float)Math.PI / 180F)) + MathHelper.cos(f1) * f2), (double)(0.3F * MathHelper.sin(TreasureSeekerMob.this.getXRot() * ((float)Math.PI / 180F)) * 1.5F), (double)(0.3F * MathHelper.cos(TreasureSeekerMob.this.getYRot() * ((float)Math.PI / 180F)) * MathHelper.cos(TreasureSeekerMob.this.getXRot() * ((float)Math.PI / 180F)) + MathHelper.sin(f1) * f2));
	            TreasureSeekerMob.this.level.addFreshEntity(itementity);
	         }
	      }

	      public static int getCooldown(PickUpItemGoal goal) {
	         return goal.cooldownTicks;
	      }

	      public static void setCooldown(PickUpItemGoal goal, int ticks) {
	         goal.cooldownTicks = ticks;
	      }
	   }
   
   /**
    * All three accessors return the same mob random, so the goals and the item throw share one
    * stream.
    */
   public static Random getRandom(TreasureSeekerMob mob) {
	   return mob.random;
   }
   
   public static Random getRandomForGoal(TreasureSeekerMob mob) {
	   return mob.random;
   }
   
   public static Random getRandomForItem(TreasureSeekerMob mob) {
	   return mob.random;
   }
}
