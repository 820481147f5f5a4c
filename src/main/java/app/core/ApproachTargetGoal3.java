/*
 * Makes an untamed mob that is carrying a rider wander to random nearby positions, and at random
 * moments either lets a player rider tame it or throws the rider off. canUse picks and stores a
 * target, start hands it with the speed to navigation, and canContinueToUse keeps the goal running
 * until navigation is done, the mob is tamed or it has no rider. tick does the taming roll. The
 * target coordinates and speed are kept XOR-ed with a key chosen once per class load, so every
 * read and write must go through the static get/set pairs.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

public class ApproachTargetGoal3 extends Goal {
    private final AbstractHorse mob;
    private final double speed;
    private double targetX;
    private double targetY;
    private double targetZ;
    /**
     * Chosen randomly when the class loads, so stored bits mean something only within this run,
     * and reading the raw fields directly gives unrelated numbers.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    public ApproachTargetGoal3(AbstractHorse mob, double speed) {
        // Writing 0.0 through the key makes the getters return 0.0 until canUse stores a real
        // target.
        this.targetY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ xorKey);
        this.targetX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ xorKey);
        this.targetZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ xorKey);
        this.mob = mob;
        this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ xorKey);
        this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!this.mob.isTame() && this.mob.isVehicle()) {
            // A null result means no position was found, and the goal stays idle this time.
            Vec32 vec3 = PathFinder.findRandomPos(this.mob, 5, 4);
            if (vec3 == null) {
                return false;
            } else {
                setTargetX(this, vec3.x);
                setTargetY(this, vec3.y);
                setTargetZ(this, vec3.z);
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void start() {
        this.mob.getNavigation().moveTo(getTargetX(this), getTargetY(this), getTargetZ(this), getSpeed(this));
    }

    @Override
    public boolean canContinueToUse() {
        return !this.mob.isTame() && !this.mob.getNavigation().isDone() && this.mob.isVehicle();
    }

    @Override
    public void tick() {
        // Each tick has roughly a one in adjustedTick(50) chance of running the rider check.
        if (!this.mob.isTame() && this.mob.getRandomSource().nextInt(adjustedTick(50)) == 0) {
            // Only the first passenger is considered.
            Entity2 entity = this.mob.getPassengers().get(0);
            if (entity == null) {
                return;
            }

            if (entity instanceof PlayerEntity) {
                int i = this.mob.getTemper();
                int j = this.mob.getMaxTemper();
                // Tame chance is temper out of max temper: temper 30 and max 100 means
                // nextInt(100) < 30, about 30%. The j > 0 test keeps nextInt away from 0, which
                // throws IllegalArgumentException.
                if (j > 0 && this.mob.getRandomSource().nextInt(j) < i) {
                    this.mob.tryToTame((PlayerEntity) entity);
                    return;
                }

                // A failed roll passes 5 to increaseTemper, so later rolls compare against a
                // higher temper.
                this.mob.increaseTemper(5);
            }

            // Any rider that did not tame the mob, player or not, is thrown off, and the mob rears
            // and broadcasts entity event 6.
            this.mob.ejectPassengers();
            this.mob.rear();
            this.mob.level.broadcastEntityEvent(this.mob, (byte) 6);
        }

    }

    public static double getSpeed(ApproachTargetGoal3 approachTargetGoal3) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(approachTargetGoal3.speed) ^ xorKey);
    }

    public static double getTargetX(ApproachTargetGoal3 approachTargetGoal3) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(approachTargetGoal3.targetX) ^ xorKey);
    }

    public static void setTargetX(ApproachTargetGoal3 approachTargetGoal3, double d) {
        approachTargetGoal3.targetX = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static double getTargetY(ApproachTargetGoal3 approachTargetGoal3) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(approachTargetGoal3.targetY) ^ xorKey);
    }

    public static void setTargetY(ApproachTargetGoal3 approachTargetGoal3, double d) {
        approachTargetGoal3.targetY = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static double getTargetZ(ApproachTargetGoal3 approachTargetGoal3) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(approachTargetGoal3.targetZ) ^ xorKey);
    }

    public static void setTargetZ(ApproachTargetGoal3 approachTargetGoal3, double d) {
        approachTargetGoal3.targetZ = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }
}
