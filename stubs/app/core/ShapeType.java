// Stand-in for the base game's stair shapes (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum ShapeType implements NamedEnum {
    STRAIGHT("straight"),
    OUTER_LEFT("outer_left"),
    OUTER_RIGHT("outer_right"),
    INNER_LEFT("inner_left"),
    INNER_RIGHT("inner_right");

    private final String serializedName;

    ShapeType(String serializedName) {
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
