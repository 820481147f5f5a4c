// Stand-in name for the base game's game event table (host class, not rebuilt): GameEvent's constants under another name.
package app.core;

public class GameEvents extends GameEvent {
    private GameEvents() {
        super("", 0);
    }
}
