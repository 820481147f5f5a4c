// Stand-in for the base game's bell attachment kinds (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum WallAttachment implements NamedEnum {
    FLOOR("floor"),
    CEILING("ceiling"),
    DOUBLE_WALL("double_wall"),
    SINGLE_WALL("single_wall");

    private final String serializedName;

    WallAttachment(String serializedName) {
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
