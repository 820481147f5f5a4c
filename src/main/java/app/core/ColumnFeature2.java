/*
 * Places a column-shaped feature by calling the inherited area placement once per layer, working
 * from the top layer index downward. Its codec adds a height field, limited to 0..16, to the
 * parent's field group. That same height is returned as the spread, whatever the random source or
 * count.
 */
package app.core;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.function.BiConsumer;

public class ColumnFeature2 extends PlacementFeature {
    public static final Codec<ColumnFeature2> CODEC14 = RecordCodecBuilder.create((instance) -> {
        return codecFields(instance).apply(instance, ColumnFeature2::new);
    });
    
    protected final int height;

    protected static <P extends ColumnFeature2> Products.P3<RecordCodecBuilder.Mu<P>, IntProvider2, IntProvider2, Integer> codecFields(RecordCodecBuilder.Instance<P> instance) {
        return PlacementFeature.fieldGroup(instance).and(Codec.intRange(0, 16).fieldOf("height").forGetter((column) -> {
           return column.height;
        }));
     }

    public ColumnFeature2(IntProvider2 radius, IntProvider2 offset, int height) {
    	
        super(radius, offset);
        this.height = height;
    }

	@Override
	protected FeatureType<?> getFeatureType() {
		return FeatureType.COLUMN;
	}
    
    @Override
    protected void placeImpl(GenContext2 genContext, BiConsumer<BlockPos, CachedBlockState> setter, Random random, EntryProvider config, int delta, PlacementContext context, int size, int z, int copy) {
    	// The loop runs from copy down to copy - size inclusive, so it covers size + 1 layers;
    	// e.g. copy 3 and size 2 visit i = 3, 2, 1.
    	for(int i = copy; i >= copy - size; --i) {
            // The vertical offset drops by one for every two layers and is clamped at 0; e.g. z 5,
            // context y 2 and i 3 give max(5 + 2 - 1 - 1, 0) = 5.
            int j = Math.max(z + context.getY() - 1 - i / 2, 0);
            this.placeInArea(genContext, setter, random, config, context.getPos(), j, i, context.isValid());
         }
    }
    
    @Override
    public int getSpread(Random random, int count, EntryProvider config) {
        return this.height;
    }

	@Override
	protected boolean isPositionSkipped(Random random, int size, int y, int z, int copy, boolean flag) {
		// A position is skipped only when size and z both equal copy, and then on a coin flip, or
		// always when y is 0.
		return size == copy && z == copy && (random.nextInt(2) == 0 || y == 0);
	}
}
