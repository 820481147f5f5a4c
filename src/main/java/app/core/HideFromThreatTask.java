/*
 * Villager behavior that walks the mob toward a remembered position that carries its dimension.
 * Starting requires the timestamp memory to be registered, no walk target, and a value in the
 * chosen position memory. onStart drops the target if it is in another dimension or its timestamp
 * is older than the timeout. A target beyond the maximum Manhattan distance leads to a search for
 * an intermediate point; one farther than the minimum distance gets a direct walk target. Dropping
 * the target releases it, erases the memory and restamps the timestamp with the current game time.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class HideFromThreatTask extends BehaviorTask<Villager>
{
    private final ComponentTypes<DimensionPos> memory;
    // The numeric settings are kept XOR-masked with RANDOM_KEY and read through the static getters.
    private final float speed;
    private final int minDistance;
    private final int maxDistance;
    private final int timeout;

    public HideFromThreatTask(ComponentTypes<DimensionPos> memoryModuleType, float speed, int minRange, int maxRange, int size)
    {
        // BehaviorTask.tryStart checks these three memories before onStart can run.
        super(ImmutableMap.of(ComponentTypes.TIMESTAMP, MemoryStatus.REGISTERED, ComponentTypes.WALK_TARGET,
                MemoryStatus.VALUE_ABSENT, memoryModuleType, MemoryStatus.VALUE_PRESENT));
        this.memory = memoryModuleType;
        this.speed = Float.intBitsToFloat((int)(Float.floatToRawIntBits(speed) ^ RANDOM_KEY));
        this.minDistance = (int)(minRange ^ RANDOM_KEY);
        this.maxDistance = (int)(maxRange ^ RANDOM_KEY);
        this.timeout = (int)(size ^ RANDOM_KEY);
    }

    private void clearTarget(Villager pathfinderMob, long gameTime)
    {
        Brain<?> brain = pathfinderMob.getBrainCache();
        // The target is released before its memory is erased, and the timestamp is set to the
        // current time, which restarts the isExpired window.
        pathfinderMob.releaseTarget(this.memory);
        brain.eraseMemory(this.memory);
        brain.setMemory(ComponentTypes.TIMESTAMP, Long.valueOf(gameTime));
    }

    @Override
    protected void onStart(ServerLevel level, Villager pathfinderMob, long gameTime)
    {
        Brain<?> brain = pathfinderMob.getBrainCache();
        brain.getMemory(this.memory).ifPresent((target) ->
        {
            // The dimension and expiry checks come first, so a stale or other-dimension target is
            // cleared without any path search.
            if (this.isInOtherDimension(level, target) || this.isExpired(level, pathfinderMob))
            {
                this.clearTarget(pathfinderMob, gameTime);
            }
            else if (this.isTooFar(pathfinderMob, target))
            {
                Vec32 vec3 = null;
                int i = 0;
                int j = 1000;

                // Retries up to 1000 times until a candidate point lies within maxDistance of the
                // mob. Each attempt asks PathFinder for a position toward the target, with
                // arguments 15 and 7.
                while (i < 1000 && (vec3 == null || this.isTooFar(pathfinderMob, DimensionPos.of(level.getDimensionKey(), new BlockPos(vec3)))))
                {
                    vec3 = PathFinder.getPosTowards(pathfinderMob, 15, 7, Vec32.fromPositionOffsetXZ(target.getPos()), Double.longBitsToDouble(speedBits ^ 0x22027141a057a552L));
                    ++i;
                }

                // When the counter reaches 1000 the target is cleared and no walk target is set.
                // This also happens when the 1000th attempt itself produced a usable point.
                if (i == 1000)
                {
                    this.clearTarget(pathfinderMob, gameTime);
                    return;
                }

                // The walk target is the found point, with the unmasked speed and minimum
                // distance.
                brain.setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(vec3, HideFromThreatTask.getSpeed(this), HideFromThreatTask.getMinDistance(this)));
            }
            else if (!this.isCloseEnough(level, pathfinderMob, target))
            {
                // The target is within maxDistance but farther than minDistance, so the mob walks
                // straight to it; within minDistance nothing is set.
                brain.setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(target.getPos(), HideFromThreatTask.getSpeed(this), HideFromThreatTask.getMinDistance(this)));
            }
        });
    }

    private boolean isExpired(ServerLevel level, Villager entity)
    {
        Optional<Long> optional = entity.getBrainCache().getMemory(ComponentTypes.TIMESTAMP);

        if (optional.isPresent())
        {
            // Expired once more than timeout has passed since the stored timestamp: with stamp
            // 1000 and timeout 200, time 1200 is still fresh and 1201 expires. With no timestamp
            // the target never expires.
            return level.getGameTime() - optional.get() > HideFromThreatTask.getTimeout(this);
        }
        else
        {
            return false;
        }
    }

    private boolean isTooFar(Villager entity, DimensionPos target)
    {
        // Manhattan distance in blocks: a target 10 east and 5 north is 15 away, so a maxDistance
        // of 14 counts it as too far. Dimensions are not checked here.
        return target.getPos().manhattanDistance(entity.getBlockPos()) > HideFromThreatTask.getMaxDistance(this);
    }

    private boolean isInOtherDimension(ServerLevel level, DimensionPos target)
    {
        return target.getDimension() != level.getDimensionKey();
    }

    private boolean isCloseEnough(ServerLevel level, Villager entity, DimensionPos target)
    {
        // Unlike isTooFar, this also requires the same dimension, compared by reference.
        return target.getDimension() == level.getDimensionKey() && target.getPos().manhattanDistance(entity.getBlockPos()) <= HideFromThreatTask.getMinDistance(this);
    }

    private static final long RANDOM_KEY = ThreadLocalRandom.current().nextLong();
    public static volatile long speedBits = -1859280995242083074L ^ 0xfbc9d173e4a259acL;
    public static volatile long xorKey = -1859280995242083074L;

    public static float getSpeed(HideFromThreatTask task)
    {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(task.speed) ^ RANDOM_KEY));
    }

    public static int getMinDistance(HideFromThreatTask task)
    {
        return (int)(task.minDistance ^ RANDOM_KEY);
    }

    public static int getMaxDistance(HideFromThreatTask task)
    {
        return (int)(task.maxDistance ^ RANDOM_KEY);
    }

    public static int getTimeout(HideFromThreatTask task)
    {
        return (int)(task.timeout ^ RANDOM_KEY);
    }
}
