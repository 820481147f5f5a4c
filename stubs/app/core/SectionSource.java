// Stand-in for the base game's view area (the grid of render sections around the camera) (host class, not rebuilt): keeps its sections; finds none by position.
package app.core;

import javax.annotation.Nullable;

public class SectionSource {
    public ChunkRenderDispatcher.RenderChunk[] positions = new ChunkRenderDispatcher.RenderChunk[0];

    /** The render section containing the block position, or null. */
    @Nullable
    public ChunkRenderDispatcher.RenderChunk getChunk(BlockPos pos) {
        return null;
    }
}
