// Stand-in for the base game's skeleton trap goal (the trap horse turns into skeleton riders when a player comes near; host class, not rebuilt): the stand-in never starts.
package app.core;

public class TrapGoal extends Goal {
    public TrapGoal(SkeletonTrapHorse horse) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
