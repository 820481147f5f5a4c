// Stand-in for the base game's render-state piece (one slot of a render type's composite state, set up before drawing and cleared after; host class, not rebuilt). Member names are the callers'.
package app.core;

public interface RenderStateShard {
    /** Sets this piece's state up (ActivationTracker's activate). */
    void removeSoulSpeedBoost();

    /** Clears this piece's state again (ActivationTracker's deactivate). */
    void applySoulSpeedBoost();
}
