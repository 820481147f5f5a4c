/*
 * A profiling interface for named, nested sections within a tick, with String and Supplier name
 * overloads and counted pushes. combine joins two profilers into one that forwards calls to both,
 * first then second. When either is EmptyHolder.INSTANCE, combine returns the other unchanged
 * instead of wrapping it.
 */
package app.core;

import java.util.function.Supplier;

public interface Profiler {
    String ROOT = "root";

    void startTick();

    void push(String name);

    /**
     * Goes through push(name, 1), not the one-argument push(String), which implementations may
     * handle differently.
     */
    default void push2(String name) {
        this.push(name, 1);
    }

    void push(String name, int count);

    void endTick();

    void push2(Supplier<String> nameSupplier);

    /**
     * Delegates to push(nameSupplier, 1). The one-argument push2(Supplier) is a separate abstract
     * method.
     */
    default void push(Supplier<String> nameSupplier) {
        this.push(nameSupplier, 1);
    }

    void push(Supplier<String> nameSupplier, int count);

    void addListener(MetricType metric);

    void pop();

    /** Closes every open section (no-op by default). */
    default void popAll() {
    }

    void popPush(String name);

    void popPush(Supplier<String> nameSupplier);

    static Profiler combine(Profiler first, Profiler second) {
        // Identity comparisons. Combining two empty profilers returns second.
        if (first == EmptyHolder.INSTANCE) {
            return second;
        } else {
            // Each method calls first before second. If first throws, second is not called for
            // that event.
            return second == EmptyHolder.INSTANCE ? first : new Profiler() {
                @Override
                public void startTick() {
                    first.startTick();
                    second.startTick();
                }

                @Override
                public void push(String name) {
                    first.push(name);
                    second.push(name);
                }

                @Override
                public void push(String name, int count) {
                    first.push(name, count);
                    second.push(name, count);
                }

                @Override
                public void push(Supplier<String> nameSupplier, int count) {
                    first.push(nameSupplier, count);
                    second.push(nameSupplier, count);
                }

                @Override
                public void pop() {
                    first.pop();
                    second.pop();
                }

                @Override
                public void endTick() {
                    first.endTick();
                    second.endTick();
                }

                @Override
                public void push2(Supplier<String> nameSupplier) {
                    first.push2(nameSupplier);
                    second.push2(nameSupplier);
                }

                @Override
                public void popPush(String name) {
                    first.popPush(name);
                    second.popPush(name);
                }

                @Override
                public void popPush(Supplier<String> nameSupplier) {
                    first.popPush(nameSupplier);
                    second.popPush(nameSupplier);
                }

                @Override
                public void addListener(MetricType metric) {
                    first.addListener(metric);
                    second.addListener(metric);
                }
            };
        }
    }
}
