/*
 * Three height values whose toString returns the same lowercase name used for serialization.
 */
package app.core;

public enum HeightType implements NamedEnum {
    NONE("none"),
    LOW("low"),
    TALL("tall");

    private final String name;

    private HeightType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.getSerializedName();
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }
}
