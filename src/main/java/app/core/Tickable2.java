package app.core;

/**
 * Something that advances by one step on each tick() call.
 */
public interface Tickable2 {
    void tick();
}
