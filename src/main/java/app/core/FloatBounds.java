/*
 * Immutable set of three rotation and three translation floats, built only through the static
 * factories. rotation and translation zero the other half, and ZERO is the all-zero instance.
 */
package app.core;

public class FloatBounds {
    /**
     * Building this through of during class initialisation works because of is a static method,
     * even though it is declared further down.
     */
    public static final FloatBounds ZERO = of(0, 0, 0, 0, 0, 0);
    public final float rotX;
    public final float rotY;
    public final float rotZ;
    public final float transX;
    public final float transY;
    public final float transZ;

    private FloatBounds(float rotX, float rotY, float rotZ, float transX, float transY, float transZ) {
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
        this.transX = transX;
        this.transY = transY;
        this.transZ = transZ;
    }

    public static FloatBounds rotation(float x, float y, float z) {
        return of(x, y, z, 0, 0, 0);
    }

    public static FloatBounds translation(float x, float y, float z) {
        return of(0, 0, 0, x, y, z);
    }

    public static FloatBounds of(float rotX, float rotY, float rotZ, float transX, float transY, float transZ) {
        return new FloatBounds(rotX, rotY, rotZ, transX, transY, transZ);
    }
}
