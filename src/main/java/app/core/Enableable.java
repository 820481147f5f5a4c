/*
 * Declares one query, isEnabled, for types that report an enabled state.
 */
package app.core;

public interface Enableable {
    boolean isEnabled();
}
