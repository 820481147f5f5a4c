// Stand-in for the base game's slab halves (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum SlabType implements NamedEnum {
    BOTTOM("bottom"),
    TOP("top"),
    DOUBLE("double");

    private final String serializedName;

    SlabType(String serializedName) {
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
