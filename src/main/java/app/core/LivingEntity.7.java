package app.core;

import com.google.common.collect.ImmutableList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * Base for living entities. The synced livingFlags byte holds bit 1 for using an item, bit 2 for
 * off hand and bit 4, which setRemainingAir sets and collideWithEntitiesAlong clears.
 */
public abstract class LivingEntity extends Entity2 {
   protected static final DataParameter<Byte> livingFlags;
   private static final DataParameter<Optional<BlockPos>> sleepingPos;
   protected static final EntitySize sleepingSize;
   public final int entityId;
   protected ItemStack activeItem;
   // Keys for the encoded numeric constants below; each value is decoded with an XOR mask where it is used.
   public static volatile long damageReduceFactor;
   public static volatile long fallbackMotion;
   public static volatile long minMotion;
   public static volatile long inputDecay;
   public static volatile long crammingDamage;
   public static volatile long spinPushback;
   public static volatile long sightRange;
   public static volatile long swimAmountStep;
   public static volatile long useSoundVolume;
   public static volatile long drinkPitchRange;
   public static volatile long drinkPitchBase;
   public static volatile long eatPitchRange;
   public static volatile long particleCenter;
   public static volatile long particleSpeed;
   public static volatile long angleScale;
   public static volatile long particleDepth;
   public static volatile long particleSpread;
   public static volatile long particleLift;
   public static volatile long sleepOffsetX;
   public static volatile long sleepOffsetY;
   public static volatile long sleepingEyeHeight;
   public static volatile long wakeYawScale;
   public static volatile long wakeYawOffset;
   public static volatile long wakeOffsetXZ;
   public static volatile long wakeOffsetY;
   public static volatile long reserveFactor;

