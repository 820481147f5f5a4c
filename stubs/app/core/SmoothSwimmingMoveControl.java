// Stand-in for the base game's smooth swimming move control (water mobs that turn gradually; host class, not rebuilt): keeps its turn limits, moves as the plain move control does.
package app.core;

public class SmoothSwimmingMoveControl extends MobMoveController {
    protected final int maxTurnX;
    protected final int maxTurnY;
    protected final float inWaterSpeedModifier;
    protected final float outsideWaterSpeedModifier;
    protected final boolean applyGravity;

    public SmoothSwimmingMoveControl(MobEntity mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier, float outsideWaterSpeedModifier, boolean applyGravity) {
        super(mob);
        this.maxTurnX = maxTurnX;
        this.maxTurnY = maxTurnY;
        this.inWaterSpeedModifier = inWaterSpeedModifier;
        this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
        this.applyGravity = applyGravity;
    }
}
