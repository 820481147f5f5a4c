/*
 * Holds two public volatile long timestamps, visible across threads without locking.
 */
package app.core;

public class LongPair {
    public volatile long timestampA, timestampB;
}
