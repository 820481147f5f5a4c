// Stand-in for the base game's path computation type (land, water, air) (host class, not rebuilt).
package app.core;

public enum PathComputationType {
    LAND,
    WATER,
    AIR;
}
