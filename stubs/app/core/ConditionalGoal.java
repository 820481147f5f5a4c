// Stand-in for the base game's bee goal base (a goal whose use and continue tests are the bee's own) (host class, not rebuilt).
package app.core;

public abstract class ConditionalGoal extends Goal {
    public abstract boolean canBeeUse();

    public boolean canBeeContinueToUse() {
        return this.canBeeUse();
    }

    @Override
    public boolean canUse() {
        return this.canBeeUse();
    }

    @Override
    public boolean canContinueToUse() {
        return this.canBeeContinueToUse();
    }
}
