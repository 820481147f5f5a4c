// Stand-in for the base game's portal arrival info (position, motion, rotation) (host class, not rebuilt).
package app.core;

public class PortalInfo {
    public final Vec32 pos;
    public final Vec32 speed;
    public final float yRot;
    public final float xRot;

    public PortalInfo(Vec32 pos, Vec32 speed, float yRot, float xRot) {
        this.pos = pos;
        this.speed = speed;
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
