/*
 * Exposes a list of spectator menu items and a rules component.
 */
package app.core;

import java.util.List;

public interface SpawnSource {
    List<SpectatorMenuItem> getSpawns();

    Component getRules();
}
