/*
 * Picks a tree feature for placement; variant chooses the bee-bearing versions.
 */
package app.core;

import java.util.Random;

public class RandomFeatureSelector extends FeaturePlacer
{
    @Override
    protected ConfiguredFeature2<?, ?> createFeature(Random random, boolean variant)
    {
        // nextInt(10) is 0 one time in ten on average, giving the fancy oak.
        if (random.nextInt(10) == 0)
        {
            return variant ? TreeFeatures.FANCY_OAK_BEES_005 : TreeFeatures.FANCY_OAK;
        }
        else
        {
            return variant ? TreeFeatures.OAK_BEES_005 : TreeFeatures.OAK;
        }
    }
}
