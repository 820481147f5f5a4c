/*
 * Interface for objects whose active state can be switched on or off.
 */
package app.core;

public interface Activatable {
    void setActive(boolean active);
}
