package app.core;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Entity-style width/height box that can be marked fixed so scaling leaves it unchanged. The
 * public fields store values XORed with a key chosen at random per class load, so read them
 * through getWidth, getHeight and isFixed rather than directly.
 */
public class BoxSize {
    public final float width;
    public final float height;
    public final int fixed;
    private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();
    public BoxSize(float width, float height, boolean fixed) {
        // Only the key's low 32 bits take part, because the XOR result is cast to int.
        this.width = Float.intBitsToFloat((int) (Float.floatToRawIntBits(width) ^ XOR_KEY));
        this.height = Float.intBitsToFloat((int) (Float.floatToRawIntBits(height) ^ XOR_KEY));
        this.fixed = (int) (((fixed ? 1 : 0) ^ XOR_KEY));
    }

    public AxisAlignedBox boundingBoxAt(Vec32 pos) {
        return this.boundingBoxAt(pos.x, pos.y, pos.z);
    }

    /**
     * Centres the box on x and z and puts its base at y; width 0.6 and height 1.8 at (10, 64, 10)
     * give (9.7, 64, 9.7) to (10.3, 65.8, 10.3).
     */
    public AxisAlignedBox boundingBoxAt(double x, double y, double z) {
        float halfWidth = getWidth(this) / 2.0f;
        float boxHeight = getHeight(this);
        return new AxisAlignedBox(x - (double)halfWidth, y, z - (double)halfWidth, x + (double)halfWidth, y + (double)boxHeight, z + (double)halfWidth);
    }

    public BoxSize scale(float scale) {
        return this.resize(scale, scale);
    }

    public BoxSize resize(float widthScale, float heightScale) {
        // Returns this unchanged for a fixed box or for scales of exactly 1; otherwise the result
        // is always a new non-fixed box.
        return this.isFixed(this) || widthScale == 1.0f && heightScale == 1.0f ? this : BoxSize.of(getWidth(this) * widthScale, getHeight(this) * heightScale);
    }

    public static BoxSize of(float width, float height) {
        return new BoxSize(width, height, false);
    }

    public static BoxSize fixedOf(float width, float height) {
        return new BoxSize(width, height, true);
    }

    @Override
    public String toString() {
        return "EntityDimensions w=" + getWidth(this) + ", h=" + getHeight(this) + ", fixed=" + this.isFixed(this);
    }

    public static float getWidth(BoxSize n) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(n.width) ^ BoxSize.XOR_KEY));
    }

    public static float getHeight(BoxSize n) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(n.height) ^ BoxSize.XOR_KEY));
    }

    public static boolean isFixed(BoxSize n) {
        // Only bit 0 of the decoded value is checked, which the constructor sets to 1 or 0.
        return ((int) (n.fixed ^ BoxSize.XOR_KEY) & 1) != 0;
    }

    public static BoxSize fixed(float width, float height) {
        return fixedOf(width, height);
    }

    public static float widthOf(BoxSize entity) {
        return getWidth(entity);
    }

    public static float heightOf(BoxSize entity) {
        return getHeight(entity);
    }

    public AxisAlignedBox makeBoundingBox(Vec32 value) {
        return this.boundingBoxAt(value);
    }
}
