/*
 * Two halves, top and bottom. Each one's lowercase name is used for both toString and its
 * serialized form.
 */
package app.core;

public enum VerticalHalf implements NamedEnum {
    TOP("top"),
    BOTTOM("bottom");

    private final String name;

    VerticalHalf(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }
}
