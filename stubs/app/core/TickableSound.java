// Stand-in for the base game's tickable sound instance (a sound that updates itself each tick until stopped) (host class, not rebuilt).
package app.core;

public interface TickableSound extends Player2 {
    /** True once the sound has stopped itself. */
    boolean isFlagged();

    /** Called once per client tick while the sound plays. */
    void tick();
}
