/*
 * Wraps another behavior task so that it only starts while a predicate on the entity holds, and
 * forwards start, tick and stop calls to it unchanged. The memories it requires are the caller's
 * map merged with the wrapped task's own. A boolean given at construction decides whether the
 * wrapper may keep running: when it is false, canContinue refuses on every check. That boolean is
 * kept XORed with a random salt picked once per class load, and is read back through isFlagSet.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

public class ConditionalTask<E extends LivingEntity> extends BehaviorTask<E> {
    private final Predicate<E> condition;
    private final BehaviorTask<? super E> task;
    /**
     * Low bit holds the continue flag after XOR with salt; read it only through isFlagSet.
     */
    private final int flagBits;
    private static final long salt = ThreadLocalRandom.current().nextLong();

    public ConditionalTask(Map<ComponentTypes<?>, MemoryStatus> map, Predicate<E> predicate, BehaviorTask<? super E> task, boolean bl) {
        // The wrapped task's memories are put last, so on a duplicate key its status replaces the
        // one in map.
        super(mergeMemories(map, task.memories));
        this.condition = predicate;
        this.task = task;
        flagBits = (int) ((bl ? 1 : 0) ^ salt);
    }

    private static Map<ComponentTypes<?>, MemoryStatus> mergeMemories(Map<ComponentTypes<?>, MemoryStatus> map,
                                                                      Map<ComponentTypes<?>, MemoryStatus> map1) {
        Map<ComponentTypes<?>, MemoryStatus> mergedMemories = Maps.newHashMap();
        mergedMemories.putAll(map);
        mergedMemories.putAll(map1);
        return mergedMemories;
    }

    public ConditionalTask(Predicate<E> predicate, BehaviorTask<? super E> task, boolean bl) {
        this(ImmutableMap.of(), predicate, task, bl);
    }

    public ConditionalTask(Predicate<E> predicate, BehaviorTask<? super E> task) {
        this(ImmutableMap.of(), predicate, task, false);
    }

    public ConditionalTask(Map<ComponentTypes<?>, MemoryStatus> map, BehaviorTask<? super E> task) {
        // The predicate always passes, so only the wrapped task's checks and the memory map gate
        // starting.
        this(map, (livingEntity) -> true, task, false);
    }

    @Override
    protected boolean canStart(ServerLevel serverLevel, E livingEntity) {
        return this.condition.test(livingEntity) && this.task.canStart(serverLevel, livingEntity);
    }

    @Override
    protected boolean canContinue(ServerLevel serverLevel, E livingEntity, long l) {
        // The flag is checked first; when it is false, neither the condition nor the wrapped task
        // is consulted.
        return isFlagSet(this) && this.condition.test(livingEntity) && this.task.canContinue(serverLevel, livingEntity, l);
    }

    @Override
    protected boolean isTimedOut(long gameTime) {
        // Never times out on its own; running ends only through canContinue.
        return false;
    }

    @Override
    protected void onStart(ServerLevel serverLevel, E livingEntity, long l) {
        this.task.onStart(serverLevel, livingEntity, l);
    }

    @Override
    protected void onTick(ServerLevel serverLevel, E livingEntity, long l) {
        this.task.onTick(serverLevel, livingEntity, l);
    }

    @Override
    protected void onStop(ServerLevel serverLevel, E livingEntity, long l) {
        this.task.onStop(serverLevel, livingEntity, l);
    }

    @Override
    public String toString() {
        return "RunIf: " + this.task;
    }
    public static boolean isFlagSet(ConditionalTask task) {
        // XOR with the same salt restores the flag: for true with a salt whose low bit is 1, the
        // stored low bit is 0, and 0 ^ 1 gives 1 back.
        return (((int) (task.flagBits ^ ConditionalTask.salt)) & 1) != 0;
    }
}