   /**
    * Per-tick update. Each profiler push is matched by a pop, so sections stay balanced when steps
    * are moved. The bounding box is captured before travel so the push step can sweep from the old
    * box to the new one.
    */
   public void tickLiving() {
      // This counter gates the jump branch below. A jump sets it to 10 and the next jump needs it
      // back at 0, so it counts down one per tick.
      if (this.getLastHurtBy(this) > 0) {
         this.setLastHurtBy(this,this.getLastHurtBy(this) - 1);
      }

      // While interpolating, pending lerp steps are dropped and the entity snaps to its current
      // position.
      if (this.isInterpolating()) {
         this.setLerpSteps(this,0);
         this.setPosition(this.getX(), this.getY(), this.getZ());
      }

      // Each step covers 1/steps of the remaining distance, so the last step lands exactly on the
      // target. With x at 0, a target of 9 and 3 steps, x goes 3, then 6 (6/2 remaining), then 9.
      if (this.getLerpSteps(this) > 0) {
         double d1 = this.getX() + (this.getLerpX(this) - this.getX()) / this.getLerpSteps(this);
         double d2 = this.getY() + (this.getLerpY(this) - this.getY()) / this.getLerpSteps(this);
         double d0 = this.getZ() + (this.getLerpZ(this) - this.getZ()) / this.getLerpSteps(this);
         // Wrapping makes the yaw take the short way round. Going from 350 to 10 gives +20, not
         // -340.
         double d3 = MathHelper.wrapDegrees(this.getLerpYRot(this) - this.getYRot());
         this.setYRot(this.getYRot() + (float)d3 / this.getLerpSteps(this));
         this.setXRot(this.getXRot() + (float)(this.getLerpXRot(this) - this.getXRot()) / this.getLerpSteps(this));
         this.setLerpSteps(this,this.getLerpSteps(this) - 1);
         this.setPos(d1, d2, d0);
         this.setRot(this.getYRot(), this.getXRot());
      } else if (!this.isServerWorld()) {
         this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(fallbackMotion ^ 0x243ec01e7d75ea1L)));
      }

      if (this.getLerpHeadSteps(this) > 0) {
         this.setYHeadRot(this,(float)(this.getYHeadRot(this) + MathHelper.wrapDegrees(this.getLerpYHeadRot(this) - this.getYHeadRot(this)) / this.getLerpHeadSteps(this)));
         this.setLerpHeadSteps(this,this.getLerpHeadSteps(this) - 1);
      }

      Vec3 vec3d = this.getDeltaMovement();
      double vx = vec3d.x;
      double vy = vec3d.y;
      double vz = vec3d.z;
      // Each axis is zeroed on its own when its magnitude falls below the decoded threshold. The
      // other axes keep their values.
      if (Math.abs(vec3d.x) < Double.longBitsToDouble(minMotion ^ 0x243ec01e7d75ea1L)) {
         vx = 0.0D;
      }

      if (Math.abs(vec3d.y) < Double.longBitsToDouble(minMotion ^ 0x243ec01e7d75ea1L)) {
         vy = 0.0D;
      }

      if (Math.abs(vec3d.z) < Double.longBitsToDouble(minMotion ^ 0x243ec01e7d75ea1L)) {
         vz = 0.0D;
      }

      this.setVelocity(vx, vy, vz);
      this.level.getProfiler().push("ai");
      // In this state the jump and movement inputs are cleared and updateAi is skipped.
      if (this.shouldRenderBreath()) {
         this.setJumpingState(this,false);
         this.setScale(this,0.0F);
         this.setSwingTick(this,0.0F);
      } else if (this.isServerWorld()) {
         this.level.getProfiler().push("newAi");
         this.updateAi();
         this.level.getProfiler().pop();
      }

      this.level.getProfiler().pop();
      this.level.getProfiler().push("jump");
      if (this.isJumpingState(this) && this.canBreatheUnderwater()) {
         double d0;
         if (this.isInLava()) {
            d0 = this.getFluidHeight(FluidTags.LAVA);
         } else {
            d0 = this.getFluidHeight(FluidTags.WATER);
         }

         // Fluid jumping needs the jump input held and a fluid height above 0. The height comes
         // from lava when in lava, otherwise from water.
         boolean flag = this.isFluidJumpHeld() && d0 > 0.0D;
         double threshold = this.getFluidJumpThreshold();
         if (flag && (!this.isOnSurface(this) || d0 > threshold)) {
            this.swimUp(FluidTags.WATER);
         } else if (this.isInLava() && (!this.isOnSurface(this) || d0 > threshold)) {
            this.swimUp(FluidTags.LAVA);
         } else if ((this.isOnSurface(this) || flag && d0 <= threshold) && this.getLastHurtBy(this) == 0) {
            this.tickJumpMovement();
            this.setLastHurtBy(this,10);
         }
      } else {
         // Releasing jump resets the cooldown, so the next press can jump at once.
         this.setLastHurtBy(this,0);
      }

      this.level.getProfiler().pop();
      this.level.getProfiler().push("travel");
      // The inputs decay before travel reads them as the x, y and z of the movement vector.
      this.setScale(this, this.getScale(this) * Float.intBitsToFloat((int) (inputDecay ^ 0x243ec01e7d75ea1L)));
      this.setSwingTick(this, this.getSwingTick(this) * Float.intBitsToFloat((int) (inputDecay ^ 0x243ec01e7d75ea1L)));
      this.updateFallFlying();
      AxisAlignedBox axisalignedbb = this.getBoundingBox();
      this.travel(new Vec3(this.getScale(this), this.getPrevSwing(this), this.getSwingTick(this)));
      this.level.getProfiler().pop();
      this.level.getProfiler().push("freezing");
      boolean flag1 = this.getEntityType().is(EntityTypeTags.FREEZE_HURTS_EXTRA);
      // Air is changed only on the server for living entities. It rises by 1 up to the max or
      // falls by 2 down to 0.
      if (!this.level.isClientSide && !this.isDeadOrDying()) {
         int airSupply = this.getAirSupply();
         if (this.isSprinting(this) && this.canDropEquipment()) {
            this.setAirSupply(Math.min(this.getMaxAirSupply(), airSupply + 1));
         } else {
            this.setAirSupply(Math.max(0, airSupply - 2));
         }
      }

      this.updateSwimming();
      this.applyPowderSnowSlow();
      // This runs once every 40 ticks. The damage is 5 for types tagged FREEZE_HURTS_EXTRA,
      // otherwise 1.
      if (!this.level.isClientSide && this.getEntityTicks(this) % 40 == 0 && this.isWetInWeather() && this.canDropEquipment()) {
         int i = flag1 ? 5 : 1;
         this.hurt(DamageContext.DROWN, i);
      }

      this.level.getProfiler().pop();
      this.level.getProfiler().push("push");
      // While the counter is positive it ticks down and the swept box is checked for entity hits.
      if (this.getExperience(this) > 0) {
         this.setExperience(this, this.getExperience(this) - 1);
         this.collideWithEntitiesAlong(axisalignedbb, this.getBoundingBox());
      }

      this.pickUpNearbyItems();
      this.level.getProfiler().pop();
      if (!this.level.isClientSide && this.canBeSpectated() && this.canFreeze()) {
         this.hurt(DamageContext.COLLISION, 1.0F);
      }

   }

   public boolean canBeSpectated() {
      return false;
   }

   /**
    * Shared flag 7 survives only when airborne, not riding, without levitation and with a usable
    * elytra in the chest slot. The flag is written only on the server; the client only computes
    * it.
    */
   private void updateFallFlying() {
      boolean flag = this.getSharedFlag(7);
      if (flag && !this.isOnSurface(this) && !this.isPassenger() && !this.hasEffect(Effects.LEVITATION)) {
         ItemStack itemstack = this.getItemBySlot(EquipmentSlot.CHEST);
         if (itemstack.is(Items.elytra) && EquipItem.canEquip(itemstack)) {
            flag = true;
            int i = this.getFallFlyTicks(this) + 1;
            // Every 10 ticks of flight a glide event fires. Every 20 ticks the elytra also loses 1
            // durability. For example, tick 10 gives only the event, tick 20 gives both.
            if (!this.level.isClientSide && i % 10 == 0) {
               if (i / 10 % 2 == 0) {
                  itemstack.hurtAndBreak(1, this, entity -> {
                     entity.broadcastEquipmentChange(EquipmentSlot.CHEST);
                  });
               }

               this.gameEvent(GameEvents.ELYTRA_GLIDE);
            }
         } else {
            flag = false;
         }
      } else {
         flag = false;
      }

      if (!this.level.isClientSide) {
         this.setSharedFlag(7, flag);
      }

   }

   protected void updateAi() {
   }

   protected void pickUpNearbyItems() {
      List<Entity2> list = this.level.getEntities(this, this.getBoundingBox(), EntitySelector.pickable(this));
      if (!list.isEmpty()) {
         int i = this.level.getGameRules().getInt(GameRules.RULE_MAX_ENTITY_CRAMMING);
         // The cramming check needs the rule above 0, at least `rule` neighbours and a 1-in-4
         // roll. Passengers are not counted. With the rule at 24, 24 non-passenger neighbours
         // cause damage.
         if (i > 0 && list.size() > i - 1 && this.random.nextInt(4) == 0) {
            int j = 0;

            for(int k = 0; k < list.size(); ++k) {
               if (!list.get(k).isPassenger()) {
                  ++j;
               }
            }

            if (j > i - 1) {
               this.hurt(DamageContext.CRAMMING, Float.intBitsToFloat((int) (crammingDamage ^ 0x18ecbb47520730ddL)));
            }
         }

         // Every neighbour is pushed, whether or not cramming damage applied.
         for(int l = 0; l < list.size(); ++l) {
            Entity2 entity = list.get(l);
            this.pushEntity(entity);
         }
      }

   }

   /**
    * Sweeps the union of both boxes. Non-living entities are skipped. Only the first living entity
    * hit is handled: the counter is reset, motion is scaled and the loop ends.
    */
   protected void collideWithEntitiesAlong(AxisAlignedBox first, AxisAlignedBox second) {
      AxisAlignedBox axisalignedbb = first.union(second);
      List<Entity2> list = this.level.getEntitiesInBox(this, axisalignedbb);
      if (!list.isEmpty()) {
         for(int i = 0; i < list.size(); ++i) {
            Entity2 entity = list.get(i);
            if (!(entity instanceof LivingEntity)) {
               continue;
            }

            this.punishAttacker((LivingEntity)entity);
            this.setExperience(this, 0);
            this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(spinPushback ^ 0xf0b1959a39f1737eL)));
            break;
         }
      } else if (this.isInWater(this)) {
         this.setExperience(this, 0);
      }

      // Clears the bit 4 that setRemainingAir set, once the counter is spent.
      if (!this.level.isClientSide && this.getExperience(this) <= 0) {
         this.setLivingFlag(4, false);
      }

   }

   protected void pushEntity(Entity2 entityIn) {
      entityIn.pushWithEntity(this);
   }

   protected void punishAttacker(LivingEntity attacker) {
   }

   public void setRemainingAir(int air) {
      this.setExperience(this, air);
      if (!this.level.isClientSide) {
         this.setLivingFlag(4, true);
      }

   }

   public boolean isUsingItemFlag() {
      return (this.entityData.get(livingFlags).byteValue() & 4) != 0;
   }

   @Override
   public void stopRiding() {
      Entity2 entity = this.getVehicle();
      super.stopRiding();
      // The vehicle is read before dismounting, and only a real change of vehicle is recorded.
      if (entity != null && entity != this.getVehicle() && !this.level.isClientSide) {
         this.setLastRidden(entity);
      }

   }

   @Override
   public void setShiftKeyDown() {
      super.setShiftKeyDown();
      // The last run amount is kept as the previous value before zeroing, so interpolation starts
      // from it.
      this.setPrevRunAmount(this,this.getRunAmount(this));
      this.setRunAmount(this,0.0F);
      this.clearSpectatorState();
   }

   @Override
   public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
      this.setLerpX(this, x);
      this.setLerpY(this, y);
      this.setLerpZ(this, z);
      this.setLerpYRot(this, (double)yRot);
      this.setLerpXRot(this, (double)xRot);
      this.setLerpSteps(this,steps);
   }

   @Override
   public void lerpHeadTo(float yHeadRot, int steps) {
      this.setLerpYHeadRot(this,(double)yHeadRot);
      this.setLerpHeadSteps(this,steps);
   }

   public void setJumping(boolean jumping) {
      this.setJumpingState(this,jumping);
   }

   public void onItemEntityPickup(ItemEntity itemEntity) {
      // An item with no thrower, or a thrower who is not a server player, triggers nothing.
      Player playerentity = itemEntity.getThrower() != null ? this.level.getPlayerByUUID(itemEntity.getThrower()) : null;
      if (playerentity instanceof ServerPlayer) {
         Criteria.THROWN_ITEM_PICKED_UP.trigger((ServerPlayer)playerentity, itemEntity.getItem(), this);
      }

   }

   public void sendPickup(Entity2 itemIn, int amount) {
      // Only items, arrows and experience orbs are broadcast, only on the server, and only while
      // the entity is not removed.
      if (!itemIn.isRemoved() && !this.level.isClientSide && (itemIn instanceof ItemEntity || itemIn instanceof AbstractArrow || itemIn instanceof ExperienceOrb)) {
         ((ServerLevel)this.level).getChunkSource().broadcast(itemIn, new IntTripleMessage(itemIn.getId(), this.getId(), amount));
      }

   }

   public boolean hasLineOfSight(Entity2 entityIn) {
      // Entities in different levels never see each other.
      if (entityIn.level != this.level) {
         return false;
      } else {
         Vec3 vector3d = new Vec3(this.getX(), this.getEyeY(), this.getZ());
         Vec3 vector3d1 = new Vec3(entityIn.getX(), entityIn.getEyeY(), entityIn.getZ());
         // Eye-to-eye distance is capped first, so the ray cast only runs within range. The ray
         // hits block colliders and ignores fluids; only a miss counts as sight.
         if (vector3d1.distanceTo(vector3d) > Double.longBitsToDouble(sightRange ^ 0x86fd505a3704cc4L)) {
            return false;
         } else {
            return this.level.clip(new ClipContext(vector3d, vector3d1, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
         }
      }
   }

   @Override
   public float getInterpolatedSwing(float partialTicks) {
      // At a partial tick of 1 the current head yaw is returned without lerping.
      return partialTicks == 1.0F ? this.getYHeadRot(this) : MathHelper.lerp(partialTicks, this.getYHeadRotO(this), this.getYHeadRot(this));
   }

   public float getInterpolatedRotation(float partialTicks) {
      float f1 = this.getAttackAnim(this) - this.getAttackAnimO(this);
      // The attack animation wraps within 0..1. If it went from 0.9 to 0.1, the difference -0.8
      // becomes 0.2, so at a partial of 0.5 the result is 1.0.
      if (f1 < 0.0F) {
         ++f1;
      }

      return this.getAttackAnimO(this) + f1 * partialTicks;
   }

   public boolean isServerWorld() {
      return !this.level.isClientSide;
   }

   @Override
   public boolean isPushable() {
      return !this.isRemoved();
   }

   @Override
   public boolean canStartFallFlying() {
      return this.isAlive() && !this.isSpectator() && !this.trySleep();
   }

   @Override
   protected void initDataValues() {
      // Set when a uniform roll is at or above the knockback resistance. With a resistance of
      // 0.25, that happens about 75% of the time.
      this.setSilent(this, this.random.nextDouble() >= this.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
   }

   @Override
   public float getHeadRotation() {
      return this.getYHeadRot(this);
   }

   @Override
   public void setHeadYaw(float headYaw) {
      this.setYHeadRot(this,headYaw);
   }

   @Override
   public void setBodyYaw(float bodyYaw) {
      this.setYBodyRot(this, bodyYaw);
   }

   @Override
   protected Vec3 clipMovement(Direction.Axis axisIn, RectangleFinder.Rectangle shapeIn) {
      // The Z component of the clipped movement is always dropped.
      return withoutZ(super.clipMovement(axisIn, shapeIn));
   }

   public static Vec3 withoutZ(Vec3 vec) {
      return new Vec3(vec.x, vec.y, 0.0D);
   }

   public float getAbsorption() {
      return this.getSpeedMod(this);
   }

   public void setAbsorption(float amount) {
      // Negative amounts are clamped to 0.
      if (amount < 0.0F) {
         amount = 0.0F;
      }

      this.setSpeedMod(this,amount);
   }

   public void onSwimming() {
   }

   public void onStopUsing() {
   }

   protected void markVelocityChanged() {
      this.setOnGround(this,true);
   }

   public abstract Arm getMainArm();

   public boolean isUsingItem() {
      return (this.entityData.get(livingFlags).byteValue() & 1) > 0;
   }

   public Hand getUsedItemHand() {
      return (this.entityData.get(livingFlags).byteValue() & 2) > 0 ? Hand.OFF_HAND : Hand.MAIN_HAND;
   }

   private void updateActiveItem() {
      if (this.isUsingItem()) {
         // The active item is kept only while the hand still holds a stack that stacks with it.
         // Otherwise use is cleared.
         if (ItemStack.canStack(this.getItemInHand(this.getUsedItemHand()), this.activeItem)) {
            this.activeItem = this.getItemInHand(this.getUsedItemHand());
            this.tickActiveItem(this.activeItem);
         } else {
            this.clearUseItem();
         }
      }

   }

   protected void tickActiveItem(ItemStack stack) {
      stack.updateUsing(this.level, this, this.getUseTicks());
      if (this.shouldTriggerEatingSound()) {
         this.spawnUseParticles(stack, 5);
      }

      // Remaining ticks count down. Use finishes on the server when they reach exactly 0 and the
      // stack has not finished.
      this.setUseItemRemaining(this, this.getUseItemRemaining(this) - 1);
      if (this.getUseItemRemaining(this) == 0 && !this.level.isClientSide && !stack.isUseFinished()) {
         this.onItemUseFinished();
      }

   }

   /**
    * Sounds play when remaining ticks are a multiple of 4, for edible items or once 7 ticks have
    * passed. With a duration of 32, remaining 24 is the first tick for non-food.
    */
   private boolean shouldTriggerEatingSound() {
      int i = this.getUseTicks();
      FoodProperties foodProperties = this.activeItem.getItem().getFoodProperties();
      boolean flag = foodProperties != null && foodProperties.isEdible();
      flag = flag | i <= this.activeItem.getUseDuration() - 7;
      return flag && i % 4 == 0;
   }

   /**
    * The previous value is saved first for interpolation. The amount stays within 0..1.
    */
   private void updateLift() {
      this.setPrevSwimAmount(this,this.getSwimAmount(this));
      if (this.isFallFlying()) {
         this.setSwimAmount(this,Math.min(1.0F, this.getSwimAmount(this) + Float.intBitsToFloat((int) (swimAmountStep ^ 0xf527dd0a4a56cceeL))));
      } else {
         this.setSwimAmount(this,Math.max(0.0F, this.getSwimAmount(this) - Float.intBitsToFloat((int) (swimAmountStep ^ 0xf527dd0a4a56cceeL))));
      }

   }

   /**
    * Read-modify-write of the whole byte; only the bits in the mask change.
    */
   protected void setLivingFlag(int bitMask, boolean state) {
      byte i = this.entityData.get(livingFlags).byteValue();
      if (state) {
         i = (byte)(i | bitMask);
      } else {
         i = (byte)(i & ~bitMask);
      }

      this.entityData.set(livingFlags, (byte)i);
   }

   public void startUsingItem(Hand hand) {
      ItemStack itemstack = this.getItemInHand(hand);
      // Empty stacks and a second start while already using are ignored. The flags are set on the
      // server, and clients follow through onSyncedDataUpdated.
      if (!itemstack.isEmpty() && !this.isUsingItem()) {
         this.activeItem = itemstack;
         this.setUseItemRemaining(this,itemstack.getUseDuration());
         if (!this.level.isClientSide) {
            this.setLivingFlag(1, true);
            this.setLivingFlag(2, hand == Hand.OFF_HAND);
         }

      }
   }

   @Override
   public void onSyncedDataUpdated(DataParameter<?> key) {
      super.onSyncedDataUpdated(key);
      if (sleepingPos.equals(key)) {
         if (this.level.isClientSide) {
            this.getSleepingPos2().ifPresent(this::setSleepingPosition);
         }
      } else if (livingFlags.equals(key) && this.level.isClientSide) {
         if (this.isUsingItem() && this.activeItem.isEmpty()) {
            this.activeItem = this.getItemInHand(this.getUsedItemHand());
            if (!this.activeItem.isEmpty()) {
               this.setUseItemRemaining(this,this.activeItem.getUseDuration());
            }
         } else if (!this.isUsingItem() && !this.activeItem.isEmpty()) {
            this.activeItem = ItemStack.EMPTY;
            this.setUseItemRemaining(this,0);
         }
      }

   }

   @Override
   public void lookAt(EntityAnchor.Anchor anchor, Vec3 target) {
      // The previous head yaw and the body yaw are aligned with the new head yaw, so rendering
      // does not turn from the old angles.
      super.lookAt(anchor, target);
      this.setYHeadRotO(this, this.getYHeadRot(this));
      this.setYBodyRot(this, this.getYHeadRot(this));
      this.setYBodyRotO(this, this.getYBodyRot(this));
   }

   protected void spawnUseParticles(ItemStack stack, int particleCount) {
      if (!stack.isEmpty() && this.isUsingItem()) {
         if (stack.getUseAnimation() == UseAnimation.DRINK) {
            this.playSound(this.getDrinkSound(stack), Float.intBitsToFloat((int) (useSoundVolume ^ 0xd1b7414842766220L)), this.level.random.nextFloat() * Float.intBitsToFloat((int) (drinkPitchRange ^ 0xd1b7414842766220L)) + Float.intBitsToFloat((int) (drinkPitchBase ^ 0xd1b7414842766220L)));
         }

         if (stack.getUseAnimation() == UseAnimation.EAT) {
            this.spawnItemParticles(stack, particleCount);
            // Volume is either the base or twice the base. Pitch is 1 plus a spread around 0.
            this.playSound(this.getEatSound(stack), Float.intBitsToFloat((int) (useSoundVolume ^ 0xd1b7414842766220L)) + Float.intBitsToFloat((int) (useSoundVolume ^ 0xd1b7414842766220L)) * this.random.nextInt(2), (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int) (eatPitchRange ^ 0xd1b7414842766220L)) + 1.0F);
         }
      }

   }

   private void spawnItemParticles(ItemStack stack, int count) {
      for(int i = 0; i < count; ++i) {
         Vec3 vector3d = new Vec3((this.random.nextFloat() - Double.longBitsToDouble(particleCenter ^ 0x3f35775b70284210L)) * Double.longBitsToDouble(particleSpeed ^ 0x3f35775b70284210L), Math.random() * Double.longBitsToDouble(particleSpeed ^ 0x3f35775b70284210L) + Double.longBitsToDouble(particleSpeed ^ 0x3f35775b70284210L), 0.0D);
         vector3d = vector3d.rotateX(-this.getXRot() * Float.intBitsToFloat((int) (angleScale ^ 0x3f35775b70284210L)));
         vector3d = vector3d.rotateY(-this.getYRot() * Float.intBitsToFloat((int) (angleScale ^ 0x3f35775b70284210L)));
         double d0 = -this.random.nextFloat() * Double.longBitsToDouble(particleDepth ^ 0x3f35775b70284210L) - Double.longBitsToDouble(particleSpread ^ 0x3f35775b70284210L);
         Vec3 vector3d1 = new Vec3((this.random.nextFloat() - Double.longBitsToDouble(particleCenter ^ 0x3f35775b70284210L)) * Double.longBitsToDouble(particleSpread ^ 0x3f35775b70284210L), d0, Double.longBitsToDouble(particleDepth ^ 0x3f35775b70284210L));
         vector3d1 = vector3d1.rotateX(-this.getXRot() * Float.intBitsToFloat((int) (angleScale ^ 0x3f35775b70284210L)));
         vector3d1 = vector3d1.rotateY(-this.getYRot() * Float.intBitsToFloat((int) (angleScale ^ 0x3f35775b70284210L)));
         vector3d1 = vector3d1.add(this.getX(), this.getEyeY(), this.getZ());
         this.level.addParticle(new ItemParticleOption(ParticleTypes.ITEM, stack), vector3d1.x, vector3d1.y, vector3d1.z, vector3d.x, vector3d.y + Double.longBitsToDouble(particleLift ^ 0x3f35775b70284210L), vector3d.z);
      }

   }

   protected void onItemUseFinished() {
      // On the client this runs only while using. A changed hand item stops use instead of
      // finishing it.
      if (!this.level.isClientSide || this.isUsingItem()) {
         Hand hand = this.getUsedItemHand();
         if (!this.activeItem.equals(this.getItemInHand(hand))) {
            this.stopUsingItem();
         } else {
            if (!this.activeItem.isEmpty() && this.isUsingItem()) {
               this.spawnUseParticles(this.activeItem, 16);
               ItemStack itemstack = this.activeItem.finishUsingItem(this.level, this);
               // The hand is replaced only when finishing returned a different stack instance.
               if (itemstack != this.activeItem) {
                  this.setItemInHand(hand, itemstack);
               }

               this.clearUseItem();
            }

         }
      }
   }

   public ItemStack getUseItem() {
      return this.activeItem;
   }

   public int getUseTicks() {
      return this.getUseItemRemaining(this);
   }

   public int getUseProgress() {
      // Progress is the duration minus the remaining ticks; it is 0 when not using.
      return this.isUsingItem() ? this.activeItem.getUseDuration() - this.getUseTicks() : 0;
   }

   public void stopUsingItem() {
      if (!this.activeItem.isEmpty()) {
         this.activeItem.releaseUsing(this.level, this, this.getUseTicks());
         if (this.activeItem.isUseFinished()) {
            this.updateActiveItem();
         }
      }

      // Use is cleared even when the active item was empty.
      this.clearUseItem();
   }

   public void clearUseItem() {
      // The flag is written only on the server. The local item and counter are cleared on both
      // sides.
      if (!this.level.isClientSide) {
         this.setLivingFlag(1, false);
      }

      this.activeItem = ItemStack.EMPTY;
      this.setUseItemRemaining(this,0);
   }

   public boolean canBlockDamage() {
      if (this.isUsingItem() && !this.activeItem.isEmpty()) {
         Item item = this.activeItem.getItem();
         // Blocking needs the BLOCK animation and at least 5 ticks of use. With 72000 duration and
         // 71996 remaining, only 4 have passed, so this returns false.
         return item.getUseAnimation(this.activeItem) != UseAnimation.BLOCK ? false : item.getUseDuration(this.activeItem) - this.getUseItemRemaining(this) >= 5;
      } else {
         return false;
      }
   }

   public boolean isSleepingCheckPublic() {
      return this.isSleepingCheck();
   }

   public boolean isFlying() {
      return this.getSharedFlag(7);
   }

   @Override
   public boolean isFallFlying() {
      return super.isFallFlying() || !this.isFlying() && this.getPose() == Pose.FALL_FLYING;
   }

   public int getFallFlyingTicks() {
      return this.getFallFlyTicks(this);
   }

   /**
    * Walks down from the target until a solid block is below, lowering y by 1 per non-solid block
    * and stopping at the minimum build height. An unloaded target, no floor or a collision
    * restores the old position and returns false.
    */
   public boolean canRideCheck(double x, double y, double z, boolean b) {
      double d0 = this.getX();
      double d1 = this.getY();
      double d2 = this.getZ();
      double d3 = y;
      boolean flag = false;
      BlockPos blockpos = new BlockPos(x, y, z);
      World world = this.level;
      if (world.isLoaded(blockpos)) {
         boolean flag1 = false;

         while(!flag1 && blockpos.getY() > world.getMinBuildHeight()) {
            BlockPos blockpos1 = blockpos.below();
            BlockState blockstate = world.getBlockState(blockpos1);
            if (blockstate.getMaterial().isSolid()) {
               flag1 = true;
            } else {
               --d3;
               blockpos = blockpos1;
            }
         }

         if (flag1) {
            this.teleportTo(x, d3, z);
            if (world.noCollision(this) && !world.isCollidingBox(this.getBoundingBox())) {
               flag = true;
            }
         }
      }

      if (!flag) {
         this.teleportTo(d0, d1, d2);
         return false;
      } else {
         // Broadcasting event 46 is optional. Mobs stop navigating after the move.
         if (b) {
            world.broadcastEntityEvent(this, (byte)46);
         }

         if (this instanceof Mob) {
            ((Mob)this).getNavigation().stop();
         }

         return true;
      }
   }

   public boolean canBeMountedFlag() {
      return true;
   }

   public boolean canRideVehicleFlag() {
      return true;
   }

   public void onBedInteract(BlockPos pos, boolean b) {
   }

   public boolean canUseItem(ItemStack pickedItem) {
      return false;
   }

   @Override
   public Packet<?> getAddEntityPacket() {
      return new SpawnEntityPacket2(this);
   }

   @Override
   public EntitySize getDimensions(Pose PoseIn) {
      // The sleeping size is fixed and is not scaled.
      return PoseIn == Pose.SLEEPING ? sleepingSize : super.getDimensions(PoseIn).scale(this.getScaleFactor());
   }

   public ImmutableList<Pose> getAvailablePoses() {
      return ImmutableList.of(Pose.STANDING);
   }

   public AxisAlignedBox getPoseBoundingBox(Pose PoseIn) {
      EntitySize entitysize = this.getDimensions(PoseIn);
      // The box is centred on x and z with its base at y 0. Width 0.6 and height 1.8 give
      // -0.3..0.3 by 0..1.8.
      return new AxisAlignedBox(-EntitySize.getWidth(entitysize) / 2.0F, 0.0D, -EntitySize.getWidth(entitysize) / 2.0F, EntitySize.getWidth(entitysize) / 2.0F, EntitySize.getHeight(entitysize), EntitySize.getWidth(entitysize) / 2.0F);
   }

   public Optional<BlockPos> getSleepingPos2() {
      return this.entityData.get(sleepingPos);
   }

   public void setSleepingPos(BlockPos pos) {
      this.entityData.set(sleepingPos, Optional.of(pos));
   }

   public void clearSleepingPos() {
      this.entityData.set(sleepingPos, Optional.empty());
   }

   public boolean isSleeping() {
      return this.getSleepingPos2().isPresent();
   }

   /**
    * Riding ends first. Only a bed block is marked occupied. The position is set locally before
    * the synced sleeping position, and motion and physics are then turned off.
    */
   public void startSleeping(BlockPos pos) {
      if (this.isPassenger()) {
         this.stopRiding();
      }

      BlockState blockstate = this.level.getBlockState(pos);
      if (blockstate.getBlock() instanceof BedBlock2) {
         this.level.setBlock(pos, blockstate.setValue(BedBlock2.OCCUPIED, Boolean.valueOf(true)), 3);
      }

      this.setPose(Pose.SLEEPING);
      this.setSleepingPosition(pos);
      this.setSleepingPos(pos);
      this.setDeltaMovement(Vec3.ZERO);
      this.setNoPhysics(this,true);
   }

   private void setSleepingPosition(BlockPos sleepingPosIn) {
      // X and Z use the same offset.
      this.setPos(sleepingPosIn.getX() + Double.longBitsToDouble(sleepOffsetX ^ 0xc799b6731d4ddba7L), sleepingPosIn.getY() + Double.longBitsToDouble(sleepOffsetY ^ 0xc799b6731d4ddba7L), sleepingPosIn.getZ() + Double.longBitsToDouble(sleepOffsetX ^ 0xc799b6731d4ddba7L));
   }

   private boolean isBedBlockAtSleep() {
      return this.getSleepingPos2().map((pos) -> {
         return this.level.getBlockState(pos).getBlock() instanceof BedBlock2;
      }).orElse(false);
   }

   public void stopSleeping() {
      // Only a loaded sleeping position is handled. A bed is freed and the entity stands at the
      // found spot, or above the bed, facing the bed.
      this.getSleepingPos2().filter(this.level::isLoaded).ifPresent((pos) -> {
         BlockState blockstate = this.level.getBlockState(pos);
         if (blockstate.getBlock() instanceof BedBlock2) {
            this.level.setBlock(pos, blockstate.setValue(BedBlock2.OCCUPIED, Boolean.valueOf(false)), 3);
            Vec3 vector3d = BedBlock2.findStandUpPosition(this.getEntityType(), this.level, pos, this.getYRot()).orElseGet(() -> {
               BlockPos blockpos = pos.above();
               return new Vec3(blockpos.getX() + Double.longBitsToDouble(wakeOffsetXZ ^ 0xe88b2879cf6ae997L), blockpos.getY() + Double.longBitsToDouble(wakeOffsetY ^ 0xe88b2879cf6ae997L), blockpos.getZ() + Double.longBitsToDouble(wakeOffsetXZ ^ 0xe88b2879cf6ae997L));
            });
            Vec3 vector3d1 = Vec3.atLowerCornerOf(pos).subtract(vector3d).normalize();
            float f = (float)MathHelper.wrapDegrees(MathHelper.atan2(vector3d1.z, vector3d1.x) * Double.longBitsToDouble(wakeYawScale ^ 0xc759ad8e1f96b74dL) - Double.longBitsToDouble(wakeYawOffset ^ 0xc759ad8e1f96b74dL));
            this.setPos(vector3d.x, vector3d.y, vector3d.z);
            this.setYRot(f);
            this.setXRot(0.0F);
         }

      });
      // The eye position is read while still in the sleeping pose, before switching to standing.
      Vec3 vector3d2 = this.getEyePosition();
      this.setPose(Pose.STANDING);
      this.setPos(vector3d2.x, vector3d2.y, vector3d2.z);
      this.clearSleepingPos();
   }

   @Nullable
   public Direction getBedSpawnLocation() {
      BlockPos blockpos = this.getSleepingPos2().orElse(null);
      return blockpos != null ? BedBlock2.findBedSpawn(this.level, blockpos) : null;
   }

   @Override
   public boolean isImmobile() {
      // A sleeping entity is never reported as immobile by this check.
      return !this.isSleeping() && super.isImmobile();
   }

   @Override
   protected final float getEyeHeight(Pose PoseIn, EntitySize sizeIn) {
      // Subclasses change the eye height through getStandingEyeHeight, because this method is
      // final and the sleeping height is fixed.
      return PoseIn == Pose.SLEEPING ? Float.intBitsToFloat((int) (sleepingEyeHeight ^ 0xef19e52d2419a3bfL)) : this.getStandingEyeHeight(PoseIn, sizeIn);
   }

   protected float getStandingEyeHeight(Pose PoseIn, EntitySize sizeIn) {
      return super.getEyeHeight(PoseIn, sizeIn);
   }
}
