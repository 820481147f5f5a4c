// Stand-in for the base game's monitor video mode (host class, not rebuilt): size, colour bits and refresh rate; the comparators read them under their own names.
package app.core;

import java.util.Objects;

import org.lwjgl.glfw.GLFWVidMode;

public final class ScoreEntry {
    private final int width;
    private final int height;
    private final int redBits;
    private final int greenBits;
    private final int blueBits;
    private final int refreshRate;

    public ScoreEntry(int width, int height, int redBits, int greenBits, int blueBits, int refreshRate) {
        this.width = width;
        this.height = height;
        this.redBits = redBits;
        this.greenBits = greenBits;
        this.blueBits = blueBits;
        this.refreshRate = refreshRate;
    }

    /** The mode at the buffer's current position. */
    public ScoreEntry(GLFWVidMode.Buffer buffer) {
        this(buffer.width(), buffer.height(), buffer.redBits(), buffer.greenBits(), buffer.blueBits(), buffer.refreshRate());
    }

    public ScoreEntry(GLFWVidMode mode) {
        this(mode.width(), mode.height(), mode.redBits(), mode.greenBits(), mode.blueBits(), mode.refreshRate());
    }

    public int getWidth() { return this.width; }
    public int getHeight() { return this.height; }
    public int getRedBits() { return this.redBits; }
    public int getGreenBits() { return this.greenBits; }
    public int getBlueBits() { return this.blueBits; }
    public int getRefreshRate() { return this.refreshRate; }

    // The names ScoreOrderComparator sorts by: width, height, refresh rate, then the colour bits.
    public int getRank() { return this.width; }
    public int getGroup() { return this.height; }
    public int getIndex() { return this.refreshRate; }
    public int getFirstValue() { return this.redBits; }
    public int getSecondValue() { return this.greenBits; }
    public int getThirdValue() { return this.blueBits; }

    // The names SortComparator sorts by: width, height, the colour bits, then refresh rate.
    public int getScore() { return this.width; }
    public int getPriority() { return this.height; }
    public int getCountA() { return this.redBits; }
    public int getCountB() { return this.greenBits; }
    public int getCountC() { return this.blueBits; }
    public int getKey() { return this.refreshRate; }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScoreEntry)) {
            return false;
        }
        ScoreEntry mode = (ScoreEntry) other;
        return this.width == mode.width && this.height == mode.height && this.redBits == mode.redBits
            && this.greenBits == mode.greenBits && this.blueBits == mode.blueBits && this.refreshRate == mode.refreshRate;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.width, this.height, this.redBits, this.greenBits, this.blueBits, this.refreshRate);
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height + "@" + this.refreshRate + " (" + (this.redBits + this.greenBits + this.blueBits) + "bit)";
    }
}
