package app.core;

/**
 * A reflected class, method or constructor whose lookup resolveEarly() forces ahead of first use.
 */
public interface Tickable2 {
    void resolveEarly();
}
