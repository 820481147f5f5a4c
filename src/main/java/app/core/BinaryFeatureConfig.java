/*
 * Holds a pair of placed-feature suppliers decoded from the "feature_true" and "feature_false"
 * fields. For EntryProvider callers, it reports every configured feature reachable through either
 * branch as one stream.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;
import java.util.stream.Stream;

public class BinaryFeatureConfig implements EntryProvider {

    public static final Codec<BinaryFeatureConfig> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    PlacedFeature.HOLDER_CODEC.fieldOf("feature_true").forGetter(config -> config.featureTrue),
                    PlacedFeature.HOLDER_CODEC.fieldOf("feature_false").forGetter(config -> config.featureFalse)
            ).apply(instance, BinaryFeatureConfig::new));

    public final Supplier<PlacedFeature> featureTrue;

    public final Supplier<PlacedFeature> featureFalse;

    public BinaryFeatureConfig(Supplier<PlacedFeature> featureTrue, Supplier<PlacedFeature> featureFalse) {
        this.featureTrue = featureTrue;
        this.featureFalse = featureFalse;
    }

    @Override
    public Stream<ConfiguredFeature2<?, ?>> entries() {
        // Both suppliers are resolved on each call, true branch first, so the stream lists the
        // true branch's features before the false branch's.
        return Stream.concat(featureTrue.get().getFeatures(), featureFalse.get().getFeatures());
    }
}
