// Stand-in for the base game's dispenser behaviour that may fail (host class, not rebuilt): a success flag on top of the default behaviour.
package app.core;

public class OptionalDispenseBehavior extends LootItemSpawner {
    private boolean success = true;

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
