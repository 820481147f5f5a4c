package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Base for entities that move and turn each tick and keep hand and armor items in sync. Each
 * static tunable below holds raw float or double bits XORed with a fixed key, and every read
 * decodes it again. A field must be written with the same key its reader uses, and each reading
 * method uses one key for all its fields. Float fields keep only the low 32 bits after the XOR.
 * Being volatile, a new value is seen by the next read on any thread, and a long is never read
 * half-written.
 */
public abstract class LivingEntity extends Entity2 {
    /**
     * Snapshots of the last hand and armor stacks that were sent out. They are compared with the
     * live slots each server tick.
     */
    private final DefaultedList<ItemStack> handItems;
    private final DefaultedList<ItemStack> armorItems;
    public static volatile long slowFallSpeed;
    public static volatile long slowFallFriction;
    public static volatile long slipperyFloatSpeed;
    public static volatile long sidewaysSpeed;
    public static volatile long maxRotationStep;
    public static volatile long groundSpeedFactor;
    public static volatile long sprintSpeed;
    public static volatile long walkSpeedOverride;
    public static volatile long jumpGravityFactor;
    public static volatile long verticalDragFactor;
    public static volatile long fallDistanceLimit;
    public static volatile long fallRecoveryStep;
    public static volatile long baseSwimSpeed;
    public static volatile long waterDragDivisor;
    public static volatile long waterSurfaceThreshold;
    public static volatile long swimBobAmplitude;
    public static volatile long swimDragThreshold;
    public static volatile long swimBaseBuoyancy;
    public static volatile long swimBuoyancyScale;
    public static volatile long swimLiftFactor;
    public static volatile long lavaSpeedFactor;
    public static volatile long lavaLiftFactor;
    public static volatile long lavaDragFactor;
    public static volatile long climbSpeedLimit;
    public static volatile long climbSpeedFactor;
    public static volatile long headingScale;
    public static volatile long headingOffset;
    public static volatile long flyingSpeedFactor;
    public static volatile long riptideSpeed;
    public static volatile long knockbackScale;
    public static volatile long knockbackDamping;
    public static volatile long worldBorderPadding;
    public static volatile long stepHeightThreshold;
    public static volatile long stepDistanceThreshold;
    public static volatile long gravityDivisor;
    public static volatile long stepOverrideValue;
    public static volatile long borderMinValue;
    public static volatile long borderClampMin;
    public static volatile long borderClampMax;
    public static volatile long frictionNumerator;
    public static volatile long headTurnThreshold;
    public static volatile long headTurnDistanceScale;
    public static volatile long headTurnAngleScale;
    public static volatile long headTurnAngleOffset;
    public static volatile long headTurnMinDelta;
    public static volatile long headTurnMaxDelta;
    public static volatile long headTurnStep;
    public static volatile long headTurnDecay;
    public static volatile long rangeMinLimit;
    public static volatile long rangeStep;
    public static volatile long bodyTurnScale;
    public static volatile long bodyTurnLowThreshold;
    public static volatile long bodyTurnHighThreshold;
    public static volatile long bodyTurnMinClamp;
    public static volatile long bodyTurnMaxClamp;
    public static volatile long bodyTurnSpeedThreshold;
    public static volatile long bodyTurnStep;
    public static volatile long bodyTurnAirFactor;

