/*
 * Walking task that runs when the mob is not within a radius of its stroll-center memory. It then
 * sends the mob toward that center, shifted by up to one block on each horizontal axis. Radius and
 * speed are stored masked and read through the static getters.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class RandomStroll<E extends MobEntity> extends BehaviorTask<E> {
    private final int radius;
    private final float speed;

    /**
     * Per-class random key drawn at load; radius and speed are XORed with it both on store and on
     * read.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    public RandomStroll(int radius, float speed) {
        super(ImmutableMap.of(
                ComponentTypes.strollCenter, MemoryStatus.VALUE_PRESENT,
                ComponentTypes.pathTarget, MemoryStatus.VALUE_ABSENT,
                ComponentTypes.walkTarget, MemoryStatus.VALUE_ABSENT,
                ComponentTypes.lookTarget, MemoryStatus.REGISTERED
        ));
        this.radius = (int)(radius ^ xorKey);
        this.speed = Float.intBitsToFloat((int)(Float.floatToRawIntBits(speed) ^ xorKey));
    }

    @Override
    protected void onStart(ServerLevel ctx, E entity, long time) {
        BlockPos target = getWalkTarget(entity);
        // Nothing happens when the center is closer than the radius. Otherwise a center of (10,
        // 64, 10) may yield a goal anywhere from (9, 64, 9) to (11, 64, 11).
        if (!target.closerThan(entity.blockPosition(), getRadius(this)))
            EntityUtil.trackPosition(entity, moveRandomly(entity, target), getSpeed(this), getRadius(this));
    }

    private static BlockPos moveRandomly(MobEntity entity, BlockPos target) {
        Random rand = entity.level.random;
        return target.offset(randomOffset(rand), 0, randomOffset(rand));
    }

    private static int randomOffset(Random rand) {
        // Yields -1, 0 or 1 with equal chance.
        return rand.nextInt(3) - 1;
    }

    private static BlockPos getWalkTarget(MobEntity entity) {
        return entity.getBrainCache().getMemory(ComponentTypes.strollCenter).get();
    }

    public static int getRadius(RandomStroll task) {
        return (int)(task.radius ^ xorKey);
    }

    public static float getSpeed(RandomStroll task) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(task.speed) ^ xorKey));
    }
}
