/*
 * Declares a setter for an enabled flag and two no-argument notifications.
 */
package app.core;

public interface StateListener3 {

    void setEnabled(boolean value);

    void onEnter();

    void onExit();

}
