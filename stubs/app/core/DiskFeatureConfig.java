// Stand-in for the base game's disk feature configuration: the block placed, its radius and the blocks it replaces (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class DiskFeatureConfig implements EntryProvider {
    public final CachedBlockState state;
    public final IntProvider2 radius;
    public final CachedBlockState target;

    public DiskFeatureConfig(CachedBlockState state, IntProvider2 radius, CachedBlockState target) {
        this.state = state;
        this.radius = radius;
        this.target = target;
    }

    public IntProvider2 getRadius() {
        return this.radius;
    }
}
