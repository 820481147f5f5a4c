// Stand-in for the base game's axis cycle (host class, not rebuilt): the three cyclic permutations of the axes X, Y, Z.
package app.core;

public enum AxisRotation {
    NONE(0),
    FORWARD(1),
    BACKWARD(2);

    public static final Direction.Axis[] AXES = Direction.Axis.values();

    private final int shift;

    AxisRotation(int shift) {
        this.shift = shift;
    }

    /** FORWARD takes X to Y, Y to Z and Z to X; BACKWARD the other way. */
    public Direction.Axis rotate(Direction.Axis axis) {
        return AXES[(axis.ordinal() + this.shift) % 3];
    }

    public int permute(int x, int y, int z, Direction.Axis axis) {
        int index = (axis.ordinal() + 3 - this.shift) % 3;
        return index == 0 ? x : index == 1 ? y : z;
    }

    public double permute(double x, double y, double z, Direction.Axis axis) {
        int index = (axis.ordinal() + 3 - this.shift) % 3;
        return index == 0 ? x : index == 1 ? y : z;
    }

    public AxisRotation inverse() {
        return values()[(3 - this.shift) % 3];
    }

    /** The rotation that takes from to to. */
    public static AxisRotation between(Direction.Axis from, Direction.Axis to) {
        return values()[(to.ordinal() - from.ordinal() + 3) % 3];
    }
}
