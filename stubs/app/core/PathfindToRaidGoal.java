// Stand-in for the base game's raider goal that walks a raid member to its raid's centre (host class, not rebuilt): the stand-in never starts.
package app.core;

public class PathfindToRaidGoal<T extends Raider> extends Goal {
    private final T mob;

    public PathfindToRaidGoal(T mob) {
        this.mob = mob;
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
