// Stand-in for the base game's brain task that runs a weighted list of tasks, in order or shuffled, one of them or all (host class, not rebuilt).
package app.core;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GateBehavior<E extends LivingEntity> extends BehaviorTask<E> {
    private final Set<ComponentTypes<?>> exitErasedMemories;
    private final OrderPolicy orderPolicy;
    private final RunningPolicy runningPolicy;
    private final List<BehaviorTask<? super E>> behaviors = new ArrayList<>();

    public GateBehavior(Map<ComponentTypes<?>, MemoryStatus> entryCondition, Set<ComponentTypes<?>> exitErasedMemories, OrderPolicy orderPolicy, RunningPolicy runningPolicy, List<? extends Pair<? extends BehaviorTask<? super E>, Integer>> behaviors) {
        super(entryCondition);
        this.exitErasedMemories = exitErasedMemories;
        this.orderPolicy = orderPolicy;
        this.runningPolicy = runningPolicy;
        // Each pair's weight is dropped here; the base game keeps the weights.
        for (Pair<? extends BehaviorTask<? super E>, Integer> pair : behaviors) {
            this.behaviors.add(pair.getFirst());
        }
    }

    @Override
    protected boolean canContinue(ServerLevel level, E entity, long gameTime) {
        for (BehaviorTask<? super E> task : this.behaviors) {
            if (task.getStatus() == BehaviorTask.TaskStatus.RUNNING) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStart(ServerLevel level, E entity, long gameTime) {
        if (this.orderPolicy == OrderPolicy.SHUFFLED) {
            // This stub shuffles uniformly; the base game shuffles by the tasks' weights.
            Collections.shuffle(this.behaviors);
        }
        for (BehaviorTask<? super E> task : this.behaviors) {
            if (task.tryStart(level, entity, gameTime) && this.runningPolicy == RunningPolicy.RUN_ONE) {
                break;
            }
        }
    }

    @Override
    protected void onTick(ServerLevel level, E entity, long gameTime) {
        for (BehaviorTask<? super E> task : this.behaviors) {
            if (task.getStatus() == BehaviorTask.TaskStatus.RUNNING) {
                task.tick(level, entity, gameTime);
            }
        }
    }

    @Override
    protected void onStop(ServerLevel level, E entity, long gameTime) {
        for (BehaviorTask<? super E> task : this.behaviors) {
            if (task.getStatus() == BehaviorTask.TaskStatus.RUNNING) {
                task.stop(level, entity, gameTime);
            }
        }
        for (ComponentTypes<?> memory : this.exitErasedMemories) {
            entity.getBrain().eraseMemory(memory);
        }
    }

    public enum OrderPolicy {
        ORDERED,
        SHUFFLED
    }

    public enum RunningPolicy {
        RUN_ONE,
        TRY_ALL
    }
}
