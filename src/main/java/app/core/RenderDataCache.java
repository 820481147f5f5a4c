/*
 * Reloadable holder for render data. loadResources builds a RenderChunkData, and applyResources
 * swaps in its uploaded renderer, section map and level table, then rebuilds the BlockStateMapper.
 * The previous renderer is closed before the new upload replaces it, and close releases the
 * current one. getSection, getChunk and isBoundary read fields set by applyResources, so they need
 * one apply to have run first.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Map;

import javax.annotation.Nullable;

public class RenderDataCache extends AsyncResourceReloader<RenderChunkData> implements AutoCloseable
{
    private Map<ResourceLocation, BlockDropSource> sectionsByPos;
    @Nullable
    private ResourceMap chunkRenderer;
    private final BlockStateMapper updater;
    private final ResourceManager2 registry;
    private final Dimension2 dimension;
    private int viewDistance;
    private BlockDropSource defaultSection;
    private Object2IntMap<CachedBlockState> levels;

    public RenderDataCache(ResourceManager2 registry, Dimension2 dimension, int viewDistance)
    {
        this.registry = registry;
        this.dimension = dimension;
        this.viewDistance = viewDistance;
        // The mapper is given this cache before any resources are applied and is rebuilt at the
        // end of each applyResources.
        this.updater = new BlockStateMapper(this);
    }

    public BlockDropSource getSection(Position pos)
    {
        // Keys without an entry fall back to the section stored under DEFAULT_LOCATION.
        return this.sectionsByPos.getOrDefault(pos, this.defaultSection);
    }

    public BlockDropSource getDefaultSection()
    {
        return this.defaultSection;
    }

    public BlockStateMapper getUpdater()
    {
        return this.updater;
    }

    @Override
    protected RenderChunkData loadResources(ResourceManager resourceManager, Profiler profiler)
    {
        profiler.pop();
        var multirendererdata = new RenderChunkData(resourceManager, this.dimension, profiler, this.viewDistance);
        profiler.popAll();
        return multirendererdata;
    }

    @Override
    protected void applyResources(RenderChunkData data, ResourceManager resourceManager, Profiler profiler)
    {
        profiler.pop();
        profiler.push("upload");

        // Null on the first apply, before any renderer has been uploaded.
        if (this.chunkRenderer != null)
        {
            this.chunkRenderer.close();
        }

        this.chunkRenderer = data.upload(this.registry, profiler);
        this.sectionsByPos = data.getSections();
        this.levels = data.getLevels();
        // If the loaded sections have no DEFAULT_LOCATION entry, this is null and getSection
        // returns null for unknown keys.
        this.defaultSection = this.sectionsByPos.get(RenderChunkData.DEFAULT_LOCATION);
        profiler.popPush("cache");
        // Runs after the fields above are replaced, so the mapper sees the new sections and
        // levels.
        this.updater.rebuild();
        profiler.endTick();
        profiler.popAll();
    }

    // States in the same known level group only differ if their render shape differs
    public boolean isBoundary(CachedBlockState oldState, CachedBlockState newState)
    {
        if (oldState == newState)
        {
            return false;
        }
        else
        {
            // The code treats -1 as an old state with no group, so any change from it counts as a
            // boundary.
            int i = this.levels.getInt(oldState);

            if (i != -1)
            {
                int j = this.levels.getInt(newState);

                // If both states map to group 3, only a render-shape change counts. If the groups
                // are 3 and 5, the change is a boundary.
                if (i == j)
                {
                    return oldState.getRenderShape() != newState.getRenderShape();
                }
            }

            return true;
        }
    }

    public MapColor getChunk(ResourceLocation location)
    {
        return this.chunkRenderer.get(location);
    }

    @Override
    public void close()
    {
        if (this.chunkRenderer != null)
        {
            this.chunkRenderer.close();
        }
    }

    public void setViewDistance(int viewDistance)
    {
        this.viewDistance = viewDistance;
    }
}
