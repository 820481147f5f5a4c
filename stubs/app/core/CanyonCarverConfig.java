// Stand-in for the base game's canyon carver configuration: the carver settings plus turn and shape of the canyon (host class, not rebuilt).
package app.core;

public class CanyonCarverConfig extends CarverConfig {
    /** Stand-in codec: the host decodes the carver settings; the stand-in reads none. */
    public static final com.mojang.serialization.Codec<CanyonCarverConfig> CODEC = com.mojang.serialization.Codec.unit(() -> null);
    public final IntProvider y;
    public final ValueProvider verticalRotation;
    public final Shape shape;

    public CanyonCarverConfig(float probability, IntProvider y, ValueProvider yScale, VerticalAnchor lavaLevel, CarverDebugSettings debugSettings,
                              ValueProvider verticalRotation, Shape shape) {
        super(probability, y, yScale, lavaLevel, debugSettings);
        this.y = y;
        this.verticalRotation = verticalRotation;
        this.shape = shape;
    }

    public static class Shape {
        public final ValueProvider distanceFactor;
        public final ValueProvider thickness;
        public final int widthSmoothness;
        public final ValueProvider horizontalRadiusFactor;
        public final float verticalRadiusDefaultFactor;
        public final float verticalRadiusCenterFactor;

        public Shape(ValueProvider distanceFactor, ValueProvider thickness, int widthSmoothness, ValueProvider horizontalRadiusFactor,
                     float verticalRadiusDefaultFactor, float verticalRadiusCenterFactor) {
            this.distanceFactor = distanceFactor;
            this.thickness = thickness;
            this.widthSmoothness = widthSmoothness;
            this.horizontalRadiusFactor = horizontalRadiusFactor;
            this.verticalRadiusDefaultFactor = verticalRadiusDefaultFactor;
            this.verticalRadiusCenterFactor = verticalRadiusCenterFactor;
        }
    }
}
