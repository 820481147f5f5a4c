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
}
