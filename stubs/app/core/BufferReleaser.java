// Stand-in for the base game's buffer uploader (hands a finished vertex buffer on for drawing; forgets the bound state) (host class, not rebuilt).
package app.core;

public class BufferReleaser {
    private static BufferBuilder lastReleased;

    /** Hands the finished buffer on; the last one is kept. */
    public static void release(BufferBuilder buffer) {
        lastReleased = buffer;
    }

    /** Forgets the buffer handed on last. */
    public static void releaseAll() {
        lastReleased = null;
    }

    public static BufferBuilder getLastReleased() {
        return lastReleased;
    }
}
