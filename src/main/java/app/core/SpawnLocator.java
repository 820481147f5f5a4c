/*
 * Finds a standing position on solid ground within a chunk by scanning columns in x-then-z order
 * and returning the first hit. Each column starts at the motion-blocking height, or at the
 * generator's spawn height in dimensions with a ceiling. From there it walks down to a block whose
 * collision shape has a full top face and returns the position above that block.
 */
package app.core;

import javax.annotation.Nullable;

public class SpawnLocator
{
    protected static @Nullable BlockPos findSurfacePosition(ServerLevel level, int x, int z)
    {
        boolean flag = level.getDimensionType().hasCeiling();
        WorldChunk levelchunk = level.getChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z));
        int i = flag ? level.getChunkSource().getGenerator().getSpawnHeight(level) : levelchunk.getHeight(Heightmap.Types.MOTION_BLOCKING, x & 15, z & 15);

        // A start height below the world floor means the column has nothing to stand on.
        if (i < level.getMinBuildHeight())
        {
            return null;
        }
        else
        {
            int j = levelchunk.getHeight(Heightmap.Types.WORLD_SURFACE, x & 15, z & 15);

            // The downward scan only runs when the surface height is above the start height or at
            // or below the ocean floor; otherwise the column yields null.
            if (j > i || j <= levelchunk.getHeight(Heightmap.Types.OCEAN_FLOOR, x & 15, z & 15))
            {
                BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
                // Scanning starts one block above the start height. Meeting fluid before a
                // full-topped block ends the column with no result.
                for (int k = i + 1; k >= level.getMinBuildHeight(); --k)
                {
                    mutablePos.set(x, k, z);
                    CachedBlockState blockstate = level.getBlockState(mutablePos);

                    if (!blockstate.getFluidState().isEmpty())
                    {
                        break;
                    }

                    if (Block2.isFaceFull(blockstate.getCollisionShape(level, mutablePos), Direction.UP))
                    {
                        return mutablePos.above().immutable();
                    }
                }

            return null;
            }
            else
            {
                return null;
            }
        }
    }

    public static @Nullable BlockPos findSpawn(ServerLevel level, ChunkPos chunkPos)
    {
        // Chunks flagged by DebugFlags.isDebugChunk never get a spawn.
        if (DebugFlags.isDebugChunk(chunkPos))
        {
            return null;
        }
        else
        {
            for (int i = chunkPos.getMinBlockX(); i <= chunkPos.getMaxBlockX(); ++i)
            {
                for (int j = chunkPos.getMinBlockZ(); j <= chunkPos.getMaxBlockZ(); ++j)
                {
                    BlockPos blockpos = findSurfacePosition(level, i, j);

                    if (blockpos != null)
                    {
                        return blockpos;
                    }
                }
            }

            return null;
        }
    }
}
