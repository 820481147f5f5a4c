// Stand-in for the base game's density slide at the top or bottom of the world (host class, not rebuilt).
package app.core;

public class NoiseSlider {
    private final double target;
    private final int size;
    private final int offset;

    public NoiseSlider(double target, int size, int offset) {
        this.target = target;
        this.size = size;
        this.offset = offset;
    }

    /** Moves the density toward the target over size cells, starting offset cells from the edge. */
    public double applySlide(double density, int cellsFromEdge) {
        if (this.size <= 0) {
            return density;
        }
        double t = (double) (cellsFromEdge - this.offset) / (double) this.size;
        return MathHelper.clampedLerp(this.target, density, t);
    }
}
