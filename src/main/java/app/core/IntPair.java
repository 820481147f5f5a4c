/*
 * Holds two int coordinates, both fixed at construction.
 */
package app.core;

public class IntPair {
    public final int xPos;
    public final int yPos;

    public IntPair(int xPos, int yPos) {
        this.xPos = xPos;
        this.yPos = yPos;
    }
}
