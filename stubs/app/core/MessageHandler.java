// Stand-in for the base game's message handle of a task executor or mailbox (host interface, not rebuilt): a name and a way to hand it a message.
package app.core;

public interface MessageHandler<T> {
    String getName();

    void send(T message);

    /** Hands over a message of unchecked type (same as send). */
    @SuppressWarnings("unchecked")
    default void submitRaw(Object message) {
        this.send((T) message);
    }
}
