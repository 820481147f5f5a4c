package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

/**
 * Placement condition that accepts a position only when the world-surface height minus the
 * ocean-floor height in its column is at most maxWaterDepth. The codec reads and writes that limit
 * under the key max_water_depth.
 */
public class WaterDepthFilter extends ConditionalPlacement {
    public static final Codec<WaterDepthFilter> CODEC = RecordCodecBuilder
            .create(instance -> instance.group(Codec.INT.fieldOf("max_water_depth").forGetter(config -> config.maxWaterDepth)).apply(instance, WaterDepthFilter::new));
    private final int maxWaterDepth;

    private WaterDepthFilter(int maxWaterDepth) {
        this.maxWaterDepth = maxWaterDepth;
    }

    public static WaterDepthFilter of(int maxWaterDepth) {
        return new WaterDepthFilter(maxWaterDepth);
    }

    @Override
    protected boolean isValidPlacement(Provider context, Random random, BlockPos pos) {
        int i = context.evaluate(Heightmap.Types.OCEAN_FLOOR, pos.getX(), pos.getZ());
        int j = context.evaluate(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
        // Only x and z choose the column, and the y of pos is ignored. For example, surface 64 and
        // floor 60 give 4, which passes a limit of 4 and fails a limit of 3; where the two
        // heightmaps agree the depth is 0.
        return j - i <= this.maxWaterDepth;
    }

    @Override
    public FilterType<?> getType() {
        return FilterType.SURFACE_WATER_DEPTH_FILTER;
    }
}
