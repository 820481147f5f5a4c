/*
 * A single-method callback that receives a chunk position and its full-chunk status.
 */
package app.core;

@FunctionalInterface
public interface BlockPlacementCallback
{
	public void onPlace(ChunkPos chunkpos, ChunkHolder.FullChunkStatus status);
}
