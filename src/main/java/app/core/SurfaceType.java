/*
 * Three surface kinds, each serialized as its lowercase name string through getSerializedName.
 */
package app.core;

public enum SurfaceType implements NamedEnum {
    FLOOR("floor"),
    WALL("wall"),
    CEILING("ceiling");

    private final String name;

    private SurfaceType(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }
}
