/*
 * Drives a mob toward the entity it is angry at, as a movement goal. canUse reads the anger
 * target, rejects it when it is beyond range, asks PathFinder for a point toward it and caches
 * that point, which start then hands to navigation at the stored speed. The goal keeps going while
 * navigation is unfinished, the target is alive and still within range. Numeric fields are read
 * and written only through the static helpers, which XOR the raw bits with key.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class MoveToTargetGoal extends Goal {
    private final AbstractAttackingMob mob;
    @Nullable
    private LivingEntity target;
    // Numeric fields are stored XOR-masked with a per-run random key
    private double targetX;
    private double targetY;
    /**
     * Encoding 0.0 leaves key's bits in the raw field, so getZ returns 0.0 until canUse stores a
     * point; the constructor does the same for X and Y.
     */
    private double targetZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ MoveToTargetGoal.key);
    private final double speed;
    private final float range;
    /**
     * This key is shared by all instances and fixed once the class loads, so one key decodes every
     * stored value, since (b ^ k) ^ k gives back b.
     */
    private static final long key;
    public static volatile long mask;
    public static volatile long seed = 2479425443784187405L;

    static {
        MoveToTargetGoal.mask = MoveToTargetGoal.seed ^ 0xf4ec1723b48203d5L;
        key = ThreadLocalRandom.current().nextLong();
    }

    public MoveToTargetGoal(final AbstractAttackingMob mob, final double speed, float range) {
        this.targetY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ MoveToTargetGoal.key);
        this.targetX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ MoveToTargetGoal.key);
        this.mob = mob;
        this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ MoveToTargetGoal.key);
        // int ^ long widens to long and the cast keeps only the low 32 bits, so getRange undoes it
        // with the same low half of key.
        this.range = Float.intBitsToFloat((int)(Float.floatToRawIntBits(range) ^ MoveToTargetGoal.key));
        this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
    }

    @Override
    public boolean canUse() {
        this.target = this.mob.getAngerTarget();
        if (this.target == null) {
            return false;
        }
        // Squared distances are compared to avoid a square root: with a range of 10, a target is
        // rejected above squared distance 100.
        if (this.target.distanceToSqr((Entity2)this.mob) > getRange(this) * getRange(this)) {
            return false;
        }
        final Vec32 pos = PathFinder.getPosTowards(this.mob, 16, 7, this.target.position(), Double.longBitsToDouble(MoveToTargetGoal.mask ^ 0xe97d869523505dd8L));
        // A null result means no point was found, so the goal does not start.
        if (pos == null) {
            return false;
        }
        setX(this, pos.x);
        setY(this, pos.y);
        setZ(this, pos.z);
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // At exactly range distance canUse passes (not greater) but this returns false (not less).
        return !this.mob.getNavigation().isDone() && this.target.isAlive() && this.target.distanceToSqr((Entity2)this.mob) < getRange(this) * getRange(this);
    }

    @Override
    public void stop() {
        this.target = null;
    }

    @Override
    public void start() {
        // Moves to the point cached by the last successful canUse.
        this.mob.getNavigation().moveTo(getX(this), getY(this), getZ(this), getSpeed(this));
    }

    public static double getX(final MoveToTargetGoal goal) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetX) ^ MoveToTargetGoal.key);
    }

    public static void setX(final MoveToTargetGoal goal, final double value) {
        goal.targetX = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ MoveToTargetGoal.key);
    }

    public static double getY(final MoveToTargetGoal goal) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetY) ^ MoveToTargetGoal.key);
    }

    public static void setY(final MoveToTargetGoal goal, final double value) {
        goal.targetY = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ MoveToTargetGoal.key);
    }

    public static double getZ(final MoveToTargetGoal goal) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetZ) ^ MoveToTargetGoal.key);
    }

    public static void setZ(final MoveToTargetGoal goal, final double value) {
        goal.targetZ = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ MoveToTargetGoal.key);
    }

    public static double getSpeed(final MoveToTargetGoal goal) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.speed) ^ MoveToTargetGoal.key);
    }

    public static float getRange(final MoveToTargetGoal goal) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(goal.range) ^ MoveToTargetGoal.key));
    }
}
