/*
 * Placement feature of the STEM type that fills three layers around a raised position by calling
 * placeInArea three times. CODEC5 builds it from the shared PlacementFeature field group and the
 * (hor, ver) constructor. isPositionSkipped trims the shape per layer, and getSpread always
 * returns 0.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.function.BiConsumer;

public class StemFeature
extends PlacementFeature {
	public static final Codec<StemFeature> CODEC5;
	
	static {
            CODEC5 = RecordCodecBuilder.create(
                    data -> PlacementFeature.fieldGroup(data)
                            .apply(data, StemFeature::new)
            );
	}

	public StemFeature(final IntProvider2 hor, final IntProvider2 ver) {
            super(hor, ver);
	}

	@Override
	protected PlacementFeatureType<?> getFeatureType() {
            return PlacementFeatureType.STEM;
	}

	@Override
	protected void placeImpl(
				final GenContext2 level, 
				final BiConsumer<BlockPos, CachedBlockState> consumer, 
				final Random random, 
				final EntryProvider config, 
				final int chunkX, 
				final PlacementFeature.PlacementContext context, 
				final int xRadius, 
				final int yRadius, 
				final int y
	) {
            final boolean center = context.isValid();
            final BlockPos pos = context.getPos().above(y);
            // The three calls vary only the two int arguments; with xRadius 2, yRadius 3 and
            // context.getY() 1 they receive (4, -3), (2, -2) and (3, 0).
            this.placeInArea(level, consumer, random, config, pos, yRadius + context.getY(), -1 - xRadius, center);
            this.placeInArea(level, consumer, random, config, pos, yRadius - 1, -xRadius, center);
            this.placeInArea(level, consumer, random, config, pos, yRadius + context.getY() - 1, 0, center);
	}

	@Override
	public int getSpread(final Random random, final int chunkZ, final EntryProvider config) {
            return 0;
	}

	@Override
	protected boolean isPositionSkipped(final Random random, final int x, final int y, final int z, final int yRadius, final boolean borders) {
            // At y 0, a position is skipped when x or z exceeds 1 and neither is 0: (2, 1) is
            // skipped, while (2, 0) and (1, 1) are kept.
            if (y == 0) {
                return (x > 1 || z > 1) && x != 0 && z != 0;
            }
            // On other layers, only the corner where x and z both equal yRadius is skipped, and
            // only when yRadius is positive.
            return x == yRadius && z == yRadius && yRadius > 0;
	}
}
