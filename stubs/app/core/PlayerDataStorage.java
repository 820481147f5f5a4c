// Stand-in for the base game's per-player save files of a world (host class, not rebuilt): only the type the dedicated player list takes.
package app.core;

public class PlayerDataStorage {
}
