/*
 * Placer ignoring random and hot, always yielding FeatureRegistry.DEFAULT_FEATURE.
 */
package app.core;

import java.util.Random;

public class FeatureProvider2 extends FeaturePlacer {
	@Override
	protected ConfiguredFeature2<?, ?> createFeature(Random random, boolean hot) {
		return FeatureRegistry.DEFAULT_FEATURE;
	}
}
