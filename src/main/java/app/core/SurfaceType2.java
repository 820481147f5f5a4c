/*
 * Names the two surfaces, ceiling and floor. Each carries a facing direction, a vertical offset of
 * +1 or -1, and the name used for serialization. CODEC converts between names and constants
 * through getSerializedName and fromName.
 */
package app.core;

import com.mojang.serialization.Codec;

public enum SurfaceType2 implements NamedEnum {
    CEILING(Direction.UP, 1, "ceiling"),
    FLOOR(Direction.DOWN, -1, "floor");
    public static final Codec<SurfaceType2> CODEC = NamedEnum.codec4(SurfaceType2::values, SurfaceType2::fromName);
    private final Direction direction;
    private final int y;
    private final String id;
    /**
     * A cached copy, so fromName does not clone the array that values() returns on every call.
     */
    private static final SurfaceType2[] VALUES = SurfaceType2.values();

    SurfaceType2(Direction direction, int y, String id) {
        this.direction = direction;
        this.y = y;
        this.id = id;
    }

    public Direction getDirection() {
        return this.direction;
    }

    public int getOffset() {
        return this.y;
    }

    /**
     * Searches the constants in declaration order and returns the one whose name matches exactly.
     * Any other input, null included, throws IllegalArgumentException.
     */
    public static SurfaceType2 fromName(String name) {
        for (SurfaceType2 type : VALUES) {
            if (!type.getSerializedName().equals(name)) continue;
            return type;
        }
        throw new IllegalArgumentException("Unknown Surface type: " + name);
    }

    @Override
    public String getSerializedName() {
        return this.id;
    }
}
