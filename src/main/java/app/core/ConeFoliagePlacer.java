/*
 * Places cone-shaped foliage: placeImpl walks layers downward from the offset and passes each a
 * value one larger than the layer above, and isPositionSkipped trims each layer to a disc cut off
 * by a diagonal limit. The height read by the codec comes back unchanged as the spread.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.function.BiConsumer;

public class ConeFoliagePlacer extends PlacementFeature
{
    /**
     * The fields from fieldGroup followed by height must line up with the constructor's three
     * parameters in order; height is accepted only from 0 to 16 inclusive.
     */
    public static final Codec<ConeFoliagePlacer> CODEC = RecordCodecBuilder.create(placer -> {
        return fieldGroup(placer).and(Codec.intRange(0, 16).fieldOf("height").forGetter((coneFoliagePlacer) -> {
            return coneFoliagePlacer.height;
        })).apply(placer, ConeFoliagePlacer::new);
    });
    protected final int height;

    public ConeFoliagePlacer(IntProvider2 radius, IntProvider2 offset, int height) {
        super(radius, offset);
        this.height = height;
    }

    @Override
    protected FeatureType<?> getFeatureType() {
        return FeatureType.CONE;
    }

    @Override
    protected void placeImpl(GenContext2 query, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, EntryProvider config, int freeTreeHeight, PlacementFeature.PlacementContext context, int foliageHeight, int radius, int offset) {
        // An invalid context gets 1 or 2 here, since nextInt(2) yields 0 or 1.
        int i = context.isValid() ? foliageHeight : 1 + random.nextInt(2);

        for(int j = offset; j >= offset - i; --j) {
            // The loop covers i + 1 layers; with radius 2, getY 0, offset 0 and i 2, layers j = 0,
            // -1, -2 get k = 3, 4, 5.
            int k = radius + context.getY() + 1 - j;
            this.placeInArea(query, blockSetter, random, config, context.getPos(), k, j, context.isValid());
        }
    }

    @Override
    public int getSpread(Random random, int treeHeight, EntryProvider config) {
        return this.height;
    }

    @Override
    protected boolean isPositionSkipped(Random random, int dx, int y, int dz, int radius, boolean large) {
        // At radius 5, dx 4 and dz 3 are skipped here even though 16 + 9 does not exceed 25.
        if (dx + dz >= 7) {
            return true;
        } else {
            return dx * dx + dz * dz > radius * radius;
        }
    }
}
