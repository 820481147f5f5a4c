/*
 * Column feature variant that reuses the parent's codec fields. Its placement walks downward from
 * topY, passing each world Y and a mirrored map index to placeInArea, and it randomly drops points
 * where x and z both equal the radius.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.function.BiConsumer;

public class RandomLayer extends ColumnFeature2 {
	public static final Codec<RandomLayer> CODEC15 = RecordCodecBuilder.create((instance) -> codecFields(instance).apply(instance, RandomLayer::new));

	public RandomLayer(IntProvider2 layerCount, IntProvider2 thickness, int exclusionRadius) {
		super(layerCount, thickness, exclusionRadius);
	}

	@Override
	protected FeatureType<?> getFeatureType() {
		return FeatureType.RANDOM_LAYER;
	}

	@Override
	protected boolean isPositionSkipped(Random random, int x, int x2, int z, int radius, boolean isSurface) {
		return x == radius && z == radius && random.nextInt(2) == 0;
	}

	@Override
	protected void placeImpl(GenContext2 access, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, EntryProvider config, int maxDistance, PlacementContext context, int layerHeight, int layerCount, int topY) {
		// Both ends are inclusive, so layerHeight + 1 levels are visited: topY 70 with layerHeight
		// 2 gives 70, 69 and 68.
		for (int y = topY; y >= topY - layerHeight; --y) {
			// mapY rises as y falls: layerCount 4, context Y 64 and y 70 give 4 + 64 - 1 - 70 =
			// -3, then -2 and -1.
			int mapY = layerCount + context.getY() - 1 - y;
			this.placeInArea(access, blockSetter, random, config, context.getPos(), mapY, y, context.isValid());
		}

	}
}
