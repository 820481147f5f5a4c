// Stand-in for the base game's advancement frame kind (task, challenge, goal): its name, texture slot, colour and title (host class, not rebuilt).
package app.core;

import java.util.Locale;

public enum AdvancementFrame {
    TASK,
    CHALLENGE,
    GOAL;

    /** Width of one frame cell, as the caller's AdvancementWidget.SLOT_SIZE. */
    private static final int SLOT_SIZE = 26;

    public String getName() {
        return this.name().toLowerCase(Locale.ROOT);
    }

    /** The x offset of this frame in the widgets texture: one cell per frame kind, in order. */
    public int getIndex() {
        return this.ordinal() * SLOT_SIZE;
    }

    public ChatFormatting getColor() {
        return ChatFormatting.WHITE;
    }

    public Component getDisplayText() {
        return new LiteralText2(this.getName());
    }

    public static AdvancementFrame byName(String name) {
        for (AdvancementFrame frame : values()) {
            if (frame.getName().equals(name)) {
                return frame;
            }
        }
        throw new IllegalArgumentException("Unknown frame type: " + name);
    }
}
