/*
 * Holds one focused widget and a drag flag for a GUI component, exposing both through the
 * FocusableContainer accessors, which simply read and write the two fields.
 */
package app.core;

import javax.annotation.Nullable;

public abstract class ContentsHolderEntity extends GuiComponent implements FocusableContainer {
    @Nullable
    private Widget contents;
    private boolean dirty;

    @Override
    public final boolean isDragging() {
        return this.dirty;
    }

    @Override
    public final void setDragging(boolean dragging) {
        this.dirty = dragging;
    }

    @Override
    @Nullable
    public Widget getFocused() {
        return this.contents;
    }

    @Override
    public void setFocused(@Nullable Widget focused) {
        this.contents = focused;
    }
}
