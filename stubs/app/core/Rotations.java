// Stand-in for the base game's structure rotation helper of game tests (rotation from a number of quarter turns; host class, not rebuilt).
package app.core;

public final class Rotations {
    private Rotations() {
    }

    /** 0 = none, 1 = clockwise 90, 2 = 180, 3 = counter-clockwise 90. */
    public static Rotation fromSteps(int steps) {
        switch (steps) {
            case 0:
                return Rotation.NONE;
            case 1:
                return Rotation.CLOCKWISE_90;
            case 2:
                return Rotation.CLOCKWISE_180;
            case 3:
                return Rotation.COUNTERCLOCKWISE_90;
            default:
                throw new IllegalArgumentException("rotationSteps must be between 0 and 3, not " + steps);
        }
    }
}
