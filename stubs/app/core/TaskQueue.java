// Stand-in for the base game's task queue of a mailbox (host interface, not rebuilt): messages go in, runnable tasks come out in order.
package app.core;

import java.util.Queue;

public interface TaskQueue<T, F extends Runnable> {
    F pop();

    boolean push(T message);

    boolean isEmpty();

    int size();

    /** A plain first-in first-out queue of tasks. */
    final class Simple<T extends Runnable> implements TaskQueue<T, T> {
        private final Queue<T> queue;

        public Simple(Queue<T> queue) {
            this.queue = queue;
        }

        @Override
        public T pop() {
            return this.queue.poll();
        }

        @Override
        public boolean push(T message) {
            return this.queue.add(message);
        }

        @Override
        public boolean isEmpty() {
            return this.queue.isEmpty();
        }

        @Override
        public int size() {
            return this.queue.size();
        }
    }
}
