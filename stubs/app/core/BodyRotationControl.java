// Stand-in for the base game's mob body rotation control (host class, not rebuilt).
package app.core;

public class BodyRotationControl {
    private final MobEntity mob;

    public BodyRotationControl(MobEntity mob) {
        this.mob = mob;
    }

    public void clientTick() {
    }

    public MobEntity getMob() {
        return this.mob;
    }
}
