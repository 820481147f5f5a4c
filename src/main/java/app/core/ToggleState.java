/*
 * Holds a mutable on/off flag paired with an integer mode. Setters change either one or both, and
 * copyFrom takes both from another instance.
 */
package app.core;

public class ToggleState {
    private boolean enabled;
    private int mode;

    public ToggleState() {
        // Both shorter constructors fall back to mode 1029.
        this(false, 1029);
    }

    public ToggleState(boolean enabled) {
        this(enabled, 1029);
    }

    public ToggleState(boolean enabled, int mode) {
        this.enabled = enabled;
        this.mode = mode;
    }

    public void set(boolean enabled, int mode) {
        this.enabled = enabled;
        this.mode = mode;
    }

    public void copyFrom(ToggleState other) {
        // Copies both fields, so this instance ends with the same state as other. A null other
        // throws NullPointerException.
        this.enabled = other.enabled;
        this.mode = other.mode;
    }

    public void setMode(int mode) { this.mode = mode; }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void enable() {
        this.enabled = true;
    }

    public void disable() {
        this.enabled = false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getMode() { return this.mode; }

    @Override
    public String toString() {
        return "enabled: " + this.enabled + ", mode: " + this.mode;
    }
}
