// Stand-in for the base game's redstone wire side connections (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum RedstoneSide implements NamedEnum {
    NONE("none"),
    SIDE("side"),
    UP("up");

    private final String serializedName;

    RedstoneSide(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return this.serializedName;
    }

    public boolean isConnected() {
        return this != NONE;
    }

    @Override
    public String toString() {
        return this.serializedName;
    }
}
