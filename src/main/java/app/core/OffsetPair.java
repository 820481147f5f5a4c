/*
 * Immutable holder that pairs a min and a max vector with two scale factors, all set once in the
 * constructor.
 */
package app.core;

public class OffsetPair {
    public final Vec32 min;
    public final Vec32 max;
    public final float scaleX;
    public final float scaleY;

    public OffsetPair(Vec32 min, Vec32 max, float scaleX, float scaleY) {
        this.min = min;
        this.max = max;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
