/*
 * Marker interface that adds no members of its own to Counter.
 */
package app.core;

public interface BoundMarker extends Counter {
}
