// Stand-in for the base game's face support type (full, center, rigid) (host class, not rebuilt).
package app.core;

public enum SupportType {
    FULL,
    CENTER,
    RIGID;

    // Members below were added from what callers use.

}
