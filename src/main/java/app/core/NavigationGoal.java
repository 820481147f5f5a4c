/*
 * Movement goal for an attacking mob that has a target or is in liquid. When in liquid, it heads
 * to the closest nearby water block; otherwise, or if no water is found, it heads to a random
 * nearby position. canUse chooses and stores the destination, and start passes it to the mob's
 * navigation with the speed and sets the moving flag. The goal continues until navigation is done,
 * and stop clears the flag. Every numeric field is stored XOR-masked with a random key drawn once
 * per class load, so reads and writes must go through the static accessors.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class NavigationGoal extends Goal {
    public static final int PRIORITY = 1;
    protected final AbstractAttackingMob mob;
    protected final double speed;
    protected double pathX, pathY, pathZ;
    protected int flags5;
    // Field values are stored XOR-masked with this per-run key.
    private static final long xorKey;

    public NavigationGoal(AbstractAttackingMob mob, double speed) {
        // Zero is stored masked, because a raw 0 would decode to the key's bits rather than to
        // zero.
        this.flags5 = (int) (0 ^ xorKey);
        this.pathZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.pathY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.pathX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.mob = mob;
        // speed is final but still masked, so read it only through getSpeed.
        this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ xorKey);
        // Claiming only MOVE lets goals that use other flags run alongside this one.
        this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
    }

    @Override
    public boolean canUse() {
        // A mob with no target that is also out of liquid never uses this goal.
        if (this.mob.getTarget() != null || this.mob.isInLiquid()) {
            if (this.mob.isInLiquid()) {
                BlockPos blockPos = this.findTarget(this.mob.level, this.mob, 5);
                if (null != blockPos) {
                    setPathX(this, (double) blockPos.getX());
                    setPathY(this, (double) blockPos.getY());
                    setPathZ(this, (double) blockPos.getZ());
                    return true;
                }
            }
            // Reached when the mob is in liquid but no water position was found, or when it has a
            // target and is out of liquid.
            return this.tryFallbackTarget();
        }
        return false;
    }

    protected boolean tryFallbackTarget() {
        // A null result fails canUse and leaves the previously stored destination unchanged.
        @Nullable final Vec32 vec3 = PathFinder.findRandomPos(this.mob, 5, 4);
        if (vec3 == null) {
            return false;
        } else {
            setPathX(this, vec3.x);
            setPathY(this, vec3.y);
            setPathZ(this, vec3.z);
            return true;
        }
    }

    public boolean isMoving() {
        return hasMoveFlag(this);
    }

    /**
     * Flags: (1) moving
     * */
    @Override
    public void start() {
        // Decodes the destination stored by canUse. Before any successful canUse, the stored path
        // decodes to 0, 0, 0.
        this.mob.getNavigation().moveTo(getPathX(this), getPathY(this), getPathZ(this), getSpeed(this));
        setMoveFlag(this, true);
    }

    /**
     * Flags: (~1) moving
     * */
    @Override
    public void stop() {
        setMoveFlag(this, false);
    }

    @Override
    public boolean canContinueToUse() {
        // Once the navigator reports its path done, the goal ends and stop clears the moving flag.
        return !this.mob.getNavigation().isDone();
    }

    protected @Nullable BlockPos findTarget(WalkPlanner blockView, Entity2 entity, int distance) {
        final BlockPos blockPos = entity.blockPosition();
        // If the mob's own block has a non-empty occlusion shape, no water search is made.
        if (!blockView.getStateAt(blockPos).getOcclusionShape(blockView, blockPos).isEmpty()) {
            return null;
        } else {
            // Finds the closest block within distance horizontally and 1 vertically whose fluid
            // state is tagged water. If there is none, the result is null.
            return BlockPos.findClosestMatch(entity.blockPosition(), distance, 1, (blockPosition) -> {
                return blockView.getAltStateAt(blockPosition).isIn(FluidTags.WATER);
            }).orElse(null);
        }
    }

    public static double getSpeed(NavigationGoal goal) {
        // Decoding repeats the same XOR, because x ^ k ^ k equals x. Raw bits are used so that
        // every bit pattern round-trips.
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.speed) ^ xorKey);
    }

    public static double getPathX(NavigationGoal goal) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.pathX) ^ xorKey);
    }

    public static void setPathX(NavigationGoal goal, double value) {
        goal.pathX = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ xorKey);
    }

    public static double getPathY(NavigationGoal goal) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.pathY) ^ xorKey);
    }

    public static void setPathY(NavigationGoal goal, double value) {
        goal.pathY = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ xorKey);
    }

    public static double getPathZ(NavigationGoal goal) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.pathZ) ^ xorKey);
    }

    public static void setPathZ(NavigationGoal goal, double value) {
        goal.pathZ = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ xorKey);
    }

    static {
        xorKey = ThreadLocalRandom.current().nextLong();
    }

    public static boolean hasMoveFlag(NavigationGoal goal) {
        // The int is widened to long, XORed and cut back to its low 32 bits, which recovers the
        // stored 0 or 1. For example, with key low bits 5, a stored 1 is kept as 4, and 4 ^ 5
        // gives 1.
        return ((int) (goal.flags5 ^ xorKey) & 1) != 0;
    }

    public static void setMoveFlag(NavigationGoal goal, boolean flag) {
        // Writes the whole flag word, so only bit 0 carries meaning.
        goal.flags5 = (int) ((flag ? 1 : 0) ^ xorKey);
    }
}
