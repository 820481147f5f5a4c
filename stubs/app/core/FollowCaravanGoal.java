// Stand-in for the base game's llama caravan-following goal (host class, not rebuilt): it never starts here.
package app.core;

import java.util.EnumSet;

public class FollowCaravanGoal extends Goal {
    protected final Llama llama;
    protected final double speedModifier;

    public FollowCaravanGoal(Llama llama, double speedModifier) {
        this.llama = llama;
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
