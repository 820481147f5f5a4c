// Stand-in for the base game's chest halves (single, left, right) (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum ChestKind implements NamedEnum {
    SINGLE("single"),
    RIGHT("right"),
    LEFT("left");

    private final String serializedName;

    ChestKind(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return this.serializedName;
    }

    public ChestKind getOpposite() {
        return this == LEFT ? RIGHT : this == RIGHT ? LEFT : SINGLE;
    }

    @Override
    public String toString() {
        return this.serializedName;
    }
}
