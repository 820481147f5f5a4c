/*
 * Runs a timed behavior for a living entity through a stopped/running cycle. tryStart checks that
 * every required memory has its expected status and that canStart allows the start. It then marks
 * the task running, draws a random deadline from the duration bounds and calls onStart. Each later
 * tick calls onTick, or calls stop once the deadline has passed or canContinue refuses; stop
 * resets the status and calls onStop. The base canContinue returns false, so a subclass that does
 * not override it stops on its first tick.
 */
package app.core;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public abstract class BehaviorTask<E extends LivingEntity>
{
    private static final int DEFAULT_DURATION = 60;
    /**
     * Maps each required brain memory type to the status it must have. tryStart checks the entries
     * in iteration order and fails at the first mismatch.
     */
    protected final Map<ComponentTypes<?>, MemoryStatus> memories;
    private TaskStatus status;
    // The timing fields are kept XOR-masked with XOR_KEY and read through the static accessors.
    private long nextRunTime;
    private final int minDuration;
    private final int maxDuration;

    public BehaviorTask(Map<ComponentTypes<?>, MemoryStatus> memories)
    {
        // Uses a fixed duration of 60, so the deadline is always the start time plus 60.
        this(memories, 60);
    }

    public BehaviorTask(Map<ComponentTypes<?>, MemoryStatus> memories, int duration)
    {
        // Equal bounds leave a zero-width random span: nextInt(1) returns 0, so the deadline is
        // exactly the start time plus the duration.
        this(memories, duration, duration);
    }

    public BehaviorTask(Map<ComponentTypes<?>, MemoryStatus> memories, int minDuration, int maxDuration)
    {
        // The deadline starts at 0, stored through the same mask, so getNextRunTime reads 0 until
        // the first start.
        this.nextRunTime = 0L ^ XOR_KEY;
        this.status = BehaviorTask.TaskStatus.STOPPED;
        this.minDuration = (int)(minDuration ^ XOR_KEY);
        this.maxDuration = (int)(maxDuration ^ XOR_KEY);
        this.memories = memories;
    }

    public BehaviorTask.TaskStatus getStatus()
    {
        return this.status;
    }

    public final boolean tryStart(ServerLevel level, E livingEntity, long gameTime)
    {
        // Memories are checked before canStart, so canStart only runs for entities whose brain
        // already matches every required status.
        if (this.hasMemories(livingEntity) && this.canStart(level, livingEntity))
        {
            this.status = BehaviorTask.TaskStatus.RUNNING;
            Random random = level.getRandom();
            // The deadline is gameTime + min + nextInt(max + 1 - min), uniform over [min, max];
            // for example, min 40 and max 60 at gameTime 1000 give 1040 to 1060. maxDuration must
            // be at least minDuration, because nextInt rejects a bound below 1.
            setNextRunTime(this, gameTime + (BehaviorTask.getMinDuration(this) +
                    random.nextInt(BehaviorTask.getMaxDuration(this) + 1 - BehaviorTask.getMinDuration(this))));
            // onStart runs after the status and deadline are set, so the hook already sees the
            // task running.
            this.onStart(level, livingEntity, gameTime);
            return true;
        }
        else
        {
            return false;
        }
    }

    protected void onStart(ServerLevel level, E livingEntity, long gameTime)
    {
    }

    public final void tick(ServerLevel level, E livingEntity, long gameTime)
    {
        // The deadline is checked first, so a timed-out task stops without consulting canContinue.
        if (!this.isTimedOut(gameTime) && this.canContinue(level, livingEntity, gameTime))
        {
            this.onTick(level, livingEntity, gameTime);
        }
        else
        {
            this.stop(level, livingEntity, gameTime);
        }
    }

    protected void onTick(ServerLevel level, E livingEntity, long gameTime)
    {
    }

    public final void stop(ServerLevel level, E livingEntity, long gameTime)
    {
        // The status is reset before onStop runs, so the hook already sees STOPPED.
        this.status = BehaviorTask.TaskStatus.STOPPED;
        this.onStop(level, livingEntity, gameTime);
    }

    protected void onStop(ServerLevel level, E livingEntity, long gameTime)
    {
    }

    protected boolean canContinue(ServerLevel level, E livingEntity, long gameTime)
    {
        return false;
    }

    protected boolean canStart(ServerLevel level, E livingEntity)
    {
        return true;
    }

    protected boolean isTimedOut(long gameTime)
    {
        // The comparison is strict: with a deadline of 1050, the tick at 1050 still runs and the
        // tick at 1051 stops the task.
        return gameTime > getNextRunTime(this);
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName();
    }

    private boolean hasMemories(E livingEntity)
    {
        for (Map.Entry<ComponentTypes<?>, MemoryStatus> entry : this.memories.entrySet())
        {
            ComponentTypes<?> memorymoduletype = entry.getKey();
            MemoryStatus memorystatus = entry.getValue();

            // A single mismatch rejects the start; an empty map always passes.
            if (!livingEntity.getBrainCache().checkMemoryStatus(memorymoduletype, memorystatus))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * The key is drawn once when the class loads, so masked values only have meaning inside the
     * running process.
     */
    private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();

    public static enum TaskStatus
    {
        STOPPED,
        RUNNING;
    }

    public static long getNextRunTime(BehaviorTask task)
    {
        return task.nextRunTime ^ XOR_KEY;
    }

    public static void setNextRunTime(BehaviorTask task, long l)
    {
        task.nextRunTime = (l ^ XOR_KEY);
    }

    public static int getMinDuration(BehaviorTask task)
    {
        return (int)(task.minDuration ^ XOR_KEY);
    }

    public static int getMaxDuration(BehaviorTask task)
    {
        return (int)(task.maxDuration ^ XOR_KEY);
    }
}
