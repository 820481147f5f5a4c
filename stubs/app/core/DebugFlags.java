// Stand-in for the base game's shared constants (host class, not rebuilt): debug switches (all off), the running version, and the chat character filter.
package app.core;

import com.mojang.bridge.game.GameVersion;

/**
 * Every version getter returns the same fixed Version, named host with protocol and world version
 * 0, whereas the game reports the version of the build that is running.
 */
public class DebugFlags {
    public static boolean enabled = false;
    public static boolean debug = false;
    public static boolean developmentMode = false;
    public static boolean warnZeroWeight = false;
    public static boolean checkHeightmaps = false;
    public static boolean climateGrid = false;
    public static boolean climateWaves = false;

    private static final Version CURRENT = new Version("host", 0, 0, true);

    private DebugFlags() {
    }

    public static Version getCurrentVersion() {
        return CURRENT;
    }

    public static Version getVersion() {
        return CURRENT;
    }

    public static Version current() {
        return CURRENT;
    }

    public static GameVersion getGameVersion() {
        return CURRENT;
    }

    public static boolean isDebugChunk(ChunkPos pos) {
        return false;
    }

    public static boolean isGridCell(ChunkPos pos) {
        return false;
    }

    public static boolean shouldSkipCarving(Object bounds) {
        return false;
    }

    /** Control characters, the section sign and DEL are not allowed in chat. */
    public static boolean isAllowedCharacter(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }

    public static boolean isAllowedChar(int c) {
        return c != 167 && c >= ' ' && c != 127;
    }

    public static String sanitize(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowedCharacter(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /** The running version: name, protocol and world (data) version, stable flag. */
    public static class Version implements GameVersion {
        private final String name;
        private final int protocolVersion;
        private final int worldVersion;
        private final boolean stable;

        public Version(String name, int protocolVersion, int worldVersion, boolean stable) {
            this.name = name;
            this.protocolVersion = protocolVersion;
            this.worldVersion = worldVersion;
            this.stable = stable;
        }

        public String getName() {
            return this.name;
        }

        public int getProtocolVersion() {
            return this.protocolVersion;
        }

        public int getWorldVersion() {
            return this.worldVersion;
        }

        public boolean isStable() {
            return this.stable;
        }

        public DataVersion getDataVersion() {
            return new DataVersion(this.worldVersion);
        }
    }

    public static class DataVersion {
        private final int version;

        public DataVersion(int version) {
            this.version = version;
        }

        public int getVersion() {
            return this.version;
        }
    }
}
