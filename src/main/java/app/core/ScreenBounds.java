/*
 * A value object for a screen area. It holds fixed minimum coordinates, optional maxima that may
 * be empty, and a fullscreen flag, all set once in the constructor.
 */
package app.core;

import java.util.OptionalInt;

public class ScreenBounds {
    public final int minX;
    public final int minY;
    public final OptionalInt maxX;
    public final OptionalInt maxY;
    public final boolean fullscreen;

    public ScreenBounds(int minX, int minY, OptionalInt maxX, OptionalInt maxY, boolean fullscreen) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.fullscreen = fullscreen;
    }
}
