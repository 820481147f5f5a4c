/*
 * Two bed halves, each exposing the same lowercase name through both toString and
 * getSerializedName.
 */
package app.core;

public enum BedPart implements NamedEnum {
    HEAD("head"),
    FOOT("foot");

    private final String name;

    BedPart(String name) {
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
