// Stand-in for the base game's rail shapes (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum RailShape implements NamedEnum {
    NORTH_SOUTH("north_south"),
    EAST_WEST("east_west"),
    ASCENDING_EAST("ascending_east"),
    ASCENDING_WEST("ascending_west"),
    ASCENDING_NORTH("ascending_north"),
    ASCENDING_SOUTH("ascending_south"),
    SOUTH_EAST("south_east"),
    SOUTH_WEST("south_west"),
    NORTH_WEST("north_west"),
    NORTH_EAST("north_east");

    private final String serializedName;

    RailShape(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return this.serializedName;
    }

    public boolean isAscending() {
        return this.name().startsWith("ASCENDING");
    }

    @Override
    public String toString() {
        return this.serializedName;
    }
}
