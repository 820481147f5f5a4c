// Stand-in for the base game's sit-when-ordered goal of tamable animals (host class, not rebuilt).
package app.core;

import java.util.EnumSet;

public class SitGoal extends Goal {
    protected final Mob5 mob;

    public SitGoal(Mob5 mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Goal.GoalFlag.JUMP, Goal.GoalFlag.MOVE));
    }

    @Override
    public boolean canUse() {
        return this.mob.isTame() && this.mob.isOrderedToSit();
    }
}
