// Stand-in for the base game's flying move control (turns toward the wanted position, may hover in place) (host class, not rebuilt).
package app.core;

public class FlyingMoveControl extends MobMoveController {
    protected final int maxTurn;
    protected final boolean hoversInPlace;

    public FlyingMoveControl(MobEntity mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }
}
