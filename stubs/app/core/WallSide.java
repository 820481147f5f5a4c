// Stand-in for the base game's wall side heights (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum WallSide implements NamedEnum {
    NONE("none"),
    TALL("tall"),
    LOW("low");

    private final String serializedName;

    WallSide(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return this.serializedName;
    }

    @Override
    public String toString() {
        return this.serializedName;
    }
}
