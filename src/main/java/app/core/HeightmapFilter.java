/*
 * Accepts a placement position only when its Y lies within a band measured from the heightmap
 * surface at that column. With a surface of 70, min -2 and max 3, Y values 68 to 73 pass. The
 * codec reads the heightmap type and two optional bounds, and missing bounds fall back to defaults
 * built from the static seed fields.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class HeightmapFilter extends ConditionalPlacement {
    public static final Codec<HeightmapFilter> CODEC2;
    private final Heightmap.Types heightmapType;
    private final int minInclusive;
    private final int maxInclusive;
    public static volatile long seedA = -7202161199289033727L;
    public static volatile long seedC = 7202161199289033726L;
    public static volatile long seedD = seedC ^ 0x5c0987ae319049c7L;
    public static volatile long seedE = seedA ^ 0x5c0987ae319049c7L;

    /**
     * Private, so instances come from create or from decoding CODEC2.
     */
    private HeightmapFilter(Heightmap.Types heightmapType, int minInclusive, int maxInclusive) {
        this.heightmapType = heightmapType;
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public static HeightmapFilter create(Heightmap.Types heightmapType, int minInclusive, int maxInclusive) {
        return new HeightmapFilter(heightmapType, minInclusive, maxInclusive);
    }

    @Override
    protected boolean isValidPlacement(Provider level, Random random, BlockPos pos) {
        long l = level.evaluate(this.heightmapType, pos.getX(), pos.getZ());
        // The sums use long arithmetic, so large offsets cannot overflow int before the
        // comparison.
        long l2 = l + (long) this.minInclusive;
        long l3 = l + (long) this.maxInclusive;
        return l2 <= (long) pos.getY() && (long) pos.getY() <= l3;
    }

    @Override
    public FilterType<?> getType() {
        return FilterType.SURFACE_RELATIVE_THRESHOLD_FILTER;
    }

    static {
        // Static field initializers run in textual order before this block, so seedD and seedE are
        // set when the default bounds are computed.
        CODEC2 = RecordCodecBuilder.create(instance -> instance.group(Heightmap.Types.heightmapType.fieldOf("heightmap").forGetter(filter -> filter.heightmapType), Codec.INT.optionalFieldOf("min_inclusive", Integer.valueOf((int) (seedE ^ 0x3ffab0ddf4d6d5c6L))).forGetter(filter -> filter.minInclusive), Codec.INT.optionalFieldOf("max_inclusive", Integer.valueOf((int) (seedD ^ 0x3ffab0ddf4d6d5c6L))).forGetter(filter -> filter.maxInclusive)).apply(instance, (heightmap, min, max) -> new HeightmapFilter((Heightmap.Types) heightmap, (Integer) min, (Integer) max)));
    }
}
