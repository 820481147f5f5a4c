/*
 * Read-only block and fluid view over a rectangle of chunks, taken once at construction so later
 * lookups skip the chunk source. Block coordinates become chunk coordinates, and chunks are stored
 * in a grid offset by minX and minZ. Lookups go through cellAt, which substitutes an empty chunk
 * for gaps. Height limits, world border and profiler come straight from the level, and no entity
 * shapes are reported for collisions.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class RegionView implements WalkPlanner, CollisionView {
	protected final int minX;
	protected final int minZ;
	protected final BaseChunk[][] cells;
	protected boolean allEmpty;
	protected final Level world;

	public RegionView(Level world, BlockPos min, BlockPos max) {
		this.world = world;
		this.minX = SectionPos.blockToSectionCoord(min.getX());
		this.minZ = SectionPos.blockToSectionCoord(min.getZ());
		int maxX = SectionPos.blockToSectionCoord(max.getX());
		int maxZ = SectionPos.blockToSectionCoord(max.getZ());
		// Bounds are inclusive, hence the plus one: chunks 2 through 4 on X give three columns.
		this.cells = new BaseChunk[maxX - this.minX + 1][maxZ - this.minZ + 1];
		ChunkSource chunkSource = world.getChunkSource();
		this.allEmpty = true;

		int maxXCursor;
		for(maxXCursor = this.minX; maxXCursor <= maxX; ++maxXCursor) {
			for(int zCursor = this.minZ; zCursor <= maxZ; ++zCursor) {
				// Chunks are stored as returned; null entries are tolerated by both the emptiness
				// scan and cellAt.
				this.cells[maxXCursor - this.minX][zCursor - this.minZ] = chunkSource.getChunk(maxXCursor, zCursor);
			}
		}

		check:
		for(maxXCursor = SectionPos.blockToSectionCoord(min.getX()); maxXCursor <= SectionPos.blockToSectionCoord(max.getX()); ++maxXCursor) {
			for(int zCursor = SectionPos.blockToSectionCoord(min.getZ()); zCursor <= SectionPos.blockToSectionCoord(max.getZ()); ++zCursor) {
				BaseChunk chunk = this.cells[maxXCursor - this.minX][zCursor - this.minZ];
				// Null cells are skipped. One cell failing isYSpaceEmpty over the Y span clears allEmpty
				// and stops the scan.
				if (chunk != null && !chunk.isYSpaceEmpty(min.getY(), max.getY())) {
					this.allEmpty = false;
					break check;
				}
			}
		}

	}

	private BaseChunk cellFor(BlockPos pos) {
		return this.cellAt(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
	}

	private BaseChunk cellAt(int chunkX, int chunkZ) {
		int cursorX = chunkX - this.minX;
		int cursorZ = chunkZ - this.minZ;
		BaseChunk chunk;
		// Both indexes are range-checked, so a position outside the grid, such as chunkX = minX -
		// 1 giving cursorX = -1, yields an empty chunk rather than an exception.
		if (cursorX >= 0 && cursorX < this.cells.length && cursorZ >= 0 && cursorZ < this.cells[cursorX].length) {
			chunk = this.cells[cursorX][cursorZ];
			return chunk != null ? chunk : new EmptyLevelStorage(this.world, new ChunkPos(chunkX, chunkZ));
		} else {
			return new EmptyLevelStorage(this.world, new ChunkPos(chunkX, chunkZ));
		}
	}

	@Override
	public WorldBorder getFilter() {
		return this.world.getWorldBorder();
	}

	@Override
	public WalkPlanner getChunkForCollisions(int chunkX, int chunkZ) {
		return this.cellAt(chunkX, chunkZ);
	}

	@Override
	public List<VoxelShape> getEntityBoxes(@Nullable Entity2 except, AxisAlignedBox box) {
		// No entity shapes are supplied, so collision checks through this view see blocks only.
		return List.of();
	}

	@Override
	@Nullable
	public BlockEntityBase getTile(BlockPos pos) {
		return this.cellFor(pos).getTile(pos);
	}

	@Override
	public CachedBlockState getStateAt(BlockPos pos) {
		// Positions rejected by isEntityOutOfBounds read as air without touching any chunk; the
		// fluid lookup below returns an empty fluid the same way.
		return isEntityOutOfBounds(pos) ? Blocks.air.defaultBlockState() : this.cellFor(pos).getStateAt(pos);
	}

	@Override
	public FluidState getAltStateAt(BlockPos pos) {
		return isEntityOutOfBounds(pos) ? Fluids.EMPTY.defaultFluidState() : this.cellFor(pos).getAltStateAt(pos);
	}

	@Override
	public int getBottomY() {
		return this.world.getMinBuildHeight();
	}

	@Override
	public int getSize() {
		return this.world.getHeight();
	}

	public Profiler getProfiler() {
		return this.world.getProfiler();
	}
}
