// Stand-in for the base game's cave surface side (floor or ceiling) (host class, not rebuilt).
package app.core;

public enum CaveSurface {
    CEILING,
    FLOOR
}
