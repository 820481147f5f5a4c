/*
 * Holds a list of placed-feature suppliers, encoded under a "features" field, and exposes the
 * configured features they contain as one stream.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Used for list of features.
 */
public class FeatureList implements EntryProvider {
	/**
	 * Each list element is decoded with PlacedFeature.LIST_CODEC; xmap wraps the decoded list in a
	 * FeatureList and unwraps it again for encoding.
	 */
	public static final Codec<FeatureList> CODEC = Codecs
			.listOf(PlacedFeature.LIST_CODEC)
			.fieldOf("features")
			.xmap(FeatureList::new, featureList -> featureList.features)
			.codec();

	public final List<Supplier<PlacedFeature>> features;

	public FeatureList(List<Supplier<PlacedFeature>> features) {
		this.features = features;
	}

	@Override
	public Stream<ConfiguredFeature2<?, ?>> entries() {
		// Suppliers are resolved only when the stream is consumed, flattening each placed
		// feature's own features in list order.
		return this.features.stream().flatMap(decorator -> decorator.get().getFeatures());
	}
}
