// Stand-in for the base game's dripleaf tilt states (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum Stability implements NamedEnum {
    UNSTABLE("unstable"),
    PARTIAL("partial"),
    FULL("full"),
    NONE("none");

    private final String serializedName;

    Stability(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return this.serializedName;
    }

    public boolean isNone() {
        return this == NONE;
    }

    @Override
    public String toString() {
        return this.serializedName;
    }
}
