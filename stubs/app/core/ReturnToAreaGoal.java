// Stand-in for the base game's move-back-into-restriction goal (walks a mob back toward its home area) (host class, not rebuilt): it never starts here.
package app.core;

import java.util.EnumSet;

public class ReturnToAreaGoal extends Goal {
    protected final AbstractAttackingMob mob;
    protected final double speedModifier;

    public ReturnToAreaGoal(AbstractAttackingMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
