// Stand-in for the base game's noise sampling settings of the terrain noise (xz and y scales, main-noise scales) (host class, not rebuilt).
package app.core;

public class NoiseSettings {
    private final double xzScale;
    private final double yScale;
    private final double xzMainScale;
    private final double yMainScale;

    public NoiseSettings(double xzScale, double yScale, double xzMainScale, double yMainScale) {
        this.xzScale = xzScale;
        this.yScale = yScale;
        this.xzMainScale = xzMainScale;
        this.yMainScale = yMainScale;
    }

    public double xzScale() {
        return this.xzScale;
    }

    public double yScale() {
        return this.yScale;
    }

    public double xzMainScale() {
        return this.xzMainScale;
    }

    public double yMainScale() {
        return this.yMainScale;
    }
}
