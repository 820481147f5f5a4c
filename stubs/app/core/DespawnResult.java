// Stand-in for the base game's hook result that an entity probe returns for a despawn check (keep, remove, or default).
package app.core;

public enum DespawnResult {
    KEEP, REMOVE, DEFAULT
}
