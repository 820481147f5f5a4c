// Stand-in for the base game's chunk source (the level's chunk cache) (host class, not rebuilt).
package app.core;

import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;

public abstract class ChunkSource implements AutoCloseable {
    @Nullable
    public BaseChunk getChunk(int x, int z, ChunkStatus status, boolean create) {
        // This always gives null, so getChunk, getChunkNow and hasChunk below never find a chunk;
        // the base game leaves this method abstract for its chunk sources to fill.
        return null;
    }

    @Nullable
    public BaseChunk getChunk(int x, int z) {
        return this.getChunk(x, z, ChunkStatus.FULL, false);
    }

    @Nullable
    public BaseChunk getChunkNow(int x, int z) {
        return this.getChunk(x, z, ChunkStatus.FULL, false);
    }

    public boolean hasChunk(int x, int z) {
        return this.getChunk(x, z, ChunkStatus.FULL, false) != null;
    }

    public CompositeItemHandler getLightEngine() {
        return null;
    }

    /** The height range of the level the chunks belong to. */
    public SectionRange getSectionRange() {
        return this.getLevel();
    }

    public WalkPlanner getLevel() {
        return null;
    }

    public void tick(BooleanSupplier hasMoreTime) {
    }

    public String getDebugInfo() {
        return "";
    }

    public int getLoadedChunksCount() {
        return 0;
    }

    public void onLightUpdate(LightType type, SectionPos pos) {
    }

    public void setSpawnSettings(boolean spawnEnemies, boolean spawnFriendlies) {
    }

    @Override
    public void close() {
    }

    public boolean canSurvive(BlockPos pos, Block2 block) { return false; }

}
