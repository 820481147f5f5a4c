package app.core;

import java.util.Random;

public class RandomFeatureSelector extends FeaturePlacer
{
    @Override
    protected ConfiguredFeature2<?, ?> createFeature(Random random, boolean variant)
    {
        // One call in ten picks the rare feature. variant chooses which of each pair.
        if (random.nextInt(10) == 0)
        {
            return variant ? Features.RARE_FEATURE_VARIANT : Features.RARE_FEATURE;
        }
        else
        {
            return variant ? Features.COMMON_FEATURE_VARIANT : Features.COMMON_FEATURE;
        }
    }
}
