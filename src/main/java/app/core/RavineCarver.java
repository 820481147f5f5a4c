/*
 * A placement feature whose codec reads the shared parent field group plus an int provider under
 * "height", which getSpread samples. placeImpl walks rows from maxVertScale down to maxVertScale -
 * minY, placing one area per row with a radius that grows toward a limit and shrinks by one on the
 * second-to-last row.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.function.BiConsumer;

public class RavineCarver extends PlacementFeature {
	public static final Codec<RavineCarver> CODEC10 = RecordCodecBuilder.create((instance) -> {
		return fieldGroup(instance).and(IntProvider2.createRange(0, 24).fieldOf("height").forGetter((carver) -> {
			return carver.heightProvider;
		})).apply(instance, RavineCarver::new);
	});
	/**
	 * Filled from the constructor's third argument, which the codec maps to "height".
	 */
	private final IntProvider2 heightProvider;

	public RavineCarver(IntProvider2 verticalRange, IntProvider2 xzRange, IntProvider2 yScaleRange) {
		super(verticalRange, xzRange);
		this.heightProvider = yScaleRange;
	}

	@Override
	protected FeatureType<?> getFeatureType() {
		return FeatureType.RAVINE;
	}

	@Override
	protected void placeImpl(GenContext2 context, BiConsumer<BlockPos, CachedBlockState> featurePlacer, Random random, EntryProvider config, int scaleFactor, PlacementContext biomePlacer, int minY, int maxY, int maxVertScale) {
		int i = 0;

		// the placed radius grows row by row downwards and narrows again on the second-to-last row
		for (int j = maxVertScale; j >= maxVertScale - minY; --j) {
			// Trace with maxVertScale 10, minY 3 and a limit of 5: the rows run j = 10, 9, 8, 7
			// with radii 0, 1, 2, 1. A negative minY makes the loop run zero times.
			this.placeInArea(context, featurePlacer, random, config, biomePlacer.getPos(), i, j, biomePlacer.isValid());
			if (i >= 1 && j == maxVertScale - minY + 1) {
				--i;
			} else if (i < maxY + biomePlacer.getY()) {
				++i;
			}
		}

	}

	@Override
	public int sampleRadius(Random random, int scale) {
		// nextInt's bound is at least 1, so a negative scale adds 0. A scale of 2 adds 0 to 2.
		return super.sampleRadius(random, scale) + random.nextInt(Math.max(scale + 1, 1));
	}

	@Override
	public int getSpread(Random random, int height, EntryProvider config) {
		// The height and config are ignored, and the result is a fresh sample from the height
		// provider.
		return this.heightProvider.sample(random);
	}

	@Override
	protected boolean isPositionSkipped(Random random, int scaledRelativeY, int y, int scaledRelativeX, int i, boolean bl) {
		// Only the position where both scaled relative coordinates equal i is skipped, and never
		// when i is 0.
		return scaledRelativeY == i && scaledRelativeX == i && i > 0;
	}
}
