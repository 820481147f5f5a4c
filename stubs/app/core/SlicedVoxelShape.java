// Stand-in for the base game's one-layer slice of a voxel shape (host class, not rebuilt): the cells of one layer along an axis, one unit thick.
package app.core;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.doubles.DoubleList;

public class SlicedVoxelShape extends VoxelShape {
    private static final DoubleList SLICE_COORDS = DoubleArrayList.wrap(new double[] {0.0D, 1.0D});
    private final VoxelShape delegate;
    private final Direction.Axis axis;

    public SlicedVoxelShape(VoxelShape delegate, Direction.Axis axis, int index) {
        super(slice(delegate.voxelGrid, axis, index));
        this.delegate = delegate;
        this.axis = axis;
    }

    /** Copies the cells of layer index along axis into a grid of thickness one. */
    private static VoxelGrid slice(VoxelGrid grid, Direction.Axis axis, int index) {
        int sx = axis == Direction.Axis.X ? 1 : grid.getSizeX();
        int sy = axis == Direction.Axis.Y ? 1 : grid.getSizeY();
        int sz = axis == Direction.Axis.Z ? 1 : grid.getSizeZ();
        BitVoxelShape result = new BitVoxelShape(sx, sy, sz);
        for (int x = 0; x < sx; x++) {
            for (int y = 0; y < sy; y++) {
                for (int z = 0; z < sz; z++) {
                    int gx = axis == Direction.Axis.X ? index : x;
                    int gy = axis == Direction.Axis.Y ? index : y;
                    int gz = axis == Direction.Axis.Z ? index : z;
                    if (grid.isFilledInBounds(gx, gy, gz)) {
                        result.setFilled(x, y, z);
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected DoubleList getCoords(Direction.Axis axis) {
        return axis == this.axis ? SLICE_COORDS : this.delegate.getCoords(axis);
    }
}
