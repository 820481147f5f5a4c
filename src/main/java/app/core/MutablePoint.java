/*
 * Mutable integer x/z point whose y starts at 0.
 */
package app.core;

public class MutablePoint {
    public int x;
    public int z;
    public int y;

    public MutablePoint(int x, int z) {
        this.x = x;
        this.z = z;
        this.y = 0;
    }
}
