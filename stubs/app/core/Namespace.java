// Stand-in for the base game's pack type (client resources or server data; host enum, not rebuilt).
package app.core;

public enum Namespace {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    Namespace(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return this.directory;
    }

    /** The pack format this pack type expects in the given game version (the stand-in reports one format for every version). */
    public int locate(DebugFlags.Version version) {
        return PACK_FORMAT;
    }

    private static final int PACK_FORMAT = 8;
}
