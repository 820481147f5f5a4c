/*
 * Light kinds, each with a surrounding value: 15 for sky, 0 for block.
 */
package app.core;

public enum LightType {
    SKY(15),
    BLOCK(0);

    public final int surrounding;

    private LightType(int pSurrounding) {
        this.surrounding = pSurrounding;
    }
}
