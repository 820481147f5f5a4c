package app.core;

public class PermissiveBoatBase extends BoatSeatBase {
    public PermissiveBoatBase() {
        super(new Brush(), new Brush());
    }

    /**
     * Reports an overlap for every box, so no bounds test ever excludes it.
     */
    @Override
    public boolean intersects(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return true;
    }

    @Override
    public boolean canCollide(AxisAlignedBox box) {
        return true;
    }
}
