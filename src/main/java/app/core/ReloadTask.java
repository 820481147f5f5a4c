/*
 * Runs each reload listener through a Step and chains them, so each listener's result waits on the
 * previous one's and on a shared barrier. That barrier completes only after every listener has
 * reported through its Stage. Background work goes through executor and main-thread work through
 * mainThread, and both are counted so getProgress can report a weighted fraction. results gathers
 * every listener's future, and getFuture, isReady and load all read it.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class ReloadTask<S> implements AsyncLoadable {

    protected final ResourceProvider context;

    protected final CompletableFuture<Singleton> finished = new CompletableFuture<>();

    protected final CompletableFuture<List<S>> results;

    public final Set<ReloadListener> pending;

    private final int total;

    private static final int doneWeight = 2;

    private static final int startWeight = 2;

    private static final int pendingWeight = 1;

    private int scheduledCount;

    private int completedCount;

    private final AtomicInteger startedCount = new AtomicInteger();

    private final AtomicInteger finishedCount = new AtomicInteger();

    public static ReloadTask<Void> create(ResourceProvider context, List<ReloadListener> list, Executor executor, Executor executor1, CompletableFuture<Singleton> future) {
        return new ReloadTask<>(executor, executor1, context, list, (stage, iResourceManager, listener, o, o2) -> listener.reload(stage, iResourceManager, EmptyHolder.INSTANCE, EmptyHolder.INSTANCE, executor, o2), future);
    }

    protected ReloadTask(final Executor executor, final Executor mainThread, ResourceProvider context, final List<ReloadListener> list, ReloadTask.Step<S> step, CompletableFuture<Singleton> future) {
        this.context = context;
        total = list.size();
        // The incoming future counts as one started background task, and its completion increments
        // finishedCount, so progress stays below full until it finishes.
        startedCount.incrementAndGet();
        future.thenRun(finishedCount::incrementAndGet);
        List futures = Lists.newArrayList();
        CompletableFuture<?> futureL = future;
        // Listeners leave this set on the main thread as each one calls wrap, and the set becoming
        // empty is what completes finished.
        pending = Sets.newHashSet(list);

        for (ReloadListener listener : list) {
            final CompletableFuture<?> previousFuture = futureL;
            // Each Stage captures previousFuture, so a listener's wrapped value is released only
            // once finished is complete and the previous listener's chain is done.
            futureL = step.run(new ReloadListener.Stage() {
                @Override
                public <T> CompletableFuture<T> wrap(T o) {
                    mainThread.execute(() -> {
                        ReloadTask.this.pending.remove(listener);
                        if (ReloadTask.this.pending.isEmpty()) {
                            ReloadTask.this.finished.complete(Singleton.INSTANCE);
                        }

                    });
                    return ReloadTask.this.finished.thenCombine(previousFuture, (d, o2) -> o);
                }
            }, context, listener, runnable -> {
                // A task counts as started before dispatch and as finished after it runs, so work
                // still in flight pulls the progress ratio down.
                startedCount.incrementAndGet();
                executor.execute(() -> {
                    runnable.run();
                    finishedCount.incrementAndGet();
                });
            }, runnable -> {
                // Main-thread tasks are counted separately from background ones but weighted the
                // same in getProgress.
                scheduledCount++;
                mainThread.execute(() -> {
                    runnable.run();
                    completedCount++;
                });
            });
            futures.add(futureL);
        }

        results = Util.sequence(futures);
    }

    @Override
    public CompletableFuture<Singleton> getFuture() {
        return results.thenApply(list -> Singleton.INSTANCE);
    }

    @Override
    public float getProgress() {
        int i = total - pending.size();
        // Each finished task weighs 2 and each listener that has reported through wrap weighs 1.
        // For example, with 4 listeners of which 2 reported, and 3 of 5 background tasks finished,
        // the result is (3*2 + 2) / (5*2 + 4) = 8/14, about 0.57.
        float doneWeight = finishedCount.get() * 2 + completedCount * 2 + i * 1;
        float totalWeight = startedCount.get() * 2 + scheduledCount * 2 + total * 1;
        return doneWeight / totalWeight;
    }

    @Override
    public boolean isReady() {
        return results.isDone();
    }

    @Override
    public void load() {
        // The future is joined only when the chain failed, which rethrows that failure to the
        // caller; otherwise load does nothing.
        if (results.isCompletedExceptionally()) {
            results.join();
        }

    }

    /**
     * Turns one listener into a future, given its stage, the resource provider, and the counted
     * background and main-thread executors.
     */
    protected interface Step<S> {
        CompletableFuture<S> run(ReloadListener.Stage stage, ResourceProvider iResourceManager, ReloadListener listener, Executor backgroundExecutor, Executor gameExecutor);
    }
}
