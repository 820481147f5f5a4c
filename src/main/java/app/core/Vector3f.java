/*
 * Immutable three-float vector; each add returns a new vector and leaves the receiver unchanged.
 */
package app.core;

public class Vector3f {
    public final static Vector3f ZERO = new Vector3f(0F);

    public final float x, y, z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3f(float all) {
        this(all, all, all);
    }

    public Vector3f add(float val) {
        // Example: (1, 2, 3).add(1) gives (2, 3, 4).
        return new Vector3f(this.x + val, this.y + val, this.z + val);
    }

    public Vector3f add(float x, float y, float z) {
        return new Vector3f(this.x + x, this.y + y, this.z + z);
    }
}
