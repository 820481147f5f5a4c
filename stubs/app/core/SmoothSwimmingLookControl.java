// Stand-in for the base game's smooth swimming look control (water mobs that turn the head gradually; host class, not rebuilt): keeps its turn limit, looks as the plain look control does.
package app.core;

public class SmoothSwimmingLookControl extends MovementController {
    protected final int maxYRotFromCenter;

    public SmoothSwimmingLookControl(MobEntity mob, int maxYRotFromCenter) {
        super(mob);
        this.maxYRotFromCenter = maxYRotFromCenter;
    }
}
