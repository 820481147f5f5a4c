package app.core;

/** Colours of the client's own menus (ARGB). */
public final class Palette {
    /** The translucent dark behind the menu's lists and their scroll bar. */
    public static final int BACKGROUND = 0x66000000;
    /** The fill of the menu's tiles (previews, buttons). */
    public static final int ACCENT = 0x80303040;
    /** The track of a scroll bar. */
    public static final int SCROLL_TRACK = 0xFF000000;
    /** The frame drawn around a chosen tile. */
    public static final int BORDER = 0xFFFFFFFF;

    private Palette() {
    }
}
