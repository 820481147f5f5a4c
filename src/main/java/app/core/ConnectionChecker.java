/*
 * Declares one method that computes an integer signal from a server level and two flags.
 */
package app.core;

public interface ConnectionChecker {
    int computeSignal(ServerLevel level, boolean fireEvents, boolean force);
}
