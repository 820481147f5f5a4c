// Stand-in for the base game's inventory click kind (host enum, not rebuilt): left (primary) or right (secondary) click on a slot.
package app.core;

public enum ClickAction {
    PRIMARY,
    SECONDARY;
}
