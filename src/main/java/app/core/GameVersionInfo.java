/*
 * Parses world-save metadata from a Dynamic and holds it as an immutable record. It reads a data
 * version, a last-played value and an optional "Version" compound that holds a name, an id, a
 * series and a snapshot flag.
 */
package app.core;

import com.mojang.serialization.Dynamic;
import com.mojang.serialization.OptionalDynamic;

public class GameVersionInfo {
    private final int dataVersion;
    private final long lastPlayed;
    private final String versionName;
    private final WorldKey version;
    private final boolean snapshot;

    private GameVersionInfo(int i, long j, String s, int i1, String s2, boolean b) {
        this.dataVersion = i;
        this.lastPlayed = j;
        this.versionName = s;
        this.version = new WorldKey(i1, s2);
        this.snapshot = b;
    }

    public static GameVersionInfo parse(Dynamic<?> dynamic) {
        // Both top-level values default to 0 when they are missing or unreadable.
        int i = dynamic.get("version").asInt(0);
        long i2 = dynamic.get("LastPlayed").asLong(0L);
        OptionalDynamic<?> optionaldynamic = dynamic.get("Version");

        // When "Version" is present, each missing subfield falls back to the running game's own
        // value. When it is absent, the result has an empty name, id 0, the default series and no
        // snapshot flag.
        return optionaldynamic.result().isPresent() ?
                new GameVersionInfo(
                        i,
                        i2,
                        optionaldynamic.get("Name").asString(DebugFlags.getCurrentVersion().getName()),
                        optionaldynamic.get("Id").asInt(DebugFlags.getCurrentVersion().getDataVersion().getVersion()),
                        optionaldynamic.get("Series").asString(WorldKey.DEFAULT_NAME),
                        optionaldynamic.get("Snapshot").asBoolean(!DebugFlags.getCurrentVersion().isStable())
                ) :
                new GameVersionInfo(i, i2, "", 0, WorldKey.DEFAULT_NAME, false);
    }

    public int getDataVersion() {
        return this.dataVersion;
    }

    public long getLastPlayed() {
        return this.lastPlayed;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public WorldKey getVersion() {
        return this.version;
    }

    public boolean isSnapshot() {
        return this.snapshot;
    }
}
