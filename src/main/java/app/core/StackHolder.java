/*
 * Declares jump callbacks, a jump check and a per-tick hook.
 */
package app.core;

public interface StackHolder {
    void onPlayerJump(int i);

    boolean canJump();

    void handleStartJump(int i);

    void tick();
}
