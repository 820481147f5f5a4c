// Stand-in for the base game's piston kinds (named StairShape by callers: DEFAULT, STICKY) (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum StairShape implements NamedEnum {
    STICKY("sticky"),
    DEFAULT("default");

    private final String serializedName;

    StairShape(String serializedName) {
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
