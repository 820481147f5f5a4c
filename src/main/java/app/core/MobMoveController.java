/*
 * A per-mob movement state machine. Callers either call `setWantedPosition` to walk to a point or
 * call `strafe`. Each `tick` consumes the current `Operation`: it sets the mob's speed and
 * forward/sideways inputs, turns it toward a target, may start a jump, and mostly drops back to
 * `WAIT`. Move and strafe requests therefore last one tick and must be reissued to keep moving.
 * The wanted position, speed and strafe values are stored XORed with a random per-run key and
 * accessed only through the static getters and setters. The tuning constants are rebuilt from
 * static longs by an XOR at each use.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class MobMoveController implements Marker6 {
    public static final float LARGE_EPSILON = 0.0005F;
    public static final float SMALL_EPSILON = 2.5000003E-7F;
    protected static final int MAX_TURN_DEGREES = 90;
    protected final MobEntity mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speed;
    protected float strafeForward;
    protected float strafeSideways;
    /**
     * Only `JUMPING` persists across ticks, until the mob lands; `STRAFE` and `MOVE_TO` become
     * `WAIT` inside `tick`.
     */
    protected MobMoveController.Operation operation;

    // Per-run random mask applied to the stored position, speed and strafe values.
    private static final long xorKey;

    public static volatile long encodedSpeed;

    public static volatile long encodedStrafe;

    public static volatile long encodedThreshold;

    public static volatile long encodedAngleScale;

    public static volatile long encodedOffset;

    public static volatile long encodedMaxAngle;

    public static volatile long keyBase;
    public static volatile long encodedA;

    public static volatile long encodedB;
    public static volatile long encodedC;

    public static volatile long encodedD;

    public static volatile long encodedE = 5529475691351417558L;

    static {
        // The derived fields XOR these seeds, so the seeds must be assigned first.
        encodedD = -8013976085971880582L;
        encodedC = -5883841027891703985L;
        encodedB = -3421602216654057649L;
        encodedA = -8013976085336076465L;
        keyBase = 132159423868486718L;
        encodedMaxAngle = keyBase ^ 0x9382c782bdd4fc71L;
        encodedOffset = encodedA ^ 0x9382c782bdd4fc71L;
        encodedAngleScale = encodedB ^ 0x9382c782bdd4fc71L;
        encodedThreshold = encodedC ^ 0x9382c782bdd4fc71L;
        encodedStrafe = encodedD ^ 0x9382c782bdd4fc71L;
        encodedSpeed = encodedE ^ 0x9382c782bdd4fc71L;
        // Drawn once per class load, so the raw stored field bits differ between runs while the
        // accessors still round-trip.
        xorKey = ThreadLocalRandom.current().nextLong();
    }

    public MobMoveController(final MobEntity mob) {
        // Zero is stored through the key so the getters read 0 at first; a raw 0 field would read
        // back as the key's bits. The float fields use only the low 32 bits of the key, via the
        // `int` cast.
        this.strafeForward = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0f) ^ xorKey));
        this.strafeSideways = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0f) ^ xorKey));
        this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.wantedZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.wantedY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.wantedX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.operation = Operation.WAIT;
        this.mob = mob;
    }

    public boolean isMoveTo() {
        return this.operation == Operation.MOVE_TO;
    }

    public double getSpeed() {
        return getSpeed(this);
    }

    /**
     * If a jump is in progress, the target and speed are updated but the mode stays `JUMPING`.
     * After landing the mode becomes `WAIT`, so the caller must request the move again.
     */
    public void setWantedPosition(final double x, final double y, final double z, final double speed) {
        setWantedX(this, x);
        setWantedY(this, y);
        setWantedZ(this, z);
        setSpeed(this, speed);
        if (this.operation != Operation.JUMPING) {
            this.operation = Operation.MOVE_TO;
        }
    }

    public void strafe(final float forward, final float strafe) {
        this.operation = Operation.STRAFE;
        setStrafeForward(this, forward);
        setStrafeSideways(this, strafe);
        // Overwrites any speed left by `setWantedPosition` with a fixed value rebuilt from
        // `encodedSpeed`.
        setSpeed(this, Double.longBitsToDouble(encodedSpeed ^ 0xe0ee635af4fc5ea7L));
    }

    public void tick() {
        if (this.operation == Operation.STRAFE) {
            // The stored speed acts as a multiplier on the mob's movement-speed attribute.
            float f = (float) this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
            float moveSpeed = (float) getSpeed(this) * f;
            float forward = getStrafeForward(this);
            float sideways = getStrafeSideways(this);
            float f4 = MathHelper.sqrt(forward * forward + sideways * sideways);
            // Vectors shorter than 1 are not stretched. With forward 0.5, sideways 0 and moveSpeed 0.2,
            // forward becomes 0.1. With 3 and 4, the length 5 scales both by moveSpeed/5, so the result
            // has length moveSpeed.
            if (f4 < 1.0F) {
                f4 = 1.0F;
            }

            f4 = moveSpeed / f4;
            forward = forward * f4;
            sideways = sideways * f4;
            // The yaw is scaled by the same rebuilt factor before both `sin` and `cos`.
            float sin = MathHelper.sin(this.mob.getYRot() * Float.intBitsToFloat((int) (encodedStrafe ^ 0x34a64b72c71b33eL)));
            float cos = MathHelper.cos(this.mob.getYRot() * Float.intBitsToFloat((int) (encodedStrafe ^ 0x34a64b72c71b33eL)));
            // The scaled local forward/sideways vector is rotated into world X/Z only to probe the
            // cell the mob would step into.
            float offsetX = forward * cos - sideways * sin;
            float offsetZ = sideways * cos + forward * sin;
            // On an unwalkable probe, the stored strafe becomes straight forward with value 1. The
            // inputs set below are the stored unscaled values, not the scaled `forward` and
            // `sideways`.
            if (!this.isWalkable(offsetX, offsetZ)) {
                setStrafeForward(this, 1.0F);
                setStrafeSideways(this, 0.0F);
            }

            this.mob.setMoveSpeed(moveSpeed);
            LivingEntity.setZza(this.mob, getStrafeForward(this));
            LivingEntity.setXxa(this.mob, getStrafeSideways(this));
            this.operation = Operation.WAIT;
        } else if (this.operation == Operation.MOVE_TO) {
            // `WAIT` is set before the distance check, so the request ends even on the early
            // return.
            this.operation = Operation.WAIT;
            double dx = getWantedX(this) - this.mob.getX();
            double dz = getWantedZ(this) - this.mob.getZ();
            double dy = getWantedY(this) - this.mob.getY();
            double distanceSq = dx * dx + dy * dy + dz * dz;
            // Squared distance is compared with a rebuilt threshold. Inside it, forward input is
            // zeroed and no turn or speed change happens.
            if (distanceSq < Double.longBitsToDouble(encodedThreshold ^ 0x34a64b72c71b33eL)) {
                LivingEntity.setZza(this.mob, 0.0F);
                return;
            }

            // The `atan2` angle is scaled and shifted. The same rebuilt `encodedOffset` value is
            // then passed to `rotateTowards` as the per-tick turn limit.
            float targetYaw = (float) (MathHelper.atan2(dz, dx) * Double.longBitsToDouble(encodedAngleScale ^ 0x34a64b72c71b33eL)) - Float.intBitsToFloat((int) (encodedOffset ^ 0x34a64b72c71b33eL));
            this.mob.setYRot(this.rotateTowards(this.mob.getYRot(), targetYaw, Float.intBitsToFloat((int) (encodedOffset ^ 0x34a64b72c71b33eL))));
            this.mob.setMoveSpeed((float) (getSpeed(this) * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
            BlockPos blockpos = this.mob.blockPosition();
            CachedBlockState blockstate = this.mob.level.getStateAt(blockpos);
            VoxelShape voxelshape = blockstate.getCollisionShape(this.mob.level, blockpos);
            // `&&` binds tighter than `||`. A jump starts either when the target is higher than
            // the step height and horizontally within max(1, width), or when the mob stands below
            // the top of a colliding block that is not a door or fence. For example, with width
            // 0.6 the bound is 1, so dx = dz = 0.5 gives 0.5 < 1 and can trigger a jump.
            if (dy > Entity2.getStepHeight(this.mob) && dx * dx + dz * dz < Math.max(1.0F, this.mob.getBbWidth())
                    || !voxelshape.isEmpty()
                    && this.mob.getY() < voxelshape.getMax(Direction.Axis.Y) + blockpos.getY()
                    && !blockstate.is(BlockTags3.DOORS)
                    && !blockstate.is(BlockTags3.FENCES)) {
                this.mob.getJumpControl().jump();
                this.operation = Operation.JUMPING;
            }
        } else if (this.operation == Operation.JUMPING) {
            // Speed keeps being applied while airborne, and the state returns to `WAIT` only once
            // the mob is on the ground.
            this.mob.setMoveSpeed((float) (getSpeed(this) * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
            if (this.mob.isOnGround()) {
                this.operation = Operation.WAIT;
            }
        } else {
            // Only forward input is zeroed here; sideways input is left as it was.
            LivingEntity.setZza(this.mob, 0.0F);
        }

    }

    /**
     * Returns true when there is no navigator or no node evaluator. Otherwise it tests the cell at
     * floor(mob + offset) on the mob's block Y; for example, X = 10.3 with offset 0.9 checks
     * column 11.
     */
    private boolean isWalkable(final float x, final float z) {
        PathNavigator pathnavigator = this.mob.getNavigation();
        if (pathnavigator != null) {
            NodeEvaluator nodeprocessor = pathnavigator.getController();
            return nodeprocessor == null || nodeprocessor.findPath(this.mob.level, MathHelper.floor(this.mob.getX() + x), this.mob.getBlockY(), MathHelper.floor(this.mob.getZ() + z)) == PathType.WALKABLE;
        } else {
            return true;
        }
    }

    protected float rotateTowards(float current, float target, final float maxIncrease) {
        // The wrapped difference is clamped to ±`maxIncrease`. For example, current 10, target 50
        // and max 30 give a difference of 40, clamped to 30, so the result is 40.
        float f = MathHelper.wrapDegrees(target - current);
        if (f > maxIncrease) {
            f = maxIncrease;
        }

        if (f < -maxIncrease) {
            f = -maxIncrease;
        }

        current = current + f;
        if (current < 0.0F) {
            // Only one add or subtract of the rebuilt angle is applied, so a result more than one
            // full range outside is not fully brought back.
            current += Float.intBitsToFloat((int) (encodedMaxAngle ^ 0x925741c94706384fL));
        } else if (current > Float.intBitsToFloat((int) (encodedMaxAngle ^ 0x925741c94706384fL))) {
            current -= Float.intBitsToFloat((int) (encodedMaxAngle ^ 0x925741c94706384fL));
        }

        return current;
    }

    public double getWantedX() {
        return getWantedX(this);
    }

    public double getWantedY() {
        return getWantedY(this);
    }

    public double getWantedZ() {
        return getWantedZ(this);
    }

    public static double getWantedX(final MobMoveController controller) {
        // XOR with the same key undoes itself. Setting 5.0 stores the bits of 5.0 XOR the key, and
        // this getter XORs again to return 5.0, so the raw field must never be read directly.
        return Double.longBitsToDouble(Double.doubleToRawLongBits(controller.wantedX) ^ xorKey);
    }

    public static void setWantedX(final MobMoveController controller, final double value) {
        controller.wantedX = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ xorKey);
    }

    public static double getWantedY(final MobMoveController controller) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(controller.wantedY) ^ xorKey);
    }

    public static void setWantedY(final MobMoveController controller, final double value) {
        controller.wantedY = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ xorKey);
    }

    public static double getWantedZ(final MobMoveController controller) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(controller.wantedZ) ^ xorKey);
    }

    public static void setWantedZ(final MobMoveController controller, final double value) {
        controller.wantedZ = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ xorKey);
    }

    public static double getSpeed(final MobMoveController controller) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(controller.speed) ^ xorKey);
    }

    public static void setSpeed(final MobMoveController controller, final double value) {
        controller.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ xorKey);
    }

    public static float getStrafeForward(final MobMoveController controller) {
        // The float accessors mask with the key's low 32 bits, matching the constructor.
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(controller.strafeForward) ^ xorKey));
    }

    public static void setStrafeForward(final MobMoveController controller, final float value) {
        controller.strafeForward = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ xorKey));
    }

    public static float getStrafeSideways(final MobMoveController controller) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(controller.strafeSideways) ^ xorKey));
    }

    public static void setStrafeSideways(final MobMoveController controller, final float value) {
        controller.strafeSideways = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ xorKey));
    }

    /**
     * `WAIT` only zeroes forward input. `MOVE_TO` and `STRAFE` each act for one tick, and
     * `JUMPING` lasts until the mob lands.
     */
    protected enum Operation {
        WAIT,
        MOVE_TO,
        STRAFE,
        JUMPING
    }
}
