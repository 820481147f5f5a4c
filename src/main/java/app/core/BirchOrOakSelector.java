/*
 * Chooses the tree feature from the fancy flag alone: birch when set, otherwise oak.
 */
package app.core;

import java.util.Random;

public class BirchOrOakSelector extends FeaturePlacer {
	@Override
	protected ConfiguredFeature2<?, ?> createFeature(Random rand, boolean isFancy) {
		return isFancy ? TreeFeatures.BIRCH : TreeFeatures.OAK;
	}
}
