/*
 * A carver configuration that adds horizontal and vertical radius multipliers and a floor level to
 * the base carver settings, together with the Codec that reads and writes it. The codec stores the
 * base CarverConfig fields in the same record next to three named fields. It builds instances
 * through the four-argument constructor, which copies the carver's five fields into the main
 * constructor. The boolean-flag constructor also delegates to the main one.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class DiskFeatureConfig2 extends CarverConfig {
    public static final Codec<DiskFeatureConfig2> CODEC;
    
    public final ValueProvider horizontalRadiusMultiplier;
    public final ValueProvider verticalRadiusMultiplier;
    public final ValueProvider floorLevel;
    public volatile static long xorMaskC;
    public volatile static long xorMaskB = Long.rotateLeft(3303480377412099461L, 0);
    
    static
    {
    	// xorMaskC must be assigned before CODEC is built, because the floor_level entry below
    	// reads it while the codec is being built.
    	xorMaskC = xorMaskB ^ 0x7323a0fb2fa114cfL;
    	CODEC = RecordCodecBuilder.create((instance) ->
        {
            // The first getter returns the whole config, so the base carver fields are encoded
            // alongside the three extra fields and decoded back into a CarverConfig for the
            // constructor.
            return instance.group(CarverConfig.CODEC.forGetter((config) ->
            {
                return config;
            }), ValueProvider.CODEC.fieldOf("horizontal_radius_multiplier").forGetter((config) ->
            {
                return config.horizontalRadiusMultiplier;
            }), ValueProvider.CODEC.fieldOf("vertical_radius_multiplier").forGetter((config) ->
            {
                return config.verticalRadiusMultiplier;
            }), ValueProvider.bounded(Float.intBitsToFloat((int) (xorMaskC ^ 0xa1040ee2023e094aL)), 1.0F).fieldOf("floor_level").forGetter((config) ->
            {
                return config.floorLevel;
            })).apply(instance, DiskFeatureConfig2::new);
        });
    }
    
    /**
     * Main constructor; the base class receives the first five arguments, and the last argument is
     * stored as floorLevel.
     */
    public DiskFeatureConfig2(float probability, IntProvider height, ValueProvider yScale, VerticalAnchor lavaLevel, CarverDebugSettings settings, ValueProvider horizontalRadiusMultiplier, ValueProvider verticalRadiusMultiplier, ValueProvider floorHeightScale) {
        super(probability, height, yScale, lavaLevel, settings);
        this.horizontalRadiusMultiplier = horizontalRadiusMultiplier;
        this.verticalRadiusMultiplier = verticalRadiusMultiplier;
        this.floorLevel = floorHeightScale;
    }
   
    public DiskFeatureConfig2(float probability, IntProvider height, ValueProvider yScale, VerticalAnchor lavaLevel, boolean aquifers, ValueProvider horizontalRadiusMultiplier, ValueProvider verticalRadiusMultiplier, ValueProvider floorHeightScale) {
        // The debug settings are always CarverDebugSettings.DEFAULT on this path.
        this(probability, height, yScale, lavaLevel, CarverDebugSettings.DEFAULT, horizontalRadiusMultiplier, verticalRadiusMultiplier, floorHeightScale);
    }
    
    /**
     * The codec's apply step uses this constructor, with the decoded base config as the first
     * argument.
     */
    public DiskFeatureConfig2(CarverConfig carver, ValueProvider horizontalRadiusMultiplier, ValueProvider verticalRadiusMultiplier, ValueProvider floor) {
    	this(carver.probability, carver.height, carver.yScale, carver.lavaLevel, carver.debugSettings, horizontalRadiusMultiplier, verticalRadiusMultiplier, floor);
    }
}
