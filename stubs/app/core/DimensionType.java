// Stand-in for the base game's dimension type: height range, sky, ceiling and light of a dimension, and the built-in types (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

public class DimensionType {
    /** The stand-in's height limits: one 256-block range for every dimension. */
    public static final int MAX_HEIGHT = 256;
    public static final int MIN_Y = 0;
    public static final int MAX_Y = 255;
    /** Moon brightness per moon phase: the stand-in has one phase, at full brightness. */
    public static final float[] weights = {1.0F};
    public static final ResourceLocation NORMAL_SHADING = new ResourceLocation("normal");
    public static final ResourceLocation NONE_SHADING = new ResourceLocation("none");
    public static final ResourceLocation END_SHADING = new ResourceLocation("end");
    public static final DimensionType OVERWORLD = new DimensionType(false, true, false, true, 1.0D, MIN_Y, MAX_HEIGHT, 0.0F);
    public static final DimensionType OVERWORLD_VARIANT = new DimensionType(false, true, true, true, 1.0D, MIN_Y, MAX_HEIGHT, 0.0F);
    public static final DimensionType NETHER = new DimensionType(true, false, false, false, 1.0D, MIN_Y, MAX_HEIGHT, 0.0F);
    public static final DimensionType END = new DimensionType(false, false, false, false, 1.0D, MIN_Y, MAX_HEIGHT, 0.0F);
    /** Stand-in codecs: a dimension type is written as whether it has a ceiling and read back as the nether or overworld type. */
    public static final Codec<Supplier<DimensionType>> CODEC = Codec.BOOL.xmap(
            ceiling -> ceiling ? () -> NETHER : () -> OVERWORLD, supplier -> supplier.get().hasCeiling());
    public static final Codec<Supplier<DimensionType>> REFERENCE_CODEC = CODEC;
    private final boolean hasCeiling;
    private final boolean hasSkyLight;
    private final boolean caveTerrain;
    private final boolean bedWorks;
    private final double coordinateScale;
    private final int minY;
    private final int height;
    private final float ambientLight;

    public DimensionType(boolean hasCeiling, boolean hasSkyLight, boolean caveTerrain, boolean bedWorks, double coordinateScale, int minY, int height, float ambientLight) {
        this.hasCeiling = hasCeiling;
        this.hasSkyLight = hasSkyLight;
        this.caveTerrain = caveTerrain;
        this.bedWorks = bedWorks;
        this.coordinateScale = coordinateScale;
        this.minY = minY;
        this.height = height;
        this.ambientLight = ambientLight;
    }

    public static double getCoordinateRatio(double fromScale, double toScale) {
        return fromScale / toScale;
    }

    public boolean equalTo(DimensionType other) {
        return this == other || other != null && this.hasCeiling == other.hasCeiling && this.hasSkyLight == other.hasSkyLight
                && this.minY == other.minY && this.height == other.height && this.coordinateScale == other.coordinateScale;
    }

    /** Which sky and fog effects the dimension uses. */
    public ResourceLocation getShadingLocation() {
        return this.hasCeiling ? NONE_SHADING : this.hasSkyLight ? NORMAL_SHADING : END_SHADING;
    }

    /** The blocks fire burns on for ever in this dimension (the stand-in: the nether's set for the dimension with a ceiling). */
    public Tag3<Block2> getFlammableTag() {
        return this.hasCeiling ? BlockTags3.INFINIBURN_NETHER : BlockTags3.INFINIBURN_OVERWORLD;
    }

    /** Whether water evaporates and lava spreads fast: the stand-in says so for the dimension with a ceiling (the nether). */
    public boolean isUltraWarm() {
        return this.hasCeiling;
    }

    /** Whether compasses and beds work normally: the stand-in says so for dimensions without a ceiling. */
    public boolean isNatural() {
        return !this.hasCeiling;
    }

    public boolean hasCeiling() {
        return this.hasCeiling;
    }

    public boolean hasSkyLight() {
        return this.hasSkyLight;
    }

    /** Whether the time of day is fixed; the stand-in's dimensions all have a moving sun. */
    public boolean hasFixedTime() {
        return false;
    }

    public boolean bedWorks() {
        return this.bedWorks;
    }

    public double getCoordinateScale() {
        return this.coordinateScale;
    }

    public double coordinateScale() {
        return this.coordinateScale;
    }

    public int getMinY() {
        return this.minY;
    }

    public int getHeight() {
        return this.height;
    }

    /** Brightness of a light level: linear from the ambient light up to full. */
    public float getBrightness(int lightLevel) {
        float f = lightLevel / 15.0F;
        return this.ambientLight + (1.0F - this.ambientLight) * f;
    }

    /** Fraction of the day at a time: the stand-in's sun stands still at 0. */
    public float getValueOf(long dayTime) {
        return 0.0F;
    }

    /** Moon phase at a time: an index into weights, which has one phase. */
    public int indexOf(long dayTime) {
        return 0;
    }

    public boolean hasRaids() {
        return true;
    }
}
