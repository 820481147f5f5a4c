/*
 * Voxel shape whose boundary coordinates come from three explicit point lists, one per axis, each
 * holding one more entry than the grid has cells on that axis. The array constructor copies each
 * array to that length before delegating, so a longer array is cut and a shorter one is padded
 * with zeros. The list constructor checks the lengths. getCoords hands back the stored list for
 * the requested axis.
 */
package app.core;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.doubles.DoubleList;

import java.util.Arrays;

public class ArrayVoxelShape
extends VoxelShape {
    private final DoubleList xPoints;
    private final DoubleList yPoints;
    private final DoubleList zPoints;

    protected ArrayVoxelShape(VoxelGrid voxelGrid, double[] xPoints, double[] yPoints, double[] zPoints) {
        this(voxelGrid, DoubleArrayList.wrap(Arrays.copyOf(xPoints, voxelGrid.getSizeX() + 1)), DoubleArrayList.wrap(Arrays.copyOf(yPoints, voxelGrid.getSizeY() + 1)), DoubleArrayList.wrap(Arrays.copyOf(zPoints, voxelGrid.getSizeZ() + 1)));
    }

    public ArrayVoxelShape(VoxelGrid voxelGrid, DoubleList xPoints, DoubleList yPoints, DoubleList zPoints) {
        super(voxelGrid);
        // A grid with 2 cells on X needs 3 boundary points, such as 0, 0.5 and 1.
        int j = voxelGrid.getSizeX() + 1;
        int k = voxelGrid.getSizeY() + 1;
        int l = voxelGrid.getSizeZ() + 1;
        if (j != xPoints.size() || k != yPoints.size() || l != zPoints.size()) {
            throw Util.wrapException(new IllegalArgumentException("Lengths of point arrays must be consistent with the size of the VoxelShape."));
        }
        this.xPoints = xPoints;
        this.yPoints = yPoints;
        this.zPoints = zPoints;
    }

    @Override
    protected DoubleList getCoords(Direction.Axis axis) {
        switch (axis) {
            case X: {
                return this.xPoints;
            }
            case Y: {
                return this.yPoints;
            }
            case Z: {
                return this.zPoints;
            }
        }
        throw new IllegalArgumentException();
    }
}
