// Stand-in for the base game's per-spawn-group data marker (host interface, not rebuilt).
package app.core;

public interface SpawnGroupData {
}
