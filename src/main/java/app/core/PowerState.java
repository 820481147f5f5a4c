/*
 * Immutable pair of a powered flag and a strength; OFF is unpowered with strength -1.
 */
package app.core;

public final class PowerState {
    public static final PowerState OFF = new PowerState(false, -1);
    private final boolean powered;
    private final float strength;

    public PowerState(boolean pPowered, float pStrength) {
        this.powered = pPowered;
        this.strength = pStrength;
    }

    public boolean isPowered() {
        return this.powered;
    }

    public float getStrength() {
        return this.strength;
    }
}
