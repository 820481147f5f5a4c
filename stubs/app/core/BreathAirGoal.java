// Stand-in for the base game's breathe-air goal (a water mob low on air swims up for it; host class, not rebuilt): the stand-in never starts.
package app.core;

public class BreathAirGoal extends Goal {
    protected final AbstractAttackingMob mob;

    public BreathAirGoal(AbstractAttackingMob mob) {
        this.mob = mob;
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
