// Stand-in for the base game's texture animation frame (frame index and its own time, -1 = the animation's default) (host class, not rebuilt).
package app.core;

public class AnimationFrame {
    public static final int UNKNOWN_FRAME_TIME = -1;
    private final int index;
    private final int time;

    public AnimationFrame(int index) {
        this(index, UNKNOWN_FRAME_TIME);
    }

    public AnimationFrame(int index, int time) {
        this.index = index;
        this.time = time;
    }

    public int getIndex() {
        return this.index;
    }

    /** The frame's own time, or the default given when it has none. */
    public int getTime(int defaultTime) {
        return this.time == UNKNOWN_FRAME_TIME ? defaultTime : this.time;
    }
}
