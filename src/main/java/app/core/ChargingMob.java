/*
 * Homing projectile that moves toward a target in axis-aligned legs and picks a new leg when its
 * step count runs out, the next block checks out or it lines up with the target. On the server,
 * tick resolves the saved target, eases velocity toward the desired per-axis deltas and checks for
 * hits, which discard the projectile. Both sides then move it by its velocity, while only the
 * server counts steps and re-aims. The step count and deltas are stored XOR'd with fieldMask,
 * which is random on each class load, and are read and written through the static accessors.
 * Tuning values are decoded from the key fields at each use.
 */
package app.core;

import app.core.Direction.Axis;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class ChargingMob extends AbstractProjectile {
   private static final double flightSpeed = 0.15D;
   /**
    * Live target entity; after loading it stays null until tick resolves targetUuid.
    */
   private @Nullable Entity2 target;
   private @Nullable Direction direction;
   /**
    * Ticks left in the current leg; when it reaches zero, tick calls chooseDirection again.
    */
   private int steps;
   /**
    * Desired velocity component that tick eases the real movement toward; stored masked, so read
    * it through getDeltaX.
    */
   private double deltaX;
   private double deltaY;
   private double deltaZ;
   /**
    * UUID read from saved data; tick looks it up on the server and clears it if no entity with
    * that UUID is found.
    */
   private @Nullable UUID targetUuid;
   // Mask applied to the stored step and delta fields.
   private static final long fieldMask;
   // Tuning values are kept XOR-masked and decoded where they are used.
   public static volatile long spawnOffsetKey;
   public static volatile long centerKey;
   public static volatile long limitKey;
   public static volatile long speedKey;
   public static volatile long climbKey;
   public static volatile long turnKey;
   public static volatile long turnLimitKey;
   public static volatile long rangeKey;
   public static volatile long bobKey;
   public static volatile long hoverKey;
   public static volatile long rangeKeyB;
   public static volatile long hitKey;
   public static volatile long burstSpreadKey;
   public static volatile long critSpreadKey;
   public static volatile long critSpreadSeed;
   public static volatile long burstSpreadSeed;
   public static volatile long hitSeed;
   public static volatile long rangeSeedB;
   public static volatile long hoverSeed;
   public static volatile long bobSeed;
   public static volatile long rangeSeed;
   public static volatile long turnLimitSeed;
   public static volatile long turnSeed;
   public static volatile long climbSeed;
   public static volatile long speedSeed;
   public static volatile long limitSeed;
   public static volatile long centerSeed;
   /**
    * This seed is set in its declaration, while the others are set in the static block, before
    * they are all XOR'd into their keys.
    */
   public static volatile long spawnOffsetSeed = 7869960502980225186L;

   public ChargingMob(EntityType<? extends ChargingMob> type, Level level) {
      super(type, level);
      // Zero is stored pre-masked so the getters read back 0.0; a raw 0 field would decode to the
      // mask's own bits.
      this.deltaZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ fieldMask);
      this.deltaY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ fieldMask);
      this.deltaX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ fieldMask);
      // Both the store and the read cast to int, so only the low 32 bits of fieldMask affect
      // steps.
      this.steps = (int)(0L ^ fieldMask);
      // Without gravity, vertical motion comes only from the deltas and the upward drift added in
      // tick.
      this.setNoGravity(true);
   }

   /**
    * Places the projectile at the owner's block corner plus a decoded offset on each axis, then
    * picks its first leg without moving along the given axis.
    */
   public ChargingMob(Level level, LivingEntity owner, Entity2 target, Axis axis) {
      this(EntityType.SHULKER_BULLET, level);
      this.setOwner(owner);
      BlockPos blockPos = owner.blockPosition();
      double d = (double)blockPos.getX() + Double.longBitsToDouble(spawnOffsetKey ^ 0xfd46336a4894c6b6L);
      double e = (double)blockPos.getY() + Double.longBitsToDouble(spawnOffsetKey ^ 0xfd46336a4894c6b6L);
      double f = (double)blockPos.getZ() + Double.longBitsToDouble(spawnOffsetKey ^ 0xfd46336a4894c6b6L);
      this.moveTo(d, e, f, this.getYRot(), this.getXRot());
      this.target = target;
      // chooseDirection replaces this right away, and sets it to null when the aim point is
      // already within the limit distance.
      this.direction = Direction.UP;
      this.chooseDirection(axis);
   }

   @Override
   public SoundSource getCategory() {
      return SoundSource.HOSTILE;
   }

   @Override
   protected void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      if (this.target != null) {
         tag.setUUID("Target", this.target.getUuid());
      }

      if (this.direction != null) {
         tag.setInt("Dir", this.direction.index());
      }

      tag.setInt("Steps", getSteps(this));
      tag.setDouble("TXD", getDeltaX(this));
      tag.setDouble("TYD", getDeltaY(this));
      tag.setDouble("TZD", getDeltaZ(this));
   }

   @Override
   protected void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // The setters mask the loaded values with the current fieldMask.
      setSteps(this, tag.getInt("Steps"));
      setDeltaX(this, tag.getDouble("TXD"));
      setDeltaY(this, tag.getDouble("TYD"));
      setDeltaZ(this, tag.getDouble("TZD"));
      if (tag.hasTagOfType("Dir", 99)) {
         this.direction = Direction.from3DDataValue(tag.getInt("Dir"));
      }

      if (tag.hasUUID("Target")) {
         // Only the UUID is kept here; tick resolves it into an entity on the server.
         this.targetUuid = tag.getUUID("Target");
      }

   }

   @Override
   protected void registerGoals() {
   }

   private @Nullable Direction getMoveDirection() {
      return this.direction;
   }

   private void setDirection(@Nullable Direction direction) {
      this.direction = direction;
   }

   /**
    * Aims at the centre of the target's block at a decoded fraction of its height. Beyond the
    * limit distance, it takes one step toward that point along an axis other than the one given
    * and sets the deltas to that unit direction times the decoded speed. For example, at block
    * (0,64,0) with the aim block at (3,64,-2) and axis Y, EAST is a candidate if the east block is
    * empty, and NORTH if the north block is empty. Y is skipped.
    */
   private void chooseDirection(@Nullable Axis axis) {
      double height = Double.longBitsToDouble(centerKey ^ 0x3e47d312f2454c1fL);
      BlockPos blockPos;
      if (this.target == null) {
         // With no target, the aim is the block below the projectile.
         blockPos = this.blockPosition().below();
      } else {
         height = (double)this.target.getBbHeight() * Double.longBitsToDouble(centerKey ^ 0x3e47d312f2454c1fL);
         blockPos = new BlockPos(this.target.getX(), this.target.getY() + height, this.target.getZ());
      }

      double xOut = (double)blockPos.getX() + Double.longBitsToDouble(centerKey ^ 0x3e47d312f2454c1fL);
      double yOut = (double)blockPos.getY() + height;
      double zOut = (double)blockPos.getZ() + Double.longBitsToDouble(centerKey ^ 0x3e47d312f2454c1fL);
      Direction closest = null;
      // Within the limit distance, closest stays null, direction becomes null and the deltas point
      // straight at the aim point.
      if (!blockPos.closerThan(this.position(), Double.longBitsToDouble(limitKey ^ 0x3e47d312f2454c1fL))) {
         BlockPos blockPos2 = this.blockPosition();
         List<Direction> alternative = Lists.newArrayList();
         // Each axis adds at most one candidate, the side facing the aim, and only if that
         // neighbouring block is empty.
         if (axis != Axis.X) {
            if (blockPos2.getX() < blockPos.getX() && this.level.isEmptyBlock(blockPos2.east())) {
               alternative.add(Direction.EAST);
            } else if (blockPos2.getX() > blockPos.getX() && this.level.isEmptyBlock(blockPos2.west())) {
               alternative.add(Direction.WEST);
            }
         }

         if (axis != Axis.Y) {
            if (blockPos2.getY() < blockPos.getY() && this.level.isEmptyBlock(blockPos2.above())) {
               alternative.add(Direction.UP);
            } else if (blockPos2.getY() > blockPos.getY() && this.level.isEmptyBlock(blockPos2.below())) {
               alternative.add(Direction.DOWN);
            }
         }

         if (axis != Axis.Z) {
            if (blockPos2.getZ() < blockPos.getZ() && this.level.isEmptyBlock(blockPos2.south())) {
               alternative.add(Direction.SOUTH);
            } else if (blockPos2.getZ() > blockPos.getZ() && this.level.isEmptyBlock(blockPos2.north())) {
               alternative.add(Direction.NORTH);
            }
         }

         // With no candidates, up to five random directions are redrawn until one leads into an
         // empty block; the last draw is kept even if it is blocked.
         closest = Direction.getRandom(this.random);
         if (alternative.isEmpty()) {
            for(int i = 5; !this.level.isEmptyBlock(blockPos2.relative(closest)) && i > 0; --i) {
               closest = Direction.getRandom(this.random);
            }
         } else {
            closest = alternative.get(this.random.nextInt(alternative.size()));
         }

         // The new aim is one block from the current position along the chosen direction.
         xOut = this.getX() + (double)closest.getStepX();
         yOut = this.getY() + (double)closest.getStepY();
         zOut = this.getZ() + (double)closest.getStepZ();
      }

      this.setDirection(closest);
      double dx = xOut - this.getX();
      double dy = yOut - this.getY();
      double dz = zOut - this.getZ();
      double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
      // If the aim is exactly at the current position, the deltas become zero instead of dividing
      // by zero.
      if (dist == 0.0D) {
         setDeltaX(this, 0.0D);
         setDeltaY(this, 0.0D);
         setDeltaZ(this, 0.0D);
      } else {
         setDeltaX(this, dx / dist * Double.longBitsToDouble(speedKey ^ 0x3e47d312f2454c1fL));
         setDeltaY(this, dy / dist * Double.longBitsToDouble(speedKey ^ 0x3e47d312f2454c1fL));
         setDeltaZ(this, dz / dist * Double.longBitsToDouble(speedKey ^ 0x3e47d312f2454c1fL));
      }

      Entity2.setHasImpulse(this, true);
      // The leg lasts 10, 20, 30, 40 or 50 ticks, since nextInt(5) yields 0 to 4.
      this.setSteps(this, 10 + this.random.nextInt(5) * 10);
   }

   @Override
   public void checkDespawn() {
      // On peaceful difficulty the projectile is removed instead of following normal despawn
      // rules.
      if (this.level.getDifficulty() == Difficulty.PEACEFUL) {
         this.discard();
      }

   }

   @Override
   public void tick() {
      super.tick();
      if (!this.level.isClientSide) {
         // On the server, a target restored by UUID is looked up on each tick until it is found or
         // the lookup fails.
         if (this.target == null && this.targetUuid != null) {
            this.target = ((ServerLevel)this.level).getEntity(this.targetUuid);
            if (this.target == null) {
               this.targetUuid = null;
            }
         }

         // It steers only toward a target that is alive and, for players, not a spectator;
         // otherwise it drifts upward unless it is in water.
         if (this.target != null && this.target.isAlive() && (!(this.target instanceof PlayerEntity) || !this.target.isSpectator())) {
            // Each desired component is scaled by a decoded factor and clamped between a decoded
            // lower bound and 1.0 on every tick.
            setDeltaX(this, MathHelper.clamp(getDeltaX(this) * Double.longBitsToDouble(turnKey ^ 0x2171be6453a3fadbL), Double.longBitsToDouble(turnLimitKey ^ 0x2171be6453a3fadbL), 1.0D));
            setDeltaY(this, MathHelper.clamp(getDeltaY(this) * Double.longBitsToDouble(turnKey ^ 0x2171be6453a3fadbL), Double.longBitsToDouble(turnLimitKey ^ 0x2171be6453a3fadbL), 1.0D));
            setDeltaZ(this, MathHelper.clamp(getDeltaZ(this) * Double.longBitsToDouble(turnKey ^ 0x2171be6453a3fadbL), Double.longBitsToDouble(turnLimitKey ^ 0x2171be6453a3fadbL), 1.0D));
            Vec32 vec3 = this.getDeltaMovement();
            // Velocity moves a decoded fraction toward the desired deltas: v + (d − v)·f, so with
            // f = 0.5, v = 0 and d = 0.2 the result is 0.1.
            this.setDeltaMovement(vec3.add((getDeltaX(this) - vec3.x) * Double.longBitsToDouble(rangeKey ^ 0x2171be6453a3fadbL), (getDeltaY(this) - vec3.y) * Double.longBitsToDouble(rangeKey ^ 0x2171be6453a3fadbL), (getDeltaZ(this) - vec3.z) * Double.longBitsToDouble(rangeKey ^ 0x2171be6453a3fadbL)));
         } else if (!this.isInWater()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0D, Double.longBitsToDouble(climbKey ^ 0x2171be6453a3fadbL), 0.0D));
         }

         // Hits are checked only on the server, and onHit discards the projectile.
         HitResult hitResult = ProjectileUtil.getHitResult(this, this::canHitTarget);
         if (hitResult.getType() != HitResult.Type2.MISS) {
            this.onHit(hitResult);
         }
      }

      // Movement runs on both sides, so clients advance the projectile with the velocity they were
      // given.
      this.baseTick();
      Vec32 movement = this.getDeltaMovement();
      this.setPos(this.getX() + movement.x, this.getY() + movement.y, this.getZ() + movement.z);
      ProjectileUtil.rotateTowardsMovement(this, Float.intBitsToFloat((int)(bobKey ^ 0x2171be6453a3fadbL)));
      if (this.level.isClientSide) {
         // Smoke is spawned one movement step behind the new position, which leaves a trail.
         this.level.addParticle(ParticleTypes.SMOKE, this.getX() - movement.x, this.getY() - movement.y + Double.longBitsToDouble(hoverKey ^ 0x2171be6453a3fadbL), this.getZ() - movement.z, 0.0D, 0.0D, 0.0D);
      } else if (this.target != null && !this.target.isRemoved()) {
         // When the countdown reaches zero, a new leg is picked away from the current axis, or
         // with no axis limit if there is no direction.
         if (getSteps(this) > 0) {
            setSteps(this, getSteps(this) - 1);
            if (getSteps(this) == 0) {
               this.chooseDirection(this.direction == null ? null : this.direction.getAxis());
            }
         }

         if (this.direction != null) {
            BlockPos blockPos = this.blockPosition();
            Axis axis = this.direction.getAxis();
            // If canStandAt passes for the next block along the heading, a new leg is picked on
            // another axis.
            if (this.level.canStandAt(blockPos.relative(this.direction), this)) {
               this.chooseDirection(axis);
            } else {
               BlockPos blockPos2 = this.target.blockPosition();
               // Once the projectile shares the target's coordinate on the axis it is moving
               // along, for example the same X while moving east, it switches to another axis.
               if (axis == Axis.X && blockPos.getX() == blockPos2.getX() || axis == Axis.Z && blockPos.getZ() == blockPos2.getZ() || axis == Axis.Y && blockPos.getY() == blockPos2.getY()) {
                  this.chooseDirection(axis);
               }
            }
         }
      }

   }

   @Override
   protected boolean canHitTarget(Entity2 target) {
      // Adds an exclusion through isIgnored to the parent's hit filter.
      return super.canHitTarget(target) && !Entity2.isIgnored(target);
   }

   @Override
   public boolean isPushable() {
      return false;
   }

   @Override
   public boolean isWithinRange(double distance) {
      // The compared distance must be strictly below a decoded bound.
      return distance < Double.longBitsToDouble(rangeKeyB ^ 0x44585e2e05f92d1dL);
   }

   @Override
   public float getLightLevel() {
      return 1.0F;
   }

   @Override
   protected void onHitEntity(EntityTargetResult result) {
      super.onHitEntity(result);
      Entity2 hitEntity = result.getTarget();
      // Damage is credited to the owner only when the owner is a LivingEntity; otherwise the
      // source has no attacker.
      Entity2 entity = this.getOwner();
      LivingEntity livingEntity;
      if (entity instanceof LivingEntity) {
         livingEntity = (LivingEntity)entity;
      } else {
         livingEntity = null;
      }

      // Enchantment effects and 200 ticks of levitation apply only if the hurt call reports that
      // damage landed.
      boolean bl = hitEntity.hurt(DamageContext.indirectMagic(this, livingEntity).setMagic(), Float.intBitsToFloat((int)(hitKey ^ 0x375e26d6f40dcbb1L)));
      if (bl) {
         this.doEnchantDamageEffects(livingEntity, hitEntity);
         if (hitEntity instanceof LivingEntity) {
            ((LivingEntity)hitEntity).addEffectWithSource(new MobEffectInstance(MobEffects.LEVITATION, 200), MoreObjects.firstNonNull(entity, this));
         }
      }

   }

   @Override
   protected void onHitBlock(BlockClipContext hit) {
      super.onHitBlock(hit);
      ((ServerLevel)this.level).sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY(), this.getZ(), 2, Double.longBitsToDouble(burstSpreadKey ^ 0x197c46022285923fL), Double.longBitsToDouble(burstSpreadKey ^ 0x197c46022285923fL), Double.longBitsToDouble(burstSpreadKey ^ 0x197c46022285923fL), 0.0D);
      this.playSound(SoundEvents.SHULKER_BULLET_HIT, 1.0F, 1.0F);
   }

   @Override
   protected void onHit(HitResult hit) {
      super.onHit(hit);
      // Every hit removes the projectile after the parent has handled it.
      this.discard();
   }

   @Override
   public boolean canBeHitByPlayer() {
      return true;
   }

   @Override
   public boolean hurt(DamageContext source, float amount) {
      // On the server, any damage pops the projectile with a sound and crit particles. The method
      // returns true on both sides.
      if (!this.level.isClientSide) {
         this.playSound(SoundEvents.SHULKER_BULLET_HURT, 1.0F, 1.0F);
         ((ServerLevel)this.level).sendParticles(ParticleTypes.CRIT, this.getX(), this.getY(), this.getZ(), 15, Double.longBitsToDouble(critSpreadKey ^ 0xa55965cb0b564a98L), Double.longBitsToDouble(critSpreadKey ^ 0xa55965cb0b564a98L), Double.longBitsToDouble(critSpreadKey ^ 0xa55965cb0b564a98L), 0.0D);
         this.discard();
      }

      return true;
   }

   @Override
   public void recreateFromPacket(SpawnEntityPacket packet) {
      super.recreateFromPacket(packet);
      // Copies the spawn packet's velocity so the client starts moving at once.
      this.setVelocity(packet.getVelocityX(), packet.getVelocityY(), packet.getVelocityZ());
   }

   /**
    * Reading XORs again with the same mask: (v ^ m) ^ m = v.
    */
   public static int getSteps(ChargingMob e) {
      return (int)(e.steps ^ fieldMask);
   }

   public static void setSteps(ChargingMob e, int i) {
      e.steps = (int)((long)i ^ fieldMask);
   }

   public static double getDeltaX(ChargingMob e) {
      return Double.longBitsToDouble(Double.doubleToRawLongBits(e.deltaX) ^ fieldMask);
   }

   public static void setDeltaX(ChargingMob e, double d) {
      // Raw bits keep the exact value, -0.0 included, through the mask.
      e.deltaX = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ fieldMask);
   }

   public static double getDeltaY(ChargingMob e) {
      return Double.longBitsToDouble(Double.doubleToRawLongBits(e.deltaY) ^ fieldMask);
   }

   public static void setDeltaY(ChargingMob e, double d) {
      e.deltaY = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ fieldMask);
   }

   public static double getDeltaZ(ChargingMob e) {
      return Double.longBitsToDouble(Double.doubleToRawLongBits(e.deltaZ) ^ fieldMask);
   }

   public static void setDeltaZ(ChargingMob e, double d) {
      e.deltaZ = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ fieldMask);
   }

   static {
      centerSeed = -5893427294081637877L;
      limitSeed = -3326375506480455157L;
      speedSeed = -5902701600859811528L;
      climbSeed = 3550033385657499828L;
      turnSeed = -5687945135423425879L;
      turnLimitSeed = 3535389957701670095L;
      rangeSeed = -5680829173919969963L;
      bobSeed = -8151451075710642993L;
      hoverSeed = -5682688012585424900L;
      rangeSeedB = -6117618765332987127L;
      hitSeed = -7435545387338521179L;
      burstSpreadSeed = -8564619915104524879L;
      critSpreadSeed = 3819466285488979222L;
      critSpreadKey = critSpreadSeed ^ 0xaf91840b38e96e14L;
      burstSpreadKey = burstSpreadSeed ^ 0xaf91840b38e96e14L;
      hitKey = hitSeed ^ 0xaf91840b38e96e14L;
      rangeKeyB = rangeSeedB ^ 0xaf91840b38e96e14L;
      hoverKey = hoverSeed ^ 0xaf91840b38e96e14L;
      bobKey = bobSeed ^ 0xaf91840b38e96e14L;
      rangeKey = rangeSeed ^ 0xaf91840b38e96e14L;
      turnLimitKey = turnLimitSeed ^ 0xaf91840b38e96e14L;
      turnKey = turnSeed ^ 0xaf91840b38e96e14L;
      climbKey = climbSeed ^ 0xaf91840b38e96e14L;
      speedKey = speedSeed ^ 0xaf91840b38e96e14L;
      limitKey = limitSeed ^ 0xaf91840b38e96e14L;
      centerKey = centerSeed ^ 0xaf91840b38e96e14L;
      spawnOffsetKey = spawnOffsetSeed ^ 0xaf91840b38e96e14L;
      // A new mask on each class load; saving decoded values is what keeps saved data valid across
      // runs.
      fieldMask = ThreadLocalRandom.current().nextLong();
   }
}
