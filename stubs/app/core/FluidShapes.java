// Stand-in for the base game's liquid block shape table (the stable surface a walker on a liquid stands on; host class, not rebuilt).
package app.core;

public final class FluidShapes {
    /** The lower half of a block: what a mob standing on a still liquid's surface rests on. */
    public static final VoxelShape stableShape = VoxelShapes.cuboid(0.0D, 0.0D, 0.0D, 1.0D, 0.5D, 1.0D);

    private FluidShapes() {
    }
}
