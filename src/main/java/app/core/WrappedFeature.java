/*
 * Explosion rules that defer to a wrapped entity. The parent's resistance value is passed through
 * the entity's getExplosionResistance, and the entity's shouldExplode alone decides whether a
 * block explodes.
 */
package app.core;

import java.util.Optional;

public class WrappedFeature extends LevelFilter
{
    private final Entity2 delegate;

    public WrappedFeature(Entity2 wrappedFeature)
    {
        this.delegate = wrappedFeature;
    }

    @Override
    public Optional<Float> resolveLevel(Explosion explosion, WalkPlanner world, BlockPos pos,
            CachedBlockState blockState, FluidState fluidState)
    {
        // An empty result from the parent stays empty, and the entity is not consulted.
        return super.resolveLevel(explosion, world, pos, blockState, fluidState).map(level ->
        {
            return this.delegate.getExplosionResistance(explosion, world, pos, blockState, fluidState, level.floatValue());
        });
    }

    @Override
    public boolean isValid(Explosion explosion, WalkPlanner blockView, BlockPos pos, CachedBlockState floatTag,
            float level)
    {
        return this.delegate.shouldExplode(explosion, blockView, pos, floatTag, level);
    }
}
