// Stand-in for the base game's voxel shape on the unit cube grid (host class, not rebuilt): its cell coordinates are evenly spaced from 0 to 1.
package app.core;

import it.unimi.dsi.fastutil.doubles.DoubleList;

public final class SimpleVoxelShape extends VoxelShape {
    public SimpleVoxelShape(VoxelGrid grid) {
        super(grid);
    }

    @Override
    protected DoubleList getCoords(Direction.Axis axis) {
        return new UniformDoubleList(this.voxelGrid.getSize(axis));
    }
}
