/*
 * Iterates the render chunks along a line of section coordinates. LineVoxelIterator yields section
 * positions between the two endpoints, limited by minY and maxY. next scales each one by 16 into
 * block coordinates and looks up the chunk through the SectionSource.
 */
package app.core;

import java.util.Iterator;

public class ChunkSectionIterator
implements Iterator<ChunkRenderDispatcher.RenderChunk> {
    private final SectionSource mapper;
    private final LineVoxelIterator positions;
    private final BranchingPosition cursor = new BranchingPosition(0, 0, 0);

    public ChunkSectionIterator(SectionSource mapper, BlockPos startPos, BlockPos endPos, int minY, int maxY) {
        this.mapper = mapper;
        this.positions = new LineVoxelIterator(startPos, endPos, minY, maxY);
    }

    @Override
    public boolean hasNext() {
        return this.positions.hasNext();
    }

    @Override
    public ChunkRenderDispatcher.RenderChunk next() {
        BlockPos blockPos = this.positions.next();
        // Shifting by 4 multiplies by 16, so section (2, 1, -3) becomes block (32, 16, -48). One
        // cursor object is reused for every lookup.
        this.cursor.setPosition(blockPos.getX() << 4, blockPos.getY() << 4, blockPos.getZ() << 4);
        return this.mapper.getChunk(this.cursor);
    }

    @Override
    public void remove() {
        throw new RuntimeException("Not implemented");
    }
}
