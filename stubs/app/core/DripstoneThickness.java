// Stand-in for the base game's pointed dripstone thickness (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum DripstoneThickness implements NamedEnum {
    TIP("tip"),
    TIP_MERGE("tip_merge"),
    FRUSTUM("frustum"),
    MIDDLE("middle"),
    BASE("base");

    private final String serializedName;

    DripstoneThickness(String serializedName) {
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
