/*
 * Holds two Vec32 values and a block-state predicate as one fixed set of references, with getters
 * and no logic of its own.
 */
package app.core;

import java.util.function.Predicate;

public class FilteredPair
{
    private final Vec32 primary;
    private final Vec32 secondary;
    private final Predicate<CachedBlockState> filter;

    public FilteredPair(final Vec32 primary, final Vec32 secondary, final Predicate<CachedBlockState> predicate)
    {
        this.primary = primary;
        this.secondary = secondary;
        this.filter = predicate;
    }

    public Vec32 getSecondary()
    {
        return this.secondary;
    }

    public Vec32 getPrimary()
    {
        return this.primary;
    }

    public Predicate<CachedBlockState> getFilter()
    {
        return this.filter;
    }
}
