/*
 * A behavior task that walks a mob toward a position read from one brain memory, with posGetter
 * turning the memory value into a point. canStart checks the current walk target and the distance
 * to that point. onStart then stores a new walk target near it. The constructor stores speed and
 * completion range XOR-combined with a key drawn once at class load, and the static getters decode
 * them.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

public class GoToPosTask<T> extends BehaviorTask<AbstractAttackingMob> {
    private final ComponentTypes<T> memoryType;
    private final float speed;
    private final int completionRange;
    private final Function<T, Vec32> posGetter;
    private static final long xorKey;

    public GoToPosTask(final ComponentTypes<T> memoryType, final float speed, final int range, final boolean allowExisting, final Function<T, Vec32> posGetter) {
        // WALK_TARGET may already exist when allowExisting is true and must be absent otherwise;
        // the target memory must hold a value.
        super(ImmutableMap.of(ComponentTypes.WALK_TARGET, (allowExisting ? MemoryStatus.REGISTERED : MemoryStatus.VALUE_ABSENT), memoryType, MemoryStatus.VALUE_PRESENT));
        this.memoryType = memoryType;
        // speed holds the encoded speed bits and completionRange the encoded
        // range. Read them only through getSpeed and getCompletionRange.
        this.speed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(speed) ^ GoToPosTask.xorKey));
        this.completionRange = (int) (range ^ GoToPosTask.xorKey);
        this.posGetter = posGetter;
    }

    public static GoToPosTask<BlockPos> create(final ComponentTypes<BlockPos> memoryType, final float speed, final int range, final boolean allowExisting) {
        return new GoToPosTask<>(memoryType, speed, range, allowExisting, Vec32::fromPositionOffsetXZ);
    }

    public static GoToPosTask<? extends Entity2> createForNonPlayer(final ComponentTypes<? extends Entity2> memoryType, final float speed, final int range, final boolean allowExisting) {
        return new GoToPosTask<>(memoryType, speed, range, allowExisting, Entity2::position);
    }

    @Override
    protected boolean canStart(final ServerLevel level, final AbstractAttackingMob mob) {
        // Starts only when hasValidTarget is false and the mob is within completionRange of the
        // target. getTarget calls get() on the memory, so it relies on the VALUE_PRESENT entry
        // condition.
        return !this.hasValidTarget(mob) && mob.position().isWithinDistance((Vector3) this.getTarget(mob), (double) getCompletionRange(this));
    }

    private Vec32 getTarget(final AbstractAttackingMob mob) {
        return this.posGetter.apply(mob.getBrain().getMemory(this.memoryType).get());
    }

    private boolean hasValidTarget(final AbstractAttackingMob mob) {
        if (!mob.getBrain().hasMemoryValue(ComponentTypes.WALK_TARGET)) {
            return false;
        }
        final SearchRequest walkTarget = mob.getBrain().getMemory(ComponentTypes.WALK_TARGET).get();
        // True only when the walk target's range equals this task's speed and the
        // mob-to-walk-target and mob-to-target vectors point in opposite directions. Example: walk
        // target 3 east and target 5 west gives a dot product of -15, so it returns true.
        return walkTarget.getRange() == getSpeed(this) && (walkTarget.getTarget().currentPosition().subtract(mob.position()).dot(this.getTarget(mob).subtract(mob.position())) < 0.0);
    }

    @Override
    protected void onStart(final ServerLevel level, final AbstractAttackingMob mob, final long gameTime) {
        setWalkTarget(mob, this.getTarget(mob), getSpeed(this));
    }

    private static void setWalkTarget(final AbstractAttackingMob mob, final Vec32 target, final float speed) {
        // Makes up to 10 attempts and keeps the first non-null spot. If all 10 attempts return
        // null, WALK_TARGET is left unchanged.
        for (int attempt = 0; attempt < 10; ++attempt) {
            final Vec32 pos = SurfaceFinder.findSafePositionNear(mob, 16, 7, target);
            if (pos != null) {
                // The new walk target has a completion distance of 0 and carries the decoded
                // speed.
                mob.getBrain().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(pos, speed, 0));
                break;
            }
        }
    }

    /**
     * XOR undoes itself, so applying the same key to the stored bits gives back the float passed
     * to the constructor.
     */
    public static float getSpeed(final GoToPosTask task) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(task.speed) ^ GoToPosTask.xorKey));
    }

    public static int getCompletionRange(final GoToPosTask task) {
        return (int) (task.completionRange ^ GoToPosTask.xorKey);
    }

    static {
        // The key is redrawn at each class load, so stored bits only decode correctly within the
        // same run.
        xorKey = ThreadLocalRandom.current().nextLong();
    }
}
