/*
 * Keeps the position sampled at each new server tick and the displacement from the previous
 * sample, plus a flag saying whether that displacement spans a short, unbroken gap. Callers feed
 * update per sample, then read the deltas and flag.
 */
package app.core;

public class MovementTracker {
    private int tick;
    private float x;
    private float y;
    private float z;
    private float deltaX;
    private float deltaY;
    private float deltaZ;
    private boolean shortMove;

    public void update(int serverTicks, float px, float py, float pz) {
        // Repeat calls within the same tick, or while tracking is suppressed, change nothing.
        if (!GameSettings.suppressTracking && serverTicks != this.tick) {
            // A stored tick of zero means no earlier sample, so the first update only records the
            // position. For example, ticks 10 then 13 give a short move, while 10 then 14 do not.
            if (this.tick != 0) {
                // Deltas are current minus previous position, e.g. x going from 2.0 to 3.5 gives
                // deltaX 1.5.
                this.deltaX = px - this.x;
                this.deltaY = py - this.y;
                this.deltaZ = pz - this.z;
                // Short move: the previous sample is at most 3 ticks old and continuity was not broken
                this.shortMove = serverTicks - this.tick <= 3 && !GameSettings.breakContinuity;
            }
            this.tick = serverTicks;
            this.x = px;
            this.y = py;
            this.z = pz;
        }
    }

    public boolean isShortMove() {
        return shortMove;
    }

    public float getDeltaX() {
        return this.deltaX;
    }

    public float getDeltaY() {
        return this.deltaY;
    }

    public float getDeltaZ() {
        return this.deltaZ;
    }

    public int getTick() {
        return this.tick;
    }
}
