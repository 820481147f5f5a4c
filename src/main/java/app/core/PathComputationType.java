package app.core;

/**
 * Adding or reordering constants changes ordinal() and values() order.
 */
public enum PathComputationType {
    LAND, WATER, AIR;
}
