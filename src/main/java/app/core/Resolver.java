package app.core;

/**
 * What an {@link ActionGroup} tests its actions against.
 */
public interface Resolver {
}
