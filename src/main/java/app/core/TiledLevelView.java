/*
 * Read-only view over a grid of cached sections. Block, fluid and block entity lookups turn a
 * position's section x and z into grid indexes by subtracting the offsets, while light, biome and
 * height queries go to the wrapped level.
 */
package app.core;

import javax.annotation.Nullable;

public class TiledLevelView implements Mob {
    private final int offsetX;
    private final int offsetZ;
    protected final BlockStateCache[][] tiles;
    protected final Level delegate;

    public TiledLevelView(Level delegate, int offsetX, int offsetZ, BlockStateCache[][] sections) {
        this.delegate = delegate;
        this.offsetX = offsetX;
        this.offsetZ = offsetZ;
        this.tiles = sections;
    }

    @Override
    public CachedBlockState getBlockState(BlockPos pos) {
        // A position whose section x is offsetX + 1 reads column 1. Positions outside the grid
        // raise ArrayIndexOutOfBoundsException.
        int i = SectionPos.blockToSectionCoord(pos.getX()) - this.offsetX;
        int j = SectionPos.blockToSectionCoord(pos.getZ()) - this.offsetZ;
        return this.tiles[i][j].getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        int i = SectionPos.blockToSectionCoord(pos.getX()) - this.offsetX;
        int j = SectionPos.blockToSectionCoord(pos.getZ()) - this.offsetZ;
        // The fluid comes from the cached block state, not from the wrapped level.
        return this.tiles[i][j].getBlockState(pos).getFluidState();
    }

    @Override
    public float getBrightness(Direction direction, boolean shaded) {
        return this.delegate.getBrightness(direction, shaded);
    }

    @Override
    public CompositeItemHandler getBiomeProvider() {
        return this.delegate.getBiomeProvider();
    }

    @Nullable
    @Override
    public BlockEntityBase getBlockEntity(BlockPos pos) {
        int i = SectionPos.blockToSectionCoord(pos.getX()) - this.offsetX;
        int j = SectionPos.blockToSectionCoord(pos.getZ()) - this.offsetZ;
        return this.tiles[i][j].getCachedBlockEntity(pos);
    }

    @Override
    public int getBrightnessAt(BlockPos pos, DoubleDoubleIntFunction function) {
        return this.delegate.getBrightnessAt(pos, function);
    }

    @Override
    public int getBottomY() {
        return this.delegate.getMinY();
    }

    @Override
    public int getSize() {
        return this.delegate.getHeight();
    }

    public Biome getBiomeAt(BlockPos pos) {
        return this.delegate.getBiome(pos);
    }

    /**
     * x and y are grid indexes, not block or section coordinates.
     */
    public WorldChunk getSectionAt(int x, int y) {
        return this.tiles[x][y].getSource();
    }
}
