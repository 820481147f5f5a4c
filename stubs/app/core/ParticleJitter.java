// Stand-in for the base game's terrain info of a column (offset, factor, jaggedness) (host class, not rebuilt).
package app.core;

public record ParticleJitter(double offset, double factor, double jaggedness) {
    public double getScale() {
        return this.offset;
    }

    public double getFactor() {
        return this.factor;
    }

    public double getJaggedness() {
        return this.jaggedness;
    }
}
