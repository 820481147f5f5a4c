/*
 * Base for tickable sound instances whose flag, once set through markFlagged, stays set and turns
 * looping off.
 */
package app.core;

public abstract class AbstractFlaggableEntity
extends BaseSoundInstance
implements TickableSound {
    private boolean flagged;

    protected AbstractFlaggableEntity(IdentifierHolder id, SoundSource category) {
        super(id, category);
    }

    @Override
    public boolean isFlagged() {
        return this.flagged;
    }

    /**
     * No method here clears the flag again.
     */
    protected final void markFlagged() {
        this.flagged = true;
        this.looping = false;
    }
}
