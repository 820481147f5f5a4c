// Stand-in for the base game's find-water goal (a water mob on land walks to nearby water; host class, not rebuilt): the stand-in never starts.
package app.core;

public class TryFindWaterGoal extends Goal {
    protected final AbstractAttackingMob mob;

    public TryFindWaterGoal(AbstractAttackingMob mob) {
        this.mob = mob;
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
