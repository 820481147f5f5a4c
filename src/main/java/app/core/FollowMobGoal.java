/*
 * Makes a mob walk towards the first visible mob of a different class within a search radius, and
 * keep following until navigation finishes or it comes within the stop distance. Once that close,
 * it may step straight away from the target. Numeric fields are stored XOR-masked with the
 * class-wide random key, so they must be read and written only through the static get and set
 * helpers, which apply the same XOR. The start method saves the mob's water pathfinding penalty
 * and zeroes it, and stop restores it. The tick method recomputes the path only every few ticks.
 */
package app.core;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class FollowMobGoal extends Goal {
    private final MobEntity mob;
    private final Predicate<MobEntity> targetPredicate;
    @Nullable
    private MobEntity target;
    private final double speedModifier;
    private final PathNavigator navigation;
    private int timeToRecalc;
    private final float stopDistance;
    /**
     * Holds a masked 0, so getOldWaterCost reads 0 until start stores the real penalty.
     */
    private float oldWaterCost = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0f) ^ xorKey));
    private final float searchRadius;
    /**
     * Drawn once per class load, so the stored bit patterns differ from run to run, while each
     * getter still returns the value that was set.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    public static volatile long seedB;
    public static volatile long seedA = -1791675486178528909L;

    static {
        seedB = seedA ^ 0xbc2d74e101c863dL;
    }

    public FollowMobGoal(MobEntity mob, double speed, float stopDistance, float searchRadius) {
        // The cast keeps only the low 32 bits of the key; the getter's XOR restores the same low
        // bits. For example, a stored 10 reads back as 10.
        this.timeToRecalc = (int) (0 ^ xorKey);
        this.mob = mob;
        // Rejects null and every mob of exactly this mob's runtime class, which includes the mob
        // itself, while subclasses still qualify.
        this.targetPredicate = other -> other != null && mob.getClass() != other.getClass();
        this.speedModifier = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ xorKey);
        this.navigation = mob.getNavigation();
        this.stopDistance = Float.intBitsToFloat((int) (Float.floatToRawIntBits(stopDistance) ^ xorKey));
        this.searchRadius = Float.intBitsToFloat((int) (Float.floatToRawIntBits(searchRadius) ^ xorKey));
        this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
        // Checked after every field is set, so a mob whose navigator is neither ground nor flying
        // makes the constructor throw.
        if (!(mob.getNavigation() instanceof GroundNavigator) && !(mob.getNavigation() instanceof FlyingPathNavigation)) {
            throw new IllegalArgumentException("Unsupported mob type for FollowMobGoal");
        }
    }

    @Override
    public boolean canUse() {
        // Grows the mob's box by the search radius on each side before querying.
        List<MobEntity> list = this.mob.level.getEntitiesOfClass(MobEntity.class, this.mob.getBoundingBox().inflate(FollowMobGoal.getSearchRadius(this)), this.targetPredicate);
        if (!list.isEmpty()) {
            // Takes the first non-invisible candidate in list order, which is not necessarily the
            // nearest.
            for (MobEntity candidate : list) {
                if (candidate.isInvisible()) continue;
                this.target = candidate;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // With a stop distance of 2, following continues only while the squared distance exceeds
        // 4.
        return this.target != null && !this.navigation.isDone() && this.mob.distanceToSqr(this.target) > (double) (FollowMobGoal.getStopDistance(this) * FollowMobGoal.getStopDistance(this));
    }

    @Override
    public void start() {
        // Zero makes the first tick compute n = -1, so the path is set at once.
        FollowMobGoal.setTimeToRecalc(this, 0);
        FollowMobGoal.setOldWaterCost(this, this.mob.getPathfindingPenalty(PathType.WATER));
        this.mob.setPathfindingPenalty(PathType.WATER, 0.0f);
    }

    @Override
    public void stop() {
        this.target = null;
        this.navigation.stop();
        this.mob.setPathfindingPenalty(PathType.WATER, FollowMobGoal.getOldWaterCost(this));
    }

    @Override
    public void tick() {
        // A leashed mob neither looks nor paths, and the recalculation counter stays frozen.
        if (this.target == null || this.mob.isLeashed()) {
            return;
        }
        this.mob.getLookControl().lookAt(this.target, Float.intBitsToFloat((int) (seedB ^ 0xECE067ED04B1374EL)), this.mob.getMaxHeadPitch());
        int n = FollowMobGoal.getTimeToRecalc(this) - 1;
        FollowMobGoal.setTimeToRecalc(this, n);
        if (n > 0) {
            return;
        }
        // Resets the countdown so the path is recomputed only once per delay period.
        FollowMobGoal.setTimeToRecalc(this, reducedTickDelay(10));
        double dx = this.mob.getX() - this.target.getX();
        double dy = this.mob.getY() - this.target.getY();
        double dz = this.mob.getZ() - this.target.getZ();
        double distanceSq = dx * dx + dy * dy + dz * dz;
        if (distanceSq <= (double) (FollowMobGoal.getStopDistance(this) * FollowMobGoal.getStopDistance(this))) {
            this.navigation.stop();
            MovementController lookControl = this.target.getLookControl();
            // Step back only when very close or when the target is looking straight at this mob
            if (!(distanceSq <= (double) FollowMobGoal.getStopDistance(this)) && (lookControl.getTargetX() != this.mob.getX() || lookControl.getTargetY() != this.mob.getY() || lookControl.getTargetZ() != this.mob.getZ())) {
                return;
            }
            // The retreat point mirrors the target through the mob at the mob's own height: with
            // the mob at (0,64,0) and the target at (1,64,2), it moves to (-1,64,-2).
            double toTargetX = this.target.getX() - this.mob.getX();
            double toTargetZ = this.target.getZ() - this.mob.getZ();
            this.navigation.moveTo(this.mob.getX() - toTargetX, this.mob.getY(), this.mob.getZ() - toTargetZ, FollowMobGoal.getSpeedModifier(this));
        } else {
            // Outside the stop distance, the mob paths straight to the target entity.
            this.navigation.moveTo(this.target, FollowMobGoal.getSpeedModifier(this));
        }
    }

    /**
     * XOR is its own inverse, so applying the key again to the stored bits restores the original
     * double.
     */
    public static double getSpeedModifier(FollowMobGoal goal) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.speedModifier) ^ xorKey);
    }

    public static int getTimeToRecalc(FollowMobGoal goal) {
        return (int) (goal.timeToRecalc ^ xorKey);
    }

    /**
     * The value is widened to long before the XOR, and the cast stores only the low 32 bits.
     */
    public static void setTimeToRecalc(FollowMobGoal goal, int value) {
        goal.timeToRecalc = (int) ((long) value ^ xorKey);
    }

    public static float getStopDistance(FollowMobGoal goal) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(goal.stopDistance) ^ xorKey));
    }

    public static float getOldWaterCost(FollowMobGoal goal) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(goal.oldWaterCost) ^ xorKey));
    }

    public static void setOldWaterCost(FollowMobGoal goal, float value) {
        goal.oldWaterCost = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ xorKey));
    }

    public static float getSearchRadius(FollowMobGoal goal) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(goal.searchRadius) ^ xorKey));
    }
}
