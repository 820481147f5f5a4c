// Stand-in for the base game's structure mirroring (none, left-right, front-back) (host class, not rebuilt).
package app.core;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    /** The direction seen in the mirror. */
    public Direction mirror(Direction facing) {
        if (this == FRONT_BACK && facing.getAxis() == Direction.Axis.X) {
            return facing.getOpposite();
        }
        if (this == LEFT_RIGHT && facing.getAxis() == Direction.Axis.Z) {
            return facing.getOpposite();
        }
        return facing;
    }

    public Rotation getRotation(Direction facing) {
        return this.mirror(facing) == facing ? Rotation.NONE : Rotation.CLOCKWISE_180;
    }

    /** The mirror as a cube transform: a flip of the x axis (front-back) or of the z axis (left-right). */
    public RotationTransform getRotation() {
        switch (this) {
            case FRONT_BACK:
                return RotationTransform.INVERT_X;
            case LEFT_RIGHT:
                return RotationTransform.INVERT_Z;
            default:
                return RotationTransform.IDENTITY;
        }
    }

    public int mirrorIndex(int rotation, int fullTurn) {
        int half = fullTurn / 2;
        int r = rotation > half ? rotation - fullTurn : rotation;
        switch (this) {
            case FRONT_BACK:
                return (fullTurn - r) % fullTurn;
            case LEFT_RIGHT:
                return (half - r + fullTurn) % fullTurn;
            default:
                return rotation;
        }
    }
}
