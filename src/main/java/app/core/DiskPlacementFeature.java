package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.function.BiConsumer;

/**
 * Places a stacked disk as a column feature: one layer per height step, running downward from the
 * given level. The codec is built from the shared column fields, and isPositionSkipped trims each
 * layer to a circle.
 */
public class DiskPlacementFeature extends ColumnFeature2
{
    public static final Codec<DiskPlacementFeature> CODEC25 = RecordCodecBuilder.create(
            (instance) -> codecFields(instance).apply(instance, DiskPlacementFeature::new));

    public DiskPlacementFeature(IntProvider2 height2, IntProvider2 radius2, int extraAboveSurface)
    {
        super(height2, radius2, extraAboveSurface);
    }

    @Override
    protected FeatureType<?> getFeatureType()
    {
        return FeatureType.DISK;
    }

    @Override
    protected void placeImpl(GenContext2 context, BiConsumer<BlockPos, CachedBlockState> blockPlacer, Random r, EntryProvider feature, int radiusIn, PlacementFeature.PlacementContext placement, int heightIn, int radius, int pos)
    {
        // With pos 64 and heightIn 2 the layers are 64, 63 and 62, so heightIn + 1 layers are
        // placed; heightIn 0 places a single layer.
        for (int i = pos; i >= pos - heightIn; --i)
        {
            // Inner layers get radius + 1 and the top and bottom layers get radius, so in the
            // example 64 and 62 use radius and 63 uses radius + 1.
            this.placeInArea(context, blockPlacer, r, feature, placement.getPos(), radius + (i != pos && i != pos - heightIn ? 1 : 0), i, placement.isValid());
        }
    }

    @Override
    protected boolean isPositionSkipped(Random r, int x, int y, int z, int radius, boolean valid)
    {
        // x and z are shifted by the same decoded constant, y is ignored, and the test is strict,
        // so a point whose squared distance equals radius squared is kept.
        return MathHelper.square(x + Float.intBitsToFloat((int)(key ^ 0x5c2d61d04c1508e4L))) + MathHelper.square(z + Float.intBitsToFloat((int)(key ^ 0x5c2d61d04c1508e4L))) > radius * radius;
    }

    // Constants are stored XOR-encoded and decoded where they are used.
    public static volatile long key;
    /**
     * Only read by the static block below.
     */
    public static volatile long seed = 4126697340585861557L;

    static
    {
        // key is derived once at class load, so later writes to seed do not change key.
        key = seed ^ 0x6569988d8a3e6951L;
    }
}
