/*
 * Callback notified with a SpectatorMenu through onMenuClosed.
 */
package app.core;

public interface BrainListener {
   void onMenuClosed(SpectatorMenu arg);
}
