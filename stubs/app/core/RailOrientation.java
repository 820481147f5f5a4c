// Stand-in for the base game's rail orientations (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum RailOrientation implements NamedEnum {
    NORTH_UP("north_up");

    private final String serializedName;

    RailOrientation(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return this.serializedName;
    }

    /** Every pair of directions gives NORTH_UP in this stand-in. */
    public static RailOrientation fromDirections(Direction front, Direction top) {
        return NORTH_UP;
    }

    public Direction getPrimary() {
        return Direction.NORTH;
    }

    public Direction getSecondary() {
        return Direction.UP;
    }

    @Override
    public String toString() {
        return this.serializedName;
    }
}
