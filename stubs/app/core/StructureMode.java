// Stand-in for the base game's structure block modes (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum StructureMode implements NamedEnum {
    SAVE("save"),
    LOAD("load"),
    DATA("data"),
    CORNER("corner");

    private final String serializedName;

    StructureMode(String serializedName) {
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
