/*
 * A BoatSeatBase built from two new Matrix4f instances whose box and target checks accept every
 * input.
 */
package app.core;

public class PermissiveBoatBase extends BoatSeatBase {
    public PermissiveBoatBase() {
        super(new Matrix4f(), new Matrix4f());
    }

    @Override
    public boolean isInBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return true;
    }

    @Override
    public boolean isValidTarget(AxisAlignedBox box) {
        return true;
    }
}
