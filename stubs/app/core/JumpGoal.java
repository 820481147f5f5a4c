// Stand-in for the base game's jump goal base (host class, not rebuilt): a goal that moves and jumps.
package app.core;

import java.util.EnumSet;

public abstract class JumpGoal extends Goal {
    public JumpGoal() {
        this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.JUMP));
    }
}
