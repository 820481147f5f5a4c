/*
 * Drop source whose answers are fixed: no drops, no tool needed, fixed and empty, while the silky
 * flag, loot table, key and overrides come straight from the constructor arguments.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

public class PositionalDropSource implements BlockDropSource
{
    private final ResourceKey origin;
    private final ItemOverrides context;
    private final BakedQuad settings;
    private final boolean enabled;

    public PositionalDropSource(ResourceKey origin, ItemOverrides context, BakedQuad settings, boolean enabled)
    {
        this.origin = origin;
        this.context = context;
        this.settings = settings;
        this.enabled = enabled;
    }

    @Override
    public List<BakedQuadData> getDrops(@Nullable CachedBlockState state, @Nullable Direction direction, Random random)
    {
        // All arguments are ignored; the returned list is immutable, so callers cannot add to it.
        return Collections.emptyList();
    }

    @Override
    public boolean requiresTool()
    {
        return false;
    }

    @Override
    public boolean isFixed()
    {
        return true;
    }

    @Override
    public boolean isSilky()
    {
        // The only query whose answer varies between instances, set by the constructor's enabled
        // argument.
        return this.enabled;
    }

    @Override
    public boolean isEmpty()
    {
        return true;
    }

    @Override
    public BakedQuad getLootTable()
    {
        return this.settings;
    }

    @Override
    public ResourceKey getKey()
    {
        return this.origin;
    }

    @Override
    public ItemOverrides getOverrides()
    {
        return this.context;
    }
}