    /**
     * Runs the movement physics only on the server or for the locally controlled instance.
     * pushAway at the end runs in every case.
     */
    public void travel(Vec32 movement) {
        if (this.isServerWorld() || this.isControlledByLocalInstance()) {
            double gravity = Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.slowFallSpeed);
            // This flag is taken before any velocity change. The slow-fall gravity and
            // applyGravity both depend on the value as it stood at the start of the tick.
            boolean falling = this.getVelocity().y <= 0.0;
            if (falling && this.hasEffect(Effects.SLOW_FALLING)) {
                gravity = Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.slowFallFriction);
                this.resetFallDistance();
            }
            BlockState state = this.level.getStateAt(this.getBlockPos());
            // Only the first matching medium applies each tick: water, then lava, then
            // fall-flying, then normal movement.
            if (this.isInWater() && this.isAffectedByFluids() && (!this.canStandOn(state.getBlock()))) {
                // The start height is kept so the climb-out check below is measured against where
                // this tick began, not against the height after move().
                double startY = this.getY();
                float f = this.isSprinting() ? Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.slipperyFloatSpeed)) : this.getWaterSlowDown();
                float speed = Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.sidewaysSpeed));
                float xRot = EnchantmentHelper.getDepthStrider(this);
                // The enchantment level is capped at maxRotationStep, so the fraction below never
                // goes past 1.
                if (xRot > Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.maxRotationStep)))
                    xRot = Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.maxRotationStep));
                if (!Entity2.isOnGround(this)) {
                    xRot *= Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.groundSpeedFactor));
                }
                // Moves f and speed toward their targets by xRot / cap. At the cap the fraction is
                // 1, so f becomes exactly the sprintSpeed value.
                if (xRot > 0.0F) {
                    f += (Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.sprintSpeed)) - f) * xRot / Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.maxRotationStep));
                    speed += (this.getMoveSpeed() - speed) * xRot / Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.maxRotationStep));
                }
                // This comes after the depth-strider blend, so Dolphin's Grace always wins.
                if (this.hasEffect(Effects.DOLPHINS_GRACE)) f = Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.walkSpeedOverride));
                this.moveRelative(speed, movement);
                this.move(TargetType.SELF, this.getVelocity());
                Vec32 velocity = this.getVelocity();
                if (Entity2.hasHorizontalCollision(this) && this.trySleep())
                    velocity = new Vec32(velocity.x, Double.longBitsToDouble(LivingEntity.jumpGravityFactor ^ 0x92bec7272bb37496L), velocity.z);
                this.setVelocity(velocity.multiply((double) f, Double.longBitsToDouble(LivingEntity.verticalDragFactor ^ 0x92bec7272bb37496L), (double) f));
                Vec32 adjusted = this.applyGravity(gravity, falling, this.getVelocity());
                this.setVelocity(adjusted);
                // When blocked sideways, the upward nudge is applied only if the space above is
                // free, offset by how far the entity has moved up or down this tick.
                if (Entity2.hasHorizontalCollision(this) && this.isFree(adjusted.x, adjusted.y + Double.longBitsToDouble(LivingEntity.fallDistanceLimit ^ 0x92bec7272bb37496L) - this.getY() + startY, adjusted.z))
                    this.setVelocityComponents(adjusted.x, Double.longBitsToDouble(LivingEntity.fallRecoveryStep ^ 0x92bec7272bb37496L), adjusted.z);
            } else if (this.isInLava() && this.isAffectedByFluids() && (!this.canStandOn(state.getBlock()))) {
                double startY = this.getY();
                this.moveRelative(Float.intBitsToFloat((int) (LivingEntity.sidewaysSpeed ^ 0x92bec7272bb37496L)), movement);
                this.move(TargetType.SELF, this.getVelocity());
                // Shallow lava scales each axis on its own and then runs applyGravity. Deeper lava
                // only scales velocity evenly.
                if (this.getFluidHeight(FluidTags.LAVA) <= this.getFluidJumpThreshold()) {
                    this.setVelocity(this.getVelocity().multiply(Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.baseSwimSpeed), Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.verticalDragFactor), Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.baseSwimSpeed)));
                    this.setVelocity(this.applyGravity(gravity, falling, this.getVelocity()));
                } else {
                    this.setVelocity(this.getVelocity().scale(Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.baseSwimSpeed)));
                }
                // This extra pull applies in both lava cases, on top of any applyGravity step
                // above. waterDragDivisor must not be zero.
                if (!this.hasNoGravity()) {
                    this.setVelocity(this.getVelocity().add(0.0, -gravity / Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.waterDragDivisor), 0.0));
                }
                Vec32 velocity = this.getVelocity();
                if (Entity2.hasHorizontalCollision(this) && this.isFree(velocity.x, velocity.y + Double.longBitsToDouble(LivingEntity.fallDistanceLimit ^ 0x92bec7272bb37496L) - this.getY() + startY, velocity.z))
                    this.setVelocityComponents(velocity.x, Double.longBitsToDouble(LivingEntity.fallRecoveryStep ^ 0x92bec7272bb37496L), velocity.z);
            } else if (this.isFallFlying()) {
                Vec32 velocity = this.getVelocity();
                // Only the y velocity at the start of the tick is compared here.
                if (velocity.y > Double.longBitsToDouble(LivingEntity.waterSurfaceThreshold ^ 0x92bec7272bb37496L))
                    Entity2.setFallAmount(this, 1.0F);
                Vec32 look = this.getLookAngle();
                float f = this.getPitch() * Float.intBitsToFloat((int) (LivingEntity.swimBobAmplitude ^ 0x92bec7272bb37496L));
                // This is the horizontal length of the look vector. It is zero when looking
                // straight up or down, which is why each use below checks sqrt > 0 before
                // dividing.
                double sqrt = Math.sqrt(look.x * look.x + look.z * look.z);
                double horizontalSpeed = velocity.horizontalLength();
                double lookLength = look.length();
                float cosPitch = MathHelper.cos(f);
                // lift is cos² of the scaled pitch, times a factor capped at 1.
                float lift = (float) ((double) cosPitch * (double) cosPitch * Math.min(1.0, lookLength / Double.longBitsToDouble(LivingEntity.swimDragThreshold ^ 0x92bec7272bb37496L)));
                Vec32 newVelocity = this.getVelocity().add(0.0, gravity * (Double.longBitsToDouble(LivingEntity.swimBaseBuoyancy ^ 0x92bec7272bb37496L) + (double) lift * Double.longBitsToDouble(LivingEntity.swimBuoyancyScale ^ 0x92bec7272bb37496L)), 0.0);
                // Turns part of the downward speed into forward speed, but only while descending.
                if (newVelocity.y < 0.0 && sqrt > 0.0) {
                    double d1 = newVelocity.y * Double.longBitsToDouble(LivingEntity.swimLiftFactor ^ 0x92bec7272bb37496L) * (double) lift;
                    newVelocity = newVelocity.add(look.x * d1 / sqrt, d1, look.z * d1 / sqrt);
                }
                // Only when f is below zero: trades horizontal speed for upward speed, scaled by
                // -sin(f).
                if (f < 0.0F && sqrt > 0.0) {
                    double d1 = horizontalSpeed * (double) (-MathHelper.sin(f)) * Double.longBitsToDouble(LivingEntity.lavaSpeedFactor ^ 0x92bec7272bb37496L);
                    newVelocity = newVelocity.add(-look.x * d1 / sqrt, d1 * Double.longBitsToDouble(LivingEntity.lavaLiftFactor ^ 0x92bec7272bb37496L), -look.z * d1 / sqrt);
                }
                // Steers the horizontal velocity part of the way toward the look direction while
                // keeping the speed from the start of the tick.
                if (sqrt > 0.0) {
                    newVelocity = newVelocity.add((look.x / sqrt * horizontalSpeed - newVelocity.x) * Double.longBitsToDouble(LivingEntity.lavaDragFactor ^ 0x92bec7272bb37496L), 0.0, (look.z / sqrt * horizontalSpeed - newVelocity.z) * Double.longBitsToDouble(LivingEntity.lavaDragFactor ^ 0x92bec7272bb37496L));
                }
                this.setVelocity(newVelocity.multiply(Double.longBitsToDouble(LivingEntity.climbSpeedLimit ^ 0x92bec7272bb37496L), Double.longBitsToDouble(LivingEntity.climbSpeedFactor ^ 0x92bec7272bb37496L), Double.longBitsToDouble(LivingEntity.climbSpeedLimit ^ 0x92bec7272bb37496L)));
                this.move(TargetType.SELF, this.getVelocity());
                // Wall-impact damage is applied on the server only. It happens only if the speed
                // lost, after scaling and subtracting the offset, is still positive.
                if (Entity2.hasHorizontalCollision(this) && !this.level.isClientSide) {
                    float impact = (float) ((horizontalSpeed - this.getVelocity().horizontalLength()) * Double.longBitsToDouble(LivingEntity.headingScale ^ 0x92bec7272bb37496L) - Double.longBitsToDouble(LivingEntity.headingOffset ^ 0x92bec7272bb37496L));
                    if (impact > 0.0F) {
                        // The int cast drops the fraction before picking the sound. The damage
                        // itself uses the full float.
                        this.playSound(this.getFallSound((int) impact), 1.0F, 1.0F);
                        this.hurt(DamageContext.FLY_INTO_WALL, impact);
                    }
                }
                // Flag 7 is cleared by the server once the entity is on the ground.
                if (Entity2.isOnGround(this) && !this.level.isClientSide)
                    this.setFlag(7, false);
            } else {
                BlockPos pos = this.getPosBelow();
                float friction = this.level.getBlockState(pos).getBlockType().getFriction();
                // On the ground the horizontal factor is scaled by the friction of the block
                // below. In the air the factor is used alone.
                float f = Entity2.isOnGround(this) ? friction * Float.intBitsToFloat((int) (LivingEntity.flyingSpeedFactor ^ 0x92bec7272bb37496L)) : Float.intBitsToFloat((int) (LivingEntity.flyingSpeedFactor ^ 0x92bec7272bb37496L));
                Vec32 velocity = this.getMovementVector(movement, friction);
                double motionY = velocity.y;
                if (this.hasEffect(Effects.LEVITATION)) {
                    // Levitation eases motionY toward flyingSpeed × (amplifier + 1). For example,
                    // amplifier 0 aims at one step's worth.
                    motionY += (Double.longBitsToDouble(LivingEntity.riptideSpeed ^ 0x92bec7272bb37496L) * (double) (this.getEffect(Effects.LEVITATION).getAmplifier() + 1) - velocity.y) * Double.longBitsToDouble(LivingEntity.jumpGravityFactor ^ 0x92bec7272bb37496L);
                    this.resetFallDistance();
                } else if (this.level.isClientSide && !this.level.isLoaded(pos)) {
                    if (this.getY() > (double) this.level.getBottomY())
                        motionY = Double.longBitsToDouble(LivingEntity.swimLiftFactor ^ 0x92bec7272bb37496L);
                    else
                        motionY = 0.0;
                } else if (!this.hasNoGravity()) {
                    motionY -= gravity;
                }
                // A sleeping entity keeps its horizontal speed with no drag.
                if (this.isSleeping()) {
                    this.setVelocityComponents(velocity.x, motionY, velocity.z);
                } else {
                    this.setVelocityComponents(velocity.x * (double) f, motionY * Double.longBitsToDouble(LivingEntity.climbSpeedFactor ^ 0x92bec7272bb37496L), velocity.z * (double) f);
                }
            }
        }
        this.pushAway(this, this instanceof Checkable);
    }

    /**
     * Only limb swing and swing progress are updated here, from the distance moved since the last
     * position. Vertical distance counts only when includeVertical is set.
     */
    public void pushAway(LivingEntity entity, boolean includeVertical) {
        setLimbSwing(entity, getLimbSwingAmount(entity));
        double d = entity.getX() - Entity2.getPrevX(entity);
        double d1 = includeVertical ? entity.getY() - Entity2.getPrevY(entity) : 0.0;
        double d2 = entity.getZ() - Entity2.getPrevZ(entity);
        float f = (float) Math.sqrt(d * d + d1 * d1 + d2 * d2) * Float.intBitsToFloat((int) (LivingEntity.knockbackScale ^ 0xb0d0a19fdba5643aL));
        // The scaled distance is capped at 1, so the swing amount eases toward a value no larger
        // than 1.
        if (f > 1.0F) f = 1.0F;
        setLimbSwingAmount(entity, getLimbSwingAmount(entity) + (f - getLimbSwingAmount(entity)) * Float.intBitsToFloat((int) (LivingEntity.knockbackDamping ^ 0xb0d0a19fdba5643aL)));
        setSwingProgress(entity, getSwingProgress(entity) + getLimbSwingAmount(entity));
    }

    /**
     * Order matters: the input is applied, then clamped, then moved, and only then is the y
     * override checked against the collision result.
     */
    public Vec32 getMovementVector(Vec32 input, float friction) {
        this.moveRelative(this.getMoveSpeedFactor(friction), input);
        this.setVelocity(this.clampMovement(this.getVelocity()));
        this.move(TargetType.SELF, this.getVelocity());
        Vec32 velocity = this.getVelocity();
        if ((Entity2.hasHorizontalCollision(this) || isDead(this)) && (this.trySleep() || (this.getFeetBlockState().isOf(Blocks.powderSnow) && HazardBlock.isProtected(this))))
            velocity = new Vec32(velocity.x, Double.longBitsToDouble(LivingEntity.worldBorderPadding ^ 0x2c92468c7b96c862L), velocity.z);
        return velocity;
    }

    /**
     * Returns the velocity unchanged when there is no gravity or while sprinting. gravityDivisor
     * must not be zero.
     */
    public Vec32 applyGravity(double gravity, boolean falling, Vec32 velocity) {
        if (!this.hasNoGravity() && !this.isSprinting()) {
            double newY;
            // This is a special case. When falling, if y is far from stepHeightThreshold but
            // within stepDistanceThreshold of one gravity step, y is set to stepOverrideValue
            // instead of being reduced.
            if (falling && Math.abs(velocity.y - Double.longBitsToDouble(LivingEntity.stepHeightThreshold ^ 0x2eff593eef1c53efL))
                    >= Double.longBitsToDouble(LivingEntity.stepDistanceThreshold ^ 0x2eff593eef1c53efL) && Math.abs(velocity.y
                    - gravity / Double.longBitsToDouble(LivingEntity.gravityDivisor ^ 0x2eff593eef1c53efL))
                    < Double.longBitsToDouble(LivingEntity.stepDistanceThreshold ^ 0x2eff593eef1c53efL)) {
                newY = Double.longBitsToDouble(LivingEntity.stepOverrideValue ^ 0x2eff593eef1c53efL);
            } else {
                newY = velocity.y - gravity / Double.longBitsToDouble(LivingEntity.gravityDivisor ^ 0x2eff593eef1c53efL);
            }
            return new Vec32(velocity.x, newY, velocity.z);
        }
        return velocity;
    }

    /**
     * Changes nothing unless trySleep() holds. When it does, x and z are clamped to the configured
     * range and y is not allowed below the minimum.
     */
    private Vec32 clampMovement(Vec32 velocity) {
        if (this.trySleep()) {
            this.resetFallDistance();
            Float.intBitsToFloat((int) (0xb29040b0015306fbL ^ LivingEntity.borderMinValue));
            double clampedX = MathHelper.clamp(velocity.x, Double.longBitsToDouble(LivingEntity.borderClampMin ^ 0xb29040b0015306fbL), Double.longBitsToDouble(LivingEntity.borderClampMax ^ 0xb29040b0015306fbL));
            double clampedZ = MathHelper.clamp(velocity.z, Double.longBitsToDouble(LivingEntity.borderClampMin ^ 0xb29040b0015306fbL), Double.longBitsToDouble(LivingEntity.borderClampMax ^ 0xb29040b0015306fbL));
            double max = Math.max(velocity.y, Double.longBitsToDouble(LivingEntity.borderClampMin ^ 0xb29040b0015306fbL));
            // A player for whom isDeadOrDying2() holds, outside scaffolding, stops sinking:
            // negative y becomes 0.
            if (max < 0.0 && !this.getFeetBlockState().isOf(Blocks.scaffolding) && this.isDeadOrDying2() && this instanceof PlayerEntity) max = 0.0;
            velocity = new Vec32(clampedX, max, clampedZ);
        }
        return velocity;
    }

    /**
     * On the ground, the scale is move speed × frictionNumerator / friction³, so lower friction
     * gives a larger push. friction is expected to be nonzero, since a zero value makes the float
     * quotient infinite. In the air the value of getAttackCooldown is used instead.
     */
    private float getMoveSpeedFactor(float friction) {
        return Entity2.isOnGround(this) ? (this.getMoveSpeed() * (Float.intBitsToFloat((int) (LivingEntity.frictionNumerator ^ 0x7f79e3acf4792ffcL)) / (friction * friction * friction))) : getAttackCooldown(this);
    }

    public float getMoveSpeed() {
        return getPrevLimbSwing(this);
    }

    public void setMoveSpeed(float f) {
        setPrevLimbSwing(this, f);
    }

    /**
     * Only records the target and always reports that no interaction happened.
     */
    public boolean interact(Entity2 target) {
        this.setLastAttackedEntity(target);
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        this.updateActiveItem();
        this.updateHandSwing();
        if (!this.level.isClientSide) {
            // Each stuck arrow sets a timer of 20 × (30 − count) ticks; with 3 arrows that is 540.
            // One arrow is removed when the timer runs out. With 30 or more the timer is never
            // positive, so one is removed on every tick.
            int arrowCount = this.getArrowCount();
            if (arrowCount > 0) {
                if (getHurtTime(this) <= 0) setHurtTime(this, 20 * (30 - arrowCount));
                setHurtTime(this, getHurtTime(this) - 1);
                if (getHurtTime(this) <= 0) this.setArrowCount(arrowCount - 1);
            }
            int stingerCount = this.getStingerCount();
            if (stingerCount > 0) {
                if (getLastHurtTime(this) <= 0) setLastHurtTime(this, 20 * (30 - stingerCount));
                setLastHurtTime(this, getLastHurtTime(this) - 1);
                if (getLastHurtTime(this) <= 0) this.setStingerCount(stingerCount - 1);
            }
            this.syncEquipment();
            // The combat tracker is rechecked once every 20 ticks.
            if (Entity2.getTickCount(this) % 20 == 0) {
                this.getCombatTracker().recheckStatus();
            }
            if (this.isSleeping2() && (!this.isInBed())) {
                this.stopSleeping();
            }
        }
        this.tickLiving();
        double d = this.getX() - Entity2.getPrevX(this);
        double d2 = this.getZ() - Entity2.getPrevZ(this);
        // This is the squared horizontal distance. The threshold it is compared with is also
        // squared, and the square root is taken only inside the branch.
        float f = (float) (d * d + d2 * d2);
        float yaw = getRotationPitch(this);
        float f3 = 0.0F;
        setFallDistance(this, getJumpTicks(this));
        float f4 = 0.0F;
        if (f > Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnThreshold))) {
            f4 = 1.0F;
            f3 = (float) Math.sqrt(f) * Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnDistanceScale));
            final float targetYaw = (float) MathHelper.atan2(d2, d) * Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnAngleScale)) - Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnAngleOffset));
            final float yawDiff = MathHelper.abs(MathHelper.wrapDegrees(this.getYaw()) - targetYaw);
            if (Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnMinDelta)) < yawDiff && yawDiff < Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnMaxDelta))) {
                yaw = targetYaw - Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnStep));
            } else {
                yaw = targetYaw;
            }
        }
        // While getHeadYaw is positive, the current yaw is used in place of the movement
        // direction.
        if (getHeadYaw(this) > 0.0F) yaw = this.getYaw();
        if (!Entity2.isOnGround(this)) f4 = 0.0F;
        setJumpTicks(this, getJumpTicks(this) + (f4 - getJumpTicks(this)) * Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnDecay)));
        this.level.getProfiler().push("headTurn");
        f3 = this.updateBodyRotation(yaw, f3);
        this.level.getProfiler().pop();
        this.level.getProfiler().push("rangeChecks");
        // Each loop shifts the previous value by rangeStep until the current minus previous value
        // lies in [rangeMinLimit, headTurnStep). This way interpolation between ticks takes the
        // short way round. rangeStep must be positive, or a loop whose condition holds never ends.
        while (this.getYaw() - Entity2.getPrevYaw(this) < Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeMinLimit))) {
            Entity2.setPrevYaw(this, Entity2.getPrevYaw(this) - Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (this.getYaw() - Entity2.getPrevYaw(this) >= Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnStep))) {
            Entity2.setPrevYaw(this, Entity2.getPrevYaw(this) + Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (getRotationPitch(this) - getPrevRotationPitch(this) < Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeMinLimit))) {
            setPrevRotationPitch(this, getPrevRotationPitch(this) - Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (getRotationPitch(this) - getPrevRotationPitch(this) >= Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnStep))) {
            setPrevRotationPitch(this, getPrevRotationPitch(this) + Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (this.getPitch() - Entity2.getPrevPitch(this) < Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeMinLimit))) {
            Entity2.setPrevPitch(this, Entity2.getPrevPitch(this) - Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (this.getPitch() - Entity2.getPrevPitch(this) >= Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnStep))) {
            Entity2.setPrevPitch(this, Entity2.getPrevPitch(this) + Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (getPrevBodyYaw(this) - getPrevHeadYaw(this) < Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeMinLimit))) {
            setPrevHeadYaw(this, getPrevHeadYaw(this) - Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (getPrevBodyYaw(this) - getPrevHeadYaw(this) >= Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnStep))) {
            setPrevHeadYaw(this, getPrevHeadYaw(this) + Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        this.level.getProfiler().pop();
        setJumpBoost(this, getJumpBoost(this) + f3);
        if (this.isFallFlying()) {
            setLastDeath(this, getLastDeath(this) + 1);
        } else {
            setLastDeath(this, 0);
        }
        if (this.isSleeping2()) this.setPitch(0.0F);
    }

    /**
     * Runs on the server only, since the helpers cast level to ServerLevel. A null result means no
     * slot changed.
     */
    private void syncEquipment() {
        Map<EquipmentSlot, ItemStack> map = collectEquipmentChanges();
        if (map != null) {
            swapHandItems(map);
            // swapHandItems may remove every entry, so an empty map sends nothing.
            if (!map.isEmpty()) sendEquipmentChanges(map);
        }
    }

    @Nullable
    private Map<EquipmentSlot, ItemStack> collectEquipmentChanges() {
        Map<EquipmentSlot, ItemStack> enumMap = null;
        // Slot types other than hand and armor are skipped. The map is created only on the first
        // difference, so null means no change.
        for (EquipmentSlot equipmentSlot : EquipmentSlot.values()) {
            final ItemStack itemStack;
            switch (equipmentSlot.getType()) {
                case HAND:
                    itemStack = this.getHandItem(equipmentSlot);
                    break;
                case ARMOR:
                    itemStack = this.getArmorItem(equipmentSlot);
                    break;
                default:
                    continue;
            }
            final ItemStack itemStack2 = this.getItemBySlot(equipmentSlot);
            if (!ItemStack.matches(itemStack2, itemStack)) {
                if (enumMap == null) {
                    enumMap = Maps.newEnumMap(EquipmentSlot.class);
                }
                enumMap.put(equipmentSlot, itemStack2);
                // The old stack's modifiers are removed before the new one's are added, for the
                // same slot.
                if (!itemStack.isEmpty()) getAttributes().removeModifiers(itemStack.getAttributeModifiers(equipmentSlot));
                if (!itemStack2.isEmpty()) getAttributes().addModifiers(itemStack2.getAttributeModifiers(equipmentSlot));
            }
        }
        return enumMap;
    }

    private void swapHandItems(Map<EquipmentSlot, ItemStack> map) {
        ItemStack mainHand = map.get(EquipmentSlot.MAINHAND);
        ItemStack offHand = map.get(EquipmentSlot.OFFHAND);
        // When main and off hand have simply traded stacks, one flags packet (55) is sent in place
        // of an equipment update. Both slots are taken out of the map, and only the other changes
        // are still sent.
        if (mainHand != null && offHand != null && ItemStack.matches(mainHand, getHandItem(EquipmentSlot.OFFHAND)) && ItemStack.matches(offHand, getHandItem(EquipmentSlot.MAINHAND))) {
            ((ServerLevel) this.level).getChunkSource().broadcast(this, new EntityFlagsPacket(this, (byte) 55));
            map.remove(EquipmentSlot.MAINHAND);
            map.remove(EquipmentSlot.OFFHAND);
            this.setHandItem(EquipmentSlot.MAINHAND, mainHand.copy());
            this.setHandItem(EquipmentSlot.OFFHAND, offHand.copy());
        }
    }

    private void sendEquipmentChanges(Map<EquipmentSlot, ItemStack> map) {
        ArrayList<Pair<EquipmentSlot, ItemStack>> arrayList = Lists.newArrayListWithCapacity(map.size());
        map.forEach((equipmentSlot, itemStack) -> {
            // One copy is both stored as the new snapshot and put in the packet, so later changes
            // to the live stack show up as a difference on a later tick.
            final ItemStack itemStack2 = itemStack.copy();
            arrayList.add(Pair.of(equipmentSlot, itemStack2));
            switch (equipmentSlot.getType()) {
                case HAND:
                    this.setHandItem(equipmentSlot, itemStack2);
                    break;
                case ARMOR:
                    this.setArmorItem(equipmentSlot, itemStack2);
                    break;
            }
        });
        ((ServerLevel) this.level).getChunkSource().broadcast(this, new SetEquipmentPacket(this.getId(), arrayList));
    }

    private ItemStack getArmorItem(EquipmentSlot equipmentSlot) {
        return this.armorItems.get(equipmentSlot.getIndex());
    }

    private void setArmorItem(EquipmentSlot equipmentSlot, ItemStack stack) {
        this.armorItems.set(equipmentSlot.getIndex(), stack);
    }

    private ItemStack getHandItem(EquipmentSlot equipmentSlot) {
        return this.handItems.get(equipmentSlot.getIndex());
    }

    private void setHandItem(EquipmentSlot equipmentSlot, ItemStack stack) {
        this.handItems.set(equipmentSlot.getIndex(), stack);
    }


    /**
     * Eases the value read by getRotationPitch toward f, then keeps it within the clamp range of
     * the yaw. The direction check is taken before the clamp. It returns distance, scaled when the
     * body faces backwards.
     */
    protected float updateBodyRotation(float f, float distance) {
        // wrapDegrees keeps the turn within one half-circle, so the body never turns the long way
        // round.
        float delta = MathHelper.wrapDegrees(f - getRotationPitch(this));
        setRotationPitch(this, getRotationPitch(this) + delta * Float.intBitsToFloat((int) (LivingEntity.bodyTurnScale ^ 0xbb6bea858ff7f2ccL)));
        float bodyDelta = MathHelper.wrapDegrees(this.getYaw() - getRotationPitch(this));
        boolean backwards = bodyDelta < Float.intBitsToFloat((int) (LivingEntity.bodyTurnLowThreshold ^ 0xbb6bea858ff7f2ccL)) || bodyDelta >= Float.intBitsToFloat((int) (LivingEntity.bodyTurnHighThreshold ^ 0xbb6bea858ff7f2ccL));
        if (bodyDelta < Float.intBitsToFloat((int) (LivingEntity.bodyTurnMinClamp ^ 0xbb6bea858ff7f2ccL))) bodyDelta = Float.intBitsToFloat((int) (LivingEntity.bodyTurnMinClamp ^ 0xbb6bea858ff7f2ccL));
        if (bodyDelta >= Float.intBitsToFloat((int) (LivingEntity.bodyTurnMaxClamp ^ 0xbb6bea858ff7f2ccL)))
            bodyDelta = Float.intBitsToFloat((int) (LivingEntity.bodyTurnMaxClamp ^ 0xbb6bea858ff7f2ccL));
        setRotationPitch(this, this.getYaw() - bodyDelta);
        if (bodyDelta * bodyDelta > Float.intBitsToFloat((int) (LivingEntity.bodyTurnSpeedThreshold ^ 0xbb6bea858ff7f2ccL)))
            setRotationPitch(this, getRotationPitch(this) + bodyDelta * Float.intBitsToFloat((int) (LivingEntity.bodyTurnStep ^ 0xbb6bea858ff7f2ccL)));
        if (backwards) {
            distance *= Float.intBitsToFloat((int) (LivingEntity.bodyTurnAirFactor ^ 0xbb6bea858ff7f2ccL));
        }
        return distance;
    }

}
