/*
 * Walks a mob toward the block named by its WALK_TARGET brain memory, as a brain task whose
 * requirement map asks for WALK_TARGET present and PATH absent. canStart plans a path through
 * tryMoveTo. onStart hands that path to the PATH memory and the navigator. onTick keeps PATH in
 * step with the navigator and replans when the target block drifts, and onStop stops navigation
 * and clears both memories. tryMoveTo also keeps CANT_REACH_WALK_TARGET_SINCE set to the game time
 * a target was first found unreachable.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class ApproachTargetGoal4 extends BehaviorTask<MobEntity> {
    /**
     * Held XOR-masked with cooldownKey and used only through getCooldown and setCooldown; its
     * unmasked value counts how many more canStart calls fail before planning is tried again.
     */
    private int cooldown;
    private static final int MAX_RANDOM_COOLDOWN = 40;
    // Random key that the stored cooldown and range values are XOR-masked with.
    private static final long cooldownKey = ThreadLocalRandom.current().nextLong();
    /**
     * Path most recently planned or reported by the navigator; it is null before planning and
     * after onStop, and canContinue ends the task while it is null.
     */
    @Nullable
    private NodePath target;
    /**
     * Block of the walk target when the current path was planned; onTick compares the live target
     * against it to decide when to replan.
     */
    @Nullable
    private BlockPos targetPos;
    private float targetRange;
    // Masked bit patterns of the constants used in tick() and tryMoveTo().
    public static volatile long repathDistanceMask;
    public static volatile long fallbackRangeMask;
    public static volatile long fallbackRangeSeed;
    public static volatile long repathDistanceSeed = -8084912897251025956L;

    static {
        // Each mask is derived once at class load; each use site XORs it with its own literal to
        // get the bit pattern it converts.
        fallbackRangeSeed = 6050217761528004334L;
        fallbackRangeMask = fallbackRangeSeed ^ 0x63325cb3410e1ce6L;
        repathDistanceMask = repathDistanceSeed ^ 0x63325cb3410e1ce6L;
    }

    public ApproachTargetGoal4() {
        this(150, 250);
    }

    public ApproachTargetGoal4(int minDuration, int maxDuration) {
        super(ImmutableMap.of(
                ComponentTypes.CANT_REACH_WALK_TARGET_SINCE, MemoryStatus.REGISTERED,
                ComponentTypes.PATH, MemoryStatus.VALUE_ABSENT,
                ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_PRESENT), minDuration, maxDuration);
        // Both masked fields start out so that their unmasked value is zero.
        this.targetRange =  Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0f) ^ cooldownKey));
        this.cooldown = (int) (0 ^ cooldownKey);
    }

    @Override
    protected boolean canStart(final ServerLevel level, final MobEntity mobentity) {
        // Example: a cooldown of 3 makes three calls fail (3, 2, 1, then 0) and the fourth call
        // goes on to plan.
        if (getCooldown(this) > 0) {
            setCooldown(this,getCooldown(this) - 1);
            return false;
        }
        final Brain brain = mobentity.getBrain();
        // The unchecked get() depends on WALK_TARGET being present, which the requirement map
        // passed to super lists as VALUE_PRESENT.
        final SearchRequest walkTarget = (SearchRequest)brain.getMemory(ComponentTypes.WALK_TARGET).get();
        final boolean inRangeToTarget = isInRange(mobentity, walkTarget);
        // Short-circuit order means tryMoveTo runs only when the mob is not yet in range.
        if (!inRangeToTarget && this.tryMoveTo(mobentity, walkTarget, level.getGameTime())) {
            this.targetPos = walkTarget.getTarget().getBlockPos();
            return true;
        }
        // Reached when the mob is already in range or planning failed; the walk target is dropped
        // either way, but only reaching it clears the unreachable timestamp.
        brain.eraseMemory(ComponentTypes.WALK_TARGET);
        if (inRangeToTarget) {
            brain.eraseMemory(ComponentTypes.CANT_REACH_WALK_TARGET_SINCE);
        }
        return false;
    }

    @Override
    protected boolean canContinue(final ServerLevel level, final MobEntity mobentity, final long gameTime) {
        if (this.target == null || this.targetPos == null) {
            return false;
        }
        final Optional<SearchRequest> walkTarget = mobentity.getBrain().getMemory(ComponentTypes.WALK_TARGET);
        // Running ends once the navigator is done, the walk target is gone or the mob gets within
        // range.
        final boolean budget = !mobentity.getNavigation().isDone();
        return budget && walkTarget.isPresent() && !isInRange(mobentity, walkTarget.get());
    }

    @Override
    protected void onStop(final ServerLevel level, final MobEntity mobentity, final long gameTime) {
        if (mobentity.getBrain().hasMemoryValue(ComponentTypes.WALK_TARGET)
                && !isInRange(mobentity, mobentity.getBrain().getMemory(ComponentTypes.WALK_TARGET).get())
                && mobentity.getNavigation().isFlagSet()) {
            // A random cooldown of 0 to 39 calls is set only when the task stops short of the
            // target while the navigator's flag is set.
            setCooldown(this,level.getRandom().nextInt(MAX_RANDOM_COOLDOWN));
        }
        mobentity.getNavigation().stop();
        mobentity.getBrain().eraseMemory(ComponentTypes.WALK_TARGET);
        mobentity.getBrain().eraseMemory(ComponentTypes.PATH);
        this.target = null;
    }

    @Override
    protected void onStart(final ServerLevel level, final MobEntity mobentity, final long gameTime) {
        // Needs target set by an earlier tryMoveTo; the range is unmasked before being passed to
        // the navigator.
        mobentity.getBrain().setMemory(ComponentTypes.PATH, this.target);
        mobentity.getNavigation().moveTo(this.target, getTargetRange(this));
    }

    @Override
    protected void onTick(final ServerLevel level, final MobEntity mobentity, final long gameTime) {
        final NodePath navigationPath = mobentity.getNavigation().getPath();
        final Brain brain = mobentity.getBrain();
        // Reference comparison: whenever the navigator swaps or drops its path, the PATH memory is
        // rewritten to match.
        if (this.target != navigationPath) {
            this.target = navigationPath;
            brain.setMemory(ComponentTypes.PATH, navigationPath);
        }
        if (navigationPath != null && this.targetPos != null) {
            final SearchRequest walkTarget = (SearchRequest)brain.getMemory(ComponentTypes.WALK_TARGET).get();
            // Compares a squared distance (dx²+dy²+dz²) against the threshold; on a successful
            // replan the new block is recorded and onStart republishes the path.
            if (walkTarget.getTarget().getBlockPos().distanceSqr(this.targetPos) > Double.longBitsToDouble(repathDistanceMask ^ 0xACEEC23D7E6EC73AL)
                     && this.tryMoveTo(mobentity, walkTarget, level.getGameTime())) {
                this.targetPos = walkTarget.getTarget().getBlockPos();
                this.onStart(level, mobentity, gameTime);
            }
        }
    }

    private boolean tryMoveTo(final MobEntity target, final SearchRequest walkTarget, final long gameTime) {
        final BlockPos blockPos = walkTarget.getTarget().getBlockPos();
        // Accuracy 0 asks for a path ending at the block itself; the result may be null or a path
        // that stops short.
        this.target = target.getNavigation().createPath(blockPos, 0);
        setTargetRange(this, walkTarget.getRange());
        final Brain brain = target.getBrain();
        if (isInRange(target, walkTarget)) {
            brain.eraseMemory(ComponentTypes.CANT_REACH_WALK_TARGET_SINCE);
        }
        else {
            // A path exists but may not reach the block; only a reaching path clears the
            // unreachable timestamp.
            final boolean canReachPathToTarget = this.target != null && this.target.canReach();
            if (canReachPathToTarget) {
                brain.eraseMemory(ComponentTypes.CANT_REACH_WALK_TARGET_SINCE);
            }
            else if (!brain.hasMemoryValue(ComponentTypes.CANT_REACH_WALK_TARGET_SINCE)) {
                // Written only when absent, so the memory keeps the first game time the target was
                // found unreachable.
                brain.setMemory(ComponentTypes.CANT_REACH_WALK_TARGET_SINCE, gameTime);
            }
            // Any non-null path counts as success, even one that cannot reach the block.
            if (this.target != null) {
                return true;
            }
            // With no path at all, asks PathFinder.getPosTowards for a position toward the target
            // and succeeds only if a path to that position can be built.
            final Vec32 airPosTowards = PathFinder.getPosTowards((AbstractAttackingMob)target, 10, 7, Vec32.fromPositionOffsetXZ(blockPos), Double.longBitsToDouble(fallbackRangeMask ^ 0xF3DCDB788ACA208L));
            if (airPosTowards != null) {
                this.target = target.getNavigation().createPath(airPosTowards.x, airPosTowards.y, airPosTowards.z, 0);
                return this.target != null;
            }
        }
        // An in-range mob also ends here, so tryMoveTo returns false when no movement is needed.
        return false;
    }

    private boolean isInRange(final MobEntity target, final SearchRequest walkTarget) {
        // Manhattan distance on block coordinates: a target at (10,64,5) and a mob at (7,64,4)
        // give 3+0+1 = 4, which is in range when getDepth() is at least 4.
        return walkTarget.getTarget().getBlockPos().manhattanDistance(target.blockPosition()) <= walkTarget.getDepth();
    }

    public static int getCooldown(ApproachTargetGoal4 goal) {
        // The int field widens to long for the XOR, and the cast back keeps the low 32 bits, which
        // recovers the stored int.
        return (int) (goal.cooldown ^ cooldownKey);
    }

    public static void setCooldown(ApproachTargetGoal4 goal, int i) {
        goal.cooldown = (int) (i ^ cooldownKey);
    }

    public static float getTargetRange(ApproachTargetGoal4 goal) {
        // The XOR works on the raw float bits with the low 32 bits of cooldownKey, so the field's
        // own float value means nothing until unmasked.
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(goal.targetRange) ^ cooldownKey));
    }

    public static void setTargetRange(ApproachTargetGoal4 goal, float value) {
        goal.targetRange = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ cooldownKey));
    }
}
